package cn.edu.garmero.listen.utils.rx;

import android.app.Activity;

import cn.edu.garmero.listen.bean.BaseBean;
import cn.edu.garmero.listen.bean.LisDownloadInProcessItem;
import cn.edu.garmero.listen.exception.ServerException;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.utils.DialogHelper;
import cn.edu.garmero.listen.utils.FileUtils;
import cn.edu.garmero.listen.utils.ListUtils;
import cn.edu.garmero.listen.utils.download.DownloadManager;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.ab;
import io.reactivex.ac;
import io.reactivex.ae;
import io.reactivex.af;
import io.reactivex.c.g;
import io.reactivex.c.h;
import io.reactivex.c.r;
import io.reactivex.j;
import io.reactivex.p;
import io.reactivex.z;
import io.victoralbertos.jolyglot.GsonSpeaker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RxTransformers {

    /**
     * Applies lifecycle binding, then the io/main thread switch, then the success check, so a
     * failed bean reaches the observer on the main thread as a ServerException.
     */
    public static <T extends BaseBean> af<T, T> transformWithView(final LyricViewMarker marker){
        return new af<T, T>() {
            @Override
            public ae<T> a(z<T> upstream) {
                // The marker must be an RxAppCompatActivity or a support fragment; anything else
                // throws here when the stream is assembled.
                return upstream.a(RxTransformers.<T>bindLifecycle(marker))
                        .a(RxTransformers.<T>ioMainTransformer())
                        .a(RxTransformers.<T>checkSuccessTransformer());
            }
        };
    }


    /**
     * Shows a progress dialog while the stream is subscribed and dismisses it when the stream
     * ends; cancelable defaults to false when no flag is passed.
     */
    public static <T> af<T, T> progressTransformer(final Activity activity, final String message,
                                                   boolean ... cancelable){
        final boolean finalCancelable = cancelable.length > 0 && cancelable[0];
        // The key is created once per transformer, so reusing one transformer across streams
        // shares a single dialog key.
        final String key = DialogHelper.generateRandomKey();
        return new af<T, T>() {
            @Override
            public ae<T> a(z<T> upstream) {
                return upstream.c(io.reactivex.f.b.b())
                        .h(new g<io.reactivex.disposables.b>() {
                            @Override
                            public void a(io.reactivex.disposables.b disposable) throws Exception {
                                // The dialog is shown when the subscription is made, before the
                                // upstream starts its io work.
                                DialogHelper.showDialog(activity, message, key, finalCancelable);
                            }
                        })
                        .c(io.reactivex.a.b.a.a())
                        .a(new io.reactivex.c.a() {
                            @Override
                            public void run() throws Exception {
                                // Dismissal is hooked on two separate callbacks so the dialog is
                                // closed by either path.
                                DialogHelper.dismissDialog(key);
                            }
                        })
                        .c(new io.reactivex.c.a() {
                            @Override
                            public void run() throws Exception {
                                DialogHelper.dismissDialog(key);
                            }
                        });
            }
        };
    }



    /**
     * Flowable version of the progress dialog transformer, with the same key and cancelable rules.
     */
    public static <T> p<T, T> progressFlowableTransformer(final Activity activity, final String message,
                                                   boolean ... cancelable){
        final boolean finalCancelable = cancelable.length > 0 && cancelable[0];
        final String key = DialogHelper.generateRandomKey();
        return new p<T, T>() {
            @Override
            public org.b.b<T> a(j<T> upstream) {
                return upstream.c(io.reactivex.f.b.b())
                        .h(new g<org.b.d>() {
                            @Override
                            public void a(org.b.d disposable) throws Exception {
                                DialogHelper.showDialog(activity, message, key, finalCancelable);
                            }
                        })
                        .c(io.reactivex.a.b.a.a())
                        .f(new g<Throwable>() {
                            @Override
                            public void a(Throwable throwable) throws Exception {
                                DialogHelper.dismissDialog(key);
                            }
                        })
                        .d(new io.reactivex.c.a() {
                            @Override
                            public void run() throws Exception {
                                DialogHelper.dismissDialog(key);
                            }
                        });
            }
        };
    }

    public static <T> af<T, T> ioMainTransformer(){
        return new af<T, T>() {
            @Override
            public ae<T> a(z<T> upstream) {
                // Work runs on the io scheduler and results are delivered on the Android main
                // thread.
                return upstream.c(io.reactivex.f.b.b())
                        .a(io.reactivex.a.b.a.a());
            }
        };
    }

    /**
     * Parses each JSON string into the given type; a parse failure becomes an error in the stream.
     */
    public static <T> af<String, T> jsonTransformer(final Type type){
        return new af<String, T>() {
            @Override
            public ae<T> a(z<String> upstream) {
                return upstream.v(new h<String, T>() {
                    @Override
                    public T apply(String s) throws Exception {
                        return parse(s);
                    }
                    public T parse(String json) throws Exception{
                        return new GsonSpeaker().fromJson(json, type);
                    }
                });
            }
        };
    }

    public static <T extends BaseBean> af<T, T> checkSuccessTransformer(){
        return new af<T, T>() {
            @Override
            public ae<T> a(z<T> upstream) {
                // Each bean is replaced by a one-item stream, or by an error if the server
                // reported failure.
                return upstream.p(new h<T, ae<T>>() {
                    @Override
                    public ae<T> apply(T t) throws Exception {
                        return checkBean(t);
                    }


                    public ae<T> checkBean(T bean) throws Exception{
                        if (bean.success) {
                            return singleOf(bean);
                        } else  {
                            // The bean's message is passed on so the error observers can show it,
                            // with a fallback when it is empty.
                            return z.b(new ServerException(bean.message));
                        }
                    }
                });
            }
        };
    }



    /**
     * Emits the single value and completes, turning any exception thrown while emitting into an
     * error event.
     */
    private static <T> z<T> singleOf(final T x){
        return z.a(new ac<T>() {
            @Override
            public void subscribe(ab<T> e) {
                try {
                    e.a(x);
                    e.q_();
                } catch (Exception exception) {
                    e.a(exception);
                }
            }
        });
    }

    /**
     * Ties the stream to the activity or fragment lifecycle so it is disposed when the view goes
     * away.
     */
    public static <T> com.trello.rxlifecycle2.c<T> bindLifecycle(LyricViewMarker marker){
        if (marker instanceof RxAppCompatActivity)
            return ((RxAppCompatActivity) marker).bindToLifecycle();
        else if (marker instanceof com.trello.rxlifecycle2.components.support.c)
            return ((com.trello.rxlifecycle2.components.support.c) marker).bindToLifecycle();
        else
            throw new IllegalArgumentException("view isn't activity or fragment");
    }



    /**
     * Maps each item to the result of downloading it; items already present on disk emit nothing.
     */
    public static p<LisDownloadInProcessItem, Boolean> downloadedTransformer(){
        return new p<LisDownloadInProcessItem, Boolean>() {
            @Override
            public org.b.b<Boolean> a(j<LisDownloadInProcessItem> upstream) {
                return upstream.p(new h<LisDownloadInProcessItem, org.b.b<Boolean>>() {
                    @Override
                    public org.b.b<Boolean> apply(LisDownloadInProcessItem lisDownloadInProcessItem) throws Exception {
                        return checkItem(lisDownloadInProcessItem);
                    }

                    public org.b.b<Boolean> checkItem(LisDownloadInProcessItem item) throws Exception{
                        return checkDownloaded(item);
                    }
                });
            }
        };
    }


    /**
     * Downloads a list of items five at a time and emits true only when every download in every
     * batch reported success.
     */
    public static af<List<LisDownloadInProcessItem>, Boolean> downloadListTransformer(){
        return new af<List<LisDownloadInProcessItem>, Boolean>() {
            @Override
            public ae<Boolean> a(z<List<LisDownloadInProcessItem>> upstream) {
                return upstream
                        .v(new h<List<LisDownloadInProcessItem>, List<LisDownloadInProcessItem>>() {
                            @Override
                            public List<LisDownloadInProcessItem> apply(List<LisDownloadInProcessItem> list) throws Exception {
                                return passThrough(list);
                            }

                            public List<LisDownloadInProcessItem> passThrough(List<LisDownloadInProcessItem> list) throws Exception{
                                return list;
                            }
                        })
                        .p(new h<List<LisDownloadInProcessItem>, ae<LisDownloadInProcessItem>>() {
                            @Override
                            public ae<LisDownloadInProcessItem> apply(List<LisDownloadInProcessItem> list) throws Exception {
                                return expandItems(list);
                            }

                            public ae<LisDownloadInProcessItem> expandItems(List<LisDownloadInProcessItem> list) throws Exception{
                                // A null list is treated as empty.
                                return z.e(ListUtils.nonNull(list));
                            }
                        })
                        .b(5)
                        .p(new h<List<LisDownloadInProcessItem>, ae<Boolean>>() {
                            @Override
                            public ae<Boolean> apply(List<LisDownloadInProcessItem> list) throws Exception {
                                return checkAll(list);
                            }

                            public ae<Boolean> checkAll(List<LisDownloadInProcessItem> list) throws Exception{
                                return checkAllDownloaded(list);
                            }
                        })
                        .b(new io.reactivex.c.c<Boolean, Boolean, Boolean>() {
                            @Override
                            public Boolean apply(Boolean aBoolean, Boolean aBoolean2) throws Exception {
                                return combine(aBoolean, aBoolean2);
                            }

                            public Boolean combine(Boolean b1, Boolean b2) throws Exception{
                                return b1 && b2;
                            }
                        })
                        .j(false)
                        .o();
            }
        };
    }

    /**
     * Builds one io-scheduled download stream per non-null item and concatenates them so they run
     * one after another.
     */
    private static z<Boolean> checkAllDownloaded(List<LisDownloadInProcessItem> items){

        List<z<Boolean>> upstreams = new ArrayList<>();

        List<LisDownloadInProcessItem> downloadInProcessItems = ListUtils.nonNull(items);

        for (int i = 0; i < downloadInProcessItems.size(); i++){

            final LisDownloadInProcessItem item = downloadInProcessItems.get(i);

            // Null entries are skipped and produce no result.
            if (item == null)
                continue;

            upstreams.add(
                    z.b(item)
                            .c(io.reactivex.f.b.b())
                            .c(new r<LisDownloadInProcessItem>() {
                                @Override
                                public boolean b_(LisDownloadInProcessItem item) throws Exception {
                                    return isNotDownloaded(item);
                                }


                                public boolean isNotDownloaded(LisDownloadInProcessItem item) throws Exception{
                                    // Items whose output file already exists are filtered out, so
                                    // they produce no result.
                                    return !FileUtils.exists(item.getOutputFile());
                                }
                            })
                            .v(new h<LisDownloadInProcessItem, Boolean>() {
                                @Override
                                public Boolean apply(LisDownloadInProcessItem item) throws Exception {
                                    return downloadItem(item);
                                }

                                public Boolean downloadItem(LisDownloadInProcessItem item) throws Exception{
                                    return new DownloadManager().download(item);
                                }
                            })
            );
        }

        // Requires at least one non-null item; an empty or all-null list throws here.
        z<Boolean> upstream = upstreams.get(0);

        for (int i = 1; i < upstreams.size(); i++){
            // Each step appends the next stream, keeping list order in the emitted results.
            upstream = z.b(upstream, upstreams.get(i));
        }

        return upstream;
    }




    /**
     * A null item emits false; otherwise it downloads only when the output file is missing.
     */
    private static j<Boolean> checkDownloaded(LisDownloadInProcessItem item){
        if (item == null)
            return j.b(false);
        else
            return j.b(item)
                    .c(io.reactivex.f.b.b())
                    .c(new r<LisDownloadInProcessItem>() {
                        @Override
                        public boolean b_(LisDownloadInProcessItem item) throws Exception {
                            return isNotDownloaded(item);
                        }


                        public boolean isNotDownloaded(LisDownloadInProcessItem item) throws Exception{
                            return !FileUtils.exists(item.getOutputFile());
                        }
                    })
                    .v(new h<LisDownloadInProcessItem, Boolean>() {
                        @Override
                        public Boolean apply(LisDownloadInProcessItem item) throws Exception {
                            return downloadItem(item);
                        }

                        public Boolean downloadItem(LisDownloadInProcessItem item) throws Exception{
                            return new DownloadManager().download(item);
                        }
                    });
    }



}
