/*
 * Defines the schema at version 9 and hands out sessions over one database. createAllTables calls
 * each DAO's createTable in turn, and OpenHelper runs it when SQLite first creates the file. The
 * constructor registers the same eleven DAO classes in the inherited daoConfigMap. newSession
 * passes that map to a DaoSession, which clones each config for itself.
 */
package de.dorrito.mall.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 9): knows all DAOs.
*/public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both SQLiteOpenHelper and AbstractDaoMaster. Raising it makes SQLiteOpenHelper
     * call onUpgrade, which this abstract helper leaves for subclasses to implement.
     */
    public static final int SCHEMA_VERSION = 9;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        GiftCardWrapItemDao.createTable(db, ifNotExists);
        OfferItemDao.createTable(db, ifNotExists);
        NewsEventItemDao.createTable(db, ifNotExists);
        ShippingAddressDao.createTable(db, ifNotExists);
        OrderDao.createTable(db, ifNotExists);
        CenterConfigDao.createTable(db, ifNotExists);
        UserDataDao.createTable(db, ifNotExists);
        LikedOfferDao.createTable(db, ifNotExists);
        ImageBucketDao.createTable(db, ifNotExists);
        CenterDao.createTable(db, ifNotExists);
        RedeemedCouponDao.createTable(db, ifNotExists);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here because onCreate runs only for a database that has no version
            // yet.
            createAllTables(db, false);
        }
    }

    /**
     * A DAO class added here must also be created in createAllTables and read in DaoSession's
     * constructor, which expects every entry it looks up to exist.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(GiftCardWrapItemDao.class);
        registerDaoClass(OfferItemDao.class);
        registerDaoClass(NewsEventItemDao.class);
        registerDaoClass(ShippingAddressDao.class);
        registerDaoClass(OrderDao.class);
        registerDaoClass(CenterConfigDao.class);
        registerDaoClass(UserDataDao.class);
        registerDaoClass(LikedOfferDao.class);
        registerDaoClass(ImageBucketDao.class);
        registerDaoClass(CenterDao.class);
        registerDaoClass(RedeemedCouponDao.class);
    }
    
    public DaoSession newSession() {
        // Uses a session-wide identity scope, so loading the same key twice in this session yields
        // the same cached entity.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
