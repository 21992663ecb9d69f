package cn.edu.garmero.listen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.settings.ArticleFileUtil;
import cn.edu.garmero.listen.utils.crypto.CipherHelper;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

@RunWith(RobolectricTestRunner.class)
public class StudySpellSentenceActivityTest {
    private StudySpellSentenceActivity a;

    @Before
    public void openSpellStepOfADownloadedArticle() throws Exception {
        OldScreensTestSupport.freshWordDatabase();
        Application app = RuntimeEnvironment.getApplication();
        Article article = new Article();
        article.setId(7005);
        article.setName("Green Tea");
        article.setLevel(10);
        WordFactory words = WordFactory.getInstance(app);
        words.insertToTableArticle(article);
        words.insertToTableArticlesLog(7005);
        // Degree 2 means steps 1 and 2 are done, so this is the step that moves it to 3.
        words.updateArticleStudyDegree(7005, 2);
        // its text (one sentence, encrypted as the server sends it) and its sound are downloaded
        String lrc = "1\n00:00:00,000 --> 00:00:02,500\nI like green tea###aɪ laɪk ɡriːn tiː###我喜欢绿茶\n\n";
        // The cue text has three fields split by ###: the English words, a phonetic line and the
        // Chinese; the tests expect four word tiles and the Chinese shown after a complete
        // sentence.
        write(ArticleFileUtil.getFilePath(article, Article.DOWNLOAD_LRC), CipherHelper.getInstance().encrypt(lrc));
        write(ArticleFileUtil.getFilePath(article, Article.DOWNLOAD_MP3), "");
        // The provider ignores its source, so the empty mp3 still reports 3000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));

        // as StudyProgressActivity opens step 3: StudySpellSentenceActivity.launch(activity, articleId)
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        StudySpellSentenceActivity.launch(caller, 7005);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // Built from the recorded intent so the screen gets the extras launch set.
        a = Robolectric.buildActivity(StudySpellSentenceActivity.class, intent).setup().get();
    }

    @After
    public void closeWordDatabase() throws Exception {
        a.finish();
        shadowOf(Looper.getMainLooper()).idle();
        OldScreensTestSupport.freshWordDatabase();
    }

    private static void write(String path, String text) throws Exception {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    /** Taps the choice showing this word. */
    private void choose(String word) {
        ViewGroup choices = (ViewGroup) a.findViewById(R.id.choice);
        for (int i = 0; i < choices.getChildCount(); i++) {
            TextView choice = (TextView) choices.getChildAt(i);
            if (choice.getText().toString().equals(word)) {
                // Idles after each tap so the screen's response is visible to the next check.
                choice.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test when no tile shows the word, for example one already placed.
        throw new AssertionError("no choice " + word);
    }

    private String sentenceShown() {
        ViewGroup sentence = (ViewGroup) a.findViewById(R.id.sentence);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < sentence.getChildCount(); i++) {
            // Each slot's text followed by '|': four empty slots give "||||".
            text.append(((TextView) sentence.getChildAt(i)).getText()).append('|');
        }
        return text.toString();
    }

    private int markShown() {
        // Compares by resource id, since drawable objects cannot be compared directly.
        return shadowOf(a.findViewById(R.id.tv_mark).getBackground()).getCreatedFromResId();
    }

    @Test
    public void aRightSentenceIsAcceptedAndFinishesTheStep() throws Exception {
        // "1/1" means one sentence in all.
        assertEquals("1/1", ((TextView) a.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals("||||", sentenceShown());
        assertEquals(4, ((ViewGroup) a.findViewById(R.id.choice)).getChildCount());

        for (String word : new String[] {"I", "like", "green", "tea"}) {
            choose(word);
        }
        // Once the sentence is complete a fifth slot holds the Chinese, and every tile has been
        // used.
        assertEquals("I|like|green|tea|我喜欢绿茶|", sentenceShown());
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.choice)).getChildCount());
        assertEquals(R.drawable.spell_mark_pass, markShown());

        a.findViewById(R.id.btn_next_word).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StudyProgressActivity.class.getName(), next.getComponent().getClassName());
        // Accepting the sentence raises the stored progress from 2 to 3.
        assertEquals(3, WordFactory.getInstance(a).getArticleStudyProgress(7005));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aWrongWordIsMarkedAndThreeSendTheUserBackToListen() throws Exception {
        choose("I");
        // "tea" is wrong after "I": a toast reports it, the sentence keeps only "I", and the tile
        // stays among the three left.
        choose("tea");
        assertEquals("选错了", ShadowToast.getTextOfLatestToast());
        assertEquals("I||||", sentenceShown());
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.choice)).getChildCount());

        // "green" and then "tea" are the second and third wrong picks; after three, the tip asks
        // the user to listen again.
        choose("green");
        choose("tea");
        assertEquals("选错了3次，再听一遍", ((TextView) a.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals("I||||", sentenceShown());
        // The mark stays pending rather than pass.
        assertEquals(R.drawable.spell_mark_pending, markShown());
        // Failing leaves the stored progress at 2.
        assertEquals(2, WordFactory.getInstance(a).getArticleStudyProgress(7005));
    }
}
