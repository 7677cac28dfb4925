/*
 * Applies the teaser item offsets and then adjusts the top offset for two header view types. The
 * base class sets all four sides first, and this class only overwrites the top.
 */
package de.dorrito.mall.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TeaserHeaderItemDecoration extends TeaserItemDecoration{

    public TeaserHeaderItemDecoration(Context context) {
        super(context);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base offsets must be set first; for type 3 the base gives the side padding from its
        // default branch, and this method then adds the top offset.
        super.getItemOffsets(outRect, view, parent, state);
        if(view != null) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            // The view type is read from the layout manager for the child view.
            int viewType = layoutManager.getItemViewType(view);
            switch (viewType) {
            case 1:
                // getItemViewType() is given the previous adapter position. Only when that type is 22
                // does the top become double padding.
                int lastHeaderPosition = parent.getChildAdapterPosition(view) - 1;
                // The check for a non-negative position skips the first item, and also a view that
                // has no adapter position, which would give -1 - 1 = -2.
                if (lastHeaderPosition >= 0 && 22 == parent.getAdapter().getItemViewType(lastHeaderPosition)) {
                    outRect.top = doubleDefaultPadding;
                }
                break;
            case 3:
                outRect.top = defaultPadding;
                break;
            }
        }
    }
}
