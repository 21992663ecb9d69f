/*
 * Maps WordsLevel objects to the lis_words_level table through greenDAO's AbstractDao, keyed by
 * the Long in index_word_id. The two Properties ordinals set the column order shared by
 * createTable, both bindValues overloads and both readEntity overloads, so id is bound at 1 and
 * read at offset + 0, and level at 2 and offset + 1. Unlike WordDao it has no deep queries and
 * keeps no DaoSession.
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
 * DAO for table "lis_words_level".
*/
public class WordsLevelDao extends AbstractDao<WordsLevel, Long> {

    public static final String TABLENAME = "lis_words_level";

    /**
     * Properties of entity WordsLevel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "index_word_id");
        public final static Property Level = new Property(1, Integer.class, "level", false, "level");
    }


    public WordsLevelDao(DaoConfig config) {
        super(config);
    }
    
    public WordsLevelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // index_word_id as INTEGER PRIMARY KEY is SQLite's rowid, so inserts with a null id get
        // one assigned; level allows NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"lis_words_level\" (" + //
                "\"index_word_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"level\" INTEGER);"); // 1: level
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"lis_words_level\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WordsLevel entity) {
        // Clears earlier bindings so a null level leaves parameter 2 NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            // SQLite binds integers as long, so the Integer is widened here and narrowed back with
            // getInt when read.
            stmt.bindLong(2, level);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WordsLevel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(2, level);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WordsLevel readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first, so a missing level becomes null instead of 0.
        WordsLevel entity = new WordsLevel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1) // level
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WordsLevel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLevel(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WordsLevel entity, long rowId) {
        // The new rowid is the index_word_id value, so it is written back into the entity after
        // insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WordsLevel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WordsLevel entity) {
        // Reads the same getId as getKey, but is true only when that id is non-null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
