/*
 * Checks the logs the repositories keep in the listen database: intensive and extensive article
 * history, collected articles, word levels and punch days. Because setUp rewrites wordsrec.s3db
 * from the raw resource before each test, each test starts from the packaged contents. tearDown
 * closes the database behind the session. The last test reopens the same file through the helper's
 * SQLCipher path to show that both routes read one database.
 */
package cn.edu.garmero.listen.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.config.dao.DaoMaster;
import cn.edu.garmero.listen.config.dao.DaoSession;
import cn.edu.garmero.listen.config.dao.ExtensiveCollectArticleLog;
import cn.edu.garmero.listen.config.dao.ExtensiveHistoryArticleLog;
import cn.edu.garmero.listen.config.dao.ExtensiveHistoryArticleLogDao;
import cn.edu.garmero.listen.config.dao.IntensiveArticlesLog;
import cn.edu.garmero.listen.config.dao.IntensiveArticlesLogDao;
import cn.edu.garmero.listen.config.dao.PunchLog;
import cn.edu.garmero.listen.config.dao.PunchLogDao;
import cn.edu.garmero.listen.config.dao.Word;
import cn.edu.garmero.listen.config.dao.WordDao;
import cn.edu.garmero.listen.config.dao.WordsLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The listen database as ListenDatabaseManager opens it: the shipped database copied to
 * wordsrec.s3db, opened through the native key library (DatabaseKey) into a DaoSession. The
 * logs are written and read with the DAO calls the repositories make.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenDatabaseTest {

    private Context context;
    /**
     * Kept so the cipher test can reopen the same file through openWritableDatabase.
     */
    private EncryptedDatabaseHelper helper;
    private DaoSession daoSession;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // as DatabaseUtils.copyDatabase: the packaged database becomes wordsrec.s3db
        File file = context.getDatabasePath("wordsrec.s3db");
        // The databases directory may not exist yet in a fresh Robolectric app, so it is created
        // before FileOutputStream opens the file.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getResources().openRawResource(R.raw.db_listen_20170724_has_key);
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] b = new byte[4096];
            int n;
            // read returns -1 at the end of the stream. The > 0 test stops there; with a 4096-byte
            // buffer, a read returns at least one byte until then.
            while ((n = in.read(b)) > 0) {
                out.write(b, 0, n);
            }
        }
        helper = new OldDatabaseHelper(context, "wordsrec.s3db");
        Database database = (Database) DatabaseKey.getWritableDatabase(helper);
        daoSession = new DaoMaster(database).newSession();
    }

    @After
    public void tearDown() {
        daoSession.getDatabase().close();
    }

    @Test
    public void intensiveAndExtensiveHistoryLogsAreKept() {
        IntensiveArticlesLog log = new IntensiveArticlesLog();
        log.setId(11L);
        log.setAlbumId(3L);
        // The row starts at -1 and is updated to 4. Only rows at 4 or more match the query below,
        // so finding it proves the update reached the database.
        log.setStudy_progress(-1);
        log.setStep3_progress(-1);
        daoSession.getIntensiveArticlesLogDao().insertOrReplace(log);
        IntensiveArticlesLog stored = daoSession.getIntensiveArticlesLogDao().load(11L);
        stored.setStudy_progress(4);
        stored.setStudy_time(1000L);
        daoSession.getIntensiveArticlesLogDao().update(stored);

        // Both rows share the second argument, 5. The later time, 200, must sort first in the
        // descending history query.
        ExtensiveHistoryArticleLog older = new ExtensiveHistoryArticleLog(21L, 5L, 100L);
        ExtensiveHistoryArticleLog newer = new ExtensiveHistoryArticleLog(22L, 5L, 200L);
        daoSession.getExtensiveHistoryArticleLogDao().insertOrReplace(older);
        daoSession.getExtensiveHistoryArticleLogDao().insertOrReplace(newer);
        // clear empties the session's identity cache, so the queries below read rows from the
        // database instead of returning objects already held.
        daoSession.clear();

        List<IntensiveArticlesLog> completed = daoSession.getIntensiveArticlesLogDao().queryBuilder()
                .where(IntensiveArticlesLogDao.Properties.Study_progress.ge(4)).list();
        assertEquals(1, completed.size());
        assertEquals(3L, completed.get(0).getAlbumId().longValue());
        assertEquals(1000L, completed.get(0).getStudy_time());
        List<ExtensiveHistoryArticleLog> history = daoSession.getExtensiveHistoryArticleLogDao().queryBuilder()
                .orderDesc(ExtensiveHistoryArticleLogDao.Properties.TimeHistory).list();
        assertEquals(Long.valueOf(22L), history.get(0).getId());
        assertEquals(2, daoSession.getExtensiveHistoryArticleLogDao().count());
    }

    @Test
    public void collectThenUncollectAnArticle() {
        daoSession.getExtensiveCollectArticleLogDao().insertOrReplace(new ExtensiveCollectArticleLog(31L, 5L, 300L));
        assertNotNull(daoSession.getExtensiveCollectArticleLogDao().load(31L));

        ExtensiveCollectArticleLog collectLog = daoSession.getExtensiveCollectArticleLogDao().load(31L);
        // Deleting by entity uses its key. After it, load(31L) returns null and the count of 0
        // shows the packaged table held no collected articles.
        daoSession.getExtensiveCollectArticleLogDao().delete(collectLog);
        assertNull(daoSession.getExtensiveCollectArticleLogDao().load(31L));
        assertEquals(0, daoSession.getExtensiveCollectArticleLogDao().count());
    }

    @Test
    public void wordsAddedAtLevelsAreReadBackByLevel() {
        // findWord fails unless each lemma occurs exactly once in the packaged word table.
        Word make = findWord("make");
        Word solve = findWord("solve");
        Word achieve = findWord("achieve");
        daoSession.getWordsLogDao().insertOrReplace(log(make, 1, 500L));
        daoSession.getWordsLogDao().insertOrReplace(log(solve, 3, 600L));
        daoSession.getWordsLogDao().insertOrReplace(log(achieve, 3, 700L));
        daoSession.clear();

        List<Long> ids = new ArrayList<>();
        // The raw query picks level-3 ids, newest time_set first. The make row is at level 1 and
        // is left out, so two ids remain: achieve's, then solve's.
        Cursor cursor = daoSession.getDatabase().rawQuery(
                "select index_word_id from user_words_log where voice_degree_fm=3 order by time_set desc", null);
        while (cursor.moveToNext()) {
            ids.add(cursor.getLong(0));
        }
        cursor.close();
        assertEquals(2, ids.size());
        // queryDeep loads each word together with its related rows, with T as the word table's
        // alias. The ids are long values read from the database and go straight into the IN list.
        List<Word> words = daoSession.getWordDao().queryDeep("where T.index_word_id in(" + ids.get(0) + "," + ids.get(1) + ")");
        assertEquals(2, words.size());
        for (Word word : words) {
            assertEquals(3, word.getWordsLog().getVoice_degree_fm());
        }
        Word first = daoSession.getWordDao().load(make.getId());
        assertEquals(1, first.getWordsLog().getVoice_degree_fm());
        // The level and collocation rows come from the packaged data, not from these inserts: make
        // is expected at level 1, and exactly one Colloc row is expected to carry solve's id.
        assertEquals(1, daoSession.getWordsLevelDao().load(make.getId()).getLevel().intValue());
        assertEquals(1, daoSession.getCollocDao().queryBuilder().list().stream()
                .filter(c -> c.getId() == solve.getId()).count());
    }

    @Test
    public void punchOnTwoDays() {
        // insert fails on an existing key, so it relies on the fresh copy having no 260101 row.
        // insertOrReplaceInTx would overwrite one instead.
        daoSession.getPunchLogDao().insert(new PunchLog(260101L));
        daoSession.getPunchLogDao().insertOrReplaceInTx(java.util.Arrays.asList(new PunchLog(260103L)));

        assertNotNull(daoSession.getPunchLogDao().load(260103L));
        // 260102 was never written, so load returns null rather than a neighbouring row.
        assertNull(daoSession.getPunchLogDao().load(260102L));
        List<PunchLog> latest = daoSession.getPunchLogDao().queryBuilder()
                .orderDesc(PunchLogDao.Properties.Date).limit(1).list();
        assertEquals(260103L, latest.get(0).getDate());
        // Punch rows are keyed by six-digit numbers. date/100 = 2601 selects both rows, and % 100
        // turns 260101 and 260103 into 1 and 3.
        Cursor cursor = daoSession.getDatabase().rawQuery("select date from user_punch_log where date/100=2601", null);
        List<Integer> days = new ArrayList<>();
        while (cursor.moveToNext()) {
            days.add(cursor.getInt(0) % 100);
        }
        cursor.close();
        assertTrue(days.contains(1) && days.contains(3));
    }

    @Test
    public void cipherOpenPathSeesTheSameDatabaseWithNoKey() {
        daoSession.getPunchLogDao().insert(new PunchLog(260105L));

        // The raw database this open returns is SQLCipher's class. It still reads the row just
        // written through the other path, along with the 437 words of the packaged table.
        Database cipherDb = helper.openWritableDatabase(4);
        assertTrue(cipherDb.getRawDatabase() instanceof net.sqlcipher.database.SQLiteDatabase);
        DaoSession other = new DaoMaster(cipherDb).newSession();
        assertNotNull(other.getPunchLogDao().load(260105L));
        assertEquals(437, other.getWordDao().count());
        cipherDb.close();
    }

    /**
     * Fails the test unless exactly one word has the lemma.
     */
    private Word findWord(String lemma) {
        List<Word> words = daoSession.getWordDao().queryBuilder().where(WordDao.Properties.Lemma.eq(lemma)).list();
        assertEquals(1, words.size());
        return words.get(0);
    }

    /**
     * Builds a log row for a word at a degree, using time for both time_set and last_huanbo_time.
     * time_set is the column the raw query orders by.
     */
    private static WordsLog log(Word word, int degree, long time) {
        WordsLog log = new WordsLog();
        log.setIndex_word_id(word.getId());
        log.setVoice_degree_fm(degree);
        log.setTime_set(time);
        log.setLast_huanbo_time(time);
        return log;
    }
}
