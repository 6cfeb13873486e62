/*
 * Maps HomeCellNew objects to rows of the HOME_CELL_NEW SQLite table through greenDAO's
 * AbstractDao, keyed by the Long dbId stored in the _id column. The Properties ordinals, the
 * CREATE TABLE text, bindValues and both readEntity methods all follow one column order, 0 through
 * 17, so a column that is added or moved must be changed in all of them together. Writes go
 * through bindValues, which turns an entity into statement parameters, and reads go through
 * readKey and readEntity, which take values from a cursor starting at a caller-given offset. After
 * an insert, updateKeyAfterInsert copies the new row id back into the entity so later updates and
 * deletes can find that row.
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
 * DAO for table "HOME_CELL_NEW".
*/
public class HomeCellNewDao extends AbstractDao<HomeCellNew, Long> {

    /**
     * Must match the quoted table name used in the CREATE TABLE and DROP TABLE strings below.
     */
    public static final String TABLENAME = "HOME_CELL_NEW";

    /**
     * Properties of entity HomeCellNew.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, mapped to the _id column. The ordinal of each property is
         * the cursor column index that readEntity reads (after offset), and one less than the
         * statement parameter index that bindValues uses; for example, DbId with ordinal 0 binds
         * as parameter 1.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        /**
         * Id is a separate plain column from DbId: it is not the key, and the table puts no
         * constraint on it, so it may be null or repeat across rows.
         */
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        /**
         * INDEX is an SQL keyword, which is one reason every column name in the SQL strings below
         * is wrapped in double quotes.
         */
        public final static Property Index = new Property(2, Integer.class, "index", false, "INDEX");
        public final static Property DbType = new Property(3, String.class, "dbType", false, "DB_TYPE");
        /**
         * The column is spelled JUMP_VCTYPE, with no underscore between VC and TYPE, and any
         * hand-written query must use that exact spelling.
         */
        public final static Property JumpVCType = new Property(4, String.class, "jumpVCType", false, "JUMP_VCTYPE");
        public final static Property RefId = new Property(5, String.class, "refId", false, "REF_ID");
        public final static Property Cartnum = new Property(6, String.class, "cartnum", false, "CARTNUM");
        public final static Property NavTitle = new Property(7, String.class, "navTitle", false, "NAV_TITLE");
        public final static Property LoadUrl = new Property(8, String.class, "loadUrl", false, "LOAD_URL");
        public final static Property ProdListType = new Property(9, String.class, "prodListType", false, "PROD_LIST_TYPE");
        public final static Property OrderSn = new Property(10, String.class, "orderSn", false, "ORDER_SN");
        public final static Property CategoryName = new Property(11, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property AddressMode = new Property(12, String.class, "addressMode", false, "ADDRESS_MODE");
        public final static Property Image = new Property(13, String.class, "image", false, "IMAGE");
        public final static Property Title = new Property(14, String.class, "title", false, "TITLE");
        public final static Property Conesc = new Property(15, String.class, "conesc", false, "CONESC");
        public final static Property Coness = new Property(16, String.class, "coness", false, "CONESS");
        public final static Property Context = new Property(17, String.class, "context", false, "CONTEXT");
    }


