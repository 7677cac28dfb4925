/*
 * Stores NewsEventItem objects in a fourteen-column NEWS_EVENT_ITEM table through greenDAO's
 * AbstractDao, converting Java types to what SQLite holds. A Boolean becomes INTEGER 0 or 1, and
 * every Date becomes INTEGER milliseconds from getTime and is rebuilt with new Date on read.
 * Properties, createTable, bindValues and both readEntity methods all use the column order 0 to
 * 13, with statement indexes one higher. A column added in only one place shifts every later
 * value.
 */
package de.dorrito.mall.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

/**
 * DAO for table "NEWS_EVENT_ITEM".
 */
public class NewsEventItemDao extends de.greenrobot.dao.AbstractDao<NewsEventItem, Long> {

    public static final String TABLENAME = "NEWS_EVENT_ITEM";

    /**
     * Properties of entity NewsEventItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Unlike the other DAOs, these constants start with a capital letter. The ordinals still
         * run 0 to 13, in table order.
         */
        public final static de.greenrobot.dao.Property Id = new de.greenrobot.dao.Property(0, Long.class, "id", true, "_id");
        public final static de.greenrobot.dao.Property NewsEventId = new de.greenrobot.dao.Property(1, Integer.class, "newsEventId", false, "NEWS_EVENT_ID");
        public final static de.greenrobot.dao.Property IsEvent = new de.greenrobot.dao.Property(2, Boolean.class, "isEvent", false, "IS_EVENT");
        public final static de.greenrobot.dao.Property Headline = new de.greenrobot.dao.Property(3, String.class, "headline", false, "HEADLINE");
        public final static de.greenrobot.dao.Property Description = new de.greenrobot.dao.Property(4, String.class, "description", false, "DESCRIPTION");
        public final static de.greenrobot.dao.Property DateFrom = new de.greenrobot.dao.Property(5, Date.class, "dateFrom", false, "DATE_FROM");
        public final static de.greenrobot.dao.Property DateTo = new de.greenrobot.dao.Property(6, Date.class, "dateTo", false, "DATE_TO");
        public final static de.greenrobot.dao.Property CreatedAt = new de.greenrobot.dao.Property(7, Date.class, "createdAt", false, "CREATED_AT");
        public final static de.greenrobot.dao.Property ImageUrl = new de.greenrobot.dao.Property(8, String.class, "imageUrl", false, "IMAGE_URL");
        public final static de.greenrobot.dao.Property Link = new de.greenrobot.dao.Property(9, String.class, "link", false, "LINK");
        public final static de.greenrobot.dao.Property DateCreation = new de.greenrobot.dao.Property(10, Date.class, "dateCreation", false, "DATE_CREATION");
        public final static de.greenrobot.dao.Property ExpiresAt = new de.greenrobot.dao.Property(11, Date.class, "expiresAt", false, "EXPIRES_AT");
        public final static de.greenrobot.dao.Property ScheduledAt = new de.greenrobot.dao.Property(12, Date.class, "scheduledAt", false, "SCHEDULED_AT");
        public final static de.greenrobot.dao.Property CenterId = new de.greenrobot.dao.Property(13, Integer.class, "centerId", false, "CENTER_ID");
    }

    public NewsEventItemDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The six date columns and IS_EVENT are declared INTEGER because they hold millisecond
        // values and 0 or 1. _id takes a new rowid when no key is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_EVENT_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NEWS_EVENT_ID\" INTEGER," + // 1: newsEventId
                "\"IS_EVENT\" INTEGER," + // 2: isEvent
                "\"HEADLINE\" TEXT," + // 3: headline
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"DATE_FROM\" INTEGER," + // 5: dateFrom
                "\"DATE_TO\" INTEGER," + // 6: dateTo
                "\"CREATED_AT\" INTEGER," + // 7: createdAt
                "\"IMAGE_URL\" TEXT," + // 8: imageUrl
                "\"LINK\" TEXT," + // 9: link
                "\"DATE_CREATION\" INTEGER," + // 10: dateCreation
                "\"EXPIRES_AT\" INTEGER," + // 11: expiresAt
                "\"SCHEDULED_AT\" INTEGER," + // 12: scheduledAt
                "\"CENTER_ID\" INTEGER);"); // 13: centerId
    }

    /**
     * Accessor and column names differ: title is HEADLINE, body DESCRIPTION, startDate DATE_FROM
     * (also the date of a news) and endDate DATE_TO.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, NewsEventItem entity) {
        // The statement is reused and every null field is left unbound, so clearing keeps values
        // from the previous entity out of this row.
        stmt.clearBindings();
 
        Long id = entity.getKey();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer newsEventId = entity.getNewsEventId();
        if (newsEventId != null) {
            stmt.bindLong(2, newsEventId);
        }
 
        Boolean isEvent = entity.getIsEvent();
        if (isEvent != null) {
            // true is stored as 1 and false as 0. A null Boolean is left unbound, so the column
            // keeps three states.
            stmt.bindLong(3, isEvent ? 1L: 0L);
        }
 
        String headline = entity.getTitle();
        if (headline != null) {
            stmt.bindString(4, headline);
        }
 
        String description = entity.getBody();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        Date dateFrom = entity.getStartDate();
        if (dateFrom != null) {
            // getTime gives milliseconds since the epoch. For example, a Date 1.5 seconds after
            // the epoch is stored as 1500, and readEntity turns 1500 back into the same Date.
            stmt.bindLong(6, dateFrom.getTime());
        }
 
        Date dateTo = entity.getEndDate();
        if (dateTo != null) {
            stmt.bindLong(7, dateTo.getTime());
        }
 
        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(8, createdAt.getTime());
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(9, imageUrl);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(10, link);
        }
 
        Date dateCreation = entity.getDateCreation();
        if (dateCreation != null) {
            stmt.bindLong(11, dateCreation.getTime());
        }
 
        Date expiresAt = entity.getExpiresAt();
        if (expiresAt != null) {
            stmt.bindLong(12, expiresAt.getTime());
        }
 
        Date scheduledAt = entity.getScheduledAt();
        if (scheduledAt != null) {
            stmt.bindLong(13, scheduledAt.getTime());
        }
 
        Integer centerId = entity.getCenterId();
        if (centerId != null) {
            // centerId is the last column, ordinal 13, so it binds at index 14.
            stmt.bindLong(14, centerId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is the key; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NewsEventItem readEntity(Cursor cursor, int offset) {
        // IS_EVENT reads as true for any nonzero value, so a stored 1 gives true and 0 gives
        // false. Each date column becomes a new Date built from its millisecond value. Every NULL
        // becomes null.
        NewsEventItem entity = new NewsEventItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // newsEventId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isEvent
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // headline
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)), // dateFrom
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)), // dateTo
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)), // createdAt
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // imageUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // link
            cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)), // dateCreation
            cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)), // expiresAt
            cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)), // scheduledAt
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // centerId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NewsEventItem entity, int offset) {
        // Fills an existing entity with the same conversions and positions as the constructor call
        // above.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNewsEventId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setIsEvent(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBody(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // A NULL DATE_FROM clears the start date instead of leaving the old one in place.
        entity.setStartDate(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        entity.setEndDate(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setCreatedAt(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setImageUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLink(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDateCreation(cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)));
        entity.setExpiresAt(cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)));
        entity.setScheduledAt(cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)));
        entity.setCenterId(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
     }
    
    @Override
    protected Long updateKeyAfterInsert(NewsEventItem entity, long rowId) {
        // The insert's rowid becomes the key, so later updates find this row.
        entity.setKey(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NewsEventItem entity) {
        // A null entity gives a null key.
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
