/*
 * Migrates the app's greenDAO SQLite schema from an older stored version to the current one.
 * onUpgrade is a chain of independent version checks run in order against the old and new version
 * numbers, so one call can apply several steps. For example, an upgrade from 5 to 9 runs the
 * blocks for version 6, the ORDER rebuild, version 8 and version 9, and skips the blocks for
 * versions 3, 4 and 5.
 */
package de.dorrito.mall.bookmark;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import de.dorrito.mall.greendao.DaoMaster;
import de.dorrito.mall.greendao.GiftCardWrapItemDao;
import de.dorrito.mall.greendao.OfferItemDao;
import de.dorrito.mall.greendao.OrderDao;
import de.dorrito.mall.greendao.RedeemedCouponDao;
import de.dorrito.mall.greendao.ShippingAddressDao;

import timber.log.Timber;

public final class DatabaseUpgradeHelper extends DaoMaster.OpenHelper {

    public DatabaseUpgradeHelper(final Context context, final String name,
                                 final SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase _database, final int _oldVersion, final int _newVersion) {
        // Version 1 has its offer and order tables dropped and recreated from the current DAO
        // definitions instead of altered, which discards their rows.
        if (_oldVersion == 1) {
            _database.execSQL("DROP TABLE IF EXISTS \"OFFER_ITEM\"");
            _database.execSQL("DROP TABLE IF EXISTS \"ORDER\"");
            _database.execSQL("DROP TABLE IF EXISTS \"ORDER_ITEM\"");
            _database.execSQL("DROP TABLE IF EXISTS \"CUSTOMER\"");

            OfferItemDao.createTable(_database, true);
            OrderDao.createTable(_database, true);
        }
        // Only version 2 exactly is altered here, because version 1's OFFER_ITEM table was just
        // recreated above.
        if (_oldVersion == 2 && _newVersion >= 3) {
            _database.execSQL("ALTER TABLE \"OFFER_ITEM\" ADD COLUMN \"SHIPPABLE\" INTEGER DEFAULT 0");
            _database.execSQL("ALTER TABLE \"OFFER_ITEM\" ADD COLUMN \"PRICE\" REAL DEFAULT 0");
            _database.execSQL("ALTER TABLE \"OFFER_ITEM\" ADD COLUMN \"SHIP_ORDER\" INTEGER");
            _database.execSQL("ALTER TABLE \"OFFER_ITEM\" ADD COLUMN \"WRAP_AS_PRESENT\" INTEGER");
            _database.execSQL("ALTER TABLE \"OFFER_ITEM\" ADD COLUMN \"GREETINGS_TEXT\" TEXT");
        }
        if (_oldVersion <= 3 && _newVersion >= 4) {
            _database.execSQL("DROP TABLE IF EXISTS \"ORDER\"");
            // ORDER is quoted because it is an SQL keyword.
            _database.execSQL("CREATE TABLE \"ORDER\" (\"_id\" INTEGER PRIMARY KEY ," +
                    "\"PAYMENT_ID\" TEXT," +
                    "\"TRANSACTION_ID\" TEXT," +
                    "\"ORDERING_DATE\" INTEGER," +
                    "\"CENTER_ID\" INTEGER," +
                    "\"SHIPPING_METHOD\" INTEGER," +
                    "\"STATE\" INTEGER," +
                    "\"CREATION_DATE\" INTEGER," +
                    "\"SHIP_ORDER\" INTEGER," +
                    "\"GIFT_CARD_WRAP_ID\" INTEGER," +
                    "\"GREETINGS_TEXT\" TEXT);");
        }
        // Version 1 is excluded because its OFFER_ITEM table was recreated rather than altered.
        if (_oldVersion > 1 && _oldVersion <= 4 && _newVersion >= 5) {
            _database.execSQL("ALTER TABLE \"OFFER_ITEM\" ADD COLUMN \"SHIPPING_COSTS\" REAL DEFAULT 0");
        }

        if (_oldVersion <= 5 && _newVersion >= 6) {
            GiftCardWrapItemDao.createTable(_database, true);
            ShippingAddressDao.createTable(_database, true);
            _database.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN \"SHIPPING_ADDRESS_ID\" INTEGER");
            _database.execSQL("ALTER TABLE \"CENTER\" ADD COLUMN \"CENTER_EMAIL\" TEXT");
            _database.execSQL("ALTER TABLE \"CENTER\" ADD COLUMN \"SHORT_NAME\" TEXT");
        }

        // Runs for any old version up to 6 whatever the new version is, dropping ORDER with all
        // its rows and recreating it from the DAO definition.
        if (_oldVersion <= 6) {
            OrderDao.dropTable(_database, true);
            OrderDao.createTable(_database, false);
        }

        if (_oldVersion <= 7 && _newVersion >= 8) {
            // Each ALTER has its own try block, so a failure on one column, such as a column that
            // already exists, is only logged and the remaining columns and the RedeemedCoupon
            // table are still added.
            try {
                _database.execSQL("ALTER TABLE \"OFFER_ITEM\" ADD COLUMN \"TYPE\" TEXT DEFAULT \"offer\"");
            } catch (final SQLiteException _e) {
                Timber.w(_e);
            }
            try {
                _database.execSQL("ALTER TABLE \"OFFER_ITEM\" ADD COLUMN \"COUPON\" INTEGER DEFAULT 0");
            } catch (final SQLiteException _e) {
                Timber.w(_e);
            }
            try {
                _database.execSQL("ALTER TABLE \"OFFER_ITEM\" ADD COLUMN \"AVAILABILITY\" INTEGER DEFAULT 0");
            } catch (final SQLiteException _e) {
                Timber.w(_e);
            }
            RedeemedCouponDao.createTable(_database, true);
        }

        if( _oldVersion <= 8 && _newVersion >= 9 ) {
            _database.execSQL("ALTER TABLE \"CENTER\" ADD COLUMN \"STATE_ID\" INTEGER");
        }
    }
}
