/*
 * Maps Article objects to and from cache_articles rows on top of greenDAO's AbstractDao, keyed by
 * the article id. bindValues fills an insert or update statement column by column, readEntity
 * builds or refills an Article from a cursor row, and createTable and dropTable manage the schema.
 * Properties ordinals, the CREATE column list, the bind indexes and the cursor offsets all follow
 * one column order, so a column added or moved must change in each of them.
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
 * DAO for table "cache_articles".
*/
public class ArticleDao extends AbstractDao<Article, Long> {

    public static final String TABLENAME = "cache_articles";

    /**
     * Properties of entity Article.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag; for every property the bind index is ordinal + 1
         * and the cursor column is offset + ordinal, e.g. WordIds binds at 5 and reads at offset +
         * 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property EngName = new Property(2, String.class, "engName", false, "eng_name");
        public final static Property Level = new Property(3, Integer.class, "level", false, "level");
        public final static Property WordIds = new Property(4, String.class, "wordIds", false, "word_ids");
        /**
         * Timestamps are typed Long, matching the nullable INTEGER columns.
         */
        public final static Property GmtCreate = new Property(5, Long.class, "gmtCreate", false, "gmt_create");
        public final static Property GmtModified = new Property(6, Long.class, "gmtModified", false, "gmt_modified");
        public final static Property VolumnTime = new Property(7, Integer.class, "volumnTime", false, "volumn_time");
        public final static Property ViewCount = new Property(8, Integer.class, "viewCount", false, "view_count");
    }


    public ArticleDao(DaoConfig config) {
        super(config);
    }
    
    public ArticleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true gives CREATE TABLE IF NOT EXISTS, so a repeat call on an existing table
        // does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"cache_articles\" (" + //
                "\"id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"name\" TEXT ," + // 1: name
                "\"eng_name\" TEXT ," + // 2: engName
                "\"level\" INTEGER ," + // 3: level
                "\"word_ids\" TEXT ," + // 4: wordIds
                "\"gmt_create\" INTEGER ," + // 5: gmtCreate
                "\"gmt_modified\" INTEGER ," + // 6: gmtModified
                "\"volumn_time\" INTEGER ," + // 7: volumnTime
                "\"view_count\" INTEGER);"); // 8: viewCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"cache_articles\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Article entity) {
        // Clears every slot first because the statement may be reused; a field that is null now
        // would otherwise keep the previous article's value.
        stmt.clearBindings();
        // id is the only value bound unconditionally; each boxed field below is bound only when
        // non-null, leaving its slot NULL otherwise.
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String engName = entity.getEngName();
        if (engName != null) {
            stmt.bindString(3, engName);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(4, level);
        }
 
        String wordIds = entity.getWordIds();
        if (wordIds != null) {
            stmt.bindString(5, wordIds);
        }
 
        // Timestamps are bound as they are, with no unit conversion.
        Long gmtCreate = entity.getGmtCreate();
        if (gmtCreate != null) {
            stmt.bindLong(6, gmtCreate);
        }
 
        Long gmtModified = entity.getGmtModified();
        if (gmtModified != null) {
            stmt.bindLong(7, gmtModified);
        }
 
        Integer volumnTime = entity.getVolumnTime();
        if (volumnTime != null) {
            stmt.bindLong(8, volumnTime);
        }
 
        Integer viewCount = entity.getViewCount();
        if (viewCount != null) {
            stmt.bindLong(9, viewCount);
        }
    }

    /**
     * Same binding for a platform SQLiteStatement; it must stay slot for slot identical to the
     * DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Article entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String engName = entity.getEngName();
        if (engName != null) {
            stmt.bindString(3, engName);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(4, level);
        }
 
        String wordIds = entity.getWordIds();
        if (wordIds != null) {
            stmt.bindString(5, wordIds);
        }
 
        Long gmtCreate = entity.getGmtCreate();
        if (gmtCreate != null) {
            stmt.bindLong(6, gmtCreate);
        }
 
        Long gmtModified = entity.getGmtModified();
        if (gmtModified != null) {
            stmt.bindLong(7, gmtModified);
        }
 
        Integer volumnTime = entity.getVolumnTime();
        if (volumnTime != null) {
            stmt.bindLong(8, volumnTime);
        }
 
        Integer viewCount = entity.getViewCount();
        if (viewCount != null) {
            stmt.bindLong(9, viewCount);
        }
    }

    /**
     * offset is where this entity's columns start in the cursor row, so the key sits at offset +
     * 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new Article from the row; each NULL column except id becomes null, e.g. NULL in
     * gmt_modified at offset + 6 gives getGmtModified() == null.
     */
    @Override
    public Article readEntity(Cursor cursor, int offset) {
        Article entity = new Article( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // engName
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // level
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // wordIds
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // gmtCreate
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // gmtModified
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // volumnTime
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // viewCount
        );
        return entity;
    }
     
    /**
     * Refills the given Article in place rather than allocating one; its mapping must change
     * together with the constructor-based readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, Article entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEngName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLevel(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setWordIds(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGmtCreate(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setGmtModified(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setVolumnTime(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setViewCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    /**
     * Copies SQLite's row id into the entity; for an INTEGER PRIMARY KEY the two match, so
     * inserting id 7 returns 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(Article entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A non-null entity always yields its id, 0 if it was never set; only a null entity yields
     * null.
     */
    @Override
    public Long getKey(Article entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Always throws, so any caller of hasKey on this DAO gets an UnsupportedOperationException.
     */
    @Override
    public boolean hasKey(Article entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * true marks Article objects as updatable, so update calls are allowed.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
