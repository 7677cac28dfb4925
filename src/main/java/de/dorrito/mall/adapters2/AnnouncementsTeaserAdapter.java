/*
 * Shows a list item holding announcements as a horizontal carousel inside the outer list, and
 * moves it on by one item each time the item is bound while idle. The delegate claims
 * Announcements items and creates a holder whose inner RecyclerView is fed by a ShopAdapter. On
 * bind it copies the announcements into that adapter, then works out the next auto-scroll target
 * from a counter kept on the delegate. The holder installs a layout manager whose smooth scroll
 * has its own speed, plus a PagerSnapHelper so scrolling stops on whole items.
 */
package de.dorrito.mall.adapters2;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import de.dorrito.mall.R;
import de.dorrito.mall.adapters.ShopAdapter;
import de.dorrito.mall.fragments.AnnouncementClickListener;
import de.dorrito.mall.models.Announcements;
import de.dorrito.mall.views.TeaserItemDecoration;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementsTeaserAdapter extends AbsAdapterDelegate<List<ViewItem>> {

    // Next position to auto-scroll to on bind; restarts at 0 after the last announcement
    private int scrollCounter;

    private final AnnouncementClickListener listener;

    public AnnouncementsTeaserAdapter(int viewType, AnnouncementClickListener listener) {
        super(viewType);
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(@NonNull List<ViewItem> items, int position) {
        ViewItem item = items.get(position);
        return item instanceof Announcements;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.announcements, parent, false);
        return new AnnouncementsViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull List<ViewItem> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        Announcements animsAbstractItem = (Announcements) items.get(position);

        AnnouncementsViewHolder vh = (AnnouncementsViewHolder) holder;
        // The announcements go into a new ArrayList, so the inner adapter gets its own list.
        // notifyDataSetChanged then redraws every inner item, because no finer change is reported.
        vh.adapter.setItems(new ArrayList<ViewItem>(animsAbstractItem.getAnnouncements()));
        vh.adapter.notifyDataSetChanged();
        // Auto-scroll runs only while the carousel is neither dragged nor animating. On any other
        // bind the counter is left unchanged.
        if (vh.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            // The counter is shared by every holder of this delegate. With 3 announcements, idle
            // binds target 0, 1, 2, then 0 on the fourth. The counter resets after the third
            // bind, so the fifth bind targets 1.
            boolean last = vh.adapter.getItemCount() <= ++scrollCounter;
            // The target is the counter's value before the increment. With zero announcements,
            // last is true at once, the counter resets and the target is 0.
            int rng = scrollCounter - 1;
            if (last) {
                scrollCounter = 0;
            }
            // A fresh RecyclerView.State is passed, but the overriding smoothScrollToPosition
            // below reads only the position.
            vh.recyclerView.getLayoutManager().smoothScrollToPosition(vh.recyclerView, new RecyclerView.State(), rng);
            vh.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Class responsible of hold announcements view
     */
    public static class AnnouncementsViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        ShopAdapter adapter;

        AnnouncementsViewHolder(final View itemView, AnnouncementClickListener listener) {
            super(itemView);

            recyclerView = (RecyclerView) itemView.findViewById(R.id.announcements_rv);
            // With a fixed size, changes to the inner content do not force a relayout of the
            // RecyclerView itself.
            recyclerView.setHasFixedSize(true);
            // Nested scrolling is off, so scrolling inside the carousel does not pass scroll
            // deltas to an enclosing scrolling parent.
            android.support.v4.view.ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State
                        state, final int position) {
                    LinearSmoothScroller smoothScroller = new LinearSmoothScroller(itemView.getContext()) {
                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            // The result is milliseconds per pixel: 130 divided by the screen
                            // density. At 480 dpi each pixel takes about 0.27 ms, so a 1080-pixel
                            // scroll takes roughly 290 ms, and the same physical distance takes
                            // the same time on any density.
                            return 130f / displayMetrics.densityDpi;
                        }
                    };
                    smoothScroller.setTargetPosition(position);
                    startSmoothScroll(smoothScroller);
                }
            });

            adapter = new ShopAdapter(new ArrayList<ViewItem>(), listener);


            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new TeaserItemDecoration(itemView.getContext()));
            // The snap helper settles each fling or drag on a single item, so the carousel moves
            // one page at a time.
            new android.support.v7.widget.PagerSnapHelper().attachToRecyclerView(recyclerView);
        }
    }
}
