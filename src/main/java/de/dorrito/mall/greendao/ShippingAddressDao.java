/*
 * Maps ShippingAddress entities to the SQLite table SHIPPING_ADDRESS through greenDAO's base DAO,
 * with an INTEGER primary key and six TEXT columns for name, street, city, zip, country and phone.
 * bindValues writes the non-null fields as statement parameters at ordinal + 1. The two readEntity
 * methods read the same columns from a cursor at a given offset: one builds a new entity and one
 * refills an existing one. Inserting without an id lets SQLite choose the row id, which
 * updateKeyAfterInsert puts back into the entity, and the text values pass through unchanged, with
 * no conversion or checks.
 */
package de.dorrito.mall.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "SHIPPING_ADDRESS".
 */
public class ShippingAddressDao extends de.greenrobot.dao.AbstractDao<ShippingAddress, Long> {

    public static final String TABLENAME = "SHIPPING_ADDRESS";

    /**
     * Properties of entity ShippingAddress.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 must line up with createTable's column order, the parameter indices 1 to
         * 7 in bindValues and the offsets in readEntity, so changing one means changing all of
         * them.
         */
        public final static de.greenrobot.dao.Property id = new de.greenrobot.dao.Property(0, Long.class, "id", true, "_id");
        public final static de.greenrobot.dao.Property name = new de.greenrobot.dao.Property(1, String.class, "name", false, "NAME");
        public final static de.greenrobot.dao.Property street = new de.greenrobot.dao.Property(2, String.class, "street", false, "STREET");
        public final static de.greenrobot.dao.Property city = new de.greenrobot.dao.Property(3, String.class, "city", false, "CITY");
        /**
         * Stored as text, so leading zeros are kept: a zip of 01067 stays 01067 rather than
         * becoming 1067.
         */
        public final static de.greenrobot.dao.Property zip = new de.greenrobot.dao.Property(4, String.class, "zip", false, "ZIP");
        public final static de.greenrobot.dao.Property country = new de.greenrobot.dao.Property(5, String.class, "country", false, "COUNTRY");
        public final static de.greenrobot.dao.Property phone = new de.greenrobot.dao.Property(6, String.class, "phone", false, "PHONE");
    }

    public ShippingAddressDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes the call do nothing on an existing table; without it, execSQL fails
        // when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column has a NOT NULL or length constraint, so every address field may be stored as
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SHIPPING_ADDRESS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"STREET\" TEXT," + // 2: street
                "\"CITY\" TEXT," + // 3: city
                "\"ZIP\" TEXT," + // 4: zip
                "\"COUNTRY\" TEXT," + // 5: country
                "\"PHONE\" TEXT);"); // 6: phone
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ShippingAddress entity) {
        // Drops values bound for a previous entity, so every null field below is written as NULL
        // rather than as a stale value.
        stmt.clearBindings();
 
        Long id = entity.getKey();
        if (id != null) {
            // A null key leaves parameter 1 as NULL, and SQLite then assigns the row id.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            // An empty string is bound as it is; only null is left unbound and stored as NULL.
            stmt.bindString(2, name);
        }
 
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(3, street);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }
 
        String zip = entity.getZip();
        if (zip != null) {
            stmt.bindString(5, zip);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(6, country);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            // Parameter 7 is the last one and matches PHONE, ordinal 6.
            stmt.bindString(7, phone);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id, and a NULL there becomes a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ShippingAddress readEntity(Cursor cursor, int offset) {
        // The arguments must follow the entity's constructor order, id first and phone last. With
        // offset 3 they come from columns 3 to 9.
        ShippingAddress entity = new ShippingAddress(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // street
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // city
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // zip
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // country
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // phone
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ShippingAddress entity, int offset) {
        // Refills an existing instance in place; a NULL column clears its field to null, so no
        // earlier value remains.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStreet(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setZip(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCountry(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected Long updateKeyAfterInsert(ShippingAddress entity, long rowId) {
        // Puts the row id chosen by SQLite into the entity and returns it as the key.
        entity.setKey(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ShippingAddress entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base DAO update rows of this table.
        return true;
    }
}
