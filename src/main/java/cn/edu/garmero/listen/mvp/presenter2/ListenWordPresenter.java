/*
 * Drives the word-listening screen. After the view is created it gathers word IDs for the learn
 * mode and checks each one for a local audio file. It then either binds the listening service
 * straight away or asks whether to download the missing audio or drop those words. The wordIds
 * list is the shared state that every stage reads and narrows, and reloadOnDismiss decides whether
 * closing the prompt also closes the screen. Once bound, the service calls back through
 * WordListener, and most of those callbacks forward to the fragment.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.ListenWord;
import cn.edu.garmero.listen.callback.WordListener;
import cn.edu.garmero.listen.config.dao.Word;
import cn.edu.garmero.listen.config.dao.WordsLog;
import cn.edu.garmero.listen.mvp.presenter.WordPresenter;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.ListenWordFragment;
import cn.edu.garmero.listen.service.ListenWordService;
import cn.edu.garmero.listen.utils.ConfirmDialog;
import cn.edu.garmero.listen.utils.NetworkMonitor;
import cn.edu.garmero.listen.utils.WordAudioPlayer;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.ErrorToastSingleObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang3.StringUtils;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class ListenWordPresenter extends BasePresenter<WordPresenter, ListenWordFragment>
        implements WordListener {

    /**
     * Set only after bindService has been called; onDestroy checks it so unbindService is called
     * only for a connection this presenter bound.
     */
    private boolean bound = false;
    /**
     * Learn mode from the fragment arguments, defaulting to 0. Mode 4 takes its IDs from the
     * arguments and mode 0 changes the queue text. The value is also passed to the service as its
     * insert mode.
     */
    private int learnType;
    /**
     * IDs of the words to play. loadWords fills it, removeMissingWords narrows it, and
     * bindPlaybackService turns it into ListenWord objects.
     */
    private final List<Long> wordIds = new ArrayList<>();
    /**
     * Set when the service connects and cleared on disconnect, so the playback controls below do
     * nothing before connection or after a disconnect.
     */
    private ListenWordService listenService;
    private AppHolder appHolder;

    /**
     * Kept so downloadMissingAudio can dismiss the prompt once the download has started.
     */
    private ConfirmDialog missingAudioDialog;
    /**
     * Stored so onDestroy can pass the same instance to unbindService.
     */
    private ServiceConnection serviceConnection;

    /** 对话框关闭时是否调用 onPlay() */
    private boolean reloadOnDismiss = true;

    public ListenWordPresenter(WordPresenter model, ListenWordFragment view, AppHolder appHolder) {
        super(model, view);
        this.appHolder = appHolder;
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // 记录学习模式
        Bundle arguments = view.getArguments();
        // The mode must be read before loadWords, which branches on it.
        learnType = arguments.getInt("learnType", 0);
        loadWords();
    }

    /** 加载单词ID */
    private void loadWords() {
        // 模式4：使用参数中逗号分隔的单词ID
        if (learnType == 4) {
            String wordIdsString = view.getArguments().getString("wordIds", "");
            if (!StringUtils.isEmpty(wordIdsString)) {
                Observable.just(wordIdsString)
                        .subscribeOn(Schedulers.io())
                        .compose(RxTransformers.progressTransformer(view.activity, "加载中..."))
                        .compose(RxTransformers.bindLifecycle(view))
                        // 拆分为单个ID
                        .flatMap(new Function<String, ObservableSource<String>>() {
                            @Override
                            public ObservableSource<String> apply(String s) throws Exception {
                                // StringUtils.split drops empty pieces, so "12,,7" yields "12" and
                                // "7".
                                return Observable.fromArray(StringUtils.split(s, ","));
                            }
                        })
                        // 转换成Long类型
                        .map(new Function<String, Long>() {
                            // A piece that is not a number makes Long.valueOf throw, so the error
                            // reaches the toast observer instead of onSuccess and no words are
                            // loaded.
                            @Override public Long apply(String s) throws Exception { return Long.valueOf(s); } })
                        .toList()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorToastSingleObserver<List<Long>>() {
                            @Override
                            public void onSuccess(List<Long> longs) {
                                wordIds.addAll(longs);
                                filterMissingAudio();
                            }
                        });
            }
        } else {
            // Other modes ask the model for the IDs; here ioMainTransformer does the thread
            // switching that the mode-4 branch schedules by hand.
            model.loadWordIds(learnType)
                    .compose(RxTransformers.progressTransformer(view.activity, "加载中..."))
                    .compose(RxTransformers.bindLifecycle(view))
                    .compose(RxTransformers.ioMainTransformer())
                    .subscribe(new ErrorToastObserver<List<Long>>() {
                        @Override
                        public void onResult(List<Long> ids) {
                            wordIds.addAll(ids);
                            filterMissingAudio();
                        }
                    });
        }
    }

    /** 检查本地缺少音频的单词 */
    private void  filterMissingAudio() {
        if (wordIds.size() == 0) {
            appHolder.toaster.show("没有需要听的单词");
            onPlay();
            return;
        }
        Observable.fromIterable(wordIds)
                .compose(RxTransformers.bindLifecycle(view))
                .compose(RxTransformers.progressTransformer(view.activity, "加载中..."))
                // 筛选出本地没有音频的单词
                .filter(new Predicate<Long>() {
                    @Override public boolean test(Long id) throws Exception {
                        return !appHolder.vocFileManager.hasWordVocFile(id);
                    }
                })
                .toList()
                .toObservable()
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<List<Long>>() {
                    @Override
                    public void onResult(List<Long> missingWordIds) {
                        // Both null and empty mean every word has audio, so playback can start
                        // without asking.
                        if (missingWordIds == null || missingWordIds.size() == 0) {
                            bindPlaybackService();
                        } else {
                            showMissingAudioDialog(missingWordIds);
                        }
                    }
                });
    }

    /**
     * The download button hands the IDs to downloadMissingAudio, and the cancel button drops them
     * through removeMissingWords. The count shown is the size of missingWordIds. Dismissal closes
     * the screen unless a handler has cleared reloadOnDismiss first, so backing out of the prompt
     * ends listening.
     */
    private void showMissingAudioDialog(final List<Long> missingWordIds) {
        missingAudioDialog = new ConfirmDialog()
                .setMessage((CharSequence) ("有" + missingWordIds.size() + "个单词本地没有发音，是否从网络下载?" +
                        "\n点击取消将过滤这些词"))
                .setConfirmText("下载")
                .setCancelText("取消")
                .setConfirmListener(new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onLisClickListener() { downloadMissingAudio(missingWordIds); }
                }, false)
                .setCancelListener(new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onLisClickListener() { removeMissingWords(missingWordIds); }
                }, true)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (reloadOnDismiss) {
                            onPlay();
                        }
                    }
                })
                .show(view.context);
    }

    /**
     * Without a connection it only toasts and returns, leaving the prompt and wordIds as they
     * were. Otherwise it looks up each missing ID and downloads its audio; when the stream
     * completes, checkDownloadedWords checks the files again.
     */
    private void downloadMissingAudio(final List<Long> missingWordIds) {
        if (!NetworkMonitor.getInstance().isConnected(view.context)) {
            appHolder.toaster.show(view.getString(R.string.net_bad_network));
            return;
        }
        // 每次请求5个，处理完后再请求下一批
        Flowable.fromIterable(missingWordIds)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.progressFlowableTransformer(view.activity, "正在下载缺失音频文件...", false))
                .compose(RxTransformers.bindLifecycle(view))
                // 从数据库中获取单词内容
                .map(new Function<Long, Word>() {
                    @Override public Word apply(Long wordId) throws Exception {
                        return appHolder.wordRepository.getWordById(wordId);
                    }
                })
                // 下载文件
                .flatMap(new Function<Word, Publisher<Boolean>>() {
                    @Override public Publisher<Boolean> apply(Word word) throws Exception {
                        return WordAudioPlayer.downloadWord(appHolder, null, word);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {

                    // Requests 5 results, then asks for 5 more once all 5 have arrived. With 12
                    // missing words the requests are 5, 5 and 5, and the last batch delivers 2
                    // before onComplete.
                    final int initialRequest = 5;
                    int remaining = initialRequest;

                    Subscription subscription;

                    @Override public void onSubscribe(Subscription s) {
                        this.subscription = s;
                        s.request(remaining);
                    }

                    // observeOn delivers onNext serially on the main thread, so remaining is only
                    // changed from that thread.
                    @Override public void onNext(Boolean aBoolean) {
                        remaining--;
                        if (remaining <= 0) {
                            remaining = initialRequest;
                            subscription.request(remaining);
                        }
                    }

                    @Override public void onError(Throwable t) {
                        // Timeouts are reported as a network problem; any error closes the screen.
                        if (t instanceof TimeoutException) {
                            appHolder.toaster.show("下载失败," + view.getString(R.string.net_bad_network));
                        } else {
                            appHolder.toaster.show("下载失败");
                        }
                        onPlay();
                    }

                    // Completion does not assume every download worked; the follow-up file check
                    // drops any word whose audio is still absent.
                    @Override public void onComplete() {
                        checkDownloadedWords();
                    }
                });
        // The flag is cleared before dismissing so the dismiss listener does not close the screen
        // while the download runs. This runs right after subscribing, not when the download
        // finishes.
        if (missingAudioDialog != null) {
            reloadOnDismiss = false;
            missingAudioDialog.dismiss();
        }
    }

    /**
     * Used both by the cancel button and after a download. If no words remain, it toasts and
     * closes the screen. Otherwise it clears reloadOnDismiss, so a later dismissal keeps the
     * screen open, and binds the service with the remaining words. Example: wordIds 3, 8, 9 minus
     * [8] leaves 3 and 9.
     */
    private void removeMissingWords(List<Long> missingWordIds) {
        wordIds.removeAll(missingWordIds);
        if (wordIds.size() == 0) {
            appHolder.toaster.show("没有需要听的单词");
            onPlay();
            return;
        }
        reloadOnDismiss = false;
        bindPlaybackService();
    }

    /**
     * Repeats the file check over all of wordIds, not just the downloaded IDs. An empty result
     * still goes through removeMissingWords, which then removes nothing and binds the service.
     */
    private void checkDownloadedWords() {
        Observable.fromIterable(wordIds)
                .compose(RxTransformers.bindLifecycle(view))
                .compose(RxTransformers.progressTransformer(view.activity, "加载中..."))
                // 筛选出本地没有音频的单词
                .filter(new Predicate<Long>() {
                    @Override public boolean test(Long id) throws Exception {
                        return !appHolder.vocFileManager.hasWordVocFile(id);
                    }
                })
                .toList()
                .toObservable()
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<List<Long>>() {
                    @Override
                    public void onResult(List<Long> missingWordIds) {
                        removeMissingWords(missingWordIds);
                    }
                });
    }

    /**
     * Builds one ListenWord per ID from the repository on an IO thread, keeping the order of
     * wordIds, then binds on the main thread with BIND_AUTO_CREATE. The list travels inside the
     * connection, which hands it to the service once connected.
     */
    private void bindPlaybackService() {
        Observable.fromIterable(wordIds)
                .compose(RxTransformers.bindLifecycle(view))
                .compose(RxTransformers.progressTransformer(view.activity, "加载中...", false))
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, ListenWord>() {
                    @Override
                    public ListenWord apply(Long aLong) throws Exception {
                        Word word = appHolder.wordRepository.getWordById(aLong);
                        return new ListenWord(word);
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSingleObserver<List<ListenWord>>() {
                    @Override
                    public void onSuccess(List<ListenWord> words) {
                        Intent intent = new Intent(view.context, ListenWordService.class);
                        serviceConnection = createServiceConnection(words);
                        view.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                        bound = true;
                    }
                });

    }

    @Override
    public void onRefresh() {
        view.refresh();
    }

    @Override
    public void onWordSelected(Word word) {
        view.showWord(appHolder, word);
    }

    /**
     * In review mode (0) the index is shown as the number still left; in every other mode it is
     * shown as the queue total.
     */
    @Override
    public void onIndexChanged(int index) {
        if (learnType == 0) {
            view.setQueueInfo("复习队列中还有" + (index) + "个单词");
        } else {
            view.setQueueInfo("听音队列中共有" + index + "个单词");
        }
    }

    @Override
    public void onLogSaved(WordsLog wordLog) {
        model.saveLog(wordLog);
    }

    /**
     * The common exit path: an empty word list, a dismissed prompt and a failed download all close
     * the screen through here.
     */
    @Override
    public void onPlay() {
        view.close();
    }

    /**
     * Unbinds before the base teardown and resets the flag, so a second call does not unbind
     * again.
     */
    @Override
    public void onDestroy() {
        if (bound && serviceConnection != null) {
            view.context.unbindService(serviceConnection);
            bound = false;
        }
        super.onDestroy();
    }

    @Override
    public void onPause2() {
        view.pause();
    }

    @Override
    public void onNext() {
        view.next();
    }

    /**
     * Starts the fragment's wave animation, skipped when the view is null.
     */
    @Override
    public void onPrevious() {
        if (view != null) {
            view.waveBall.startWave();
        }
    }

    /**
     * Stops the wave animation that onPrevious started, with the same null guard.
     */
    @Override
    public void onFinish() {
        if (view != null) {
            view.waveBall.stopWave();
        }
    }

    /**
     * Calls the service's toggleRepeat; does nothing until the service has connected or after it
     * disconnects.
     */
    public void pausePlayback() {
        if (listenService != null) {
            listenService.toggleRepeat();
        }
    }


    /**
     * The binder receives the words, holder, both listeners and the learn mode before
     * startListening is called, so the service has all of them when listening begins. The
     * presenter registers itself as the WordListener, which routes service events back to the
     * callbacks above.
     */
    private ServiceConnection createServiceConnection(final List<ListenWord> words) {
        return new ServiceConnection() {
            @Override public void onServiceConnected(ComponentName name, IBinder binder) {
                ListenWordService.ListenWordBinder audiobinder = (ListenWordService.ListenWordBinder) binder;
                audiobinder.setWordList(words);
                audiobinder.setAppHolder(appHolder);
                audiobinder.setListener(ListenWordPresenter.this);
                audiobinder.setPlayerListener(view);
                audiobinder.setInsertMode(learnType);
                listenService = audiobinder.getService();
                listenService.startListening();
            }

            @Override public void onServiceDisconnected(ComponentName componentName) {
                listenService = null;
            }
        };
    }

    /**
     * Calls the service's pauseAudio, and only when connected.
     */
    public void resumePlayback() {
        if (listenService != null) {
            listenService.pauseAudio();
        }
    }

    /**
     * Calls the service's resumeAudio, and only when connected.
     */
    public void stopPlayback() {
        if (listenService != null) {
            listenService.resumeAudio();
        }
    }

}
