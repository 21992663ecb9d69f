/*
 * Maps Album objects to and from cache_album rows on top of greenDAO's AbstractDao, keyed by the
 * album id. bindValues fills an insert or update statement column by column, readEntity builds or
 * refills an Album from a cursor row, and createTable and dropTable manage the schema. Properties
 * ordinals, the CREATE column list, the bind indexes and the cursor offsets all follow one column
 * order, so a column added or moved must change in each of them.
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
 * DAO for table "cache_album".
*/
public class AlbumDao extends AbstractDao<Album, Long> {

    public static final String TABLENAME = "cache_album";

    /**
     * Properties of entity Album.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag: bind index 1 and cursor offset + 0 refer to this
         * column, and each later property shifts by one the same way.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property ViewCount = new Property(1, Integer.class, "viewCount", false, "view_count");
        public final static Property SmallPic = new Property(2, String.class, "smallPic", false, "small_pic");
        public final static Property Hardness = new Property(3, Integer.class, "hardness", false, "hardness");
        /**
         * Typed Long here though the entity field is a primitive long.
         */
        public final static Property LastPublish = new Property(4, Long.class, "lastPublish", false, "last_publish");
        public final static Property ArticleCount = new Property(5, Integer.class, "articleCount", false, "article_count");
        public final static Property Name = new Property(6, String.class, "name", false, "name");
        /**
         * The column holds INTEGER 0 or 1; readEntity turns it back into a Boolean.
         */
        public final static Property Free = new Property(7, Boolean.class, "free", false, "free");
    }


    public AlbumDao(DaoConfig config) {
        super(config);
    }
    
    public AlbumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a repeat call
        // on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"cache_album\" (" + //
                "\"id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"view_count\" INTEGER ," + // 1: viewCount
                "\"small_pic\" TEXT ," + // 2: smallPic
                "\"hardness\" INTEGER ," + // 3: hardness
                "\"last_publish\" INTEGER NOT NULL ," + // 4: lastPublish
                "\"article_count\" INTEGER ," + // 5: articleCount
                "\"name\" TEXT ," + // 6: name
                "\"free\" INTEGER);"); // 7: free
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"cache_album\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Album entity) {
        // Clears every slot first because the statement may be reused; a field that is null now
        // would otherwise keep the previous entity's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        // A null boxed field is skipped, leaving its slot NULL after clearBindings.
        Integer viewCount = entity.getViewCount();
        if (viewCount != null) {
            stmt.bindLong(2, viewCount);
        }
 
        String smallPic = entity.getSmallPic();
        if (smallPic != null) {
            stmt.bindString(3, smallPic);
        }
 
        Integer hardness = entity.getHardness();
        if (hardness != null) {
            stmt.bindLong(4, hardness);
        }
        // Bound unconditionally: the primitive always has a value, which the NOT NULL column
        // requires.
        stmt.bindLong(5, entity.getLastPublish());
 
        Integer articleCount = entity.getArticleCount();
        if (articleCount != null) {
            stmt.bindLong(6, articleCount);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        Boolean free = entity.getFree();
        if (free != null) {
            // true binds 1 and false 0; readEntity reads any non-zero value back as true.
            stmt.bindLong(8, free ? 1L: 0L);
        }
    }

    /**
     * Same binding for a platform SQLiteStatement; it must stay slot for slot identical to the
     * DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Album entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        Integer viewCount = entity.getViewCount();
        if (viewCount != null) {
            stmt.bindLong(2, viewCount);
        }
 
        String smallPic = entity.getSmallPic();
        if (smallPic != null) {
            stmt.bindString(3, smallPic);
        }
 
        Integer hardness = entity.getHardness();
        if (hardness != null) {
            stmt.bindLong(4, hardness);
        }
        stmt.bindLong(5, entity.getLastPublish());
 
        Integer articleCount = entity.getArticleCount();
        if (articleCount != null) {
            stmt.bindLong(6, articleCount);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        Boolean free = entity.getFree();
        if (free != null) {
            stmt.bindLong(8, free ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key sits at offset
        // + 0.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Album readEntity(Cursor cursor, int offset) {
        // Builds a new Album with arguments in constructor order; each NULL in a nullable column
        // becomes null, e.g. a NULL name at offset + 6 gives getName() == null.
        Album entity = new Album( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // viewCount
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // smallPic
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // hardness
            cursor.getLong(offset + 4), // lastPublish
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // articleCount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // free
        );
        return entity;
    }
     
    /**
     * Refills the given Album in place rather than allocating one; its mapping must change
     * together with the constructor-based readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, Album entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setViewCount(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSmallPic(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHardness(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLastPublish(cursor.getLong(offset + 4));
        entity.setArticleCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFree(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Album entity, long rowId) {
        // Copies SQLite's row id into the entity; for an INTEGER PRIMARY KEY the two are the same,
        // so inserting id 42 returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Album entity) {
        // A non-null entity always yields its id, 0 if it was never set; only a null entity yields
        // null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Album entity) {
        // Always throws, so any caller of hasKey on this DAO gets an
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // true marks Album objects as updatable, so update calls are allowed.
        return true;
    }
    
}
