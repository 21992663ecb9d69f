/*
 * Reusable RxJava 2 transformers for network and download work. They move work to the io scheduler
 * and deliver results on the Android main thread, bind streams to an activity or fragment
 * lifecycle, and parse JSON. They also turn unsuccessful BaseBean responses into ServerException
 * errors and show progress dialogs while a stream runs. The download transformers check each
 * item's output file and call DownloadManager.downloadSync for missing ones, reducing the results
 * to booleans. All are applied with compose, and transformWithView chains three of them in a fixed
 * order.
 */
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

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.victoralbertos.jolyglot.GsonSpeaker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RxTransformers {

    /**
     * Applies lifecycle binding, io-to-main threading and the success check in that order, so the
     * bean check runs on the main thread. A response with success false reaches the subscriber as
     * a ServerException, which ErrorToastObserver turns into a toast. The marker must be an
     * RxAppCompatActivity or RxFragment, or bindLifecycle throws when the transformer is applied.
     */
    public static <T extends BaseBean> ObservableTransformer<T, T> transformWithView(final LyricViewMarker marker){
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.compose(RxTransformers.<T>bindLifecycle(marker))
                        .compose(RxTransformers.<T>ioMainTransformer())
                        .compose(RxTransformers.<T>checkSuccessTransformer());
            }
        };
    }


    /**
     * Only the first cancelable flag is read, and with none given it is false. The dialog key is
     * generated once per transformer, so every stream composed with the same instance shows and
     * dismisses its dialog under that one key.
     */
    public static <T> ObservableTransformer<T, T> progressTransformer(final Activity activity, final String message,
                                                   boolean ... cancelable){
        final boolean finalCancelable = cancelable.length > 0 && cancelable[0];
        final String key = DialogHelper.generateRandomKey();
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // The first subscribeOn moves the upstream work to the io scheduler. The later
                // subscribeOn to the main thread decides where doOnSubscribe runs, so the dialog
                // is shown on the UI thread.
                return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                            @Override
                            public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                                DialogHelper.showDialog(activity, message, key, finalCancelable);
                            }
                        })
                        .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnTerminate(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                DialogHelper.dismissDialog(key);
                            }
                        })
                        .doOnDispose(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                DialogHelper.dismissDialog(key);
                            }
                        });
            }
        };
    }



    /**
     * Flowable twin of progressTransformer with the same flag and key rules; the dialog is shown
     * from doOnSubscribe on the main thread and dismissed on error, completion or cancellation.
     */
    public static <T> FlowableTransformer<T, T> progressFlowableTransformer(final Activity activity, final String message,
                                                   boolean ... cancelable){
        final boolean finalCancelable = cancelable.length > 0 && cancelable[0];
        final String key = DialogHelper.generateRandomKey();
        return new FlowableTransformer<T, T>() {
            @Override
            public org.reactivestreams.Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .doOnSubscribe(new Consumer<org.reactivestreams.Subscription>() {
                            @Override
                            public void accept(org.reactivestreams.Subscription disposable) throws Exception {
                                DialogHelper.showDialog(activity, message, key, finalCancelable);
                            }
                        })
                        .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                DialogHelper.dismissDialog(key);
                            }
                        })
                        .doOnComplete(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                DialogHelper.dismissDialog(key);
                            }
                        })
                        .doOnCancel(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                DialogHelper.dismissDialog(key);
                            }
                        });
            }
        };
    }

    /**
     * Runs subscription and upstream work on the io scheduler and delivers every signal on the
     * Android main thread.
     */
    public static <T> ObservableTransformer<T, T> ioMainTransformer(){
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Parses each upstream string into an object of the given reflect Type with a Gson-backed
     * GsonSpeaker, so parameterized types such as a list of beans can be described. A parse
     * exception thrown inside map ends the stream through onError.
     */
    public static <T> ObservableTransformer<String, T> jsonTransformer(final Type type){
        return new ObservableTransformer<String, T>() {
            @Override
            public ObservableSource<T> apply(Observable<String> upstream) {
                return upstream.map(new Function<String, T>() {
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

    /**
     * Passes each bean through unchanged when its success field is true. Otherwise the stream ends
     * with a ServerException carrying the bean's message, and no later items are delivered.
     */
    public static <T extends BaseBean> ObservableTransformer<T, T> checkSuccessTransformer(){
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.flatMap(new Function<T, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(T t) throws Exception {
                        return checkBean(t);
                    }


                    public ObservableSource<T> checkBean(T bean) throws Exception{
                        if (bean.success) {
                            return singleOf(bean);
                        } else  {
                            return Observable.error(new ServerException(bean.message));
                        }
                    }
                });
            }
        };
    }



    /**
     * Emits exactly one item and then completes; an exception thrown while emitting is routed to
     * onError instead of escaping subscribe.
     */
    private static <T> Observable<T> singleOf(final T x){
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> e) {
                try {
                    e.onNext(x);
                    e.onComplete();
                } catch (Exception exception) {
                    e.onError(exception);
                }
            }
        });
    }

    /**
     * Returns the RxLifecycle transformer of the activity or fragment behind the marker;
     * bindToLifecycle ends the stream at the lifecycle event opposite to the one at which it was
     * bound. Any other marker type throws IllegalArgumentException.
     */
    public static <T> com.trello.rxlifecycle2.LifecycleTransformer<T> bindLifecycle(LyricViewMarker marker){
        if (marker instanceof RxAppCompatActivity)
            return ((RxAppCompatActivity) marker).bindToLifecycle();
        else if (marker instanceof com.trello.rxlifecycle2.components.support.RxFragment)
            return ((com.trello.rxlifecycle2.components.support.RxFragment) marker).bindToLifecycle();
        else
            throw new IllegalArgumentException("view isn't activity or fragment");
    }



    /**
     * Maps each download item to zero or one boolean: false for a null item, nothing when its
     * output file already exists, and otherwise the result of a synchronous download on the io
     * scheduler. flatMap lets downloads for different items run concurrently.
     */
    public static FlowableTransformer<LisDownloadInProcessItem, Boolean> downloadedTransformer(){
        return new FlowableTransformer<LisDownloadInProcessItem, Boolean>() {
            @Override
            public org.reactivestreams.Publisher<Boolean> apply(Flowable<LisDownloadInProcessItem> upstream) {
                return upstream.flatMap(new Function<LisDownloadInProcessItem, org.reactivestreams.Publisher<Boolean>>() {
                    @Override
                    public org.reactivestreams.Publisher<Boolean> apply(LisDownloadInProcessItem lisDownloadInProcessItem) throws Exception {
                        return checkItem(lisDownloadInProcessItem);
                    }

                    public org.reactivestreams.Publisher<Boolean> checkItem(LisDownloadInProcessItem item) throws Exception{
                        return checkDownloaded(item);
                    }
                });
            }
        };
    }


    /**
     * Downloads every missing file in a list and emits a single boolean, the AND of all download
     * results.
     */
    public static ObservableTransformer<List<LisDownloadInProcessItem>, Boolean> downloadListTransformer(){
        return new ObservableTransformer<List<LisDownloadInProcessItem>, Boolean>() {
            @Override
            public ObservableSource<Boolean> apply(Observable<List<LisDownloadInProcessItem>> upstream) {
                // Identity map, then the null-safe list is flattened into items and grouped into
                // batches of up to five. Each batch downloads in sequence while flatMap runs
                // batches side by side, and scan ANDs the results so only the final value is kept.
                return upstream
                        .map(new Function<List<LisDownloadInProcessItem>, List<LisDownloadInProcessItem>>() {
                            @Override
                            public List<LisDownloadInProcessItem> apply(List<LisDownloadInProcessItem> list) throws Exception {
                                return passThrough(list);
                            }

                            public List<LisDownloadInProcessItem> passThrough(List<LisDownloadInProcessItem> list) throws Exception{
                                return list;
                            }
                        })
                        .flatMap(new Function<List<LisDownloadInProcessItem>, ObservableSource<LisDownloadInProcessItem>>() {
                            @Override
                            public ObservableSource<LisDownloadInProcessItem> apply(List<LisDownloadInProcessItem> list) throws Exception {
                                return expandItems(list);
                            }

                            public ObservableSource<LisDownloadInProcessItem> expandItems(List<LisDownloadInProcessItem> list) throws Exception{
                                return Observable.fromIterable(ListUtils.nonNull(list));
                            }
                        })
                        .buffer(5)
                        .flatMap(new Function<List<LisDownloadInProcessItem>, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(List<LisDownloadInProcessItem> list) throws Exception {
                                return checkAll(list);
                            }

                            public ObservableSource<Boolean> checkAll(List<LisDownloadInProcessItem> list) throws Exception{
                                return checkAllDownloaded(list);
                            }
                        })
                        .scan(new io.reactivex.functions.BiFunction<Boolean, Boolean, Boolean>() {
                            @Override
                            public Boolean apply(Boolean aBoolean, Boolean aBoolean2) throws Exception {
                                return combine(aBoolean, aBoolean2);
                            }

                            public Boolean combine(Boolean b1, Boolean b2) throws Exception{
                                return b1 && b2;
                            }
                        })
                        .last(false)
                        .toObservable();
            }
        };
    }

    /**
     * Builds one observable per non-null item that, on the io scheduler, skips the item if its
     * output file exists and otherwise downloads it synchronously. These are then concatenated so
     * the batch's downloads run one after another. The list must hold at least one non-null item,
     * since upstreams.get(0) throws IndexOutOfBoundsException on an empty list.
     */
    private static Observable<Boolean> checkAllDownloaded(List<LisDownloadInProcessItem> items){

        List<Observable<Boolean>> upstreams = new ArrayList<>();

        List<LisDownloadInProcessItem> downloadInProcessItems = ListUtils.nonNull(items);

        for (int i = 0; i < downloadInProcessItems.size(); i++){

            final LisDownloadInProcessItem item = downloadInProcessItems.get(i);

            if (item == null)
                continue;

            upstreams.add(
                    Observable.just(item)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .filter(new Predicate<LisDownloadInProcessItem>() {
                                @Override
                                public boolean test(LisDownloadInProcessItem item) throws Exception {
                                    return isNotDownloaded(item);
                                }


                                // A download is attempted only when the output file is missing; an
                                // existing file ends this item's stream with no value.
                                public boolean isNotDownloaded(LisDownloadInProcessItem item) throws Exception{
                                    return !FileUtils.exists(item.getOutputFile());
                                }
                            })
                            .map(new Function<LisDownloadInProcessItem, Boolean>() {
                                @Override
                                public Boolean apply(LisDownloadInProcessItem item) throws Exception {
                                    return downloadItem(item);
                                }

                                public Boolean downloadItem(LisDownloadInProcessItem item) throws Exception{
                                    return new DownloadManager().downloadSync(item);
                                }
                            })
            );
        }

        Observable<Boolean> upstream = upstreams.get(0);

        // Pairwise concatenation builds concat(concat(a, b), c) and so on, so each item starts
        // only after the previous one completes.
        for (int i = 1; i < upstreams.size(); i++){
            upstream = Observable.concat(upstream, upstreams.get(i));
        }

        return upstream;
    }




    /**
     * A null item gives false without touching the io scheduler; the filter and map run on io, so
     * FileUtils.exists and downloadSync never block the caller's thread.
     */
    private static Flowable<Boolean> checkDownloaded(LisDownloadInProcessItem item){
        if (item == null)
            return Flowable.just(false);
        else
            return Flowable.just(item)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .filter(new Predicate<LisDownloadInProcessItem>() {
                        @Override
                        public boolean test(LisDownloadInProcessItem item) throws Exception {
                            return isNotDownloaded(item);
                        }


                        public boolean isNotDownloaded(LisDownloadInProcessItem item) throws Exception{
                            return !FileUtils.exists(item.getOutputFile());
                        }
                    })
                    .map(new Function<LisDownloadInProcessItem, Boolean>() {
                        @Override
                        public Boolean apply(LisDownloadInProcessItem item) throws Exception {
                            return downloadItem(item);
                        }

                        public Boolean downloadItem(LisDownloadInProcessItem item) throws Exception{
                            return new DownloadManager().downloadSync(item);
                        }
                    });
    }



}
