/*
 * Maps Center2 entities onto the twelve-column CENTER table for greenDAO: an _id primary key, a
 * UNIQUE CENTER_ID and ten more nullable columns. bindValues writes the columns, and the
 * readEntity pair reads them, at positions matching the Properties indexes. attachEntity hands
 * each entity the DaoSession kept by the constructor. Entity accessors are paired with columns by
 * position, not by name, so the same pairing must be kept in bindValues and both readEntity
 * methods when a column changes.
 */
package de.dorrito.mall.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class CenterDao extends de.greenrobot.dao.AbstractDao<Center2, Long> {

    public static final String TABLENAME = "CENTER";

    /**
     * Properties of entity Center2.<br/>
     * Can be used for QueryBuilder and for referencing column names/
     */
    public static class Properties {
        /**
         * Stored as _id, the key column name Android's CursorAdapter requires.
         */
        public final static de.greenrobot.dao.Property id = new de.greenrobot.dao.Property(0, Long.class, "id", true, "_id");
        /**
         * UNIQUE in the schema: a plain insert reusing a non-null value fails with a constraint
         * error, while NULL may repeat.
         */
        public final static de.greenrobot.dao.Property centerId = new de.greenrobot.dao.Property(1, Integer.class, "centerId", false, "CENTER_ID");
        public final static de.greenrobot.dao.Property title = new de.greenrobot.dao.Property(2, String.class, "title", false, "TITLE");
        public final static de.greenrobot.dao.Property city = new de.greenrobot.dao.Property(3, String.class, "city", false, "CITY");
        public final static de.greenrobot.dao.Property country = new de.greenrobot.dao.Property(4, String.class, "country", false, "COUNTRY");
        public final static de.greenrobot.dao.Property latitude = new de.greenrobot.dao.Property(5, Double.class, "latitude", false, "LATITUDE");
        public final static de.greenrobot.dao.Property longitude = new de.greenrobot.dao.Property(6, Double.class, "longitude", false, "LONGITUDE");
        public final static de.greenrobot.dao.Property configUrl = new de.greenrobot.dao.Property(7, String.class, "configUrl", false, "CONFIG_URL");
        public final static de.greenrobot.dao.Property centerEmail = new de.greenrobot.dao.Property(8, String.class, "centerEmail", false, "CENTER_EMAIL");
        public final static de.greenrobot.dao.Property shortName = new de.greenrobot.dao.Property(9, String.class, "shortName", false, "SHORT_NAME");
        public final static de.greenrobot.dao.Property stateId = new de.greenrobot.dao.Property(10, Integer.class, "stateId", false, "STATE_ID");
        public final static de.greenrobot.dao.Property imageBucketId = new de.greenrobot.dao.Property(11, Long.class, "imageBucketId", false, "IMAGE_BUCKET_ID");
    }

    /**
     * Only used by attachEntity to give entities a session reference.
     */
    private DaoSession daoSession;


    public CenterDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, calling this when the table already exists fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CENTER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CENTER_ID\" INTEGER UNIQUE ," + // 1: centerId
                "\"TITLE\" TEXT," + // 2: title
                "\"CITY\" TEXT," + // 3: city
                "\"COUNTRY\" TEXT," + // 4: country
                "\"LATITUDE\" REAL," + // 5: latitude
                "\"LONGITUDE\" REAL," + // 6: longitude
                "\"CONFIG_URL\" TEXT," + // 7: configUrl
                "\"CENTER_EMAIL\" TEXT," + // 8: centerEmail
                "\"SHORT_NAME\" TEXT," + // 9: shortName
                "\"STATE_ID\" INTEGER," + // 10: stateId
                "\"IMAGE_BUCKET_ID\" INTEGER);"); // 11: imageBucketId
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Center2 entity) {
        // Parameters are bound by column position from these accessors: 1 _id from getCenterKey, 2
        // CENTER_ID from getRank, 3 TITLE from getName, 4 CITY from getAddress, 5 COUNTRY from
        // getPhone, 8 CONFIG_URL from getOpeningHours, 9 CENTER_EMAIL from getImageUrl, 10
        // SHORT_NAME from getDescription, 11 STATE_ID from getRadius; the rest match by name. A
        // null value is skipped and stays NULL after clearBindings.
        stmt.clearBindings();
 
        Long id = entity.getCenterKey();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer centerId = entity.getRank();
        if (centerId != null) {
            // The Integer is widened to long; SQLite stores INTEGER values as 64-bit either way.
            stmt.bindLong(2, centerId);
        }
 
        String title = entity.getName();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String city = entity.getAddress();
        if (city != null) {
            stmt.bindString(4, city);
        }
 
        String country = entity.getPhone();
        if (country != null) {
            stmt.bindString(5, country);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(6, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(7, longitude);
        }
 
        String configUrl = entity.getOpeningHours();
        if (configUrl != null) {
            stmt.bindString(8, configUrl);
        }
 
        String centerEmail = entity.getImageUrl();
        if (centerEmail != null) {
            stmt.bindString(9, centerEmail);
        }
 
        String shortName = entity.getDescription();
        if (shortName != null) {
            stmt.bindString(10, shortName);
        }
 
        Integer stateId = entity.getRadius();
        if (stateId != null) {
            stmt.bindLong(11, stateId);
        }
 
        Long imageBucketId = entity.getImageBucketId();
        if (imageBucketId != null) {
            stmt.bindLong(12, imageBucketId);
        }
    }

    @Override
    protected void attachEntity(Center2 entity) {
        // After the base step, the entity receives this DaoSession through attach.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column; NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Center2 readEntity(Cursor cursor, int offset) {
        // Constructor arguments run in column order 0 to 11. Each column is checked with isNull
        // first, so SQL NULL becomes a Java null rather than whatever value the typed cursor
        // getter returns for it.
        Center2 entity = new Center2(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // centerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // city
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // country
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // latitude
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // longitude
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // configUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // centerEmail
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // shortName
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // stateId
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // imageBucketId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Center2 entity, int offset) {
        // Overwrites every field of an existing entity, key included, through the setters matching
        // the getters bindValues uses for each column, such as setRank for CENTER_ID.
        entity.setCenterKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRank(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLatitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setLongitude(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setOpeningHours(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImageUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDescription(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRadius(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setImageBucketId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Center2 entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so SQLite's new row id is the key; it is stored on the
        // entity and returned.
        entity.setCenterKey(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Center2 entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getCenterKey();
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
