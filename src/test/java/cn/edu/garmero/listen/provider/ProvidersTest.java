/*
 * Drives the article and album content providers through the application's ContentResolver and
 * checks what they write or return against the StudyLogRepository taken from the same application.
 * Inserts go to a path under the article authority that picks the kind of log. Queries pass the id
 * as the selection text. Some repository writes finish on another thread, so the tests that rely
 * on them poll with waitFor before asserting.
 */
package cn.edu.garmero.listen.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.edu.garmero.listen.app.App;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.db.StudyLogRepository;

/**
 * The two providers as another app reaches them: through the ContentResolver, by the authorities
 * the manifest declares.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    /**
     * Base URIs. On insert, the path segment after the authority chooses between the extensive and
     * intensive logs.
     */
    private static final String ARTICLE = "content://cn.edu.garmero.listen.provider.article";
    private static final String ALBUM = "content://cn.edu.garmero.listen.provider.album";

    private ContentResolver resolver;
    private StudyLogRepository logs;

    @Before
    public void setUp() {
        App app = (App) RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        logs = app.getAppComponent().getAppHolder().studyLogRepository;
    }

    /** The repository writes on an io thread. */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Up to 200 polls 20 ms apart give a write about 4 seconds before the test fails.
        for (int i = 0; i < 200; i++) {
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("not written");
    }

    @Test
    public void articleProviderStoresAnExtensiveLogAndReturnsTheArticleById() throws Exception {
        Article article = new Article();
        article.setId(1001);
        article.setName("测试文章");
        logs.saveArticle(article);
        // The article row must exist before the provider query below can return it by id.
        waitFor(() -> logs.loadArticle(1001) != null);

        ContentValues values = new ContentValues();
        values.put("articleID", 1001);
        values.put("albumID", 11);
        // The extensive path takes articleID and albumID, and the checks below expect a history
        // log that keeps album id 11.
        resolver.insert(Uri.parse(ARTICLE + "/extensive"), values);
        waitFor(() -> logs.loadHistoryLog(1001) != null);
        assertEquals(11L, (long) logs.loadHistoryLog(1001).getAlbumId());

        // The id "1001" goes in the selection argument as plain text, not as a where clause;
        // projection, selection args and sort order stay null.
        try (Cursor cursor = resolver.query(Uri.parse(ARTICLE), null, "1001", null, null)) {
            assertNotNull(cursor);
            assertTrue(cursor.moveToFirst());
            assertEquals("测试文章", cursor.getString(cursor.getColumnIndexOrThrow("name")));
        }
    }

    @Test
    public void articleProviderStoresAnIntensiveLog() {
        ContentValues values = new ContentValues();
        values.put("articleID", 1002);
        resolver.insert(Uri.parse(ARTICLE + "/intensive"), values);
        // Checked right after insert with no polling, so the intensive log must be readable as
        // soon as insert returns.
        assertNotNull(logs.loadIntensiveLog(1002));
    }

    @Test
    public void articleProviderRefusesAnUnknownPath() {
        try {
            // A path other than extensive or intensive must make insert throw a RuntimeException.
            resolver.insert(Uri.parse(ARTICLE + "/other"), new ContentValues());
            fail("inserted");
        } catch (RuntimeException expected) {
            // ">>> 错误的uri"
        }
    }

    @Test
    public void albumProviderReturnsAStoredAlbumAndNothingForNoId() throws Exception {
        Album album = new Album();
        album.setId(21);
        album.setName("测试专辑");
        logs.saveAlbum(album);
        waitFor(() -> logs.loadAlbum(21) != null);

        try (Cursor cursor = resolver.query(Uri.parse(ALBUM), null, "21", null, null)) {
            assertNotNull(cursor);
            assertTrue(cursor.moveToFirst());
            assertEquals("测试专辑", cursor.getString(cursor.getColumnIndexOrThrow("name")));
        }
        // A selection that is not a number gives a null cursor rather than an empty one.
        assertNull(resolver.query(Uri.parse(ALBUM), null, "abc", null, null));
    }
}
