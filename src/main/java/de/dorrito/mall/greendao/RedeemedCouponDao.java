/*
 * Maps RedeemedCoupon entities to the SQLite table REDEEMED_COUPON through greenDAO's base DAO,
 * with an INTEGER primary key plus three INTEGER columns for coupon id, center id and quantity.
 * bindValues writes each non-null field to parameter ordinal + 1, and the readEntity methods read
 * the same columns from a cursor at a given offset. updateKeyAfterInsert copies the row id that
 * SQLite assigns back into the entity. It keeps no session reference of its own and attaches
 * nothing to loaded entities.
 */
package de.dorrito.mall.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "REDEEMED_COUPON".
 */
public class RedeemedCouponDao extends de.greenrobot.dao.AbstractDao<RedeemedCoupon, Long> {

    public static final String TABLENAME = "REDEEMED_COUPON";

    /**
     * Properties of entity RedeemedCoupon.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 must match the column order in createTable, the parameter indices 1 to 4
         * in bindValues and the offsets in readEntity.
         */
        public final static de.greenrobot.dao.Property Id = new de.greenrobot.dao.Property(0, Long.class, "id", true, "_id");
        public final static de.greenrobot.dao.Property CouponId = new de.greenrobot.dao.Property(1, Integer.class, "couponId", false, "COUPON_ID");
        public final static de.greenrobot.dao.Property CenterId = new de.greenrobot.dao.Property(2, Integer.class, "centerId", false, "CENTER_ID");
        public final static de.greenrobot.dao.Property Quantity = new de.greenrobot.dao.Property(3, Integer.class, "quantity", false, "QUANTITY");
    }

    public RedeemedCouponDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true an existing table is left unchanged; with false, execSQL fails
        // when the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"REDEEMED_COUPON\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COUPON_ID\" INTEGER," + // 1: couponId
                "\"CENTER_ID\" INTEGER," + // 2: centerId
                "\"QUANTITY\" INTEGER);"); // 3: quantity
    }

    /**
     * The coupon id is the entity's offerId.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, RedeemedCoupon entity) {
        // Drops values bound for an earlier entity, so each null field below ends up as NULL.
        stmt.clearBindings();
 
        Long id = entity.getKey();
        if (id != null) {
            // A null key leaves parameter 1 as NULL, and the INTEGER PRIMARY KEY column then
            // receives a new row id from SQLite.
            stmt.bindLong(1, id);
        }
 
        Integer couponId = entity.getCouponId();
        if (couponId != null) {
            // The Integer is widened to long for binding, and readEntity narrows it back with
            // getInt.
            stmt.bindLong(2, couponId);
        }
 
        Integer centerId = entity.getCenterId();
        if (centerId != null) {
            stmt.bindLong(3, centerId);
        }
 
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(4, quantity);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id, and a NULL there becomes a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RedeemedCoupon readEntity(Cursor cursor, int offset) {
        // The argument order must follow the entity's constructor: id, coupon id, center id,
        // quantity. With offset 2 these come from columns 2 to 5.
        RedeemedCoupon entity = new RedeemedCoupon(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // couponId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // centerId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // quantity
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RedeemedCoupon entity, int offset) {
        // Refills an existing instance; a NULL column sets its field to null, so nothing from
        // before remains.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCouponId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCenterId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setQuantity(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    @Override
    protected Long updateKeyAfterInsert(RedeemedCoupon entity, long rowId) {
        // Writes the generated row id into the entity and returns it as the new key.
        entity.setKey(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RedeemedCoupon entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows the base DAO to update rows of this table.
        return true;
    }
}
