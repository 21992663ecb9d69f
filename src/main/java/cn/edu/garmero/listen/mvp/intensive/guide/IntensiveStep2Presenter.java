/*
 * Drives step two of an intensive study, in which the whole article audio is played through the
 * shared media-controller base class. The base class reports playback events through the
 * overridden callbacks, and these update the seek bar labels, play icon, wave animation and a
 * buffering dialog. When the media id differs from this article, the audio is downloaded and
 * handed to playItem. Once loaded, playback resumes from the saved step 2 progress. Stopping marks
 * the step finished, and leaving the screen pauses playback and stores the position for next time.
 */
package cn.edu.garmero.listen.mvp.intensive.guide;

import cn.edu.garmero.listen.api.ApiUrls;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.SeekBar;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.bean.LisArticleID;
import cn.edu.garmero.listen.bean.MediaPlayItem;
import cn.edu.garmero.listen.config.dao.IntensiveArticlesLog;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.mvp.study.model.ArticleDownloadModel;
import cn.edu.garmero.listen.mvp.player.base.MediaControllerPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep2Fragment;
import cn.edu.garmero.listen.utils.ArticleStudyUtils;
import cn.edu.garmero.listen.utils.DialogHelper;
import cn.edu.garmero.listen.utils.StringHelper;
import cn.edu.garmero.listen.utils.TimeUtils;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import io.victoralbertos.jolyglot.GsonSpeaker;

public class IntensiveStep2Presenter extends MediaControllerPresenter<ArticleDownloadModel, IntensiveStep2Fragment> {

    private AppHolder appHolder;
    private IntensiveArticlesLog articleLog;
    private LisArticle article;
    /**
     * Set only from seek progress callbacks and exposed through getCurrentPosition.
     */
    private long currentPosition;
    private boolean finished;

    /**
     * Key of the buffering dialog. An empty value means no dialog is showing, which keeps
     * onBuffering from opening a second one.
     */
    String dialogKey;

    public IntensiveStep2Presenter(ArticleDownloadModel model, IntensiveStep2Fragment view, AppHolder appHolder) {
        super(model, view);
        this.appHolder = appHolder;
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        article = ArticleStudyUtils.parseFirstArticle(view.getArguments());
        articleLog = model.getIntensiveLog(article.getArticleId());
    }

    @Override
    protected Activity getActivity() {
        return view.activity;
    }

    @Override
    protected Context getContext() {
        return appHolder.appContext;
    }

    @Override
    protected SeekBar getSeekBar() {
        return view.seekBar;
    }

    @Override
    protected void onSeekProgress(int progress) {
        currentPosition = progress;
        view.currentTime.setText(TimeUtils.formatDuration(currentPosition));
    }

    @Override
    protected void onMediaLoaded(String mediaId) {
        if (articleLog != null) {
            // Resumes from the position stored by saveProgress. Without a log, playback starts
            // from the beginning.
            seekTo2(articleLog.getStep24_progress());
        }
    }

    @Override
    protected void onDurationChanged(String duration, String durationString) {
        view.allTime.setText(durationString);
    }

    @Override
    protected void onPlaying() {
        // The key is cleared after dismissing so the next buffering event can open a fresh dialog.
        DialogHelper.dismissDialog(dialogKey);
        dialogKey = "";
        view.waveBall.startWave();
        view.playIcon.setText(FontLisIcons.lis_media_pause.toTag("300%"));
    }

    @Override
    protected void onStopped() {
        view.waveBall.stopWave();
        view.playIcon.setText(FontLisIcons.lis_meida_play.toTag("300%"));
        // Reaching the stopped state counts as completing step 2, both for the progress recorder
        // and for isFinished.
        view.progressRecorder.finishStep2();
        finished = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        pause2();
        // The pause comes before the save, so the stored value is the seek bar position at the
        // moment of leaving.
        saveProgress();
    }

    @Override
    protected void onPaused() {
        view.waveBall.stopWave();
        view.playIcon.setText(FontLisIcons.lis_meida_play.toTag("300%"));
    }

    @Override
    protected void onBuffering() {
        if (StringHelper.isEmpty(dialogKey)) {
            dialogKey = DialogHelper.generateRandomKey();
            DialogHelper.showDialog(view.activity, "加载音频文件...", dialogKey, false);
        }
    }

    @Override
    protected void onMediaIdChanged(String newMediaId) {
        // The media id is JSON describing a LisArticleID, and an empty id is treated as article
        // -1. When the id already matches this article, nothing is reloaded, which avoids
        // restarting audio that is already loaded.
        if ((!StringHelper.isEmpty(newMediaId) ?
                new GsonSpeaker().fromJson(newMediaId, LisArticleID.class).getArticleId() : -1L)
                == article.getArticleId()) { return; }
        model.downloadArticle(article.getArticleId(), article.getAlbumId())
                .compose(RxTransformers.bindLifecycle(view))
                .compose(RxTransformers.progressTransformer(view.activity, "加载中...", true))
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<String>() {
                    @Override
                    public void onNext(String filePath) {
                        // The item carries the JSON id, the local file path and a remote URL built
                        // from the article's audio file name. That id is the same form the check
                        // above parses.
                        playItem(new MediaPlayItem(
                                new GsonSpeaker().toJson(new LisArticleID(article.getArticleId(),
                                        article.getAlbumId())),
                                filePath,
                                ApiUrls.url("volumn/")
                                        + appHolder.articleFileManager.vocName(article.getArticleId()),
                                1
                        ));
                    }
                });
    }

    /**
     * Toggles playback: it pauses if audio is playing, otherwise it plays.
     */
    public void startPlaybackService() {
        if (isPlaying()) {
            pause2();
        } else {
            play2();
        }
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stop();
    }

    public boolean isFinished() {
        return finished;
    }

    private void saveProgress() {
        // A position within 1000 of the end is not saved, so a nearly finished listen starts over
        // next time. For example, with max 60000, progress 59500 is skipped but 58000 is stored.
        if (getSeekBar().getProgress() < getSeekBar().getMax() - 1000) {
            if (view.progressRecorder != null) {
                view.progressRecorder.setStep24Progress(getSeekBar().getProgress());
            }
        }
    }
}
