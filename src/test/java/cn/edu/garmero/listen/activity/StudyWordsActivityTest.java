/*
 * Runs the word-study screen under Robolectric on a two-word article. The helper seeds preferences
 * and the word database, then opens the screen with the article id the way the task screen does.
 * One test screens both words, drills the unfamiliar one and checks the saved degrees and
 * progress. The other recreates the screen mid-drill. The main looper is idled after each click so
 * the work the click queues runs before the next check.
 */
package cn.edu.garmero.listen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.data.DataManager;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

@RunWith(RobolectricTestRunner.class)
public class StudyWordsActivityTest {

    /**
     * Both the screening view and the drill view hold a lemma text view with this id, so the same
     * lookup serves either step.
     */
    private static String lemmaIn(View fragmentContent) {
        return ((TextView) fragmentContent.findViewById(R.id.tv_listen_word_lemma)).getText().toString();
    }

    @Before
    public void openOwnWordDatabase() throws Exception {
        OldScreensTestSupport.freshWordDatabase();
    }

    @After
    public void closeWordDatabase() throws Exception {
        OldScreensTestSupport.freshWordDatabase();
    }

    /** An article of two words, "say" and "go", opened as CurrentTaskActivity opens it. */
    private static ActivityController<StudyWordsActivity> openTwoWordArticle() {
        Application app = RuntimeEnvironment.getApplication();
        new AppPreferences(app).setStudyStage(0);
        AppPreferences.setLevelIndex(app, 0);
        Article article = new Article();
        article.setId(7002);
        article.setName("say and go");
        article.setLevel(10);
        // Ids 5 and 6 are the words the test later reads back by lemma as "say" and "go", and
        // screening shows them in that order.
        article.setWordIds("5,6");
        WordFactory words = WordFactory.getInstance(app);
        words.insertToTableArticle(article);
        words.insertToTableArticlesLog(7002);
        words.updateArticleStudyDegree(7002, 0);
        AppPreferences.setCurrentArticleId(app, 7002);
        // init runs only after the article row, its log row, its study degree of 0 and the current
        // article id are written. The current article id must stay equal to the articleId extra
        // below, both 7002.
        DataManager.getInstance().init(app);

        // as CurrentTaskActivity opens it: StudyWordsActivity.start(this, articleId)
        Intent intent = new Intent(app, StudyWordsActivity.class);
        intent.putExtra("articleId", 7002);
        // setup() runs create, start and resume, so the first screening word is already on screen
        // when the activity is returned.
        return Robolectric.buildActivity(StudyWordsActivity.class, intent).setup();
    }

    @Test
    public void screeningSortsTheWordsThenTheUnfamiliarOneIsDrilled() throws Exception {
        WordFactory words = WordFactory.getInstance(RuntimeEnvironment.getApplication());
        StudyWordsActivity a = openTwoWordArticle().get();
        ViewFlipper steps = (ViewFlipper) a.findViewById(R.id.vf_mode_switch);
        View screening = a.findViewById(R.id.mode1_fragment_content);

        // The screening step is flipper child 0 and the drill is child 2, which leaves child 1 for
        // the summary that the timed idle lets pass.
        assertEquals(0, steps.getDisplayedChild());
        assertEquals("say", lemmaIn(screening));
        // "say" marked too easy moves screening on to "go"; "go" marked unfamiliar ends screening
        // with exactly one word to drill.
        a.findViewById(R.id.btn_listen_word_step1_too_easy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("go", lemmaIn(screening));
        a.findViewById(R.id.btn_listen_word_step1_unfamiliar).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the summary slides by, then the drill of the one unfamiliar word
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, steps.getDisplayedChild());
        View drill = a.findViewById(R.id.mode2_fragment_content);
        assertEquals("go", lemmaIn(drill));
        drill.findViewById(R.id.btn_listen_word_mode2_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StudyProgressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, words.getArticleStudyProgress(7002));
        // two words screened and one drilled count towards the article's word step
        assertEquals(3, words.getArticleById(7002).getStep1_progress());
        // The too-easy choice leaves "say" at degree 4, while "go", marked unfamiliar and drilled
        // once, ends at 1.
        assertEquals(4, words.getOneWordByLemma("say").getVoice_degree_fm());
        assertEquals(1, words.getOneWordByLemma("go").getVoice_degree_fm());
    }

    @Test
    public void aScreenRecreatedDuringTheDrillStartsAgainFromTheSavedProgress() throws Exception {
        ActivityController<StudyWordsActivity> controller = openTwoWordArticle();
        StudyWordsActivity a = controller.get();
        a.findViewById(R.id.btn_listen_word_step1_too_easy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.btn_listen_word_step1_unfamiliar).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, ((ViewFlipper) a.findViewById(R.id.vf_mode_switch)).getDisplayedChild());

        // e.g. a rotation: the screen builds its steps again from the article's saved progress, as
        // a fresh open would, so the word not yet known is screened again
        a = controller.recreate().get();
        assertEquals(0, ((ViewFlipper) a.findViewById(R.id.vf_mode_switch)).getDisplayedChild());
        assertEquals("go", lemmaIn(a.findViewById(R.id.mode1_fragment_content)));
    }
}
