/*
 * Maps WordsLog objects to the user_words_log table through greenDAO's AbstractDao, keyed by the
 * Long in index_word_id. The Properties ordinals fix the column order used by createTable, both
 * bindValues overloads and both readEntity overloads. Its column list is also pulled into
 * WordDao's deep select, where the log row is read starting at the first column after Word's five.
 * Only the key may be null; the other three columns are NOT NULL and map to primitive fields.
 */
package cn.edu.garmero.listen.config.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "user_words_log".
*/
public class WordsLogDao extends AbstractDao<WordsLog, Long> {

    public static final String TABLENAME = "user_words_log";

    /**
     * Properties of entity WordsLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Index_word_id = new Property(0, Long.class, "index_word_id", true, "index_word_id");
        public final static Property Time_set = new Property(1, Long.class, "time_set", false, "time_set");
        public final static Property Voice_degree_fm = new Property(2, Integer.class, "voice_degree_fm", false, "voice_degree_fm");
        public final static Property Last_huanbo_time = new Property(3, Long.class, "last_huanbo_time", false, "last_huanbo_time");
    }


    public WordsLogDao(DaoConfig config) {
        super(config);
    }
    
    public WordsLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // index_word_id is SQLite's rowid alias, and as the primary key it allows at most one log
        // row per word id; the other three columns reject NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"user_words_log\" (" + //
                "\"index_word_id\" INTEGER PRIMARY KEY ," + // 0: index_word_id
                "\"time_set\" INTEGER NOT NULL ," + // 1: time_set
                "\"voice_degree_fm\" INTEGER NOT NULL ," + // 2: voice_degree_fm
                "\"last_huanbo_time\" INTEGER NOT NULL);"); // 3: last_huanbo_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_words_log\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WordsLog entity) {
        // Clears old bindings so a null key leaves parameter 1 NULL and lets SQLite assign the
        // rowid.
        stmt.clearBindings();
 
        Long index_word_id = entity.getIndex_word_id();
        if (index_word_id != null) {
            stmt.bindLong(1, index_word_id);
        }
        // Primitive fields can't be null, so these three are bound unconditionally; the int
        // voice_degree_fm is widened to long.
        stmt.bindLong(2, entity.getTime_set());
        stmt.bindLong(3, entity.getVoice_degree_fm());
        stmt.bindLong(4, entity.getLast_huanbo_time());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WordsLog entity) {
        stmt.clearBindings();
 
        Long index_word_id = entity.getIndex_word_id();
        if (index_word_id != null) {
            stmt.bindLong(1, index_word_id);
        }
        stmt.bindLong(2, entity.getTime_set());
        stmt.bindLong(3, entity.getVoice_degree_fm());
        stmt.bindLong(4, entity.getLast_huanbo_time());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WordsLog readEntity(Cursor cursor, int offset) {
        // Only the key column is checked for NULL, since the schema keeps the other three NOT
        // NULL.
        WordsLog entity = new WordsLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // index_word_id
            cursor.getLong(offset + 1), // time_set
            cursor.getInt(offset + 2), // voice_degree_fm
            cursor.getLong(offset + 3) // last_huanbo_time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WordsLog entity, int offset) {
        entity.setIndex_word_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime_set(cursor.getLong(offset + 1));
        entity.setVoice_degree_fm(cursor.getInt(offset + 2));
        entity.setLast_huanbo_time(cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WordsLog entity, long rowId) {
        // The assigned rowid becomes index_word_id, so an entity inserted with a null key carries
        // its new key afterwards.
        entity.setIndex_word_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WordsLog entity) {
        if(entity != null) {
            // Returns index_word_id, which is this entity's primary key; a null entity yields
            // null.
            return entity.getIndex_word_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WordsLog entity) {
        // True only for a non-null index_word_id; a key of 0 still counts.
        return entity.getIndex_word_id() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
