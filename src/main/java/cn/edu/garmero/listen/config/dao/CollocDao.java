/*
 * Maps Colloc entities to rows of the lis_colloc table for greenDAO: createTable and dropTable
 * manage the table, bindValues copies an entity's seven fields into a statement, and readEntity
 * turns a cursor row back into an entity. The column order is shared by four places: Properties,
 * the CREATE TABLE text, the 1-based bind indexes and the cursor offsets. Adding or moving a
 * column means changing all four together. The key type is Void and no column is a primary key, so
 * the key methods return null or false.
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
 * DAO for table {@link Colloc}.
 */
public class CollocDao extends AbstractDao<Colloc, Void> {

    /**
     * Table name, repeated as a literal inside the CREATE and DROP statements below, so a rename
     * must touch all three.
     */
    public static final String TABLENAME = "lis_colloc";

    /**
     * Properties of entity Colloc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The false flag marks this column as not a primary key even though the property is named
         * id; it maps to the index_word_id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "index_word_id");
        public final static Property NodeId = new Property(1, Long.class, "nodeId", false, "node_id");
        public final static Property NodeIndex = new Property(2, Integer.class, "nodeIndex", false, "node_index");
        public final static Property CollocEng = new Property(3, String.class, "collocEng", false, "colloc_eng");
        public final static Property CollocCn = new Property(4, String.class, "collocCn", false, "colloc_cn");
        public final static Property ExaId = new Property(5, Integer.class, "exaId", false, "exa_id");
        public final static Property WordStr = new Property(6, String.class, "wordStr", false, "word_str");
    }


    public CollocDao(DaoConfig config) {
        super(config);
    }
    
    public CollocDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this becomes CREATE TABLE IF NOT EXISTS, which does nothing on an
        // existing table; with false the statement fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"lis_colloc\" (" + //
                "\"index_word_id\" INTEGER NOT NULL ," + // 0: id
                "\"node_id\" INTEGER NOT NULL ," + // 1: nodeId
                "\"node_index\" INTEGER NOT NULL ," + // 2: nodeIndex
                "\"colloc_eng\" TEXT NOT NULL ," + // 3: collocEng
                "\"colloc_cn\" TEXT NOT NULL ," + // 4: collocCn
                "\"exa_id\" INTEGER," + // 5: exaId
                "\"word_str\" TEXT NOT NULL );"); // 6: wordStr
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"lis_colloc\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Colloc entity) {
        // Clearing first stops a value bound for a previous entity from carrying over, which
        // matters for exa_id, since that column is only bound when present.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getNodeId());
        stmt.bindLong(3, entity.getNodeIndex());
        stmt.bindString(4, entity.getCollocEng());
        stmt.bindString(5, entity.getCollocCn());
 
        // Statement indexes are 1-based while property ordinals are 0-based, so exaId with ordinal
        // 5 binds at index 6. A null exaId is left unbound, so the column is written as SQL NULL.
        Integer exaId = entity.getExaId();
        if (exaId != null) {
            stmt.bindLong(6, exaId);
        }
        stmt.bindString(7, entity.getWordStr());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Colloc entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getNodeId());
        stmt.bindLong(3, entity.getNodeIndex());
        stmt.bindString(4, entity.getCollocEng());
        stmt.bindString(5, entity.getCollocCn());
 
        Integer exaId = entity.getExaId();
        if (exaId != null) {
            stmt.bindLong(6, exaId);
        }
        stmt.bindString(7, entity.getWordStr());
    }

    /**
     * Always null because the table has no key column to read.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Colloc readEntity(Cursor cursor, int offset) {
        // Reads seven consecutive columns starting at offset, so a row that carries other columns
        // first reads from further along; with offset 3, id comes from column 3 and wordStr from
        // column 9. exa_id is tested with isNull so a SQL NULL becomes a null Integer rather than
        // a number.
        Colloc entity = new Colloc( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // nodeId
            cursor.getInt(offset + 2), // nodeIndex
            cursor.getString(offset + 3), // collocEng
            cursor.getString(offset + 4), // collocCn
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // exaId
            cursor.getString(offset + 6) // wordStr
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Colloc entity, int offset) {
        // Refills an existing entity in place, using the same column-to-field mapping as the
        // constructor form above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setNodeId(cursor.getLong(offset + 1));
        entity.setNodeIndex(cursor.getInt(offset + 2));
        entity.setCollocEng(cursor.getString(offset + 3));
        entity.setCollocCn(cursor.getString(offset + 4));
        entity.setExaId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setWordStr(cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(Colloc entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Colloc entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public boolean hasKey(Colloc entity) {
        // False for every entity because no primary key exists.
        return false;
    }
  

}
