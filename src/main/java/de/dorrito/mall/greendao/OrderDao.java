/*
 * Maps Order entities to rows of the SQLite table ORDER through greenDAO's base DAO. The twelve
 * columns are positioned by the ordinals in Properties. On write, bindValues turns each non-null
 * field into statement parameter ordinal + 1, storing dates as epoch milliseconds and the boolean
 * as 1 or 0. On read, the two readEntity methods take the same columns back from a cursor,
 * starting at an offset the caller gives. An insert without an id lets SQLite assign the row id,
 * which updateKeyAfterInsert writes back into the entity, and the DaoSession given to the
 * constructor is kept so each loaded entity can be attached to it.
 */
package de.dorrito.mall.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

/**
 * DAO for table "ORDER".
 */
public class OrderDao extends de.greenrobot.dao.AbstractDao<Order, Long> {

    /**
     * The name is unquoted here, while the SQL below writes it as "ORDER" in quotes because ORDER
     * is an SQL keyword.
     */
    public static final String TABLENAME = "ORDER";

    /**
     * Properties of entity Order.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. It must match the column order in createTable,
         * the parameter index minus one in bindValues and the offset step in readEntity, so adding
         * or moving a column means changing all four places together.
         */
        public final static de.greenrobot.dao.Property id = new de.greenrobot.dao.Property(0, Long.class, "id", true, "_id");
        public final static de.greenrobot.dao.Property paymentId = new de.greenrobot.dao.Property(1, String.class, "paymentId", false, "PAYMENT_ID");
        public final static de.greenrobot.dao.Property transactionId = new de.greenrobot.dao.Property(2, String.class, "transactionId", false, "TRANSACTION_ID");
        /**
         * Declared as Date but stored as INTEGER milliseconds since the epoch.
         */
        public final static de.greenrobot.dao.Property orderingDate = new de.greenrobot.dao.Property(3, Date.class, "orderingDate", false, "ORDERING_DATE");
        public final static de.greenrobot.dao.Property centerId = new de.greenrobot.dao.Property(4, Integer.class, "centerId", false, "CENTER_ID");
        public final static de.greenrobot.dao.Property shippingMethod = new de.greenrobot.dao.Property(5, Integer.class, "shippingMethod", false, "SHIPPING_METHOD");
        public final static de.greenrobot.dao.Property state = new de.greenrobot.dao.Property(6, Integer.class, "state", false, "STATE");
        public final static de.greenrobot.dao.Property creationDate = new de.greenrobot.dao.Property(7, Date.class, "creationDate", false, "CREATION_DATE");
        /**
         * Stored as INTEGER 1 or 0, and a null Boolean stays SQL NULL.
         */
        public final static de.greenrobot.dao.Property shipOrder = new de.greenrobot.dao.Property(8, Boolean.class, "shipOrder", false, "SHIP_ORDER");
        public final static de.greenrobot.dao.Property greetingsText = new de.greenrobot.dao.Property(9, String.class, "greetingsText", false, "GREETINGS_TEXT");
        public final static de.greenrobot.dao.Property shippingAddressId = new de.greenrobot.dao.Property(10, Long.class, "shippingAddressId", false, "SHIPPING_ADDRESS_ID");
        public final static de.greenrobot.dao.Property giftCardWrapId = new de.greenrobot.dao.Property(11, Long.class, "giftCardWrapId", false, "GIFT_CARD_WRAP_ID");
    }

    /**
     * Kept so attachEntity can hand it to each entity; the base class receives the same session in
     * the constructor.
     */
    private DaoSession daoSession;

    public OrderDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "ORDER" (...), so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the id the SQLite row id, so a row inserted with a NULL
        // id gets a new number from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PAYMENT_ID\" TEXT," + // 1: paymentId
                "\"TRANSACTION_ID\" TEXT," + // 2: transactionId
                "\"ORDERING_DATE\" INTEGER," + // 3: orderingDate
                "\"CENTER_ID\" INTEGER," + // 4: centerId
                "\"SHIPPING_METHOD\" INTEGER," + // 5: shippingMethod
                "\"STATE\" INTEGER," + // 6: state
                "\"CREATION_DATE\" INTEGER," + // 7: creationDate
                "\"SHIP_ORDER\" INTEGER," + // 8: shipOrder
                "\"GREETINGS_TEXT\" TEXT," + // 9: greetingsText
                "\"SHIPPING_ADDRESS_ID\" INTEGER," + // 10: shippingAddressId
                "\"GIFT_CARD_WRAP_ID\" INTEGER);"); // 11: giftCardWrapId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER\"";
        db.execSQL(sql);
    }

    /**
     * Accessor and column names differ: orderNumber is PAYMENT_ID, customerName TRANSACTION_ID,
     * orderDate ORDERING_DATE, status CENTER_ID, totalPrice SHIPPING_METHOD, quantity STATE,
     * deliveryDate CREATION_DATE, paid SHIP_ORDER, note GREETINGS_TEXT, addressId
     * SHIPPING_ADDRESS_ID and couponId GIFT_CARD_WRAP_ID.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Order entity) {
        // Clearing first means a field skipped below because it is null is written as NULL rather
        // than keeping a value bound for an earlier entity on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getKey();
        if (id != null) {
            // With no key, parameter 1 stays NULL and SQLite picks the row id, which
            // updateKeyAfterInsert then stores.
            stmt.bindLong(1, id);
        }
 
        String paymentId = entity.getOrderNumber();
        if (paymentId != null) {
            stmt.bindString(2, paymentId);
        }
 
        String transactionId = entity.getCustomerName();
        if (transactionId != null) {
            stmt.bindString(3, transactionId);
        }
 
        Date orderingDate = entity.getOrderDate();
        if (orderingDate != null) {
            // Stored as epoch milliseconds: a date 1000 ms after the epoch is bound as 1000 and
            // read back in readEntity as new Date(1000).
            stmt.bindLong(4, orderingDate.getTime());
        }
 
        Integer centerId = entity.getCenterId();
        if (centerId != null) {
            stmt.bindLong(5, centerId);
        }
 
        Integer shippingMethod = entity.getTotalPrice();
        if (shippingMethod != null) {
            stmt.bindLong(6, shippingMethod);
        }
 
        Integer state = entity.getQuantity();
        if (state != null) {
            stmt.bindLong(7, state);
        }
 
        Date creationDate = entity.getDeliveryDate();
        if (creationDate != null) {
            stmt.bindLong(8, creationDate.getTime());
        }
 
        Boolean shipOrder = entity.getPaid();
        if (shipOrder != null) {
            // true is bound as 1 and false as 0, and readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(9, shipOrder ? 1L: 0L);
        }
 
        String greetingsText = entity.getNote();
        if (greetingsText != null) {
            stmt.bindString(10, greetingsText);
        }
 
        Long shippingAddressId = entity.getAddressId();
        if (shippingAddressId != null) {
            stmt.bindLong(11, shippingAddressId);
        }
 
        Long giftCardWrapId = entity.getCouponId();
        if (giftCardWrapId != null) {
            // Parameter 12 is the last one and matches the twelfth column, GIFT_CARD_WRAP_ID, at
            // ordinal 11.
            stmt.bindLong(12, giftCardWrapId);
        }
    }

    @Override
    protected void attachEntity(Order entity) {
        // Runs the base class step before passing the session kept by the constructor to the
        // entity.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id, and a NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Order readEntity(Cursor cursor, int offset) {
        // The arguments follow the column order, so this call relies on Order's constructor taking
        // the twelve values in exactly this order. The offset lets the columns start partway
        // through a wider row: with offset 5, _id comes from column 5 and GIFT_CARD_WRAP_ID from
        // column 16.
        Order entity = new Order(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // paymentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // transactionId
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // orderingDate
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // centerId
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // shippingMethod
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // state
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)), // creationDate
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // shipOrder
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // greetingsText
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // shippingAddressId
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // giftCardWrapId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Order entity, int offset) {
        // Overwrites every field of an existing instance from the row, setting null wherever a
        // column is NULL, so no earlier value survives.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCustomerName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrderDate(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setCenterId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTotalPrice(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setQuantity(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDeliveryDate(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setPaid(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setNote(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAddressId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setCouponId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Order entity, long rowId) {
        // Stores the row id SQLite assigned in the entity, so later updates and deletes address
        // this row, and returns the same value as the key.
        entity.setKey(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Order entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base DAO update existing rows of this table.
        return true;
    }
}
