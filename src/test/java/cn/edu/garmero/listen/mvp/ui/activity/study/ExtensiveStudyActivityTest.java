/*
 * Robolectric tests of the extensive listening screen playing article 1001 of album 101 from a
 * stub server set up by StudyTestSupport. setUp marks the article downloaded, builds the launch
 * intent and runs the activity to resumed; tearDown takes it through pause, stop and destroy
 * before it stops the support. Playback time moves on only through StudyTestSupport.advance, and
 * every check that depends on it goes through StudyTestSupport.waitFor. The tests read the
 * screen's lyric list, its word tab and word dialog, and the study log repository for collections.
 */
package cn.edu.garmero.listen.mvp.ui.activity.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.bean.LyricItemBean;
import cn.edu.garmero.listen.bean.WordWithDate;
import cn.edu.garmero.listen.config.dao.ExtensiveCollectArticleLog;
import cn.edu.garmero.listen.mvp.ui.adapter.base.BaseRecyclerAdapter;
import cn.edu.garmero.listen.utils.span.WordClickSpan;

/** Extensive listening of the stub server's article 1001 ("Rain Expected", three sentences). */
@RunWith(RobolectricTestRunner.class)
public class ExtensiveStudyActivityTest {
    private StudyTestSupport support;
    private ActivityController<ExtensiveStudyActivity> controller;
    private ExtensiveStudyActivity activity;

    @Before
    public void setUp() throws Exception {
        support = new StudyTestSupport();
        support.downloaded(1001, 101);
        // the extras ArticleStudyUtils.startCheckPermission hands on to this screen
        Intent intent = new Intent(support.app, ExtensiveStudyActivity.class)
                .putExtra("lisArticleList", support.holder.gson.toJson(Arrays.asList(new LisArticle(1001, 101))))
                .putExtra("KEY_START_POSITION", 0)
                .putExtra("KEY_REPEAT_COUNT_ALL_LIST", 10);
        // The article list travels as JSON made by the holder's gson, here a single entry for
        // article 1001; start position 0 picks that entry, and setup runs the activity through
        // create, start and resume.
        controller = Robolectric.buildActivity(ExtensiveStudyActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        support.stop();
    }

    @SuppressWarnings("unchecked")
    private int playingLine() {
        RecyclerView list = activity.getLyricFragment().lyricRecyclerView;
        if (list.getAdapter() == null) return -1;
        BaseRecyclerAdapter<LyricItemBean> adapter = (BaseRecyclerAdapter<LyricItemBean>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).isPlaying()) return i;
        }
        return -1;
    }

    @Test
    public void playsTheArticleAndTheLyricLineFollowsThePosition() throws Exception {
        // Both conditions are needed, since playback may start before the lyric adapter is set,
        // and playingLine gives -1 until then.
        StudyTestSupport.waitFor(() -> activity.getPresenter().isPlaying() && playingLine() >= 0);
        // line 0 is the title; the first sentence (0 - 3.18 s) plays first
        assertEquals(1, playingLine());
        StudyTestSupport.advance(4000);
        StudyTestSupport.waitFor(() -> playingLine() == 2);
        StudyTestSupport.advance(3000);
        StudyTestSupport.waitFor(() -> playingLine() == 3);
    }

    /**
     * Throws if the tab has no view yet, so callers check getView first.
     */
    private static RecyclerView words(Fragment tab) {
        return tab.getView().findViewById(R.id.extensive_word_list_recycler_view);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void wordTabListsTheArticleWordsAndATappedLyricWordOpensItsDialog() throws Exception {
        // the word tab: the article's five words (heavy, expect, north, today, driver), all at the album's level
        activity.viewPager.setCurrentItem(1);
        Fragment tab = ((FragmentPagerAdapter) activity.viewPager.getAdapter()).getItem(1);
        // The wait needs the tab's view and all five words. "expect" comes first although "heavy"
        // opens the text, so the list is not in text order.
        StudyTestSupport.waitFor(() -> tab.getView() != null && words(tab).getAdapter().getItemCount() == 5);
        assertEquals("expect", ((BaseRecyclerAdapter<WordWithDate>) words(tab).getAdapter()).getItem(0).word.getLemma());
        // the lyric tab: "Drivers" in the second sentence opens the dialog of its base form
        activity.viewPager.setCurrentItem(0);
        // More than two children means row 2, the second sentence, is attached. Its text is
        // spanned, and the span found between 0 and the length of "Drivers" belongs to the first
        // word; clicking it opens the dialog, which shows the base form.
        StudyTestSupport.waitFor(() -> activity.getLyricFragment().lyricRecyclerView.getChildCount() > 2);
        TextView line = activity.getLyricFragment().lyricRecyclerView.getChildAt(2).findViewById(R.id.lyric_item_eng_tv);
        Spanned text = (Spanned) line.getText();
        text.getSpans(0, "Drivers".length(), WordClickSpan.class)[0].onClick(line);
        assertEquals("driver", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.screen_word_word)).getText().toString());
        // 加为生词 puts it in the word book, and its dialog opens again on 移出生词
        ShadowDialog.getLatestDialog().findViewById(R.id.screen_word_btn_collection).performClick();
        // The dialog is dismissed before the wait, and the word's learning state is then read from
        // the repository by id, so the check does not depend on the dialog.
        ShadowDialog.getLatestDialog().dismiss();
        long id = support.holder.wordRepository.findWordByLemma("driver").getId();
        StudyTestSupport.waitFor(() -> support.holder.wordRepository.isWordLearning(id));
        text.getSpans(0, "Drivers".length(), WordClickSpan.class)[0].onClick(line);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.screen_word_btn_collection)).getText().toString().endsWith("移出生词"));
    }

    @Test
    public void collectedArticleIsInTheCollections() throws Exception {
        // A token is set before the collect action, and the action is sent only once playback has
        // started.
        support.holder.appPreference.setToken("t");
        StudyTestSupport.waitFor(() -> activity.getPresenter().isPlaying());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_media_collect));
        StudyTestSupport.waitFor(() -> !support.holder.studyLogRepository.loadCollectLogs().isEmpty());
        // The first collect log is expected to carry the article id, 1001, as its own id.
        ExtensiveCollectArticleLog log = support.holder.studyLogRepository.loadCollectLogs().get(0);
        assertEquals(1001L, (long) log.getId());
        assertTrue(support.holder.studyLogRepository.isCollected(1001));
    }
}
