/*
 * Runs the extensive-study player screen on top of ArticleMenuPresenter, which supplies playback,
 * the current article and the hooks overridden here. It adds a word-list tab beside the lyric tab
 * and builds a play task from the repeat and interval settings in the launching intent. On each
 * article change it updates the word tab, saves the article and album as pending, and records a
 * view. It can also open the sentence-copying screen for the current article.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.bean.LisArticleID;
import cn.edu.garmero.listen.bean.MediaPlayItem;
import cn.edu.garmero.listen.bean.MediaPlayTask;
import cn.edu.garmero.listen.mvp.presenter.WordListTabModel;
import cn.edu.garmero.listen.mvp.player.base.ArticleMenuPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.study.ExtensiveStudyActivity;
import cn.edu.garmero.listen.mvp.ui.activity.study.SpellActivity;
import cn.edu.garmero.listen.mvp.ui.fragment.extensive.ExtensiveWordListFragment;
import cn.edu.garmero.listen.utils.AnalyticsUtils;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.ArticleStudyUtils;
import cn.edu.garmero.listen.utils.rx.SilentObserver;

import java.util.Arrays;
import java.util.List;

public class ExtensiveStudyPresenter extends ArticleMenuPresenter<WordListTabModel, ExtensiveStudyActivity> {

    private ExtensiveWordListFragment wordListFragment;
    /**
     * playList overwrites this from the intent extras, so the initial value applies only before
     * the first list is played.
     */
    private int intervalInSec = 3;       // 每段音频的间隔时间（秒）
    private AppHolder appHolder2;

    public ExtensiveStudyPresenter(WordListTabModel wordListTabModel, ExtensiveStudyActivity extensiveStudyActivity, AppHolder holder) {
        super(wordListTabModel, extensiveStudyActivity, holder);
        appHolder2 = holder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initPager, so this same fragment instance is both shown as a tab and
        // given showArticle calls later.
        wordListFragment = model.createWordFragment();
        view.initPager(new Fragment[]{view.getLyricFragment(), wordListFragment}, model.tabTitles());
    }

    @Override
    protected void onPlaying() {
        super.onPlaying();
        currentMediaClass = ExtensiveStudyActivity.class;
        // After the base handling, this screen is marked as the current media owner on every
        // onPlaying call, together with the pausedByUser flag.
        pausedByUser = true;
    }

    /**
     * 打开句子临摹界面
     */
    public void openSpell() {
        // Playback is paused even when there is no current article and nothing is opened.
        pause2();
        if (currentArticle == null) return;

        Bundle bundle = new Bundle();
        // The spell screen receives a one-element list holding the current article as JSON.
        bundle.putString("lisArticleList", appHolder2.gson.toJson(Arrays.asList(currentArticle)));
        AppNavigator.startActivity((Context) view, SpellActivity.class, bundle);
        AnalyticsUtils.trackExtensiveStudy(view, "句子临摹");
    }

    public int getTabNormalColorRes() {
        return model.normalIconColor();
    }

    public int getTabSelectedColorRes() {
        return model.selectedColor();
    }

    @Override
    protected List<LisArticle> loadArticleList() {
        return model.parseArticleList(view.getIntent().getExtras());
    }

    @Override
    protected void playList(List<MediaPlayItem> mediaPlayItemList) {

        Bundle bundle = view.getIntent().getExtras();
        // Missing extras fall back to a 1 second interval, 1 repeat per item, 1 repeat of the
        // whole list and start position 0. Example: an intent with only KEY_START_POSITION 4
        // builds a task with 1, 1, 1 and start position 4.
        intervalInSec = bundle.getInt("KEY_INTERVAL_IN_SEC", 1);
        int repeatCountPerMedia = bundle.getInt("KEY_REPEAT_COUNT_PER_MEDIA", 1);
        int repeatCountAllList = bundle.getInt("KEY_REPEAT_COUNT_ALL_LIST", 1);
        int startPosition = bundle.getInt("KEY_START_POSITION", 0);
        // The boolean argument true is passed unchanged for every task built here.
        MediaPlayTask task = new MediaPlayTask(mediaPlayItemList, repeatCountPerMedia, intervalInSec,
                repeatCountAllList, true, startPosition);

        playTask(task);
    }

    @Override
    protected void setArticle(LisArticleID articleID) {
        super.setArticle(articleID);
        // The word tab follows the article just set; the ids are saved as pending and the view is
        // recorded without reporting errors.
        wordListFragment.showArticle(currentArticle);
        ArticleStudyUtils.savePendingArticleId(appHolder2, articleID.getArticleId());
        appHolder2.appPreference.setPendingAlbumId(articleID.getAlbumId());
        ArticleStudyUtils.recordArticleView(articleID.getArticleId(), appHolder2)
                .subscribe(new SilentObserver());
    }

    @Override
    protected void onArticleReady(LisArticleID id) {
        // The selected id is forwarded to the model, which owns what happens on selection.
        model.onArticleSelected(id);
    }

    @Override
    protected void clearCurrentMediaClass() {
        super.clearCurrentMediaClass();
        // Clearing the media owner also closes this screen, after the base cleanup.
        view.finish();
    }

    @Override
    protected long getLyricKey(long id) {
        // Returns 0 for every id, so the argument does not affect the key.
        return 0L;
    }

    @Override
    protected int getMediaType() {
        return 2;
    }
}
