/*
 * Drives a dictation exercise over an article. It loads the article's lyric file and audio, then
 * steps through the sentences flagged for spelling. For each one it plays that sentence's audio
 * segment and shows its words, with some replaced by blanks that the user fills by tapping answer
 * tiles. Control runs from onViewCreated through loadArticle, bindPlayer and playCurrent, then
 * into layoutWords and resumePlayback, while a 100 ms timer pauses playback at the sentence end.
 * currentIndex, words, blanks and wordViews are shared state rebuilt for each sentence, and the
 * sentence index is handed back to the view on destroy.
 */
package cn.edu.garmero.listen.mvp.intensive.guide;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.bean.Sentence;
import cn.edu.garmero.listen.mvp.study.model.ArticleListModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep3Fragment;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.utils.DisplayUtils;
import cn.edu.garmero.listen.utils.LyricHelper;
import cn.edu.garmero.listen.utils.NetworkMonitor;
import cn.edu.garmero.listen.utils.ViewUtils;
import cn.edu.garmero.listen.utils.WordAudioPlayer;
import cn.edu.garmero.listen.utils.span.WordHighlighter;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class IntensiveStep3Presenter extends BasePresenter<ArticleListModel, IntensiveStep3Fragment> {

    private final long updateIntervalMs = 100;
    /**
     * The period equals the initial delay, so the first progress check runs 100 ms after start and
     * then every 100 ms.
     */
    private final long updatePeriodMs = updateIntervalMs;
    /**
     * One worker thread only schedules ticks; after onDestroy shuts it down, startProgressTimer
     * schedules nothing.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Bound to the Looper of the thread that builds the presenter; ticks are posted here so
     * checkProgress touches the MediaPlayer on that thread rather than the scheduler thread.
     */
    private final Handler handler = new Handler();
    private List<LisTV> wordViews;
    private String[] words;
    /**
     * Parallel to words: true means the word is still hidden and must be spelled.
     */
    private Boolean[] blanks;
    private MediaPlayer mediaPlayer;
    private AppHolder appHolder;
    private ScheduledFuture<?> progressFuture;

    /**
     * The last wrongly tapped tile; it gets its normal style back on the next tap or on
     * resumePlayback.
     */
    private LisTV selectedView;
    /**
     * Index into lyricHelper.sentences; it can be restored from the study log and is saved in
     * onDestroy.
     */
    private int currentIndex = 0;
    private LyricHelper lyricHelper;
    /**
     * Counts consecutive wrong taps; it resets on a correct tap or when the hint fires at three.
     */
    private int wrongCount = 0;
    /**
     * Total number of spellable sentences, used as the page total.
     */
    private int spellCount;
    private int padding;

    public IntensiveStep3Presenter(ArticleListModel model, IntensiveStep3Fragment view, AppHolder appHolder) {
        super(model, view);
        this.appHolder = appHolder;
        padding = DisplayUtils.dp2px(view.context, 6);

    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        loadArticle();
    }

    private void bindPlayer(MediaPlayer player) {
        mediaPlayer = player;
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                pausePlayback();
            }
        });
        // Playback starts as soon as the player is ready.
        playCurrent();
    }

    public void playCurrent() {
        // A sentence that is out of range or not flagged is skipped; playNext ends the step when
        // no spellable sentence is left.
        if (!isCurrentToSpell()) {
            playNext();
            return;
        }
        if (WordAudioPlayer.isSilentMode(view.context)) {
            appHolder.toaster.show("当前静音，听不到声音");
        }
        // The last-sentence check wins over the first, so an article with a single spellable
        // sentence shows the finished controls.
        if (isLastSpellIndex()) {
            view.showFinishedControls();
        } else if (isFirstSpellIndex()) {
            view.hidePreBtn();
        } else {
            view.resetControls();
        }
        view.setPageText(countSpellBefore(), spellCount);
        layoutWords();
        resumePlayback();
    }

    public void playNext() {
        int nextIndex = findNextSpellIndex(currentIndex);
        // findNextSpellIndex returns sentences.size() when nothing is left, which leads to
        // stopping the timer and leaving the step.
        if (nextIndex >= 0 && nextIndex < lyricHelper.sentences.size()) {
            currentIndex = nextIndex;
            playCurrent();
        } else {
            stopProgressTimer();
            view.onStepChanged(-1);
        }
    }

    public void playPrevious() {
        // This can yield -1. playCurrent then fails isCurrentToSpell and calls playNext, which
        // searches forward from -1 and lands on the first spellable sentence.
        currentIndex = findPreviousSpellIndex(currentIndex);
        playCurrent();
    }

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            checkProgress();
        }
    };

    private void checkProgress() {
        // A non-positive end time means play to the end of the media.
        long toTime = lyricHelper.sentences.get(currentIndex).getToTime();
        long playTime;
        if (mediaPlayer != null && toTime <= 0) {
            playTime = mediaPlayer.getDuration();
        } else {
            playTime = toTime;
        }
        if (mediaPlayer != null && mediaPlayer.getCurrentPosition() >= playTime) {
            pausePlayback();
        }
    }

    /**
     * 准备play的数据
     */
    private void layoutWords() {
        // Splits on commas with any surrounding spaces or on whitespace runs, so "Hello, world
        // ok." gives Hello, world and ok.; other punctuation stays attached and is removed later
        // by stripPunctuation.
        words = lyricHelper.sentences.get(currentIndex).getContentEn()
                .trim().split("\\s*,\\s*|\\s+|\\s.\\s|\\s,\\s");
        blanks = new Boolean[words.length];
        // Target blanks = 25 - n/2, truncated and clamped to [5, 15]. For example, 12 words give
        // 19 and then 15, 13 words give 18 and then 15, and 44 words give 3 and then 5.
        int showBlanksCount = (int) (blanks.length * -0.5 + 25);
        if (showBlanksCount > 15) {
            showBlanksCount = 15;
        }
        if (showBlanksCount < 5) {
            showBlanksCount = 5;
        }

        for (int i = 0; i < words.length; i++) {
            // Every word that contains a letter and is not a stop word starts out as a blank.
            blanks[i] = !isStopWordOrPunct(words[i]);
        }

        // 空格过多时,随机取消部分空格
        while (countTrue(blanks) > showBlanksCount) {
            // 随机选一个词取消空格
            blanks[(int) (Math.random() * blanks.length)] = false;
        }

        wordViews = new ArrayList<>();
        List<LisTV> answerViews = new ArrayList<>();

        for (int i = 0; i < words.length; i++) {
            LisTV view = new LisTV(this.view.context);
            styleWordView(view);
            // Each blank gets an empty underlined slot at least 30 dp wide in the sentence, plus a
            // separate tappable tile showing the stripped word.
            if (blanks[i]) {
                LisTV answerView = new LisTV(this.view.context);
                answerView.setText(stripPunctuation(words[i]));
                bindWordClick(answerView);
                answerViews.add(answerView);
                view.setBackgroundResource(R.mipmap.underline);
                view.setMinWidth(DisplayUtils.dp2px(this.view.context, 30));
            } else {
                view.setText(words[i]);
            }
            wordViews.add(view);
        }
        // Tiles are sorted by case-sensitive String order, so their positions do not reveal where
        // each word sits in the sentence.
        Collections.sort(answerViews, new Comparator<LisTV>() {
            @Override
            public int compare(LisTV o1, LisTV o2) {
                return o1.getText().toString().compareTo(o2.getText().toString());
            }
        });
        view.showWords(wordViews, answerViews);
    }

    private void bindWordClick(final LisTV view) {
        styleAnswerView(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedView != null) {
                    styleAnswerView(selectedView);
                }

                // The tapped tile is always checked against the leftmost remaining blank, so
                // blanks must be filled in order. Any tile with matching text counts, which covers
                // repeated words.
                int i = firstBlankIndex();
                if (isCorrectAnswer(view, i)) {
                    // correct
                    wrongCount = 0;
                    selectedView = null;
                    view.setVisibility(View.INVISIBLE);
                    LisTV wv = wordViews.get(i);
                    blanks[i] = false;
                    if (wv != null) {
                        wv.setMinWidth(0);
                        wv.setText(words[i]);
                    }
                    // if all is done
                    if (firstBlankIndex() == 0) {
                        Sentence sentence = lyricHelper.sentences.get(currentIndex);
                        IntensiveStep3Presenter.this.view.showAnswer(
                                sentence.getContentEn(),
                                sentence.getContentCn(),
                                sentence.getContentNote());
                    }
                } else {
                    // wrong
                    wrongCount++;
                    selectedView = view;
                    styleWrongView(view);
                    // On the third consecutive miss the counter resets and a hint is shown.
                    if (wrongCount >= 3) {
                        wrongCount = 0;
                        IntensiveStep3Presenter.this.view.showErrorHint();
                    }
                }
            }
        });
    }

    private boolean isCorrectAnswer(LisTV view, int i) {
        // Both sides are stripped words, because tile text was set with stripPunctuation.
        return stripPunctuation(words[i]).equals(view.getText().toString());
    }

    private int firstBlankIndex() {
        for (int i = 0; i < blanks.length; i++) {
            if (blanks[i]) {
                return i;
            }
        }
        // 0 is also returned when no blank remains; callers rely on context to tell this apart.
        return 0;
    }

    /**
     * 获取文章
     */
    private void loadArticle() {
        Bundle bundle = view.getArguments();
        LisArticle article = model.parseArticleList(bundle).get(0);
        // Resuming from the saved step-3 index is the default unless the argument is false.
        boolean fromLastProgress = bundle.getBoolean("fromLastIndex", true);
        if (fromLastProgress) {
            currentIndex = appHolder.studyLogRepository.loadIntensiveLog(article.getArticleId()).getStep3_progress();
        }
        model.uploadArticle(article)
                .compose(RxTransformers.bindLifecycle(view))
                // 字幕下载完成后,开始下载音频
                .flatMap(new Function<String, ObservableSource<MediaPlayer>>() {
                    @Override
                    public ObservableSource<MediaPlayer> apply(String s) throws Exception {
                        // 如果没有解析成功那么不下载音频
                        lyricHelper = new LyricHelper(new File(s));
                        // A non-positive lastIndex is treated as a parse failure; the error
                        // reaches onFailure, which ends the step.
                        if (lyricHelper.lastIndex() <= 0) {
                            return Observable.error(new Exception("lyric error"));
                        }
                        // spellCount must be set before playCurrent uses it for the page text.
                        spellCount = lyricHelper.countSpellable();
                        return WordAudioPlayer.createPlayer(view, appHolder.appContext, model.downloadArticle(article));
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastObserver<MediaPlayer>() {
                    @Override
                    public void onFailure(Throwable e) {
                        // With a network connection the fault is blamed on the lyric file; without
                        // one, on the network.
                        if (NetworkMonitor.getInstance().isConnected(view.context)) {
                            appHolder.toaster.show("字幕文件出错,无法拼写");
                        } else {
                            appHolder.toaster.show("网络异常,请检查网络");
                        }
                        view.onStepChanged(-1);
                    }

                    @Override
                    public void onResult(MediaPlayer mediaPlayer) {
                        bindPlayer(mediaPlayer);
                    }
                });
    }

    public void resumePlayback() {
        // Each resume seeks back to the sentence start, so the whole sentence is replayed rather
        // than continued.
        mediaPlayer.seekTo(Math.round(lyricHelper.sentences.get(currentIndex).getFromTime()));
        mediaPlayer.start();
        startProgressTimer();
        view.showListeningHint();
        // Clears a lingering red style from the last wrong tile.
        styleAnswerView(selectedView);
    }

    private void pausePlayback() {
        mediaPlayer.pause();
        stopProgressTimer();
        view.showSpellingHint();
    }

    private void startProgressTimer() {
        // Any earlier schedule is cancelled first, so only one timer ever posts checks.
        stopProgressTimer();
        if (!scheduler.isShutdown()) {
            progressFuture = scheduler.scheduleAtFixedRate(
                    new Runnable() {
                        @Override
                        public void run() {
                            handler.post(progressRunnable);
                        }
                    },
                    updateIntervalMs,
                    updatePeriodMs,
                    TimeUnit.MILLISECONDS);
        }
    }

    private void stopProgressTimer() {
        if (progressFuture != null) {
            // A tick already posted to the handler can still run once after cancelling.
            progressFuture.cancel(false);
        }
    }

    private int findPreviousSpellIndex(int currentIndex) {
        do {
            if (--currentIndex < 0) {
                return currentIndex;
            }
        } while (!lyricHelper.sentences.get(currentIndex).getIsToSpell());
        return currentIndex;
    }

    private int countSpellBefore() {
        // Counts the spellable sentences in [0, currentIndex] minus one, which gives a zero-based
        // position. With spellable sentences at 1, 3 and 4 and current 3, the result is 1.
        int before = -1;
        for (int i = currentIndex; i >= 0; i--) {
            if (lyricHelper.sentences.get(i).getIsToSpell()) {
                before++;
            }
        }
        return before;
    }

    private boolean isLastSpellIndex() {
        boolean b = true;
        for (int i = currentIndex + 1; i < lyricHelper.sentences.size(); i++) {
            if (lyricHelper.sentences.get(i).getIsToSpell()) {
                b = false;
                break;
            }
        }
        return b;
    }

    private boolean isFirstSpellIndex() {
        boolean b = true;
        for (int i = currentIndex - 1; i >= 0; i--) {
            if (lyricHelper.sentences.get(i).getIsToSpell()) {
                b = false;
                break;
            }
        }
        return b;
    }

    private boolean isCurrentToSpell() {
        return currentIndex >= 0
                && currentIndex < lyricHelper.sentences.size()
                && lyricHelper.sentences.get(currentIndex).getIsToSpell();
    }

    /**
     * The parameter shadows the field; the result is sentences.size() when no later sentence is
     * spellable.
     */
    private int findNextSpellIndex(int currentIndex) {
        do {
            if (++currentIndex >= lyricHelper.sentences.size()) {
                return currentIndex;
            }
        } while (!lyricHelper.sentences.get(currentIndex).getIsToSpell());
        return currentIndex;
    }

    /**
     * useless words not need to spell
     */
    private String[] stopWords = new String[]{
            "a", "an", "the", "is", "am", "are", "of", "to", "and", "was", "be", "were"
    };

    /**
     * The raw token is lowercased and compared, so "The" matches but "the," does not, because the
     * comma is still attached.
     */
    private boolean isStopWordOrPunct(String word) {
        for (String stopWord : stopWords) {
            if (stopWord.equals(word.toLowerCase())) {
                return true;
            }
        }
        // A token without any ASCII letter counts as punctuation and is never blanked.
        return !wordPattern.matcher(word).matches();
    }

    Pattern wordPattern = Pattern.compile(".*[a-zA-Z]+.*");


    private int countTrue(Boolean[] booBooleen) {
        int count = 0;
        for (int i = 0; i < booBooleen.length; i++) {
            if (booBooleen[i]) {
                count++;
            }
        }
        return count;
    }

    private void styleAnswerView(LisTV view) {
        if (view == null) {
            return;
        }
        view.setBackgroundResource(R.drawable.button_white);
        ViewUtils.setClickFeedback(view);
        view.setTextColor(this.view.normalTextColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        view.setPadding(padding, padding, padding, padding);
    }

    private void styleWordView(LisTV view) {
        if (view == null) {
            return;
        }
        view.setTextColor(this.view.normalTextColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        view.setGravity(Gravity.CENTER);
    }

    /**
     * Text size is left as styleAnswerView set it; only colours and padding change.
     */
    private void styleWrongView(LisTV view) {
        if (view == null) {
            return;
        }
        view.setBackgroundResource(R.drawable.button_red);
        view.setTextColor(this.view.whiteColor);
        view.setPadding(padding, padding, padding, padding);
    }

    @Override
    public void onHide() {
        super.onHide();
        // 暂停播放
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pausePlayback();
        }
        // 停止进度检测
        stopProgressTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放播放器
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            // Nulling the player makes later calls to onHide skip the pause.
            mediaPlayer = null;
        }
        // 销毁线程
        scheduler.shutdown();
        // save step3 progress
        view.setStep3Progress(currentIndex);
    }

    public void showWordDetail(LisTV view) {
        WordHighlighter.setClickableWordsWithDialog(this.view.context, this.view, appHolder, view);
    }

    /**
     * Removes ASCII and full-width commas, periods, question marks, semicolons, exclamation marks,
     * brackets and quotes anywhere in the word, then drops one leading and one trailing colon. For
     * example, "(Hello!):" becomes "Hello:" and then "Hello"; apostrophes and hyphens are kept.
     */
    public static String stripPunctuation(String word) {
        word = word.replaceAll("(?:,|，|\\.|\\?|？|;|；|!|！|\\(|\\)|（|）|\"|\"|“|”)", "");
        if (word.length() > 0) {
            if (word.charAt(0) == ':' || word.charAt(0) == '：') {
                word = word.substring(1);
            }
            if (word.length() > 0
                    && (word.charAt(word.length() - 1) == ':' || word.charAt(word.length() - 1) == '：')) {
                word = word.substring(0, word.length() - 1);
            }
        }
        return word;
    }
}
