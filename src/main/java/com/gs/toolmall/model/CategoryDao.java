/*
 * A greenDAO data-access object that maps Category to the CATEGORY SQLite table. It has five
 * columns, with the Long id as primary key. The static createTable and dropTable are called from
 * DaoMaster. On insert or update, the library calls bindValues, and after an insert it calls
 * updateKeyAfterInsert to copy the new row id onto the entity. When loading, readKey and
 * readEntity turn cursor columns back into a Category.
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
 * DAO for table "CATEGORY".
*/
public class CategoryDao extends AbstractDao<Category, Long> {

    /**
     * The same table name is hard-coded in createTable and dropTable, so a rename must change all
     * three places.
     */
    public static final String TABLENAME = "CATEGORY";

    /**
     * Properties of entity Category.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal. It must match both the cursor offset
         * used in readEntity and the 1-based bind index minus one in bindValues. For example, Name
         * has ordinal 1, is read at offset+1 and is bound at index 2. The true flag marks the
         * primary key, stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property SubName = new Property(2, String.class, "subName", false, "SUB_NAME");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        /**
         * INDEX is an SQL keyword. It works as a column name only because every identifier in the
         * generated SQL is wrapped in double quotes.
         */
        public final static Property Index = new Property(4, Integer.class, "index", false, "INDEX");
    }


    public CategoryDao(DaoConfig config) {
        super(config);
    }
    
    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // If ifNotExists is true, the prefix "IF NOT EXISTS " makes a repeated call a no-op. If it
        // is false, creating an existing table throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY aliases SQLite's rowid. Inserting NULL there makes SQLite
        // choose the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"SUB_NAME\" TEXT ," + // 2: subName
                "\"IMAGE\" TEXT ," + // 3: image
                "\"INDEX\" INTEGER);"); // 4: index
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // If ifExists is false, dropping a table that is absent raises an SQL error. With true,
        // that case is skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Category entity) {
        // The library may reuse a compiled statement across entities. Clearing first ensures that
        // a null field, which is skipped below, binds as SQL NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving a null id unbound inserts NULL into "_id", so SQLite assigns the key, and
        // updateKeyAfterInsert then stores it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String subName = entity.getSubName();
        if (subName != null) {
            stmt.bindString(3, subName);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        Integer index = entity.getIndex();
        if (index != null) {
            // The Integer is widened to long because the statement binds integers only as 64-bit
            // values.
            stmt.bindLong(5, index);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Category entity) {
        // The raw SQLiteStatement is wrapped so both overloads share a single binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a row where this entity's columns do not start at
        // 0, such as a joined query. The id is expected at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Category readEntity(Cursor cursor, int offset) {
        Category entity = new Category();
        // A new Category is built and then filled by the three-argument overload, so the
        // column-to-field mapping lives in only one method.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Category entity, int offset) {
        // Each column is tested with isNull before it is read. Without that check, getLong or
        // getInt on a NULL column returns 0, and a missing value would turn into 0 instead of
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIndex(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(Category entity, long rowId) {
        // Called after an insert with SQLite's new row id. Writing the id back means later update
        // or delete calls on the same object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Category entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Category entity) {
        // The entity is dereferenced without a null check, so callers must pass a non-null
        // Category.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls for this entity type.
        return true;
    }

}
