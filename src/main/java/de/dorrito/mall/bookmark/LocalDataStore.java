/*
 * Persists two kinds of local data through a greenDAO DaoSession. UserData is Java-serialized into
 * a NamedBytes blob tagged with a device UUID. LikedOffer rows pair an offer id with an integer
 * status. saveUserData hands serialization and insert-or-replace to an AsyncTask, while
 * loadUserData and deleteUserData look the blob up by deviceId synchronously on the caller's
 * thread. Liked offers are written by saveLikedOffers, which uses isLiked to skip known ids, or by
 * rateOffer, which queues applyRating in an async session transaction; getLikedOfferIds reads them
 * back by status.
 */
package de.dorrito.mall.bookmark;

import android.os.AsyncTask;

import de.dorrito.mall.greendao.DaoSession;
import de.dorrito.mall.greendao.LikedOffer;
import de.dorrito.mall.greendao.LikedOfferDao;
import de.dorrito.mall.greendao.NamedBytes;
import de.dorrito.mall.greendao.UserDataDao;
import de.dorrito.mall.models.OfferRating;
import de.dorrito.mall.models.UserData;
import de.dorrito.mall.util.Prefs;
import timber.log.Timber;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Local persistence accessor for user data and liked offers.
 */
public class LocalDataStore {
    private final DaoSession session;

    public LocalDataStore(DaoSession session) {
        this.session = session;
    }

    /**
     * Returns at once and the row is written later on the AsyncTask thread, so a loadUserData
     * straight after may still see the old blob or none. The row is tagged with the UUID the task
     * reads from Prefs, not with anything inside userData.
     */
    public void saveUserData(UserData userData) {
        new SaveUserDataTask(session).execute(userData);
    }

    public UserData loadUserData(String uuid) {
        // unique() gives null when no row has this deviceId, and the method then returns null.
        NamedBytes storeUserData = session.getUserDataDao().queryBuilder()
                .where(UserDataDao.Properties.deviceId.eq(uuid))
                .unique();

        // deserialize
        if (storeUserData != null) {
            byte [] serializedData = storeUserData.getData();
            ByteArrayInputStream bais = new ByteArrayInputStream(serializedData);
            // A blob that cannot be read back, or that names a class missing at runtime, is logged
            // and yields null, the same result as a missing row.
            try {
                ObjectInputStream ois = new ObjectInputStream(bais);
                return (UserData) ois.readObject();
            } catch (IOException | ClassNotFoundException e) {
                Timber.e(e, "Error during deserialize UserData");
            }
        }

        return null;
    }

    public void deleteUserData(String uuid) {
        NamedBytes userDeviceData = session.getUserDataDao().queryBuilder()
                .where(UserDataDao.Properties.deviceId.eq(uuid))
                .unique();
        if (userDeviceData != null) {
            session.delete(userDeviceData);
            Timber.d("deleted user data for deviceid %s", uuid);
        }
    }


    /**
     * A null list does nothing. A null element throws on unboxing. Ids that isLiked already
     * reports are skipped, whatever their status.
     */
    public void saveLikedOffers(List<Integer> likedOfferIds, int status) {
        if (likedOfferIds != null) {
            for(int i = 0; i < likedOfferIds.size(); i++) {
                // isLiked runs one count query per id, and an id repeated in the list is inserted
                // only on its first pass because the second pass finds the row.
                int offerId = likedOfferIds.get(i);
                LikedOffer likedOffer;
                // offer is not stored yet
                if (!isLiked(offerId)) {
                    likedOffer = new LikedOffer(offerId, status);
                    session.getLikedOfferDao().insertOrReplace(likedOffer);
                }
            }
        }
    }

    /**
     * Rows are matched on the status property. No matches give an empty set.
     */
    public Set<Integer> getLikedOfferIds(int status) {
        Set<Integer> ids = new HashSet<>();
        List<LikedOffer> likedOfferList = session.getLikedOfferDao().queryBuilder()
                .where(LikedOfferDao.Properties.status.eq(status))
                .list();

        for(int i = 0; i < likedOfferList.size(); i++) {
            ids.add(likedOfferList.get(i).getOfferId());
        }

        return ids;
    }

    /**
     * Returns before the rating is applied; the handle callInTx returns is not kept, so callers
     * cannot wait for or observe the write.
     */
    public void rateOffer(final OfferRating rating) {
        // applyRating runs inside the Callable passed to session.startAsyncSession().callInTx.
        session.startAsyncSession().callInTx(new Callable<OfferRating>() {
            @Override
            public OfferRating call() throws Exception {
                applyRating(rating);

                return rating;
            }
        });
    }

    /**
     * True when any row has this offer id, whatever its status; a null DAO gives false.
     */
    private boolean isLiked(int offerId) {
        LikedOfferDao itemDao = session.getLikedOfferDao();

        return itemDao != null && itemDao.queryBuilder().where(LikedOfferDao.Properties.offerId.eq(offerId)).count() > 0;
    }

    /**
     * Rating type 0 stores status 0, type 1 stores status 1, type 2 deletes the offer's row, and
     * any other type does nothing. Example: type 1 on a row with status 0 updates it to 1; a
     * second type 1 finds status 1 and writes nothing.
     */
    private void applyRating(OfferRating rating) {
        LikedOfferDao itemDao = session.getLikedOfferDao();
        LikedOffer stored = itemDao.queryBuilder()
                              .where(LikedOfferDao.Properties.offerId.eq(rating.getOfferId()))
                              .unique();

        switch (rating.getRatingType()) {
            case 0:
            case 1:
                final int status = rating.getRatingType() == 0 ? 0 : 1;
                if (stored != null) {
                     // update only, if state really changed
                    final int currentStore = stored.getStatus();
                    if (currentStore != status) {
                        stored.setStatus(status);
                        itemDao.update(stored);
                    }
                } else {
                    itemDao.insert(new LikedOffer(rating.getOfferId(), status));
                }
                break;
            case 2:
                if (stored != null) {
                    itemDao.delete(stored);
                }
                break;
        }
    }

    /**
     * The device UUID is read once in the constructor on the calling thread, so it is fixed before
     * doInBackground runs.
     */
    static class SaveUserDataTask extends AsyncTask<UserData, Void, Void> {

        private static final String TAG = "n$a";
        private DaoSession session;
        private String uuid;

        public SaveUserDataTask(DaoSession session) {
            this.session = session;
            uuid = Prefs.getInstance().requireDeviceUuid();
        }

        @Override
        protected Void doInBackground(UserData... params) {
            // Only params[0] is stored; a null UserData, or one whose getUser() is null, writes
            // nothing.
            if (params.length > 0) {
                UserData userData = params[0];
                if (userData != null && userData.getUser() != null) {
                    // serialize the user data into a byte array
                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        ObjectOutputStream oos = new ObjectOutputStream(baos);
                        oos.writeObject(userData);
                        byte[] bytes = baos.toByteArray();
                        NamedBytes serialized = new NamedBytes(uuid, bytes);

                        session.insertOrReplace(serialized);
                    } catch (IOException e) {
                        // Serialization errors, such as a non-Serializable object in the graph,
                        // are logged at debug level and leave any earlier row untouched.
                        Timber.d(e);
                    }
                }
            }

            return null;
        }
    }
}
