/*
 * Caches mall center data in the local greenDAO database. saveConfig serializes center
 * configurations with Java serialization on a background AsyncTask, and loadConfig reads them back
 * synchronously. saveCenters replaces the whole center list: an async transaction clears the
 * stored center and image bucket rows, and its listener then writes the new rows. observeCenter
 * reads one stored center lazily at subscription time, and all paths share the DaoSession given to
 * the constructor.
 */
package de.dorrito.mall.bookmark;

import android.os.AsyncTask;

import de.dorrito.mall.greendao.CenterConfigDao;
import de.dorrito.mall.greendao.CenterDao;
import de.dorrito.mall.greendao.DaoSession;
import de.dorrito.mall.models.Center;
import de.dorrito.mall.models.CenterConfig;
import de.dorrito.mall.models.ImageBucket;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;
import de.greenrobot.dao.async.AsyncSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func0;
import timber.log.Timber;

public class CenterCache {

    private final DaoSession daoSession;

    public CenterCache(final DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * Returns at once; the write happens later on the AsyncTask, so a loadConfig right after this
     * may still see the previous value.
     */
    public void saveConfig(final CenterConfig _configuration) {
        final SaveConfigTask saveConfigTask = new SaveConfigTask(daoSession);
        saveConfigTask.execute(_configuration);
    }

    /**
     * Runs on the caller's thread and returns null both when no row has this centerId and when the
     * stored bytes cannot be deserialized; that error is only logged.
     */
    public CenterConfig loadConfig(final int _centerId) {
        CenterConfig result = null;
        final de.dorrito.mall.greendao.CenterConfig2 cachedConfig = daoSession.getCenterConfigDao().queryBuilder().where(CenterConfigDao.Properties.centerId.eq(_centerId)).unique();

        if (cachedConfig != null) {
            final ByteArrayInputStream inputStream = new ByteArrayInputStream(cachedConfig.getData());
            try {
                result = (CenterConfig) new ObjectInputStream(inputStream).readObject();
            } catch (final IOException | ClassNotFoundException _e) {
                Timber.e(_e, "Error during deserialize CenterConfig");
            }
        }

        return result;
    }

    public void saveCenters(final List<Center> _centers) {
        // A fresh AsyncSession per call, so the listener below sees only the operation queued on
        // this session.
        final AsyncSession store = daoSession.startAsyncSession();
        // once the stored centers are cleared, the new ones are written
        store.setListener(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation _event) {
                // The rewrite runs only when the delete transaction succeeded; on failure the old
                // rows stay and the new list is not written.
                if (_event.isCompletedSucessfully()) {

                    List<de.dorrito.mall.greendao.Center2> result = new ArrayList<>();

                    for (final Center center : _centers) {
                        final de.dorrito.mall.greendao.Center2 c = new de.dorrito.mall.greendao.Center2(
                            center.getId(),
                            center.getTitle(),
                            center.getCity(),
                            center.getCountry(),
                            center.getLatitude(),
                            center.getLongitude(),
                            center.getConfigUrl(),
                            center.getStateId()
                        );

                        final ImageBucket images = center.getImages();
                        if (images != null) {
                            final de.dorrito.mall.greendao.ImageBucket2 bucket = new de.dorrito.mall.greendao.ImageBucket2(
                                images.getMdpi(),
                                images.getHdpi(),
                                images.getXhdpi(),
                                images.getXxhdpi()
                            );
                            // The bucket row is inserted first so its returned key can be set on
                            // the bucket before it is linked to the center.
                            bucket.setKey(daoSession.getImageBucketDao().insertOrReplace(bucket));
                            c.setImageBucket(bucket);
                        }

                        result.add(c);
                    }
                    daoSession.getCenterDao().insertOrReplaceInTx(result, true);
                }
            }
        });
        // Deletes every Center2 and ImageBucket2 row in one transaction, and the listener above
        // then writes the new list, which gives replace-all behaviour; with an empty list the
        // tables end up empty.
        store.callInTx(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                daoSession.deleteAll(de.dorrito.mall.greendao.Center2.class);
                daoSession.deleteAll(de.dorrito.mall.greendao.ImageBucket2.class);
                return null;
            }
        });
    }

    public Observable<Center> observeCenter(final int _centerId) {
        // defer postpones the query until subscription, and each subscriber triggers a new read of
        // the current table; when no center matches, the single emitted item is null.
        return Observable.defer(new Func0<Observable<Center>>() {
            @Override
            public Observable<Center> call() {
                return fetchCenter();
            }

            public Observable<Center> fetchCenter() {
                return Observable.just(queryCenter(_centerId));
            }
        });
    }

    private Center queryCenter(final int _centerId) {
        Center result = null;
        // unique() yields null when no row has this centerId, which leaves result null.
        final de.dorrito.mall.greendao.Center2 c = daoSession.getCenterDao().queryBuilder().where(CenterDao.Properties.centerId.eq(_centerId)).unique();
        if (c != null) {
            result = Center.generateCenterFromPersistedCenter(c);
        }

        return result;
    }

    /**
     * Static, so the task holds only the session and no reference to the enclosing CenterCache.
     */
    static class SaveConfigTask extends AsyncTask<CenterConfig, Void, Void> {

        private DaoSession daoSession;

        public SaveConfigTask(final DaoSession _daoSession) {
            this.daoSession = _daoSession;
        }

        @Override
        protected Void doInBackground(final CenterConfig... _configuration) {
            // Only the first argument is written; extra configs passed to execute are ignored, and
            // an empty call does nothing.
            if (_configuration.length > 0) {
                storeConfig(_configuration[0], daoSession);
            }

            return null;
        }

        static void storeConfig(final CenterConfig _configuration, final DaoSession _daoSession) {
            try {
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(_configuration);
                final byte[] data = baos.toByteArray();

                // The row is keyed by the config's id widened to long, so saving a config with the
                // same id replaces the earlier blob.
                _daoSession.insertOrReplace(new de.dorrito.mall.greendao.CenterConfig2((long) _configuration.getId(), data));

            } catch (final IOException _e) {
                Timber.e(_e);
            }
        }
    }
}
