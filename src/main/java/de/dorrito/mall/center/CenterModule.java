/*
 * Constructs the two center objects for dependency injection: provideCenterStore builds a
 * UserSession and provideCenterManager a CenterManager, a new instance on each call.
 * CenterStoreFactory and CenterManagerFactory in this package call these package-private methods.
 */
package de.dorrito.mall.center;

import android.content.Context;

import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.bookmark.CenterCache;
import de.dorrito.mall.bookmark.CouponRedeemer;
import de.dorrito.mall.bookmark.LocalDataStore;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.Prefs;

public class CenterModule 
{
    UserSession provideCenterStore(final Context context, final Prefs preferences,
    	final EceApiRepository repository, final CouponRedeemer store, final LocalDataStore sessionStore)
    {
        return new UserSession(context, preferences, repository, store, sessionStore);
    }
    /**
     * The UserSession given here becomes the manager's centerStore.
     */
    CenterManager provideCenterManager(final Context context, final UserSession centerStore,
        final EceApiRepository repository, final CenterCache configStore, final BookmarkManager listStore)
    {
        return new CenterManager(context, centerStore, repository, configStore, listStore);
    }
}