    public HomeCellNewDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to AbstractDao together with the config.
     */
    public HomeCellNewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the IF NOT EXISTS clause turns a call on a database that
        // already has the table into a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so an insert with
        // _id left unbound lets SQLite choose the next id, which updateKeyAfterInsert then stores
        // in the entity. Every other column is nullable and has no default.
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_CELL_NEW\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: dbId
                "\"ID\" INTEGER ," + // 1: id
                "\"INDEX\" INTEGER ," + // 2: index
                "\"DB_TYPE\" TEXT ," + // 3: dbType
                "\"JUMP_VCTYPE\" TEXT ," + // 4: jumpVCType
                "\"REF_ID\" TEXT ," + // 5: refId
                "\"CARTNUM\" TEXT ," + // 6: cartnum
                "\"NAV_TITLE\" TEXT ," + // 7: navTitle
                "\"LOAD_URL\" TEXT ," + // 8: loadUrl
                "\"PROD_LIST_TYPE\" TEXT ," + // 9: prodListType
                "\"ORDER_SN\" TEXT ," + // 10: orderSn
                "\"CATEGORY_NAME\" TEXT ," + // 11: categoryName
                "\"ADDRESS_MODE\" TEXT ," + // 12: addressMode
                "\"IMAGE\" TEXT ," + // 13: image
                "\"TITLE\" TEXT ," + // 14: title
                "\"CONESC\" TEXT ," + // 15: conesc
                "\"CONESS\" TEXT ," + // 16: coness
                "\"CONTEXT\" TEXT);"); // 17: context
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail with an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_CELL_NEW\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeCellNew entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Without this clear, a skipped parameter would keep the previous entity's value
        // instead of becoming SQL NULL.
        stmt.clearBindings();
 
        // A null dbId leaves parameter 1 as NULL, so on insert SQLite assigns a fresh row id; a
        // non-null dbId inserts or targets that exact row.
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        // bindLong widens the Integer to long. Because the value always comes from an Integer, it
        // fits in an int and reads back unchanged with getInt in readEntity.
        Integer index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(3, index);
        }
 
        // Strings are bound as TEXT. An empty string is stored as an empty value rather than NULL
        // and reads back as an empty string, not as null.
        String dbType = entity.getDbType();
        if (dbType != null) {
            stmt.bindString(4, dbType);
        }
 
        String jumpVCType = entity.getJumpVCType();
        if (jumpVCType != null) {
            stmt.bindString(5, jumpVCType);
        }
 
        String refId = entity.getRefId();
        if (refId != null) {
            stmt.bindString(6, refId);
        }
 
        String cartnum = entity.getCartnum();
        if (cartnum != null) {
            stmt.bindString(7, cartnum);
        }
 
        String navTitle = entity.getNavTitle();
        if (navTitle != null) {
            stmt.bindString(8, navTitle);
        }
 
        String loadUrl = entity.getLoadUrl();
        if (loadUrl != null) {
            stmt.bindString(9, loadUrl);
        }
 
        String prodListType = entity.getProdListType();
        if (prodListType != null) {
            stmt.bindString(10, prodListType);
        }
 
        String orderSn = entity.getOrderSn();
        if (orderSn != null) {
            stmt.bindString(11, orderSn);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(12, categoryName);
        }
 
        String addressMode = entity.getAddressMode();
        if (addressMode != null) {
            stmt.bindString(13, addressMode);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(14, image);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(15, title);
        }
 
        String conesc = entity.getConesc();
        if (conesc != null) {
            stmt.bindString(16, conesc);
        }
 
        String coness = entity.getConess();
        if (coness != null) {
            stmt.bindString(17, coness);
        }
 
        String context = entity.getContext();
        if (context != null) {
            stmt.bindString(18, context);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeCellNew entity) {
        // Wraps the Android SQLiteStatement in greenDAO's DatabaseStatement adapter so that both
        // overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, and column offset+0 is
        // _id. A null key comes back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HomeCellNew readEntity(Cursor cursor, int offset) {
        // Builds the entity through its all-fields constructor in ordinal order. Each column is
        // checked with isNull first because getLong, getInt and the other getters return
        // primitives, and without the check a NULL column could not come back as null.
        HomeCellNew entity = new HomeCellNew( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // index
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dbType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // jumpVCType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // refId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cartnum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // navTitle
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // loadUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // prodListType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // orderSn
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // categoryName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // addressMode
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // image
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // title
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // conesc
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // coness
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // context
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HomeCellNew entity, int offset) {
        // Overwrites every field of an existing instance from the row, nulls included. Any field
        // that is NULL in the row is therefore cleared rather than kept.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIndex(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDbType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJumpVCType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRefId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCartnum(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNavTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLoadUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProdListType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOrderSn(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCategoryName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAddressMode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setImage(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTitle(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setConesc(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setConess(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setContext(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }

    @Override
    protected final Long updateKeyAfterInsert(HomeCellNew entity, long rowId) {
        // rowId is the SQLite rowid of the new row, which equals _id because _id aliases the
        // rowid. For example, an insert with dbId null into an empty table gives rowId 1, so dbId
        // becomes 1 and hasKey then returns true.
        entity.setDbId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HomeCellNew entity) {
        // A null entity yields a null key instead of throwing; a non-null entity that has not been
        // inserted also yields null.
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HomeCellNew entity) {
        // Unlike getKey, this dereferences entity directly, so a null entity throws
        // NullPointerException. True means the entity already carries a row key.
        return entity.getDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update operations on this DAO to write HomeCellNew rows, locating
        // each row by the key from getKey.
        return true;
    }

}
