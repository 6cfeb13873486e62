/*
 * Stores NetLogsEntity objects in the NET_LOGS_ENTITY table through greenDAO's AbstractDao, keyed
 * by the entity's Long id in the _id column. The Properties ordinals, the CREATE TABLE text,
 * bindValues and readEntity share one column order (id, date, url, req, resp), so all of them must
 * change together. Unlike HomeCellNewDao, the two-argument readEntity creates an empty entity and
 * fills it through the setter overload, so columns are mapped to fields in only one place.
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
 * DAO for table "NET_LOGS_ENTITY".
*/
public class NetLogsEntityDao extends AbstractDao<NetLogsEntity, Long> {

    public static final String TABLENAME = "NET_LOGS_ENTITY";

    /**
     * Properties of entity NetLogsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor column index after offset, and the bind parameter index is
         * the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, String.class, "date", false, "DATE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Req = new Property(3, String.class, "req", false, "REQ");
        public final static Property Resp = new Property(4, String.class, "resp", false, "RESP");
    }


    public NetLogsEntityDao(DaoConfig config) {
        super(config);
    }
    
    public NetLogsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeated call into a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it the rowid alias, so leaving it unbound on
        // insert lets SQLite choose the key. The other four columns are nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"NET_LOGS_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DATE\" TEXT ," + // 1: date
                "\"URL\" TEXT ," + // 2: url
                "\"REQ\" TEXT ," + // 3: req
                "\"RESP\" TEXT);"); // 4: resp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NET_LOGS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NetLogsEntity entity) {
        // Null fields below are skipped rather than bound. Without this clear, a reused statement
        // would carry over values from the previous entity instead of writing NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite assigns the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String req = entity.getReq();
        if (req != null) {
            stmt.bindString(4, req);
        }
 
        String resp = entity.getResp();
        if (resp != null) {
            stmt.bindString(5, resp);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NetLogsEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NetLogsEntity readEntity(Cursor cursor, int offset) {
        // Relies on the no-argument constructor and then the setter overload below, which assigns
        // every column, null or not.
        NetLogsEntity entity = new NetLogsEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NetLogsEntity entity, int offset) {
        // offset lets this row's columns start anywhere in a wider cursor; for example, offset 3
        // reads id from column 3 and resp from column 7.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReq(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setResp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(NetLogsEntity entity, long rowId) {
        // rowId equals _id because _id aliases the rowid. Storing it here makes hasKey return true
        // and lets later updates find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NetLogsEntity entity) {
        // This is null-safe, unlike hasKey, which dereferences the entity and throws on null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NetLogsEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
