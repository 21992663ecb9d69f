/*
 * Maps SubscribeAlbum objects to rows of user_subscribe_album for greenDAO's AbstractDao.
 * bindValues writes the four fields as parameters 1 to 4. readEntity reads them back from the
 * cursor, checking only id for NULL. After an insert, updateKeyAfterInsert stores the assigned row
 * id as the entity's id. The Properties ordinals, the createTable column order, the bind positions
 * and the cursor offsets describe one shared layout and must change together.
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
 * DAO for table "user_subscribe_album".
*/
public class SubscribeAlbumDao extends AbstractDao<SubscribeAlbum, Long> {

    public static final String TABLENAME = "user_subscribe_album";

    /**
     * Properties of entity SubscribeAlbum.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal doubles as the cursor offset, and the bind position is one higher; true
         * marks id as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property AlbumId = new Property(1, Long.class, "albumId", false, "album_id");
        public final static Property SubscribeType = new Property(2, Integer.class, "subscribeType", false, "subscribe_type");
        public final static Property LastClickTime = new Property(3, Long.class, "lastClickTime", false, "last_click_time");
    }


    public SubscribeAlbumDao(DaoConfig config) {
        super(config);
    }
    
    public SubscribeAlbumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only id may be NULL; the other three columns are NOT NULL to match the primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"user_subscribe_album\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"album_id\" INTEGER NOT NULL ," + // 1: albumId
                "\"subscribe_type\" INTEGER NOT NULL ," + // 2: subscribeType
                "\"last_click_time\" INTEGER NOT NULL);"); // 3: lastClickTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_subscribe_album\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubscribeAlbum entity) {
        // Clearing first sets every parameter to NULL, so a null id skipped below really stores
        // NULL and the INTEGER PRIMARY KEY receives a new row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // These three are bound on every call, with subscribeType widened from int to long. For
        // example, LastClickTime has ordinal 3 and goes to position 4.
        stmt.bindLong(2, entity.getAlbumId());
        stmt.bindLong(3, entity.getSubscribeType());
        stmt.bindLong(4, entity.getLastClickTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SubscribeAlbum entity) {
        // Same bindings in the same order as the DatabaseStatement overload; keep the two
        // identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAlbumId());
        stmt.bindLong(3, entity.getSubscribeType());
        stmt.bindLong(4, entity.getLastClickTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SubscribeAlbum readEntity(Cursor cursor, int offset) {
        // Only the key is null-checked; the other columns are NOT NULL and are read directly into
        // primitives.
        SubscribeAlbum entity = new SubscribeAlbum( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // albumId
            cursor.getInt(offset + 2), // subscribeType
            cursor.getLong(offset + 3) // lastClickTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SubscribeAlbum entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlbumId(cursor.getLong(offset + 1));
        entity.setSubscribeType(cursor.getInt(offset + 2));
        entity.setLastClickTime(cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SubscribeAlbum entity, long rowId) {
        // Because id is the INTEGER PRIMARY KEY, rowId is the new id, so an entity inserted with a
        // null id leaves this call holding its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SubscribeAlbum entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubscribeAlbum entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
