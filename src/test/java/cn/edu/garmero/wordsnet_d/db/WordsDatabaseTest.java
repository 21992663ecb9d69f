/*
 * Opens the packaged word database the way WordFactory does: the file is copied from resources to
 * WordsDatabaseHelper.dbPath, then opened through DatabaseKey, and one known lemma is looked up.
 * The helper is opened and closed once before the copy, and the copy then overwrites whatever that
 * first open left at the path. The final checks expect the file to live under dbPath, not under
 * the app's default databases directory.
 */
package cn.edu.garmero.wordsnet_d.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import cn.edu.garmero.listen.R;

import java.io.FileOutputStream;
import java.io.InputStream;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older version's word database, opened as WordFactory opens it: WordsDatabaseHelper through
 * the native key library, after the packaged file is copied to WordsDatabaseHelper.dbPath as
 * WordFactory.copyDB does.
 */
@RunWith(RobolectricTestRunner.class)
public class WordsDatabaseTest {

    @Test
    public void looksUpAWordInThePackagedWordDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This first open runs before anything is copied, so the later copy lands at a path the
        // helper has already opened and closed.
        SQLiteDatabase empty = (SQLiteDatabase) DatabaseKey.getReadableDatabase(new WordsDatabaseHelper(context));
        empty.close();
        try (InputStream in = context.getResources().openRawResource(R.raw.wordsnet_words);
             FileOutputStream out = new FileOutputStream(WordsDatabaseHelper.dbPath + "wordsrec.s3db")) {
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                out.write(b, 0, n);
            }
        }

        SQLiteDatabase db = (SQLiteDatabase) DatabaseKey.getReadableDatabase(new WordsDatabaseHelper(context));
        // Joins words, words_log and words_level on index_word_id, so one row carries both the
        // senses and the level of "listen".
        Cursor c = db.rawQuery("select * from words left join words_log using (index_word_id) left join words_level"
                + " using (index_word_id) where lemma=?", new String[] {"listen"});
        assertTrue(c.moveToFirst());
        assertEquals("v. 听", c.getString(c.getColumnIndex("senses_senior")));
        assertEquals(10, c.getInt(c.getColumnIndex("level")));
        c.close();
        // The copy must not have created a file in the context's default databases location.
        assertTrue(!context.getDatabasePath("wordsrec.s3db").exists());
        db.close();
    }
}
