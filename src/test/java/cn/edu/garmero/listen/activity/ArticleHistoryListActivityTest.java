/*
 * A Robolectric test of the played-articles list. It stores one article with a log entry and a
 * study degree, writes its preview image, opens ArticleHistoryListActivity and checks the listed
 * row. Tapping listen must start StudyHistoryArticleListActivity at index 0 with that article in
 * articlesList, and tapping download must show an AlertDialog. The test runs between two fresh
 * word databases.
 */
package cn.edu.garmero.listen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.settings.ArticleFileUtil;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

@RunWith(RobolectricTestRunner.class)
public class ArticleHistoryListActivityTest {

    @Before
    public void openOwnWordDatabase() throws Exception {
        OldScreensTestSupport.freshWordDatabase();
    }

    @After
    public void closeWordDatabase() throws Exception {
        OldScreensTestSupport.freshWordDatabase();
    }

    @Test
    public void aPlayedArticleIsListedAndTappingListenOpensIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Article article = new Article();
        article.setId(7003);
        article.setName("听过的文章");
        article.setLevel(10);
        WordFactory words = WordFactory.getInstance(app);
        words.insertToTableArticle(article);
        words.insertToTableArticlesLog(7003);
        words.updateArticleStudyDegree(7003, 4);
        // its preview image, downloaded when it was studied
        File preview = new File(ArticleFileUtil.getFilePath(article, Article.DOWNLOAD_SMALL_IMG));
        // Parent folders are created first, because FileOutputStream does not create them.
        preview.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(preview)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // as CurrentTaskActivity opens it: ArticleHistoryListActivity.start(this)
        ArticleHistoryListActivity a = Robolectric.buildActivity(ArticleHistoryListActivity.class,
                new Intent(app, ArticleHistoryListActivity.class)).setup().get();
        // The flipper must show its first child when one played article exists.
        assertEquals(0, ((ViewFlipper) a.findViewById(R.id.view_flipper)).getDisplayedChild());
        ListView list = (ListView) a.findViewById(R.id.history_listview);
        // Exactly one row, for the single article stored above.
        assertEquals(1, list.getAdapter().getCount());
        // Building the row straight from the adapter gives a view whose click handlers can be
        // fired directly.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("听过的文章", ((TextView) row.findViewById(R.id.tv_article_name)).getText().toString());

        row.findViewById(R.id.rl_listen).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StudyHistoryArticleListActivity.class.getName(), next.getComponent().getClassName());
        // Index 0 is the tapped row's position, and the whole list travels as a serializable
        // ArrayList.
        assertEquals(0, next.getIntExtra("index", -1));
        @SuppressWarnings("unchecked")
        ArrayList<Article> played = (ArrayList<Article>) next.getSerializableExtra("articlesList");
        assertEquals(7003, played.get(0).getId());

        // its sound is not on the device: tapping download asks first, on the mobile network
        row.findViewById(R.id.rl_main_page_download).performClick();
        // Only the dialog's type is checked; ShadowDialog keeps the most recently shown dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
