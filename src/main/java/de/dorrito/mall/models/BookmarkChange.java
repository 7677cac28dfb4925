/*
 * Immutable record that pairs a teasable with a flag; both are fixed at construction and read back
 * through the two getters.
 */
package de.dorrito.mall.models;

public class BookmarkChange {
    private final Teasable mBookmarkTeasable;
    private final boolean mBookmark;

    public BookmarkChange(Teasable bookmarkTeasable, boolean bookmark) {
        mBookmarkTeasable = bookmarkTeasable;
        mBookmark = bookmark;
    }

    public Teasable getBookmark() {
        return mBookmarkTeasable;
    }

    public boolean isBookmark() {
        return mBookmark;
    }
}
