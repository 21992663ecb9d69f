/*
 * Maps PunchLog to user_punch_log, a table with the single column date, which is also the primary
 * key. Because that key is a primitive long, it is always bound and read without null checks.
 * After an insert, the row id SQLite reports is copied back into date.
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
 * DAO for table "user_punch_log".
*/
public class PunchLogDao extends AbstractDao<PunchLog, Long> {

    public static final String TABLENAME = "user_punch_log";

    /**
     * Properties of entity PunchLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Date = new Property(0, Long.class, "date", true, "date");
    }


    public PunchLogDao(DaoConfig config) {
        super(config);
    }
    
    public PunchLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is the row id itself, so two entities with the same date
        // collide on the key.
        db.execSQL("CREATE TABLE " + constraint + "\"user_punch_log\" (" + //
                "\"date\" INTEGER PRIMARY KEY NOT NULL);"); // 0: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_punch_log\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PunchLog entity) {
        // date has no null case, so it is bound unconditionally at position 1.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PunchLog entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public PunchLog readEntity(Cursor cursor, int offset) {
        PunchLog entity = new PunchLog( //
            cursor.getLong(offset + 0) // date
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PunchLog entity, int offset) {
        entity.setDate(cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PunchLog entity, long rowId) {
        // Since date is the row id, rowId equals the date that was bound. For example, a PunchLog
        // with date 42 is stored as row 42, and setDate(42) leaves it unchanged.
        entity.setDate(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PunchLog entity) {
        if(entity != null) {
            return entity.getDate();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PunchLog entity) {
        // A primitive date can never be absent, so there is no missing-key state to report, and
        // this call always throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
