/*
 * Maps OfferItem objects to rows of the OFFER_ITEM SQLite table for the greenDAO base class.
 * createTable builds the table plus an index on CENTER_ID. bindValues writes an entity's fields
 * into a statement by 1-based parameter position, while readKey and both readEntity methods read
 * them back from a cursor by 0-based column offset. Both sides, the Properties ordinals and the
 * CREATE TABLE column list must therefore keep one column order. Dates are stored as epoch
 * milliseconds and booleans as 1 or 0, and findByOrderId lazily builds one shared query that it
 * runs through a per-thread copy.
 */
package de.dorrito.mall.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;
import java.util.List;

/**
 * DAO for table "OFFER_ITEM".
 */
public class OfferItemDao extends de.greenrobot.dao.AbstractDao<OfferItem, Long> {

    /**
     * createTable spells out the same table name as a quoted literal, so a rename has to change
     * both places.
     */
    public static final String TABLENAME = "OFFER_ITEM";

    /**
     * Properties of entity OfferItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal: its place in CREATE TABLE, the cursor offset
         * read in readEntity, and one less than its bind index in bindValues. The boolean marks
         * the primary key, and the last argument is the SQL column name used when building
         * queries.
         */
        public final static de.greenrobot.dao.Property id = new de.greenrobot.dao.Property(0, Long.class, "id", true, "_id");
        public final static de.greenrobot.dao.Property itemId = new de.greenrobot.dao.Property(1, Integer.class, "itemId", false, "ITEM_ID");
        public final static de.greenrobot.dao.Property teaser = new de.greenrobot.dao.Property(2, String.class, "teaser", false, "TEASER");
        public final static de.greenrobot.dao.Property title = new de.greenrobot.dao.Property(3, String.class, "title", false, "TITLE");
        public final static de.greenrobot.dao.Property description = new de.greenrobot.dao.Property(4, String.class, "description", false, "DESCRIPTION");
        public final static de.greenrobot.dao.Property stateId = new de.greenrobot.dao.Property(5, Integer.class, "stateId", false, "STATE_ID");
        public final static de.greenrobot.dao.Property shopId = new de.greenrobot.dao.Property(6, Integer.class, "shopId", false, "SHOP_ID");
        public final static de.greenrobot.dao.Property centerId = new de.greenrobot.dao.Property(7, Integer.class, "centerId", false, "CENTER_ID");
        public final static de.greenrobot.dao.Property optionId = new de.greenrobot.dao.Property(8, Integer.class, "optionId", false, "OPTION_ID");
        public final static de.greenrobot.dao.Property campaignId = new de.greenrobot.dao.Property(9, Integer.class, "campaignId", false, "CAMPAIGN_ID");
        public final static de.greenrobot.dao.Property image = new de.greenrobot.dao.Property(10, String.class, "image", false, "IMAGE");
        public final static de.greenrobot.dao.Property startDate = new de.greenrobot.dao.Property(11, Date.class, "startDate", false, "START_DATE");
        public final static de.greenrobot.dao.Property endDate = new de.greenrobot.dao.Property(12, Date.class, "endDate", false, "END_DATE");
        public final static de.greenrobot.dao.Property expiryDate = new de.greenrobot.dao.Property(13, Date.class, "expiryDate", false, "EXPIRY_DATE");
        public final static de.greenrobot.dao.Property liveDate = new de.greenrobot.dao.Property(14, Date.class, "liveDate", false, "LIVE_DATE");
        public final static de.greenrobot.dao.Property updateDate = new de.greenrobot.dao.Property(15, Date.class, "updateDate", false, "UPDATE_DATE");
        public final static de.greenrobot.dao.Property creationDate = new de.greenrobot.dao.Property(16, Date.class, "creationDate", false, "CREATION_DATE");
        public final static de.greenrobot.dao.Property shop = new de.greenrobot.dao.Property(17, String.class, "shop", false, "SHOP");
        public final static de.greenrobot.dao.Property url = new de.greenrobot.dao.Property(18, String.class, "url", false, "URL");
        public final static de.greenrobot.dao.Property urlTitle = new de.greenrobot.dao.Property(19, String.class, "urlTitle", false, "URL_TITLE");
        public final static de.greenrobot.dao.Property likes = new de.greenrobot.dao.Property(20, Integer.class, "likes", false, "LIKES");
        public final static de.greenrobot.dao.Property genderId = new de.greenrobot.dao.Property(21, Integer.class, "genderId", false, "GENDER_ID");
        public final static de.greenrobot.dao.Property price = new de.greenrobot.dao.Property(22, Double.class, "price", false, "PRICE");
        public final static de.greenrobot.dao.Property shippable = new de.greenrobot.dao.Property(23, Boolean.class, "shippable", false, "SHIPPABLE");
        public final static de.greenrobot.dao.Property shippingCosts = new de.greenrobot.dao.Property(24, Double.class, "shippingCosts", false, "SHIPPING_COSTS");
        public final static de.greenrobot.dao.Property type = new de.greenrobot.dao.Property(25, String.class, "type", false, "TYPE");
        public final static de.greenrobot.dao.Property coupon = new de.greenrobot.dao.Property(26, Boolean.class, "coupon", false, "COUPON");
        public final static de.greenrobot.dao.Property availability = new de.greenrobot.dao.Property(27, Integer.class, "availability", false, "AVAILABILITY");
        /**
         * Typed as primitive long, unlike the boxed types above, which matches the NOT NULL
         * ORDER_ID column and the unchecked bind and read of it below.
         */
        public final static de.greenrobot.dao.Property orderId = new de.greenrobot.dao.Property(28, long.class, "orderId", false, "ORDER_ID");
    }

    /**
     * Shared query template, built on the first findByOrderId call and reused after that, so its
     * WHERE clause is fixed once built.
     */
    private de.greenrobot.dao.query.Query<OfferItem> query;

    /**
     * Both arguments go straight to the base DAO, which uses the config for this table's
     * statements and columns.
     */
    public OfferItemDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index. With ifNotExists true, a repeat
        // call on an existing database does nothing; with false, SQLite raises an error if either
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite makes it the rowid, which is why
        // updateKeyAfterInsert can store the insert's row id as the key.
        db.execSQL("CREATE TABLE " + constraint + "\"OFFER_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ITEM_ID\" INTEGER," + // 1: itemId
                "\"TEASER\" TEXT," + // 2: teaser
                "\"TITLE\" TEXT," + // 3: title
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"STATE_ID\" INTEGER," + // 5: stateId
                "\"SHOP_ID\" INTEGER," + // 6: shopId
                "\"CENTER_ID\" INTEGER," + // 7: centerId
                "\"OPTION_ID\" INTEGER," + // 8: optionId
                "\"CAMPAIGN_ID\" INTEGER," + // 9: campaignId
                "\"IMAGE\" TEXT," + // 10: image
                "\"START_DATE\" INTEGER," + // 11: startDate
                "\"END_DATE\" INTEGER," + // 12: endDate
                "\"EXPIRY_DATE\" INTEGER," + // 13: expiryDate
                "\"LIVE_DATE\" INTEGER," + // 14: liveDate
                "\"UPDATE_DATE\" INTEGER," + // 15: updateDate
                "\"CREATION_DATE\" INTEGER," + // 16: creationDate
                "\"SHOP\" TEXT," + // 17: shop
                "\"URL\" TEXT," + // 18: url
                "\"URL_TITLE\" TEXT," + // 19: urlTitle
                "\"LIKES\" INTEGER," + // 20: likes
                "\"GENDER_ID\" INTEGER," + // 21: genderId
                "\"PRICE\" REAL," + // 22: price
                "\"SHIPPABLE\" INTEGER," + // 23: shippable
                "\"SHIPPING_COSTS\" REAL," + // 24: shippingCosts
                "\"TYPE\" TEXT," + // 25: type
                "\"COUPON\" INTEGER," + // 26: coupon
                "\"AVAILABILITY\" INTEGER," + // 27: availability
                "\"ORDER_ID\" INTEGER NOT NULL );"); // 28: orderId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_OFFER_ITEM_CENTER_ID" +
                " ON OFFER_ITEM" +
                " (\"CENTER_ID\");");
    }

    /**
     * Fills an insert or update statement from one entity. Parameter n takes the value for column
     * ordinal n - 1, so each slot here must stay in step with the column order in createTable.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, OfferItem entity) {
        // Resets every parameter to NULL first, so a field skipped below because it is null is
        // written as NULL and not as a value bound earlier on this statement.
        stmt.clearBindings();
 
        // A null key leaves parameter 1 as NULL, and on insert SQLite then assigns the next rowid
        // for _id.
        Long id = entity.getKey();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer itemId = entity.getCategoryId();
        if (itemId != null) {
            stmt.bindLong(2, itemId);
        }
 
        String teaser = entity.getTitle();
        if (teaser != null) {
            stmt.bindString(3, teaser);
        }
 
        String title = entity.getSubtitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        // Integer values go in through bindLong, widened from int; for example, a value of 7 here
        // is written as 7 into STATE_ID, parameter 6, column ordinal 5.
        Integer stateId = entity.getPrice();
        if (stateId != null) {
            stmt.bindLong(6, stateId);
        }
 
        Integer shopId = entity.getOriginalPrice();
        if (shopId != null) {
            stmt.bindLong(7, shopId);
        }
 
        Integer centerId = entity.getCenterId();
        if (centerId != null) {
            stmt.bindLong(8, centerId);
        }
 
        Integer optionId = entity.getStock();
        if (optionId != null) {
            stmt.bindLong(9, optionId);
        }
 
        Integer campaignId = entity.getSortOrder();
        if (campaignId != null) {
            stmt.bindLong(10, campaignId);
        }
 
        String image = entity.getImageUrl();
        if (image != null) {
            stmt.bindString(11, image);
        }
 
        // Dates are stored as Date.getTime(), milliseconds since the epoch, and readEntity
        // rebuilds them with new Date(long), so the round trip is exact to the millisecond.
        Date startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(12, startDate.getTime());
        }
 
        Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(13, endDate.getTime());
        }
 
        Date expiryDate = entity.getCreatedAt();
        if (expiryDate != null) {
            stmt.bindLong(14, expiryDate.getTime());
        }
 
        Date liveDate = entity.getUpdatedAt();
        if (liveDate != null) {
            stmt.bindLong(15, liveDate.getTime());
        }
 
        Date updateDate = entity.getExpiresAt();
        if (updateDate != null) {
            stmt.bindLong(16, updateDate.getTime());
        }
 
        Date creationDate = entity.getPublishedAt();
        if (creationDate != null) {
            stmt.bindLong(17, creationDate.getTime());
        }
 
        String shop = entity.getTerms();
        if (shop != null) {
            stmt.bindString(18, shop);
        }
 
        String url = entity.getCode();
        if (url != null) {
            stmt.bindString(19, url);
        }
 
        String urlTitle = entity.getUrl();
        if (urlTitle != null) {
            stmt.bindString(20, urlTitle);
        }
 
        Integer likes = entity.getMaxPerUser();
        if (likes != null) {
            stmt.bindLong(21, likes);
        }
 
        Integer genderId = entity.getMinQuantity();
        if (genderId != null) {
            stmt.bindLong(22, genderId);
        }
 
        Double price = entity.getRating();
        if (price != null) {
            stmt.bindDouble(23, price);
        }
 
        // Booleans are written as 1 for true and 0 for false. readEntity reads them back as
        // getShort != 0, so any nonzero stored value comes back as true.
        Boolean shippable = entity.getFeatured();
        if (shippable != null) {
            stmt.bindLong(24, shippable ? 1L: 0L);
        }
 
        Double shippingCosts = entity.getWeight();
        if (shippingCosts != null) {
            stmt.bindDouble(25, shippingCosts);
        }
 
        String type = entity.getBrand();
        if (type != null) {
            stmt.bindString(26, type);
        }
 
        Boolean coupon = entity.getActive();
        if (coupon != null) {
            stmt.bindLong(27, coupon ? 1L: 0L);
        }
 
        Integer availability = entity.getCount();
        if (availability != null) {
            stmt.bindLong(28, availability);
        }
        // Bound without a null check, unlike every other column, because ORDER_ID is NOT NULL and
        // parameter 29 must always hold a value.
        stmt.bindLong(29, entity.getViewCount());
    }

    /**
     * Reads only the _id column at the given offset and returns null when it is NULL, for example
     * for a row read before it has a key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the cursor row. offset is where this entity's first column sits in
     * the cursor, and column ordinal i is read at offset + i.
     */
    @Override
    public OfferItem readEntity(Cursor cursor, int offset) {
        // Constructor arguments are passed in column order, so this list must track the OfferItem
        // constructor's parameter order as well as the table layout. Any NULL column except
        // ORDER_ID becomes a Java null.
        OfferItem entity = new OfferItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // itemId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // teaser
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // stateId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // shopId
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // centerId
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // optionId
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // campaignId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // image
            cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)), // startDate
            cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)), // endDate
            cursor.isNull(offset + 13) ? null : new Date(cursor.getLong(offset + 13)), // expiryDate
            cursor.isNull(offset + 14) ? null : new Date(cursor.getLong(offset + 14)), // liveDate
            cursor.isNull(offset + 15) ? null : new Date(cursor.getLong(offset + 15)), // updateDate
            cursor.isNull(offset + 16) ? null : new Date(cursor.getLong(offset + 16)), // creationDate
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // shop
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // url
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // urlTitle
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // likes
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // genderId
            cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22), // price
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // shippable
            cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24), // shippingCosts
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // type
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // coupon
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // availability
            cursor.getLong(offset + 28) // orderId
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor row, using the same offsets and
     * conversions as the constructor path. A NULL column sets the field to null and does not leave
     * the old value in place.
     */
    @Override
    public void readEntity(Cursor cursor, OfferItem entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubtitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrice(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setOriginalPrice(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCenterId(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setStock(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSortOrder(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setImageUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStartDate(cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)));
        entity.setEndDate(cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)));
        entity.setCreatedAt(cursor.isNull(offset + 13) ? null : new Date(cursor.getLong(offset + 13)));
        entity.setUpdatedAt(cursor.isNull(offset + 14) ? null : new Date(cursor.getLong(offset + 14)));
        entity.setExpiresAt(cursor.isNull(offset + 15) ? null : new Date(cursor.getLong(offset + 15)));
        entity.setPublishedAt(cursor.isNull(offset + 16) ? null : new Date(cursor.getLong(offset + 16)));
        entity.setTerms(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCode(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUrl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMaxPerUser(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setMinQuantity(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setRating(cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22));
        entity.setFeatured(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setWeight(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
        entity.setBrand(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setActive(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setCount(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        // Read without an isNull check, since the ORDER_ID column is declared NOT NULL.
        entity.setViewCount(cursor.getLong(offset + 28));
     }
    
    /**
     * Called with the row id SQLite returns after an insert. Since _id aliases the rowid, that
     * number becomes the entity's key and is also returned to the base DAO.
     */
    @Override
    protected Long updateKeyAfterInsert(OfferItem entity, long rowId) {
        entity.setKey(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields a null key and no exception, and otherwise the entity's own key is
     * returned, which is null if it has not been inserted yet.
     */
    @Override
    public Long getKey(OfferItem entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /** Returns the offer items that belong to the given order id. */
    public List<OfferItem> findByOrderId(long orderId) {
        // The lock covers only the lazy build, so two threads calling this at once cannot each
        // build a query and overwrite the field. Running the query happens outside the lock.
        synchronized (this) {
            if (query == null) {
                de.greenrobot.dao.query.QueryBuilder<OfferItem> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0, the value every call sets before
                // listing rows, so the built query filters on ORDER_ID = ?.
                queryBuilder.where(Properties.orderId.eq(null));
                query = queryBuilder.build();
            }

        }
        // This local variable hides the field, so the order id below is applied to the object
        // returned from this.query.forCurrentThread(), never to the shared field itself.
        de.greenrobot.dao.query.Query<OfferItem> query = this.query.forCurrentThread();
        // Replaces parameter 0 on this thread's copy; for example findByOrderId(42) runs WHERE
        // ORDER_ID = 42. An id with no matching rows gives an empty list.
        query.setParameter(0, Long.valueOf(orderId));
        return query.list();
    }

    /**
     * Tells the base DAO that an existing OfferItem can have its fields rewritten, which the
     * three-argument readEntity and updateKeyAfterInsert do through its setters.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
