/*
 * Persists LikedOffer entries, each a key, an offer id and a status, in the three-column
 * LIKED_OFFER table through greenDAO's AbstractDao. Writing binds the key, offer id and status at
 * indexes 1 to 3. Reading takes ordinals 0 to 2 from the cursor, starting at offset, and a NULL
 * column stays null on both sides. After an insert, the new rowid becomes the entity's key.
 */
package de.dorrito.mall.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "LIKED_OFFER".
 */
public class LikedOfferDao extends de.greenrobot.dao.AbstractDao<LikedOffer, Long> {

    public static final String TABLENAME = "LIKED_OFFER";

    /**
     * Properties of entity LikedOffer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 2 here are the cursor positions that both readEntity methods add to
         * offset.
         */
        public final static de.greenrobot.dao.Property id = new de.greenrobot.dao.Property(0, Long.class, "id", true, "_id");
        public final static de.greenrobot.dao.Property offerId = new de.greenrobot.dao.Property(1, Integer.class, "offerId", false, "OFFER_ID");
        public final static de.greenrobot.dao.Property status = new de.greenrobot.dao.Property(2, Integer.class, "status", false, "STATUS");
    }

    public LikedOfferDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is only added when ifNotExists is true; without it, creating an existing
        // table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both integer columns accept NULL, and _id takes the rowid when no key is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"LIKED_OFFER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"OFFER_ID\" INTEGER," + // 1: offerId
                "\"STATUS\" INTEGER);"); // 2: status
    }

    /**
     * The like status is 0 for like and 1 for dislike.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, LikedOffer entity) {
        // The statement is reused, so earlier bindings are cleared; otherwise a null field would
        // carry over the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getKey();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer offerId = entity.getOfferId();
        if (offerId != null) {
            // The Integer is widened to long for bindLong and read back with getInt.
            stmt.bindLong(2, offerId);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(3, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LikedOffer readEntity(Cursor cursor, int offset) {
        // Positions offset through offset plus 2 map to id, offerId and status, and NULL becomes
        // null.
        LikedOffer entity = new LikedOffer(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // offerId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LikedOffer entity, int offset) {
        // Refreshes an existing object in place, in the same column order.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOfferId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    @Override
    protected Long updateKeyAfterInsert(LikedOffer entity, long rowId) {
        // Stores the new rowid as the key so the same object can be updated afterwards.
        entity.setKey(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LikedOffer entity) {
        // A null entity yields null instead of throwing.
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
