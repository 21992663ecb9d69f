/*
 * Runs the listening step on top of ListenPresenter, supplying the article list from the fragment
 * arguments, media type 1, and the step-2/4 progress from the intensive study log. Once media
 * loads it seeks to the saved position. Stopping or destroying saves the seek-bar position, unless
 * playback is within 1000 of the end, and a finished stop notifies the fragment callback.
 */
package cn.edu.garmero.listen.mvp.intensive.guide;

import android.os.Bundle;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.config.dao.IntensiveArticlesLog;
import cn.edu.garmero.listen.mvp.study.model.IntensiveStudyModel;
import cn.edu.garmero.listen.mvp.player.base.ListenPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep4Fragment;

import java.util.List;

public class IntensiveStep4Presenter extends ListenPresenter<IntensiveStudyModel, IntensiveStep4Fragment> {
    public IntensiveStep4Presenter(IntensiveStudyModel model, IntensiveStep4Fragment view, AppHolder appHolder) {
        super(model, view, appHolder);
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
    }

    @Override
    protected List<LisArticle> loadArticleList() {
        return model.parseArticleList(view.getArguments());
    }

    @Override
    protected long getLyricKey(long articleId) {
        // With no log for the article, 0 is returned.
        IntensiveArticlesLog log = model.getIntensiveArticleLog(articleId);
        if (log == null) {
            return 0;
        }
        return log.getStep24_progress();
    }

    @Override
    protected int getMediaType() {
        return 1;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback is paused before the position is saved, so the saved value matches what the
        // user heard.
        pause2();
        saveProgress();
    }

    @Override
    protected void onStopped() {
        super.onStopped();
        // The callback may be absent, so finishing is only reported when one is attached.
        if (view.callback != null) {
            view.callback.finishStep4();
        }
    }

    @Override
    protected void onMediaLoaded(String lyricMD5) {
        super.onMediaLoaded(lyricMD5);
        // currentLog comes from the base class; without it playback starts at its default
        // position.
        if (currentLog != null) {
            seekTo(currentLog.getStep24_progress());
        }
    }

    @Override
    protected void onDurationChanged(String diff, String duration) {
        super.onDurationChanged(diff, duration);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stop();
        saveProgress();
    }

    private void saveProgress() {
        // Positions within 1000 of the maximum are not saved. For example, with max 60000, a
        // progress of 59500 leaves the stored value unchanged.
        if (getSeekBar().getProgress() < getSeekBar().getMax() - 1000 && view.callback != null) {
            view.callback.setStep24Progress(getSeekBar().getProgress());
        }
    }
}
