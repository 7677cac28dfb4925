/*
 * Maps CenterConfig2 entities onto the two-column CENTER_CONFIG SQLite table for greenDAO: an
 * INTEGER primary key and a BLOB. AbstractDao drives it, calling createTable at schema setup,
 * bindValues on writes, and readKey and the readEntity pair on cursor reads. The Properties
 * indexes match the bound and read positions.
 */
package de.dorrito.mall.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class CenterConfigDao extends de.greenrobot.dao.AbstractDao<CenterConfig2, Long> {

    public static final String TABLENAME = "CENTER_CONFIG";

    /**
     * Properties of entity CenterConfig2.<br/>
     * Can be used for QueryBuilder and for referencing column names/
     */
    public static class Properties {
        /**
         * Column 0 is the key; the entity carries it through getConfigKey and setConfigKey.
         */
        public final static de.greenrobot.dao.Property centerId = new de.greenrobot.dao.Property(0, Long.class, "centerId", true, "CENTER_ID");
        public final static de.greenrobot.dao.Property centerConfigBytestream = new de.greenrobot.dao.Property(1, byte[].class, "center_config_bytestream", false, "CENTER_CONFIG_BYTESTREAM");
    }

    public CenterConfigDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a repeat call leaves an existing table alone; with false, a
        // second call fails because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CENTER_CONFIG\" (" +
                "\"CENTER_ID\" INTEGER PRIMARY KEY ," + // 0: centerId
                "\"CENTER_CONFIG_BYTESTREAM\" BLOB);"); // 1: center_config_bytestream
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CenterConfig2 entity) {
        // Clearing first makes any parameter skipped below bind as NULL, so a null key lets SQLite
        // pick the row id and a null blob is stored as NULL.
        stmt.clearBindings();
 
        Long centerId = entity.getConfigKey();
        if (centerId != null) {
            stmt.bindLong(1, centerId);
        }
 
        byte[] center_config_bytestream = entity.getData();
        if (center_config_bytestream != null) {
            stmt.bindBlob(2, center_config_bytestream);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CenterConfig2 readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the same reader works
        // when they follow other columns.
        CenterConfig2 entity = new CenterConfig2(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // centerId
            cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1) // center_config_bytestream
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CenterConfig2 entity, int offset) {
        entity.setConfigKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CenterConfig2 entity, long rowId) {
        // CENTER_ID is an INTEGER PRIMARY KEY, so the row id SQLite assigned is the key and is
        // written back into the entity.
        entity.setConfigKey(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CenterConfig2 entity) {
        if(entity != null) {
            return entity.getConfigKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
}
