/*
 * Seeds two fully studied articles, each with encrypted subtitles and an empty sound file on disk,
 * then goes from the history list to the player for one of them. The sound length comes from
 * ShadowMediaPlayer's provider rather than the file, which is why an empty mp3 is enough.
 * WordFactory's static database is reset before and after so the seeded rows stay within this
 * class. played and write prepare the data; the test then checks the player's page, its times and
 * the article list panel.
 */
package cn.edu.garmero.listen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.settings.ArticleFileUtil;
import cn.edu.garmero.listen.utils.crypto.CipherHelper;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

@RunWith(RobolectricTestRunner.class)
public class StudyHistoryArticleListActivityTest {

    @Before
    public void openOwnWordDatabase() throws Exception {
        OldScreensTestSupport.freshWordDatabase();
    }

    @After
    public void closeWordDatabase() throws Exception {
        OldScreensTestSupport.freshWordDatabase();
    }

    /** An article studied through all four steps, its text and sound downloaded. */
    private static void played(int id, String name, String english, String chinese) throws Exception {
        Article article = new Article();
        article.setId(id);
        article.setName(name);
        article.setLevel(10);
        WordFactory words = WordFactory.getInstance(RuntimeEnvironment.getApplication());
        words.insertToTableArticle(article);
        words.insertToTableArticlesLog(id);
        // Degree 4 matches all four study steps being done.
        words.updateArticleStudyDegree(id, 4);
        // One cue from 0 to 2.5 s whose text is English and Chinese joined by ###-###; the player
        // is expected to show them on two lines.
        String lrc = "1\n00:00:00,000 --> 00:00:02,500\n" + english + "###-###" + chinese + "\n\n";
        // Encrypted with CipherHelper so the file is in the form the player decrypts when reading.
        write(ArticleFileUtil.getFilePath(article, Article.DOWNLOAD_LRC), CipherHelper.getInstance().encrypt(lrc));
        write(ArticleFileUtil.getFilePath(article, Article.DOWNLOAD_MP3), "");
    }

    private static void write(String path, String text) throws Exception {
        // Creates the article's folder first, since FileOutputStream throws if the parent
        // directory is missing.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // UTF-8 keeps the Chinese text intact.
            out.write(text.getBytes("UTF-8"));
        }
    }

    @Test
    public void tappingAPlayedArticleInTheHistoryOpensAndPlaysIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The provider ignores its source, so any sound reports 3000 ms, which appears below as a
        // total time of 00:03.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        played(7006, "First Walk", "We walked to the park", "我们走到公园");
        played(7007, "Second Walk", "They ran to the lake", "他们跑到湖边");

        // the history list lists both; its row's listen button opens the player on that article
        ArticleHistoryListActivity list = Robolectric.buildActivity(ArticleHistoryListActivity.class,
                new Intent(app, ArticleHistoryListActivity.class)).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.history_listview);
        assertEquals(2, rows.getAdapter().getCount());
        View second = null;
        // Row order is not assumed; the loop finds the row by its title.
        for (int i = 0; i < 2; i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (((TextView) row.findViewById(R.id.tv_article_name)).getText().toString().equals("Second Walk")) {
                second = row;
            }
        }
        // If no row had that title, second is still null and this call throws.
        second.findViewById(R.id.rl_listen).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(StudyHistoryArticleListActivity.class.getName(), intent.getComponent().getClassName());

        StudyHistoryArticleListActivity a = Robolectric.buildActivity(StudyHistoryArticleListActivity.class, intent)
                .setup().get();
        // Runs posted work so the player replaces the loading page.
        shadowOf(Looper.getMainLooper()).idle();
        // the player (not the loading page) shows the tapped article
        ViewPager pages = (ViewPager) a.findViewById(R.id.vpArticle);
        assertTrue(pages.isShown());
        // Only the tapped article is on the pager.
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals("They ran to the lake\n他们跑到湖边", ((TextView) pages.getChildAt(0)).getText().toString());
        assertEquals("00:03", ((TextView) a.findViewById(R.id.tvTotalTime)).getText().toString());
        // and it plays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // 1200 ms of looper time shows as 00:01, so the fraction of a second is dropped.
        assertEquals("00:01", ((TextView) a.findViewById(R.id.tvCurrentTime)).getText().toString());
        // the title bar's right button shows the article list panel with the playing article checked
        a.findViewById(R.id.right_button).performClick();
        ListView panel = (ListView) a.findViewById(R.id.list_panel);
        assertTrue(panel.isShown());
        // The checked row's item is the article name itself.
        assertEquals("Second Walk", panel.getItemAtPosition(panel.getCheckedItemPosition()));
    }
}
