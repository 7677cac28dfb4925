/*
 * Computes the spacing around each RecyclerView item from its view type, using padding sizes read
 * once from dimension resources. getItemOffsets picks the sides and sizes per type. Two-column
 * types also use the item's span index to tell the outer edge from the inner edge. A subclass uses
 * the protected sizes to override some offsets.
 */
package de.dorrito.mall.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import de.dorrito.mall.R;

public class TeaserItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * teaserPadding uses getDimensionPixelOffset, which truncates. The other sizes use
     * getDimensionPixelSize, which rounds and keeps any non-zero size at least 1 px.
     */
    private int teaserPadding;
    private int teaserPaddingHalf;
    private int teaserTitlePadding;
    /**
     * These two sizes are protected so that TeaserHeaderItemDecoration can reuse them.
     */
    protected int defaultPadding;
    protected int doubleDefaultPadding;


    public TeaserItemDecoration(Context context) {
        super();
        Resources res = context.getResources();
        teaserPadding = res.getDimensionPixelOffset(R.dimen.teaser_padding);
        teaserPaddingHalf = res.getDimensionPixelSize(R.dimen.teaser_padding_half);
        defaultPadding = res.getDimensionPixelSize(R.dimen.default_padding);
        doubleDefaultPadding = res.getDimensionPixelSize(R.dimen.double_default_padding);
        teaserTitlePadding = res.getDimensionPixelSize(R.dimen.teaser_title_padding);
    }

    /**
     * The padding will change depending on the item's view type and,
     * for some types, on the span index of the item.
     * @param outRect The rectangle where the padding values will be changed
     * @param view The view of the item to measure
     * @param parent The parent recycler view
     * @param state The recycler view state which is not needed
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(view != null) {
            // Despite its name, this variable holds the item's view type, not its adapter
            // position.
            int position = parent.getLayoutManager().getItemViewType(view);
            // Items not laid out by a GridLayoutManager are treated as the first column.
            int spanIndex = view.getLayoutParams() instanceof GridLayoutManager.LayoutParams ? ((GridLayoutManager.LayoutParams)view.getLayoutParams()).getSpanIndex() : 0;
            switch (position) {
                // For two-column types the outer edge gets the full padding and the inner edge
                // gets half. For example, with a padding of 16 and a half of 8, the left item gets
                // 16 on the left and 8 on the right, and the right item gets 8 and 16. Any span
                // index other than 0 is treated as the right column.
                case 0:
                case 5:
                case 30:
                    if(spanIndex == 0){
                        outRect.left = teaserPadding;
                        outRect.right = teaserPaddingHalf;
                    } else {
                        outRect.left = teaserPaddingHalf;
                        outRect.right = teaserPadding;
                    }
                    outRect.bottom = teaserPadding;
                    break;
                // Type 1 uses the default padding on three sides and the title padding below.
                case 1:
                    outRect.left = defaultPadding;
                    outRect.top = defaultPadding;
                    outRect.right = defaultPadding;
                    outRect.bottom = teaserTitlePadding;
                    break;
                //no offsets for these types
                case 4:
                case 6:
                case 17:
                case 22:
                case 25:
                case 26:
                case 28:
                case 35:
                case 39:
                case 46:
                    break;
                case 7:
                    outRect.left = teaserPadding;
                    outRect.right = teaserPadding;
                    outRect.bottom = defaultPadding;
                    break;
                case 9:
                case 16:
                case 21:
                    outRect.left = defaultPadding;
                    outRect.right = defaultPadding;
                    outRect.top = teaserPadding;
                    outRect.bottom = defaultPadding;
                    break;
                case 10:
                case 14:
                case 32:
                    outRect.bottom = teaserPadding;
                    break;
                case 11:
                case 15:
                case 20:
                case 24:
                case 31:
                case 33:
                case 37:
                case 41:
                    outRect.bottom = defaultPadding;
                    break;
                case 27:
                case 29:
                    outRect.top= defaultPadding;
                    break;
                case 13:
                    //only set bottom padding if the next item is not of view type 39
                    int currentPosition = parent.getChildAdapterPosition(view);

                    // If there is no adapter, the next item is treated as missing and the bottom
                    // padding is applied. For example, at position 4 with a count of 5, 5 > 5 is
                    // false, so the last item always gets the padding.
                    boolean nextItemExists = parent.getAdapter() != null && parent.getAdapter().getItemCount() > currentPosition+1;
                    if(!nextItemExists || 39 != parent.getAdapter().getItemViewType(currentPosition+1)) {
                        outRect.bottom = teaserPaddingHalf;
                    }
                    break;
                case 23:
                    outRect.top = doubleDefaultPadding;
                    outRect.bottom = doubleDefaultPadding;
                    break;
                // Type 34 is laid out like type 1, but with the teaser padding on the sides.
                case 34:
                    outRect.left = teaserPadding;
                    outRect.top = defaultPadding;
                    outRect.right = teaserPadding;
                    outRect.bottom = teaserTitlePadding;
                    break;
                case 40:
                    outRect.left = defaultPadding;
                    outRect.right = defaultPadding;
                    break;
                case 42:
                    outRect.left = defaultPadding;
                    outRect.right = defaultPadding;
                    outRect.bottom = defaultPadding;
                    break;
                case 43:
                    outRect.top = defaultPadding;
                    outRect.top = defaultPadding;
                    break;
                case 44:
                    outRect.top = teaserPadding;
                    outRect.bottom = defaultPadding;
                    break;
                case 45:
                    outRect.top = doubleDefaultPadding;
                    break;
                // Any view type not listed gets horizontal teaser padding only.
                default:
                    outRect.left = teaserPadding;
                    outRect.right = teaserPadding;
                    break;
            }
        }
    }
}
