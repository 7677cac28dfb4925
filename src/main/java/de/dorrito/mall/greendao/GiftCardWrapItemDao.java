/*
 * Maps GiftCardWrapItem objects to rows of a five-column SQLite table through greenDAO's
 * AbstractDao. Properties gives each column its ordinal, Java type and column name, and
 * createTable declares the columns in that order. bindValues writes an entity with statement
 * indexes one higher than the ordinals, and both readEntity methods read the cursor at offset plus
 * the ordinal. All four places must agree, because a column added in only one of them shifts every
 * later value.
 */
package de.dorrito.mall.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "GIFT_CARD_WRAP_ITEM".
 */
public class GiftCardWrapItemDao extends de.greenrobot.dao.AbstractDao<GiftCardWrapItem, Long> {

    public static final String TABLENAME = "GIFT_CARD_WRAP_ITEM";

    /**
     * Properties of entity GiftCardWrapItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are, in order: the ordinal used for cursor positions, the Java
         * type, the property name, whether it is the primary key, and the column name.
         */
        public final static de.greenrobot.dao.Property id = new de.greenrobot.dao.Property(0, Long.class, "id", true, "_id");
        public final static de.greenrobot.dao.Property giftCardWrapId = new de.greenrobot.dao.Property(1, Integer.class, "giftCardWrapId", false, "GIFT_CARD_WRAP_ID");
        public final static de.greenrobot.dao.Property title = new de.greenrobot.dao.Property(2, String.class, "title", false, "TITLE");
        public final static de.greenrobot.dao.Property price = new de.greenrobot.dao.Property(3, Float.class, "price", false, "PRICE");
        public final static de.greenrobot.dao.Property image = new de.greenrobot.dao.Property(4, String.class, "image", false, "IMAGE");
    }

    public GiftCardWrapItemDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS. Calling it
        // again on an existing table then does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, _id as INTEGER PRIMARY KEY becomes the rowid. An insert with no id bound
        // therefore gets a new rowid, which updateKeyAfterInsert copies back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"GIFT_CARD_WRAP_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GIFT_CARD_WRAP_ID\" INTEGER," + // 1: giftCardWrapId
                "\"TITLE\" TEXT," + // 2: title
                "\"PRICE\" REAL," + // 3: price
                "\"IMAGE\" TEXT);"); // 4: image
    }

    /**
     * Accessor and column names differ: quantity is GIFT_CARD_WRAP_ID, value PRICE and description IMAGE.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, GiftCardWrapItem entity) {
        // The statement is reused between entities, and a null field is skipped rather than bound.
        // Without this clear, the skipped index would keep the previous entity's value instead of
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getKey();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer giftCardWrapId = entity.getQuantity();
        if (giftCardWrapId != null) {
            // bindLong widens the Integer; reading back uses getInt, so the value returns
            // unchanged.
            stmt.bindLong(2, giftCardWrapId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        Float price = entity.getValue();
        if (price != null) {
            // The Float is widened for bindDouble and read back with getFloat, so a price survives
            // at float precision.
            stmt.bindDouble(4, price);
        }
 
        String image = entity.getDescription();
        if (image != null) {
            stmt.bindString(5, image);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is added to every column index, so the row's columns can start anywhere in the
        // cursor. A NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GiftCardWrapItem readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first so that NULL becomes a null field rather than a
        // number such as 0. The constructor arguments follow the ordinals 0 to 4.
        GiftCardWrapItem entity = new GiftCardWrapItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // giftCardWrapId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // price
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // image
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GiftCardWrapItem entity, int offset) {
        // Fills an existing entity in place, reading the same positions as the method above.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuantity(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected Long updateKeyAfterInsert(GiftCardWrapItem entity, long rowId) {
        // The rowid the insert returned becomes the entity's key, so later updates and deletes
        // find the row.
        entity.setKey(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GiftCardWrapItem entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
