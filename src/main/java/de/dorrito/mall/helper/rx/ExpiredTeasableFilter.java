/*
 * Rx mapping step that drops expired items from a bookmark list and unbookmarks them. Each
 * LimitedTeasable whose expiry instant lies before now is handed to toggleBookmark and left out.
 * Every other item goes into a new list in its original order.
 */
package de.dorrito.mall.helper.rx;

import android.content.Context;

import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.models.LimitedTeasable;
import de.dorrito.mall.models.Teasable;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.Instant;
import rx.functions.Func1;

public class ExpiredTeasableFilter implements Func1<List<Teasable>, List<Teasable>> {

    private final Context context;
    private final BookmarkManager tracker;

    public ExpiredTeasableFilter(final Context context, final BookmarkManager tracker) {
        this.context = context;
        this.tracker = tracker;
    }

    @Override
    public List<Teasable> call(final List<Teasable> teasables) {
       return removeExpired(teasables);
    }

    public List<Teasable> removeExpired(final List<Teasable> teasables) {
        List<Teasable> result = new ArrayList<>();

        for (Teasable teasable : teasables) {
            if (teasable instanceof LimitedTeasable) {
                final LimitedTeasable limited = (LimitedTeasable) teasable;
                // Limited items must carry a non-null expiry date. Since isBefore is strict, an
                // item expiring exactly now is kept.
                final Instant expiryDate = Instant.ofEpochMilli(limited.getExpiryDate().getTime());
                if (expiryDate.isBefore(Instant.now())) {
                    // expired. remove from bookmarks
                    tracker.toggleBookmark(context, teasable);
                } else {
                    result.add(teasable);
                }
            } else {
                result.add(teasable);
            }
        }

        return result;
    }
}
