/*
 * Maps ExtensiveCollectArticleLog entities, an id plus an album id and a collect time, to the
 * user_extensive_collect_articles_log table for greenDAO. Unlike a keyless DAO, this one uses id
 * as a Long primary key. An insert may leave it null, SQLite assigns one, and updateKeyAfterInsert
 * writes it back so later key-based calls work on that row. All three columns are nullable, and
 * both the bind and read paths carry null through as SQL NULL rather than as a number.
 */
package cn.edu.garmero.listen.config.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "{@link ExtensiveCollectArticleLog}".
*/
public class ExtensiveCollectArticleLogDao extends AbstractDao<ExtensiveCollectArticleLog, Long> {

    public static final String TABLENAME = "user_extensive_collect_articles_log";

    /** 
     * Properties of entity ExtensiveCollectArticleLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag makes this the primary key; ordinal 0 is column offset 0 in cursors and
         * index 1 in statements.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property AlbumId = new Property(1, Long.class, "albumId", false, "album_id");
        public final static Property TimeCollect = new Property(2, Long.class, "timeCollect", false, "time_collect");
    };


    public ExtensiveCollectArticleLogDao(DaoConfig config) {
        super(config);
    }
    
    public ExtensiveCollectArticleLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes id an alias of SQLite's rowid, which is why the rowId returned
        // by an insert equals the new id.
        db.execSQL("CREATE TABLE " + constraint + "\"user_extensive_collect_articles_log\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"album_id\" INTEGER," + // 1: albumId
                "\"time_collect\" INTEGER);"); // 2: timeCollect
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_extensive_collect_articles_log\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExtensiveCollectArticleLog entity) {
        stmt.clearBindings();
 
        // A null id stays unbound and goes in as NULL, which SQLite replaces with a fresh rowid on
        // insert; an id that is set is stored as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindLong(2, albumId);
        }
 
        // Each optional value is bound only when present; clearBindings above ensures a skipped
        // one is NULL and not the value from the previous entity.
        Long timeCollect = entity.getTimeCollect();
        if (timeCollect != null) {
            stmt.bindLong(3, timeCollect);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExtensiveCollectArticleLog entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindLong(2, albumId);
        }
 
        Long timeCollect = entity.getTimeCollect();
        if (timeCollect != null) {
            stmt.bindLong(3, timeCollect);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExtensiveCollectArticleLog readEntity(Cursor cursor, int offset) {
        // Every column is null-checked so NULL comes back as a null Long; a row with album_id NULL
        // gives getAlbumId() == null rather than a number.
        ExtensiveCollectArticleLog entity = new ExtensiveCollectArticleLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // albumId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // timeCollect
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExtensiveCollectArticleLog entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlbumId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTimeCollect(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ExtensiveCollectArticleLog entity, long rowId) {
        // Called after an insert with the rowid SQLite chose; storing it on the entity makes
        // hasKey true from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExtensiveCollectArticleLog entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public boolean hasKey(ExtensiveCollectArticleLog entity) {
        // True only once an id is set, either by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.getId() != null;
    }

}
