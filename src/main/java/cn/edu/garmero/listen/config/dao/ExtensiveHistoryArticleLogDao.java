/*
 * Maps ExtensiveHistoryArticleLog objects to rows of user_extensive_history_articles_log for
 * greenDAO's AbstractDao. createTable and dropTable manage the table. bindValues turns an entity
 * into statement parameters in column order, readEntity and readKey rebuild an entity or its key
 * from a cursor row, and updateKeyAfterInsert copies the row id SQLite assigns into the entity.
 * The Properties ordinals, the column order in createTable, the bind positions and the cursor
 * offsets must all stay in step.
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
 * DAO for table "user_extensive_history_articles_log".
*/
public class ExtensiveHistoryArticleLogDao extends AbstractDao<ExtensiveHistoryArticleLog, Long> {

    public static final String TABLENAME = "user_extensive_history_articles_log";

    /**
     * Properties of entity ExtensiveHistoryArticleLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's cursor offset and, plus one, its bind position; ordinal 0
         * with true marks the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property AlbumId = new Property(1, Long.class, "albumId", false, "album_id");
        public final static Property TimeHistory = new Property(2, Long.class, "timeHistory", false, "time_history");
    }


    public ExtensiveHistoryArticleLogDao(DaoConfig config) {
        super(config);
    }
    
    public ExtensiveHistoryArticleLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the SQL becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_extensive_history_articles_log\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"album_id\" INTEGER ," + // 1: albumId
                "\"time_history\" INTEGER);"); // 2: timeHistory
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_extensive_history_articles_log\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExtensiveHistoryArticleLog entity) {
        // Clearing first resets every parameter to NULL, so a field that is null and skipped below
        // stores NULL, not a value left over from the previous entity bound to this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are one-based, so column 0 binds at 1. A null id stays unbound, and
            // the INTEGER PRIMARY KEY then gets a fresh row id.
            stmt.bindLong(1, id);
        }
 
        Long albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindLong(2, albumId);
        }
 
        Long timeHistory = entity.getTimeHistory();
        if (timeHistory != null) {
            stmt.bindLong(3, timeHistory);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExtensiveHistoryArticleLog entity) {
        // Binds the same columns in the same order as the DatabaseStatement overload, so any
        // change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindLong(2, albumId);
        }
 
        Long timeHistory = entity.getTimeHistory();
        if (timeHistory != null) {
            stmt.bindLong(3, timeHistory);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a row in which this entity's columns start partway
        // along.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ExtensiveHistoryArticleLog readEntity(Cursor cursor, int offset) {
        ExtensiveHistoryArticleLog entity = new ExtensiveHistoryArticleLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // albumId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // timeHistory
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ExtensiveHistoryArticleLog entity, int offset) {
        // Refills an existing instance in place, using the same null handling as the form that
        // builds a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlbumId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTimeHistory(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ExtensiveHistoryArticleLog entity, long rowId) {
        // Because id is the INTEGER PRIMARY KEY, rowId is the id value. For example, an entity
        // inserted with a null id that lands in row 5 afterwards returns 5 from getId().
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ExtensiveHistoryArticleLog entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExtensiveHistoryArticleLog entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
