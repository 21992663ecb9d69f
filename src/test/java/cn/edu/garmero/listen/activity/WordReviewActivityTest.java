/*
 * Checks the word-review screen under Robolectric with one due word. The helper marks "listen"
 * unfamiliar through DataManager, puts its sound file under the article path and opens the review
 * with fromWhich 0, as the task screen does. Playback advances on the main looper, so each test
 * idles it for ten simulated seconds and then expects the finished view.
 */
package cn.edu.garmero.listen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ViewFlipper;

import java.io.File;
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
import cn.edu.garmero.listen.data.DataManager;
import cn.edu.garmero.listen.data.OneWord;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

@RunWith(RobolectricTestRunner.class)
public class WordReviewActivityTest {

    @Before
    public void openOwnWordDatabase() throws Exception {
        OldScreensTestSupport.freshWordDatabase();
    }

    @After
    public void closeWordDatabase() throws Exception {
        OldScreensTestSupport.freshWordDatabase();
    }

    /** One word, "listen", due for review, with its sound; opened as CurrentTaskActivity opens the review. */
    private static ActivityController<WordReviewActivity> openReviewOfOneDueWord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WordFactory words = WordFactory.getInstance(app);
        DataManager.getInstance().init(app);
        // DataManager must be initialised before this call, and this call is what leaves "listen"
        // due, the list the first test expects to be empty at the end.
        DataManager.getInstance().changeUnLearnToUnFamiliar(words.getOneWordByLemma("listen"), app);
        // its sound, as downloaded with the article it came from
        File sound = new File(AppPreferences.getArticlePath(app), "listen.mp3");
        // mkdirs comes first because File.createNewFile throws an IOException when the parent
        // directory does not exist.
        sound.getParentFile().mkdirs();
        sound.createNewFile();

        // as CurrentTaskActivity opens it: WordReviewActivity.start(this, 0)
        Intent intent = new Intent(app, WordReviewActivity.class);
        intent.putExtra("fromWhich", 0);
        return Robolectric.buildActivity(WordReviewActivity.class, intent).setup();
    }

    @Test
    public void listeningThroughADueWordRaisesItsLevel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WordFactory words = WordFactory.getInstance(app);
        WordReviewActivity a = openReviewOfOneDueWord().get();
        ViewFlipper flipper = (ViewFlipper) a.findViewById(R.id.activity_word_review_vf);
        assertEquals(0, flipper.getDisplayedChild());

        // the word plays twice, then the review is done
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Child 1 is the finished view. By then the review-finished flag is set, "listen" is at
        // degree 2 and no word remains due.
        assertEquals(1, flipper.getDisplayedChild());
        assertTrue(AppPreferences.isWordReviewFinished(app));
        OneWord listen = words.getOneWordByLemma("listen");
        assertEquals(2, listen.getVoice_degree_fm());
        assertTrue(words.getReviewWord().isEmpty());
    }

    @Test
    public void aReviewRecreatedWhilePlayingPlaysToTheEnd() throws Exception {
        // e.g. a rotation: the screen builds its review again from the words still due
        WordReviewActivity a = openReviewOfOneDueWord().recreate().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, ((ViewFlipper) a.findViewById(R.id.activity_word_review_vf)).getDisplayedChild());
    }
}
