/*
 * Maps NamedBytes entities to the USER_DATA table, whose text primary key holds the device id and
 * whose only other column is a blob. bindValues writes an entity's name and data into a statement,
 * and the readEntity methods turn a cursor row back into a NamedBytes. The key methods all use the
 * name string as the key, so the row id SQLite returns on insert plays no part.
 */
package de.dorrito.mall.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_DATA".
*/
public class UserDataDao extends AbstractDao<NamedBytes, String> {

    public static final String TABLENAME = "USER_DATA";

    /**
     * Properties of entity NamedBytes.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 follow the column order in createTable and match the cursor offsets
         * used by readKey and readEntity. Only deviceId is flagged as the primary key.
         */
        public final static Property deviceId = new Property(0, String.class, "deviceId", true, "DEVICE_ID");
        public final static Property userDataBytestream = new Property(1, byte[].class, "userDataBytestream", false, "USER_DATA_BYTESTREAM");
    };


    public UserDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins CREATE TABLE IF NOT EXISTS "USER_DATA"; with
        // false, it is a plain CREATE TABLE.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DATA\" (" + //
                "\"DEVICE_ID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: deviceId
                "\"USER_DATA_BYTESTREAM\" BLOB);"); // 1: userDataBytestream
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NamedBytes entity) {
        // Clearing first makes a null name or null data bind as SQL NULL, instead of keeping the
        // previous entity's value in a reused statement.
        stmt.clearBindings();
 
        String deviceId = entity.getName();
        if (deviceId != null) {
            // Bind positions start at 1 in SQLite, while Property ordinals and cursor offsets
            // start at 0, so column 0 binds at position 1.
            stmt.bindString(1, deviceId);
        }
 
        byte[] userDataBytestream = entity.getData();
        if (userDataBytestream != null) {
            stmt.bindBlob(2, userDataBytestream);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the row; a NULL key column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NamedBytes readEntity(Cursor cursor, int offset) {
        NamedBytes entity = new NamedBytes( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deviceId
            cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1) // userDataBytestream
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NamedBytes entity, int offset) {
        // Overwrites both fields of an existing entity from the row, setting null wherever the
        // column is NULL.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(NamedBytes entity, long rowId) {
        // Returns the name already on the entity, because the key is the text column and not the
        // numeric rowId.
        return entity.getName();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(NamedBytes entity) {
        if(entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao's update methods write existing NamedBytes rows.
        return true;
    }
    
}
