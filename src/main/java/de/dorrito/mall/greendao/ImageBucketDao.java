/*
 * Stores ImageBucket2 objects in IMAGE_BUCKET: a long key followed by four text columns, through
 * greenDAO's AbstractDao. Every non-key value is a String that is bound with bindString and read
 * back with getString, so values return exactly as written. The column ordinals in Properties, the
 * column order in createTable, the bind indexes in bindValues and the cursor positions in
 * readEntity all follow one order, and changing one without the others would misplace values.
 */
package de.dorrito.mall.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "IMAGE_BUCKET".
 */
public class ImageBucketDao extends de.greenrobot.dao.AbstractDao<ImageBucket2, Long> {

    public static final String TABLENAME = "IMAGE_BUCKET";

    /**
     * Properties of entity ImageBucket2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property carries the ordinal, Java type, property name, a primary key flag and the
         * column name. Only id is marked as the key.
         */
        public final static de.greenrobot.dao.Property id = new de.greenrobot.dao.Property(0, Long.class, "id", true, "_id");
        public final static de.greenrobot.dao.Property mdpi = new de.greenrobot.dao.Property(1, String.class, "mdpi", false, "MDPI");
        public final static de.greenrobot.dao.Property hdpi = new de.greenrobot.dao.Property(2, String.class, "hdpi", false, "HDPI");
        public final static de.greenrobot.dao.Property xhdpi = new de.greenrobot.dao.Property(3, String.class, "xhdpi", false, "XHDPI");
        public final static de.greenrobot.dao.Property xxhdpi = new de.greenrobot.dao.Property(4, String.class, "xxhdpi", false, "XXHDPI");
    }

    public ImageBucketDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, an existing table is left as it is instead of making execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, so SQLite fills it with a new rowid when no id is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE_BUCKET\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MDPI\" TEXT," + // 1: mdpi
                "\"HDPI\" TEXT," + // 2: hdpi
                "\"XHDPI\" TEXT," + // 3: xhdpi
                "\"XXHDPI\" TEXT);"); // 4: xxhdpi
    }

    /**
     * Accessor and column names differ: name is MDPI, path HDPI, thumbnailPath XHDPI and coverUrl XXHDPI.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ImageBucket2 entity) {
        // Clearing first matters because null strings are left unbound. Bindings from the previous
        // entity would otherwise end up in this row.
        stmt.clearBindings();
 
        Long id = entity.getKey();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mdpi = entity.getName();
        if (mdpi != null) {
            // For example, an entity whose getName returns null skips index 2, and MDPI is stored
            // as NULL.
            stmt.bindString(2, mdpi);
        }
 
        String hdpi = entity.getPath();
        if (hdpi != null) {
            stmt.bindString(3, hdpi);
        }
 
        String xhdpi = entity.getThumbnailPath();
        if (xhdpi != null) {
            stmt.bindString(4, xhdpi);
        }
 
        String xxhdpi = entity.getCoverUrl();
        if (xxhdpi != null) {
            stmt.bindString(5, xxhdpi);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 holds the key; a NULL there gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ImageBucket2 readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the five columns at offset through offset plus 4, mapping each
        // NULL to null.
        ImageBucket2 entity = new ImageBucket2(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mdpi
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hdpi
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // xhdpi
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // xxhdpi
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ImageBucket2 entity, int offset) {
        // Overwrites every field of the given entity, using the same positions as the constructor
        // call above.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumbnailPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCoverUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected Long updateKeyAfterInsert(ImageBucket2 entity, long rowId) {
        // The rowid returned by the insert is stored as the key, so the object can be updated or
        // deleted later.
        entity.setKey(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ImageBucket2 entity) {
        // Returns null for a null entity, otherwise its stored key.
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
