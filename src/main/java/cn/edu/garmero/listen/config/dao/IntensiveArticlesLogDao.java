/*
 * Maps IntensiveArticlesLog objects to rows of user_intensive_articles_log for greenDAO's
 * AbstractDao. bindValues writes the seven fields as parameters 1 to 7, and readEntity reads them
 * back from cursor offsets 0 to 6 relative to the given offset. updateKeyAfterInsert stores the
 * assigned row id in the entity. Properties, createTable, the bind positions and the cursor reads
 * share one column order, so adding or moving a column means changing all four together.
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
 * DAO for table "user_intensive_articles_log".
*/
public class IntensiveArticlesLogDao extends AbstractDao<IntensiveArticlesLog, Long> {

    public static final String TABLENAME = "user_intensive_articles_log";

    /**
     * Properties of entity IntensiveArticlesLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the offset added to the cursor offset in readEntity; the bind position is
         * the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property AlbumId = new Property(1, Long.class, "albumId", false, "album_id");
        /**
         * Integer.class describes the int field, whose value is still bound with bindLong and read
         * back with getInt.
         */
        public final static Property Study_progress = new Property(2, Integer.class, "study_progress", false, "study_progress");
        public final static Property Study_time = new Property(3, Long.class, "study_time", false, "study_time");
        public final static Property Step1_progress = new Property(4, Integer.class, "step1_progress", false, "step1_progress");
        public final static Property Step24_progress = new Property(5, Long.class, "step24_progress", false, "step24_progress");
        public final static Property Step3_progress = new Property(6, Integer.class, "step3_progress", false, "step3_progress");
    }


    public IntensiveArticlesLogDao(DaoConfig config) {
        super(config);
    }
    
    public IntensiveArticlesLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The five progress and time columns are NOT NULL to match the primitive fields; only id
        // and album_id accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"user_intensive_articles_log\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"album_id\" INTEGER ," + // 1: albumId
                "\"study_progress\" INTEGER NOT NULL ," + // 2: study_progress
                "\"study_time\" INTEGER NOT NULL ," + // 3: study_time
                "\"step1_progress\" INTEGER NOT NULL ," + // 4: step1_progress
                "\"step24_progress\" INTEGER NOT NULL ," + // 5: step24_progress
                "\"step3_progress\" INTEGER NOT NULL);"); // 6: step3_progress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_intensive_articles_log\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IntensiveArticlesLog entity) {
        // Resets every parameter to NULL first, so skipping a null id or albumId stores NULL and
        // no value from an earlier bind survives.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindLong(2, albumId);
        }
        // The primitive fields are bound every time, with int values widened to long. Each
        // position is its ordinal plus one; for example, Step24_progress has ordinal 5 and binds
        // at 6.
        stmt.bindLong(3, entity.getStudy_progress());
        stmt.bindLong(4, entity.getStudy_time());
        stmt.bindLong(5, entity.getStep1_progress());
        stmt.bindLong(6, entity.getStep24_progress());
        stmt.bindLong(7, entity.getStep3_progress());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IntensiveArticlesLog entity) {
        // Mirrors the DatabaseStatement overload position for position, so both must change
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindLong(2, albumId);
        }
        stmt.bindLong(3, entity.getStudy_progress());
        stmt.bindLong(4, entity.getStudy_time());
        stmt.bindLong(5, entity.getStep1_progress());
        stmt.bindLong(6, entity.getStep24_progress());
        stmt.bindLong(7, entity.getStep3_progress());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public IntensiveArticlesLog readEntity(Cursor cursor, int offset) {
        // Columns 2 to 6 are read without an isNull check because createTable declares them NOT
        // NULL; int fields use getInt and the long ones getLong.
        IntensiveArticlesLog entity = new IntensiveArticlesLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // albumId
            cursor.getInt(offset + 2), // study_progress
            cursor.getLong(offset + 3), // study_time
            cursor.getInt(offset + 4), // step1_progress
            cursor.getLong(offset + 5), // step24_progress
            cursor.getInt(offset + 6) // step3_progress
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, IntensiveArticlesLog entity, int offset) {
        // Refreshes an existing instance from the row, field by field, in the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlbumId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStudy_progress(cursor.getInt(offset + 2));
        entity.setStudy_time(cursor.getLong(offset + 3));
        entity.setStep1_progress(cursor.getInt(offset + 4));
        entity.setStep24_progress(cursor.getLong(offset + 5));
        entity.setStep3_progress(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(IntensiveArticlesLog entity, long rowId) {
        // id is the INTEGER PRIMARY KEY, so the row id SQLite returns is the new key, and storing
        // it lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(IntensiveArticlesLog entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IntensiveArticlesLog entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
