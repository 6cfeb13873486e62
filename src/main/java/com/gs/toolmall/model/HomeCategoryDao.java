/*
 * A greenDAO data-access object mapping HomeCategory to the HOME_CATEGORY table: an INTEGER
 * primary key "_id" plus four data columns. createTable and dropTable are static and run from
 * DaoMaster. During persistence the library calls bindValues to fill statement parameters and
 * updateKeyAfterInsert to store the new row id on the entity. For loading it calls readKey and
 * readEntity, which read columns at positions relative to a given cursor offset.
 */
package com.gs.toolmall.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "HOME_CATEGORY".
*/
public class HomeCategoryDao extends AbstractDao<HomeCategory, Long> {

    /**
     * This name is repeated literally in the CREATE and DROP statements below, so all three must
     * change together.
     */
    public static final String TABLENAME = "HOME_CATEGORY";

    /**
     * Properties of entity HomeCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 4 define the shared column order. For example, ShowColor has ordinal
         * 3, is read at offset+3 and is bound at index 4, since SQLite bind parameters start at 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property LineNum = new Property(2, String.class, "lineNum", false, "LINE_NUM");
        public final static Property ShowColor = new Property(3, String.class, "showColor", false, "SHOW_COLOR");
        /**
         * The column is named INDEX, an SQL keyword. It is valid only because the SQL quotes every
         * identifier.
         */
        public final static Property Index = new Property(4, Integer.class, "index", false, "INDEX");
    }


    public HomeCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public HomeCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call on an existing table does nothing. With false, it
        // raises an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because "_id" is an INTEGER PRIMARY KEY, it is the table's rowid. Binding no value for
        // it lets SQLite assign one on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_CATEGORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"LINE_NUM\" TEXT ," + // 2: lineNum
                "\"SHOW_COLOR\" TEXT ," + // 3: showColor
                "\"INDEX\" INTEGER);"); // 4: index
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_CATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeCategory entity) {
        // Statements can be reused between entities. Clearing old bindings ensures that a field
        // skipped because it is null goes in as SQL NULL, not as a value left from an earlier row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so the insert stores NULL in "_id" and SQLite generates the
        // key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String lineNum = entity.getLineNum();
        if (lineNum != null) {
            stmt.bindString(3, lineNum);
        }
 
        String showColor = entity.getShowColor();
        if (showColor != null) {
            stmt.bindString(4, showColor);
        }
 
        Integer index = entity.getIndex();
        if (index != null) {
            // The Integer is bound as a long, the only integer bind the statement offers.
            stmt.bindLong(5, index);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeCategory entity) {
        // Wraps the platform statement so this overload and the DatabaseStatement one bind through
        // the same code.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a row in which this table's columns start later, as
        // in a join. A NULL id gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HomeCategory readEntity(Cursor cursor, int offset) {
        HomeCategory entity = new HomeCategory();
        // Creates an empty HomeCategory and fills it with the overload below, which keeps the
        // single column mapping in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HomeCategory entity, int offset) {
        // isNull is checked before each read because getLong, getString or getInt on a NULL column
        // would not give null. For numeric columns the read yields 0, so a missing value would
        // become 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLineNum(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShowColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIndex(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(HomeCategory entity, long rowId) {
        // Receives the row id chosen by SQLite and sets it on the entity, so later updates and
        // deletes of the same object address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HomeCategory entity) {
        // Returns null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HomeCategory entity) {
        // Dereferences the entity directly, so the argument must be non-null. It reports true only
        // after an id was set or assigned on insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows this DAO to update existing rows.
        return true;
    }

}
