/*
 * Runs step one of an intensive article study as a small state machine: learn, then recite, then
 * review, then finish. When the view is created, the article is loaded. prepareStudy then picks
 * how many new words to learn from the saved step-one progress. advanceState moves the `state`
 * field forward and loads the matching word list into the shared `words` queue. Before each pass
 * that plays audio, checkAudioAndContinue makes sure pronunciation files are present, downloading
 * them or asking first. showNextWord then takes words off the front of the queue until it is
 * empty, and that empty queue triggers the next state. User buttons and lifecycle callbacks feed
 * back into the same methods.
 */
package cn.edu.garmero.listen.mvp.intensive.guide;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.callback.NextListener;
import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.config.dao.IntensiveArticlesLog;
import cn.edu.garmero.listen.config.dao.Word;
import cn.edu.garmero.listen.mvp.study.model.WordStudyModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep1Fragment;
import cn.edu.garmero.listen.utils.ConfirmDialog;
import cn.edu.garmero.listen.utils.NetworkMonitor;
import cn.edu.garmero.listen.utils.Optional;
import cn.edu.garmero.listen.utils.WordAudioPlayer;
import cn.edu.garmero.listen.utils.WordUtils;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.ErrorToastSingleObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class IntensiveStep1Presenter extends BasePresenter<WordStudyModel, IntensiveStep1Fragment> {

    /**
     * The three states are consecutive integers, so advanceState can step through them with a
     * plain increment. Any value past STATE_REVIEW means the step is finished.
     */
    private static final int STATE_LEARN = 0;
    private static final int STATE_RECITE = 1;
    private static final int STATE_REVIEW = 2;

    private LisArticle lisArticle;
    private Article article;
    private IntensiveArticlesLog articleLog;
    /** 待学习 / 正在展示的单词放在这里 */
    private List<Word> words = new ArrayList<>();

    private AppHolder appHolder;

    /** 标记当前进行到哪个状态 */
    private int state;

    /** 当前正在处理的单词 */
    private Word currentWord;

    /** 当前这一轮的单词总数 */
    private int wordCount;

    /** 当前正在处理的单词的索引 */
    private int wordIndex;

    /** 是否暂停了，在 {@link #onStop()} 和 {@link #onStart2()} 中使用 */
    private boolean paused = false;

    /** 关闭弹窗时是否 finish 当前 Activity，开始下载时为 false */
    private boolean finishOnDismiss = true;

    private ConfirmDialog hintDialog;
    /**
     * Holds the subscription of the current review timer so cancelPlayback can stop a pending
     * review cycle before a new one starts or when the view hides.
     */
    private io.reactivex.disposables.Disposable timerDisposable;

    public IntensiveStep1Presenter(WordStudyModel model, IntensiveStep1Fragment view, AppHolder appHolder) {
        super(model, view);
        this.appHolder = appHolder;
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // Study can only start once `article` is set in onNext, because loadWords and loadAllWords
        // read its word ids.
        lisArticle = model.loadArticle(view.getArguments());
        articleLog = model.getIntensiveLog(lisArticle.getArticleId());
        lisArticle.getArticle(appHolder).compose(RxTransformers.progressTransformer(view.activity, "加载中...", false))
                .compose(RxTransformers.bindLifecycle(view))
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<Optional<Article>>() {
                    @Override
                    public void onNext(Optional<Article> articleOptional) {
                        article = articleOptional.get();
                        prepareStudy();
                    }
                });
    }

    /**
     * Step-one progress counts up to 10, so the number of new words is the remainder. For example,
     * progress 3 loads 7 words, and progress 10 or more skips learning and goes straight to
     * reciting.
     */
    private void prepareStudy() {
        this.state = STATE_LEARN;
        int learn = (10 - articleLog.getStep1_progress());
        if (learn <= 0) {
            advanceState();
        } else {
            loadWords(learn);
            // An empty result means there is nothing to learn, so study mode 0 is set and the
            // learn state is skipped rather than opening an empty round.
            if (this.words.size() == 0) {
                model.setStudyMode(0);
                advanceState();
            } else {
                showStartPrompt();
            }
        }
    }

    /**
     * Each call moves exactly one state forward. Recite stops after showing a summary, and it
     * waits for the view to call advance() before review begins.
     */
    private void advanceState() {
        state += 1;
        if (state == STATE_RECITE) {
            loadAllWords();
            // If the article has no word ids, loadAllWords returns without touching the counters,
            // so this check then sees whatever wordCount the learn pass left.
            if (this.wordCount == 0) {
                // 重记所有单词，如果个数为 0，直接结束
                if (model.getReviewCount() != 0) {
                    model.setStudyMode(1);
                }
                view.finishStep1();
            } else {
                updateProgressView();
            }
        } else if (state == STATE_REVIEW) {
            showRetryPrompt();
        } else {
            view.finishStep1();
        }
    }

    private void loadWords(int number) {
        // With no word ids, the list and counters stay as they were. prepareStudy then sees an
        // empty `words` list and skips ahead.
        if (StringUtils.isEmpty(article.getWordIds())) {
            return;
        }
        this.words = model.getWordsForArticle(article.getWordIds(), number);
        resetCounters();
    }

    private void loadAllWords() {
        if (StringUtils.isEmpty(article.getWordIds())) {
            return;
        }
        this.words = model.findWordsByText(article.getWordIds());
        resetCounters();
    }

    private void resetCounters() {
        wordCount = words.size();
        wordIndex = 0;
    }

    private void showStartPrompt() {
        view.showWordFilter();
        // Showing the next word is deferred until the audio check finishes, because that check may
        // replace `words` with only the words that have pronunciation files.
        checkAudioAndContinue(new NextListener() {
            @Override
            public void continueNext() {
                showNextWord();
            }
        });
    }

    private void showRetryPrompt() {
        view.showWordListen();
        checkAudioAndContinue(new NextListener() {
            @Override
            public void continueNext() {
                showNextWord();
            }
        });
    }

    private void updateProgressView() {
        view.showSummary(model.getCurrentStep(), wordCount);
    }

    private void warnIfSilent() {
        if (WordAudioPlayer.isSilentMode(appHolder.appContext)) {
            appHolder.toaster.show("当前静音，听不到声音");
        }
    }

    /**
     * Each call consumes one word. The index is derived from what remains: with wordCount 5 and 4
     * words left after the removal, the progress shows 1 of 5. An empty queue ends the current
     * state instead of showing anything.
     */
    private void showNextWord() {
        warnIfSilent();
        if (words.size() > 0) {
            currentWord = words.remove(0);
            wordIndex = this.wordCount - words.size();
            view.setProgress(wordIndex, this.wordCount);
            view.showWord(appHolder, currentWord);
            view.setButtonsEnabled(true);
            // Audio plays automatically only in learn and review. Any other state just displays
            // the word.
            if (state == STATE_LEARN) {
                playFirstPassAudio();
            } else if (state == STATE_REVIEW) {
                playReviewAudio();
            }
        } else {
            advanceState();
        }
    }

    private void playFirstPassAudio() {
        // The 300 ms delay lets the word appear before its pronunciation starts. The wave
        // animation begins on subscription and stops in the completion listener, which also
        // releases the shared player.
        WordAudioPlayer.preparePlayer(view, appHolder, currentWord)
                .delay(300, TimeUnit.MILLISECONDS)
                .compose(RxTransformers.bindLifecycle(view)).doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                        view.waveBall.startWave();
                    }
                }).map(new Function<MediaPlayer, MediaPlayer>() {
                    @Override
                    public MediaPlayer apply(MediaPlayer mediaPlayer) throws Exception {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                WordAudioPlayer.releasePlayer(appHolder.appContext);
                                if (view != null && view.waveBall != null) {
                                    view.waveBall.stopWave();
                                }
                            }
                        });
                        return mediaPlayer;
                    }
                })
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<MediaPlayer>(appHolder.toaster) {
                    @Override
                    public void onNext(MediaPlayer mediaPlayer) {

                    }
                });
    }

    /**
     * Plays the word and then holds a timer for the clip length plus a pause. The subscriber
     * ignores the timer's result, so only the stored disposable matters, letting cancelPlayback
     * interrupt the cycle.
     */
    private void playReviewAudio() {
        // The current word has already been removed from the queue, so an empty queue here means
        // it is the last word of the review.
        if (words.size() == 0) {
            view.setGreenBtnText("完成");
        }
        // Stops any previous word's timer and player first, so two review cycles never overlap.
        cancelPlayback();

        final long delay = 2000;
        WordAudioPlayer.preparePlayer(view, appHolder, currentWord)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(RxTransformers.bindLifecycle(view)).doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                        if (view == null && !disposable.isDisposed()) {
                            // 如果 view 已经 detach 了，执行 unsubscribe
                            cancelPlayback();
                        } else {
                            view.waveBall.startWave();
                        }
                    }
                }).map(new Function<MediaPlayer, MediaPlayer>() {
                    @Override
                    public MediaPlayer apply(MediaPlayer mediaPlayer) throws Exception {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                WordAudioPlayer.releasePlayer(appHolder.appContext);
                                if (view != null) {
                                    view.waveBall.stopWave();
                                }
                            }
                        });
                        return mediaPlayer;
                    }
                }).concatMap(new Function<MediaPlayer, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(MediaPlayer mediaPlayer) throws Exception {
                        // The wait covers the whole clip plus the fixed pause. For example, a 1500
                        // ms clip gives a 3500 ms timer.
                        return Observable.timer(mediaPlayer.getDuration() + delay, TimeUnit.MILLISECONDS);
                    }
                }).hide().compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<Long>(appHolder.toaster) {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        super.onSubscribe(d);
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Saves the word, counts it toward step-one progress and moves on. Buttons are disabled first
     * so a second tap cannot act on the same word while the next one loads.
     */
    public void onWordMastered() {
        view.setButtonsEnabled(false);
        model.saveWord(currentWord);
        recordProgress();
        appHolder.toaster.show(currentWord.getLemma() + "已升级为太简单");
        showNextWord();
    }

    /**
     * In learn, an unknown word is removed through the model before progress is counted. In
     * review, only progress is counted. In recite the tap does nothing beyond disabling the
     * buttons.
     */
    public void onWordUnknown() {
        view.setButtonsEnabled(false);
        if (state == STATE_LEARN) {
            model.deleteWord(currentWord);
            recordProgress();
            showNextWord();
        } else if (state == STATE_REVIEW) {
            recordProgress();
            showNextWord();
        }
    }

    private void playCurrentWord() {
        if (currentWord != null) {
            WordAudioPlayer.play(view, appHolder, currentWord);
        }
    }

    /**
     * In learn, the tap only reveals the detail, once, and plays the word. In review, it flips
     * between showing the detail and showing the wave ball, updating the hint text to match.
     */
    public void toggleExplanation() {
        if (state == STATE_LEARN) {
            if (!view.isWordDetailShowing()) {
                view.showWordDetail();
                playCurrentWord();
            }
        } else if (state == STATE_REVIEW) {
            if (view.isWordDetailShowing()) {
                view.setHintText("点击屏幕可查看当前释义");
                view.showWaveBall();
            } else {
                view.setHintText("点击屏幕隐藏释义");
                view.showWordDetail();
            }
        }
    }

    public void advance() {
        advanceState();
    }

    @Override
    public void onStop() {
        super.onStop();
        paused = true;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        // Only a return after onStop restarts review audio, because review relies on timed
        // playback that onHide cancels.
        if (paused && state == STATE_REVIEW) {
            resumeReview();
        }
    }

    private void resumeReview() {
        if (state == STATE_REVIEW) {
            // With no current word, the round has not begun yet, so the whole audio check and
            // first word are re-run. Otherwise the interrupted word is replayed.
            if (this.currentWord == null) {
                showRetryPrompt();
            } else {
                playReviewAudio();
            }
        }
    }

    private void recordProgress() {
        // Progress is counted by the hosting screen, not by this presenter.
        view.host.addStep1Progress();
    }

    public void showHint() {
        if (state == STATE_LEARN) {
            new ConfirmDialog().setMessage(view.getString(R.string.intensive_step1_hint))
                    .showAlert(view.activity);
        }
    }

    /** 使用动画显示 hintView */
    public void animateHintIn(final View hintView) {
        hintView.setVisibility(View.INVISIBLE);
        // After a 300 ms wait, the view slides from an offset of its top minus its height down to
        // its laid-out place. For example, top 100 and height 40 start at translationY 60. It
        // stays invisible until the animation actually starts.
        int duration = 2000;
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxTransformers.bindLifecycle(view))
                .subscribe(new ErrorToastObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        ObjectAnimator closeAnimator = ObjectAnimator
                                .ofFloat(hintView, "translationY", hintView.getTop() - hintView.getHeight(), 0)
                                .setDuration(duration);
                        closeAnimator.addListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator animation) {
                                hintView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        closeAnimator.start();
                    }
                });
    }

    @Override
    public void onHide() {
        super.onHide();
        cancelPlayback();
    }

    /** 找出本地没有发音文件的单词，按网络情况直接下载或先询问，否则直接继续 */
    private void checkAudioAndContinue(NextListener listener) {
        // Only the words in the current queue are checked, so each pass checks just the list it is
        // about to show.
        Observable.fromIterable(words)
                .compose(RxTransformers.progressTransformer(view.activity, "加载中...", false))
                .compose(RxTransformers.bindLifecycle(view))
                .filter(new Predicate<Word>() {
                    @Override
                    public boolean test(Word word) throws Exception {
                        return !appHolder.vocFileManager.hasWordVocFile(word.getId());
                    }
                })
                .toList().toObservable()
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<List<Word>>() {
                    @Override
                    public void onNext(List<Word> noSoundWords) {
                        // If every word already has a file, the flow continues at once with no
                        // network or dialog.
                        if (noSoundWords == null || noSoundWords.size() == 0) {
                            listener.continueNext();
                            return;
                        }

                        // On Wi-Fi the download starts without asking. On other connections the
                        // user is prompted first.
                        if (NetworkMonitor.getInstance().isWifiConnected(view.activity)) {
                            downloadMissingAudio(noSoundWords, listener);
                        } else {
                            showDownloadPrompt(noSoundWords, listener);
                        }
                    }
                });
    }

    private void showDownloadPrompt(final List<Word> noSoundWords, final NextListener listener) {
        // Reset so that closing the dialog without downloading ends the activity.
        // downloadMissingAudio clears this flag before it dismisses the dialog itself.
        finishOnDismiss = true;
        hintDialog = new ConfirmDialog().setMessage("有" + noSoundWords.size() + "个单词本地没有发音，是否从网络下载?")
                .setPositiveText("下载")
                .setNegativeText("取消")
                .setConfirmListener(new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onLisClickListener() {
                        downloadMissingAudio(noSoundWords, listener);
                    }
                }, false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (finishOnDismiss) {
                            view.activity.finish();
                        }
                    }
                })
                .show(view.activity);
    }

    private void downloadMissingAudio(final List<Word> noSoundWords, final NextListener listener) {
        if (NetworkMonitor.getInstance().isConnected(view.activity)) {
            // Duplicate ids are removed before downloading. Afterwards the queue is rebuilt to
            // hold only the words that now have a local file, so words still missing audio drop
            // out of the round.
            Observable.just((Object) noSoundWords).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .compose(RxTransformers.progressTransformer(view.activity, "正在下载缺失音频文件...", false))
                    .compose(RxTransformers.bindLifecycle(view))
                    .flatMap(new Function<Object, ObservableSource<Boolean>>() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public ObservableSource<Boolean> apply(Object wordList) throws Exception {
                            return WordAudioPlayer.downloadWordList(appHolder, null,
                                    WordUtils.distinctWordsById((List<Word>) wordList));
                        }
                    })
                    .flatMap(new Function<Boolean, ObservableSource<Word>>() {
                        @Override
                        public ObservableSource<Word> apply(Boolean aBoolean) throws Exception {
                            return Observable.fromIterable(words);
                        }
                    }).filter(new Predicate<Word>() {
                        @Override
                        public boolean test(Word word) throws Exception {
                            return appHolder.vocFileManager.hasWordVocFile(word.getId());
                        }
                    }).toList().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ErrorToastSingleObserver<List<Word>>() {
                        @Override
                        public void onSuccess(List<Word> words) {
                            IntensiveStep1Presenter.this.words.clear();
                            IntensiveStep1Presenter.this.words.addAll(words);
                            listener.continueNext();
                        }
                    });

            // This runs right after the download is subscribed, not after it finishes, so the
            // prompt closes without triggering the activity finish in its dismiss listener.
            if (hintDialog != null) {
                finishOnDismiss = false;
                hintDialog.dismiss();
            }
        } else {
            appHolder.toaster.show(view.getString(R.string.net_bad_network));
        }
    }

    /**
     * Player release and stopping the wave happen only while a review timer is active. If no
     * review cycle is running, the call has no effect.
     */
    private void cancelPlayback() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            WordAudioPlayer.releasePlayer(view.activity);
            view.waveBall.stopWave();
        }
    }

}
