/*
 * Maps ProductList entities to the PRODUCT_LIST SQLite table for greenDAO. It creates and drops
 * the table, binds an entity's fields into statement parameters on save, and builds or refills
 * entities from cursor rows on load. The Properties ordinals, the CREATE TABLE column order, the
 * bind positions and the cursor offsets must all agree, in the order id, product JSON, type,
 * index.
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
 * DAO for table "PRODUCT_LIST".
*/
public class ProductListDao extends AbstractDao<ProductList, Long> {

    public static final String TABLENAME = "PRODUCT_LIST";

    /**
     * Properties of entity ProductList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name; only
         * Id is the key, and it is stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductJson = new Property(1, String.class, "productJson", false, "PRODUCT_JSON");
        public final static Property DbType = new Property(2, String.class, "dbType", false, "DB_TYPE");
        /**
         * The column name is always quoted in SQL because INDEX is an SQLite keyword.
         */
        public final static Property Index = new Property(3, Integer.class, "index", false, "INDEX");
    }


    public ProductListDao(DaoConfig config) {
        super(config);
    }
    
    public ProductListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of the statement
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_LIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PRODUCT_JSON\" TEXT ," + // 1: productJson
                "\"DB_TYPE\" TEXT ," + // 2: dbType
                "\"INDEX\" INTEGER);"); // 3: index
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductList entity) {
        // Clearing first matters because a null field is skipped rather than bound. Unbound
        // parameters are NULL in SQLite, so no value from the previous entity carries over into
        // this row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions start at 1: id goes to 1, productJson to 2, dbType to 3 and index to
            // 4.
            stmt.bindLong(1, id);
        }
 
        String productJson = entity.getProductJson();
        if (productJson != null) {
            stmt.bindString(2, productJson);
        }
 
        String dbType = entity.getDbType();
        if (dbType != null) {
            stmt.bindString(3, dbType);
        }
 
        Integer index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(4, index);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductList entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Cursor columns are counted from 0 plus the offset, so with offset 0 the key is column 0;
        // a NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ProductList readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL column becomes null in the entity
        // rather than a number from getLong or getInt.
        ProductList entity = new ProductList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // productJson
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dbType
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // index
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProductList entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDbType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIndex(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(ProductList entity, long rowId) {
        // The SQLite row id becomes the entity id, so an entity inserted with a null id gets back
        // its generated key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProductList entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductList entity) {
        // Unlike getKey, this method dereferences entity, so the argument must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
