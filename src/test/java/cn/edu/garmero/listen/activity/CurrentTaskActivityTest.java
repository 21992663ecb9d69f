/*
 * Exercises the current-task screen against a stub server in two tests. The first starts with an
 * article already begun in the word database. The second picks a new article from the server's
 * list, downloads it and walks the study steps until step 3 is offered. setUp and tearDown both
 * reset WordFactory's static database so each test opens its own copy, and ApiUrls points at the
 * server for the test's duration. Screens hand off through the intents Robolectric records as
 * started, and each next screen is built from that intent so it gets the extras the app set.
 */
package cn.edu.garmero.listen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.adapter.MaterialsPagerAdapter;
import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.data.DataManager;
import cn.edu.garmero.listen.settings.ArticleFileUtil;
import cn.edu.garmero.listen.sound.SoundPlayer;
import cn.edu.garmero.wordsnet_d.db.WordFactory;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CurrentTaskActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Must run before anything touches WordFactory, or this test would reuse the previous
        // test's database and context.
        OldScreensTestSupport.freshWordDatabase();
        server = StubServer.start(0);
        ApiUrls.setBaseUrl(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        OldScreensTestSupport.registerThroughLoginScreen("tasks@example.com", "secret12");
    }

    @After
    public void tearDown() throws Exception {
        // Closes this test's database again so a later test class starts with its own.
        OldScreensTestSupport.freshWordDatabase();
        ApiUrls.setBaseUrl(null);
        server.stop();
    }

    @Test
    public void todaysArticleIsListedAndOpensItsWordsStep() throws Exception {
        // the study degree picked on SettingStudyDegreeActivity, and an article begun on ArticleDetailActivity
        new AppPreferences(app).setStudyStage(1);
        // The article is stored, logged, set to study degree 0 and made the current one before the
        // screen is built, so the screen finds a begun article.
        Article article = new Article();
        article.setId(7001);
        article.setName("春天的声音");
        article.setLevel(20);
        WordFactory words = WordFactory.getInstance(app);
        words.insertToTableArticle(article);
        words.insertToTableArticlesLog(7001);
        words.updateArticleStudyDegree(7001, 0);
        AppPreferences.setCurrentArticleId(app, 7001);
        // Initialised after the preferences and rows above are in place.
        DataManager.getInstance().init(app);

        // as WelcomeActivity opens it: CurrentTaskActivity.start(this, 1)
        Intent intent = new Intent(app, CurrentTaskActivity.class);
        intent.putExtra("fromWhich", 1);
        CurrentTaskActivity a = Robolectric.buildActivity(CurrentTaskActivity.class, intent).setup().get();

        assertFalse(a.isFinishing());
        assertEquals("春天的声音", ((TextView) a.findViewById(R.id.textview_article_title)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.textview_level).getVisibility());
        // Expects the level name at index 1, matching the study stage of 1 set at the start.
        assertEquals(Article.LEVEL_NAME[1], ((TextView) a.findViewById(R.id.textview_level)).getText().toString());

        a.findViewById(R.id.layout_study_task).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StudyWordsActivity.class.getName(), next.getComponent().getClassName());
        // At degree 0 the task opens the words step, passing the article's id as articleId.
        assertEquals(7001, next.getIntExtra("articleId", -1));
    }

    @Test
    public void aNewArticleFromTheServersListForTheDegreeDownloadsAndBecomesTheTask() throws Exception {
        // the study degree 高中 picked on SettingStudyDegreeActivity, no article begun yet
        new AppPreferences(app).setStudyStage(1);
        AppPreferences.setLevelIndex(app, 1);
        // -1 means no current article, so tapping the task opens the materials list instead of a
        // study step.
        AppPreferences.setCurrentArticleId(app, -1);
        Intent intent = new Intent(app, CurrentTaskActivity.class);
        intent.putExtra("fromWhich", 1);
        ActivityController<CurrentTaskActivity> tasks = Robolectric.buildActivity(CurrentTaskActivity.class, intent).setup();
        tasks.get().findViewById(R.id.layout_study_task).performClick();
        ArticleMaterialsActivity materials = Robolectric.buildActivity(ArticleMaterialsActivity.class,
                shadowOf(tasks.get()).getNextStartedActivity()).setup().get();

        // the page it opens on lists the server's 高中 articles of its free album (stubs/server/data.json)
        ViewPager pages = (ViewPager) materials.findViewById(R.id.vp_materials_);
        // The pager's adapter hands out fragments; the list is inside the view of the fragment on
        // the current page.
        ListView list = (ListView) ((MaterialsPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem())
                .getView().findViewById(R.id.list_view);
        // Header and footer rows are subtracted so only the server's three article rows count; the
        // wait covers the list loading over the network.
        assertTrue(OldScreensTestSupport.runUntil(
                () -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3));
        // The first position after the headers is the first article row.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Rain Expected", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.item_layout).performClick();

        // its detail shows it; starting it downloads its subtitles and sound and makes it the task
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class,
                shadowOf(materials).getNextStartedActivity()).setup().get();
        assertEquals("时长:00:10", ((TextView) detail.findViewById(R.id.length)).getText().toString());
        detail.findViewById(R.id.button).performClick();
        // on the mobile network: “继续下载”
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued handlers so the start of the progress screen is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StudyProgressActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // 1001 is the id the later steps pass as articleId for this article; the condition below
        // reads its file paths from this object.
        Article article = WordFactory.getInstance(app).getArticleById(1001);
        // and its words' sounds, in both accents (the word step plays accent 1, the word book the set one)
        String[] lemmas = {"heavy", "expect", "north", "today", "driver"};
        // Downloads finish off the main thread, so runUntil polls until the subtitles, the sound
        // and, for each listed word, its accent-1 voice and its file in the chosen word directory
        // all exist.
        assertTrue(OldScreensTestSupport.runUntil(() -> ArticleFileUtil.fileExists(article, Article.DOWNLOAD_LRC)
                && ArticleFileUtil.fileExists(article, Article.DOWNLOAD_MP3)
                && Arrays.stream(lemmas).allMatch(w -> ArticleFileUtil.hasVoice(app, w, 1)
                        && ArticleFileUtil.getFile(w, AppPreferences.getWordDirectory(app)).exists())));
        // Pausing and resuming makes the still-open task screen show the newly started article.
        tasks.pause().resume();
        assertEquals("Rain Expected", ((TextView) tasks.get().findViewById(R.id.textview_article_title)).getText().toString());
        assertEquals(Article.LEVEL_NAME[1], ((TextView) tasks.get().findViewById(R.id.textview_level)).getText().toString());

        // step 1 sounds its first word
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Robolectric.buildActivity(StudyWordsActivity.class, new Intent(app, StudyWordsActivity.class).putExtra("articleId", 1001)).setup();
        // Half a second of looper time lets the words step start playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3000, SoundPlayer.getInstance(app).getDuration());
        // Stops the shared player so it does not keep playing into the next screen.
        SoundPlayer.getInstance(app).stop();

        // after step 1 the progress screen starts step 2, which plays the article to its end and opens step 3
        StudyProgressActivity progress = Robolectric.buildActivity(StudyProgressActivity.class,
                new Intent(app, StudyProgressActivity.class).putExtra("articleId", 1001).putExtra("studyProgress", 1)).setup().get();
        // With studyProgress 1, the right button starts step 2.
        progress.findViewById(R.id.right_button).performClick();
        StudyFullArticleExtensiveActivity listening = Robolectric.buildActivity(StudyFullArticleExtensiveActivity.class,
                shadowOf(progress).getNextStartedActivity()).setup().get();
        // Four seconds outlasts the reported 3000 ms, so playback reaches its end and the step
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(listening.isFinishing());
        Intent next = shadowOf(listening).getNextStartedActivity();
        assertEquals(StudyProgressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("studyProgress", -1));
        // Both the next intent and the database record step 2 as done.
        assertEquals(2, WordFactory.getInstance(app).getArticleStudyProgress(1001));
        // and the study task goes on at step 3, the spelling
        tasks.get().findViewById(R.id.layout_study_task).performClick();
        // The same task screen, still open, now leads to the spelling step.
        assertEquals(StudySpellSentenceActivity.class.getName(), shadowOf(tasks.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
