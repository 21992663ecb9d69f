/*
 * Maps Word objects to rows of the lis_words table through greenDAO's AbstractDao, keyed by a Long
 * stored in the index_word_id column. The Properties ordinals fix one column order that
 * createTable, both bindValues overloads and both readEntity overloads share, so a property's bind
 * index is its ordinal plus one and its cursor index is offset plus its ordinal. Besides
 * single-table loads, getSelectDeep, loadDeep, loadAllDeepFromCursor and queryDeep read each word
 * with its user_words_log row in one LEFT JOIN and attach that row through setWordsLog. The deep
 * queries and attachEntity use the DaoSession, which only the two-argument constructor stores.
 */
package cn.edu.garmero.listen.config.dao;

import java.util.ArrayList;
import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "lis_words".
*/
public class WordDao extends AbstractDao<Word, Long> {

    /**
     * Must match the table name written out in createTable, dropTable and getSelectDeep; changing
     * one without the others makes them address different tables.
     */
    public static final String TABLENAME = "lis_words";

    /**
     * Properties of entity Word.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, field name, primary-key flag and column
         * name; Lemma at ordinal 1 is bound at index 2 and read at offset + 1, and the id field
         * lives in the column index_word_id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "index_word_id");
        public final static Property Lemma = new Property(1, String.class, "lemma", false, "lemma");
        public final static Property PhoneticUk = new Property(2, String.class, "phoneticUk", false, "phonetic_uk");
        public final static Property PhoneticUs = new Property(3, String.class, "phoneticUs", false, "phonetic_us");
        public final static Property SensesSenior = new Property(4, String.class, "sensesSenior", false, "senses_senior");
    }

    /**
     * Set only by the two-argument constructor; attachEntity, getSelectDeep and loadCurrentDeep
     * all read it, so deep loading needs a DAO built with a session.
     */
    private DaoSession daoSession;


    public WordDao(DaoConfig config) {
        super(config);
    }
    
    public WordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // index_word_id is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid, so a
        // row inserted with no id bound gets one assigned; the four TEXT columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"lis_words\" (" + //
                "\"index_word_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"lemma\" TEXT ," + // 1: lemma
                "\"phonetic_uk\" TEXT ," + // 2: phoneticUk
                "\"phonetic_us\" TEXT ," + // 3: phoneticUs
                "\"senses_senior\" TEXT);"); // 4: sensesSenior
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"lis_words\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Word entity) {
        // The statement may be reused for several entities, so old bindings are cleared first; any
        // parameter skipped below for a null field then stays NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lemma = entity.getLemma();
        if (lemma != null) {
            stmt.bindString(2, lemma);
        }
 
        String phoneticUk = entity.getPhoneticUk();
        if (phoneticUk != null) {
            stmt.bindString(3, phoneticUk);
        }
 
        String phoneticUs = entity.getPhoneticUs();
        if (phoneticUs != null) {
            stmt.bindString(4, phoneticUs);
        }
 
        String sensesSenior = entity.getSensesSenior();
        if (sensesSenior != null) {
            stmt.bindString(5, sensesSenior);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Word entity) {
        // Same bindings as the DatabaseStatement overload but on an Android SQLiteStatement; both
        // must follow the same column order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lemma = entity.getLemma();
        if (lemma != null) {
            stmt.bindString(2, lemma);
        }
 
        String phoneticUk = entity.getPhoneticUk();
        if (phoneticUk != null) {
            stmt.bindString(3, phoneticUk);
        }
 
        String phoneticUs = entity.getPhoneticUs();
        if (phoneticUs != null) {
            stmt.bindString(4, phoneticUs);
        }
 
        String sensesSenior = entity.getSensesSenior();
        if (sensesSenior != null) {
            stmt.bindString(5, sensesSenior);
        }
    }

    @Override
    protected final void attachEntity(Word entity) {
        super.attachEntity(entity);
        // Passes this DAO's session to the entity after the base class has attached it; with the
        // one-argument constructor the field passed is still null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so offset + 0 is read; a NULL column
        // yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Word readEntity(Cursor cursor, int offset) {
        // offset lets the same reader pick this entity out of a wider joined row; loadCurrentDeep
        // loads Word at offset 0 and the log columns after it.
        Word entity = new Word( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lemma
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // phoneticUk
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phoneticUs
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // sensesSenior
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Word entity, int offset) {
        // Overwrites every field of an existing instance, setting null wherever the column is
        // NULL, instead of building a new Word.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLemma(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhoneticUk(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhoneticUs(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSensesSenior(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Word entity, long rowId) {
        // SQLite's new rowid is also the index_word_id value, so it is copied back; inserting with
        // a null id that receives rowid 42 leaves getId() at 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Word entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Word entity) {
        // True only for a non-null id; a Word whose id is 0 still counts as having a key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Declares that instances may be changed in place, as the setter-based readEntity and
        // updateKeyAfterInsert do.
        return true;
    }
    
    /**
     * Built on the first getSelectDeep call and reused for every deep query afterwards.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Word columns come first under alias T, then WordsLog columns under T0;
            // loadCurrentDeep relies on this order to find the log block right after Word's
            // columns.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getWordsLogDao().getAllColumns());
            builder.append(" FROM lis_words T");
            // Both tables use index_word_id as their INTEGER PRIMARY KEY, so each word matches at
            // most one log row and is never repeated, while LEFT JOIN keeps words that have no log
            // row.
            builder.append(" LEFT JOIN user_words_log T0 ON T.\"index_word_id\"=T0.\"index_word_id\"");
            // The trailing space lets loadDeep and queryDeep append their clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Word loadCurrentDeep(Cursor cursor, boolean lock) {
        Word entity = loadCurrent(cursor, 0, lock);
        // Word has five columns, indices 0 to 4, so the joined log columns start at cursor index
        // 5.
        int offset = getAllColumns().length;

        WordsLog wordsLog = loadCurrentOther(daoSession.getWordsLogDao(), cursor, offset);
        entity.setWordsLog(wordsLog);

        return entity;    
    }

    public Word loadDeep(Long key) {
        // The WHERE clause built below compares a single primary-key column, so this check runs
        // before any SQL is built.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is bound as a string argument to the placeholder that appendColumnsEqValue
        // writes, so key 7 is passed as "7".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because no caller holds the identity scope lock for this single load.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<Word> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor skips both the loop and the locking and returns an empty list.
        int count = cursor.getCount();
        List<Word> list = new ArrayList<Word>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole loop with room reserved for
                // count entries; each row then loads with lock false, and the finally block
                // releases the lock even if a row throws.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<Word> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed whether loading succeeds or throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Word> queryDeep(String where, String... selectionArg) {
        // where is appended right after the join text, so it must carry its own keyword, for
        // example WHERE T.lemma = ? with one selection argument; the aliases T and T0 are
        // available.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
