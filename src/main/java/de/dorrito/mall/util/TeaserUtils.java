/*
 * Prepares teaser lists for display by trimming to a fixed count, marking bookmarks and hiding
 * click-and-collect offers. Each method returns a new list, except filterClickAndCollect when
 * supportsModule209() is true, which hands back its input.
 */
package de.dorrito.mall.util;

import android.support.annotation.NonNull;

import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.OfferType;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.ArrayList;
import java.util.List;

public final class TeaserUtils {

    public static List<ViewItem> takeFirstFour(List<? extends ViewItem> entries) {
        return takeFirst(entries, 4);
    }

    public static List<ViewItem> takeFirstTwo(List<? extends ViewItem> entries) {
        return takeFirst(entries, 2);
    }

    @NonNull
    private static List<ViewItem> takeFirst(List<? extends ViewItem> entries, int count) {
        final List<ViewItem> firstHome = new ArrayList<>();
        for (ViewItem entry : entries) {
            // Null entries are skipped and don't count toward the limit: [a, null, b, c, d, e]
            // with count 4 gives [a, b, c, d]; a shorter list gives all its non-null entries.
            if (entry == null)
                continue;
            if (firstHome.size() == count)
                break;
            firstHome.add(entry);
        }
        return firstHome;
    }

    public static <T extends Teasable> ArrayList<T> markBookmarked(List<T> teaserList, List<Teasable> bookmarkedTeasableList) {

        ArrayList<T> markedList = new ArrayList<>();

        if (teaserList != null && teaserList.size() > 0) {
            for (T teasable : teaserList) {
                if (teasable != null) {
                    boolean bookmarked = false;
                    // Once a match is found the flag stays true for the remaining bookmarks, so a
                    // teaser ends up bookmarked if any entry matches; with an empty bookmark list
                    // setBookmarked is never called and the old flag stays.
                    for (Teasable bookmarkedTeasable : bookmarkedTeasableList) {
                        if (isSameTeasable(bookmarkedTeasable, teasable)) {
                            bookmarked = true;
                        }
                        teasable.setBookmarked(bookmarked);
                    }
                    // The teasers are changed in place; the returned list holds the same objects,
                    // minus nulls.
                    markedList.add(teasable);
                }
            }
        }

        return markedList;
    }

    public static boolean isSameTeasable(Teasable teasableOne, Teasable teasableTwo) {
        boolean isSameId = teasableOne.getId() == teasableTwo.getId();
        boolean isSameType = teasableOne.isSameType(teasableTwo);

        // Both id and type must match, so equal ids of different teaser types are not the same.
        return isSameId && isSameType;
    }


    public static List<Offer> filterClickAndCollect(List<Offer> teaserList, CenterManager centerManager) {

        if (centerManager.supportsModule209()) {
            return teaserList;
        }

        ArrayList<Offer> result = new ArrayList<>();

        if (teaserList != null) {
            for (Offer teasable : teaserList) {
                // A null input list gives an empty result here, while the supported branch above
                // returns null as is.
                if (OfferType.CLICK_AND_COLLECT != teasable.getOfferType()) {
                    result.add(teasable);
                }
            }
        }

        return result;
    }
}
