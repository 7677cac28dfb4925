/*
 * A two-column GridLayoutManager in which items whose class is in the given set take one column
 * and every other item spans the full row. Vertical scrolling can also be switched off.
 */
package de.dorrito.mall.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates.ListDelegationAdapter;

import java.util.List;
import java.util.Set;

public class SpannableGridLayoutManager extends GridLayoutManager {
    private boolean scrollEnabled = true;

    public SpannableGridLayoutManager(Context context, final RecyclerView recyclerView, final Set<Class> ignoredClasses) {
        super(context, 2);
        // The lookup reads the adapter on every call, so it follows whichever adapter the
        // RecyclerView holds at layout time.
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // If the adapter is not a ListDelegationAdapter, every item spans both columns.
                if (recyclerView.getAdapter() instanceof ListDelegationAdapter) {
                    List item = (List) ((ListDelegationAdapter)recyclerView.getAdapter()).getItems();
                    Object itemObj = item.get(i);
                    // The match is on the exact runtime class, so subclasses of a class in the set
                    // still span the full row.
                    if (ignoredClasses.contains(itemObj.getClass())) {
                        return 1;
                    }
                }
                return 2;
            }
        });
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Disabling scrolling also stops programmatic vertical scrolling by this manager.
        // Horizontal scrolling is unaffected.
        return scrollEnabled && super.canScrollVertically();
    }
}
