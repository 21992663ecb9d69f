/*
 * Robolectric tests that open the article detail screen for a stored, fully downloaded article and
 * press its start button. Each test starts from a fresh word database and a StubServer that
 * ApiUrls points at. Teardown resets the database again, clears the base URL and stops the server.
 * Both tests check that the next screen is StudyProgressActivity and that the article becomes the
 * current one, first with the current tasks screen open and then with it absent.
 */
package cn.edu.garmero.listen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Button;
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

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.settings.ArticleFileUtil;
import cn.edu.garmero.wordsnet_d.db.WordFactory;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        OldScreensTestSupport.freshWordDatabase();
        server = StubServer.start(0);
        // The base URL is set after the server starts so that API calls made by the screens reach
        // the stub's address.
        ApiUrls.setBaseUrl(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        OldScreensTestSupport.freshWordDatabase();
        // Clearing the base URL keeps this server's address out of later tests.
        ApiUrls.setBaseUrl(null);
        server.stop();
    }

    /** A new article, not begun yet. */
    private void newDownloadedArticle() throws Exception {
        // Stage 0 and current id -1 set up the not-yet-begun state both tests rely on.
        new AppPreferences(app).setStudyStage(0);
        AppPreferences.setCurrentArticleId(app, -1);
        Article article = new Article();
        article.setId(7004);
        article.setName("新文章");
        article.setLevel(10);
        WordFactory.getInstance(app).insertToTableArticle(article);
        // its cover, text and sound are downloaded already
        for (int type : new int[] {Article.DOWNLOAD_IMG, Article.DOWNLOAD_LRC, Article.DOWNLOAD_MP3}) {
            File f = new File(ArticleFileUtil.getFilePath(article, type));
            // Parent folders are created first, because FileOutputStream does not create them.
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                // The same 4x4 PNG bytes are written to all three paths, so each expected file
                // exists.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    @Test
    public void startingANewArticleMakesItCurrentAndOpensItsStudyProgress() throws Exception {
        newDownloadedArticle();
        // the current tasks screen is open underneath, as when a user comes through the materials list
        Intent tasks = new Intent(app, CurrentTaskActivity.class);
        tasks.putExtra("fromWhich", 1);
        // setup() takes the activity through create, start and resume.
        Robolectric.buildActivity(CurrentTaskActivity.class, tasks).setup();

        // as MaterialsListViewAdapter opens it: ArticleDetailActivity.start(context, id, fromWhich)
        Intent intent = new Intent(app, ArticleDetailActivity.class);
        intent.putExtra("article_id", 7004);
        intent.putExtra("from_which", 0);
        ArticleDetailActivity a = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        assertEquals("新文章", ((TextView) a.findViewById(R.id.name)).getText().toString());
        Button start = (Button) a.findViewById(R.id.button);
        assertEquals("开始学习", start.getText().toString());

        start.performClick();
        // getNextStartedActivity returns the intent the click launched, without running that
        // screen.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StudyProgressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7004, next.getIntExtra("articleId", 0));
        // The click also stores 7004 as the current article and finishes the detail screen.
        assertEquals(7004, AppPreferences.getCurrentArticleId(app));
        assertTrue(a.isFinishing());
    }

    @Test
    public void startingANewArticleWithNoTasksScreenOpenStillStartsIt() throws Exception {
        newDownloadedArticle();
        // Clearing the static instance means no tasks screen is open for this test.
        CurrentTaskActivity.currentInstance = null;
        Intent intent = new Intent(app, ArticleDetailActivity.class);
        intent.putExtra("article_id", 7004);
        intent.putExtra("from_which", 0);
        ArticleDetailActivity a = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();

        a.findViewById(R.id.button).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StudyProgressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7004, AppPreferences.getCurrentArticleId(app));
    }
}
