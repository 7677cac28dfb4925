/*
 * Builds the persistence-backed helpers. createDatabase opens the app's SQLite file through
 * DatabaseUpgradeHelper and wraps it in a greenDAO DaoSession, and each provide method passes that
 * session, plus a UserSession where needed, into a new object.
 */
package de.dorrito.mall.bookmark;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.greendao.DaoMaster;
import de.dorrito.mall.greendao.DaoSession;

public class AppModule {

    public DaoSession createDatabase(Application _application) {
        DatabaseUpgradeHelper helper = new DatabaseUpgradeHelper(_application, "ece-relaunch-app.db", null);
        // getWritableDatabase creates the file, or first runs DatabaseUpgradeHelper.onUpgrade when
        // the stored schema version is older, so migrations finish before any session is built.
        SQLiteDatabase db = helper.getWritableDatabase();
        return new DaoMaster(db).newSession();
    }

    public CouponRedeemer provideCouponRedeemer(final DaoSession _daoSession){
        return new CouponRedeemer(_daoSession);
    }

    public OfferManager provideService(DaoSession _daoSession, final UserSession _client) {
        return new OfferManager(_daoSession, _client);
    }

    public BookmarkManager provideRepository(DaoSession _daoSession, final UserSession _client) {
        return new BookmarkManager(_daoSession, _client);
    }

    public LocalDataStore provideCartStore(DaoSession _daoSession) {
        return new LocalDataStore(_daoSession);
    }

    public CenterCache provideCenterCache(final DaoSession _daoSession) {
        return new CenterCache(_daoSession);
    }

}
