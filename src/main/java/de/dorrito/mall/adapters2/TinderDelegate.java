/*
 * Shows a swipeable card deck of offers from the matching model item, leaving out every offer for
 * which the injected UserSession already has a like state. Each bind builds a new OfferTileAdapter
 * over the filtered list and registers a callback. That callback maps swipes back to offers by
 * position and reports them to the OfferActionListener, while touch down and touch up switch
 * loading on and off in both listeners. When the filtered list is empty, or the deck runs out, the
 * deck is hidden and the empty view is shown. The UserSession field is filled by injection in the
 * constructor, before any bind.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daprlabs.cardstack.SwipeDeck;
import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.adapters.OfferTileAdapter;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.fragments.LoadingListener;
import de.dorrito.mall.fragments.OfferActionListener;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.Tinder;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TinderDelegate extends AbsAdapterDelegate<List<ViewItem>> {

    public static final String TAG = "as";

    @Inject
    UserSession offerStore;

    private Context context;
    private final TeaserListener host;
    private final OfferActionListener swipeListener;
    private final LoadingListener swipeLock;

    public TinderDelegate(Context context, TeaserListener host, OfferActionListener swipeListener, LoadingListener swipeLock, int viewTypeNumber) {
        super(viewTypeNumber);
        // Must run before the delegate is used, because it fills offerStore, which
        // onBindViewHolder dereferences.
        App.getAppComponent().inject(this);
        this.context = context;
        this.host = host;
        this.swipeListener = swipeListener;
        this.swipeLock = swipeLock;
    }

    @Override
    public boolean isForViewType(@NonNull List<ViewItem> items, int position) {
        return items.get(position) instanceof Tinder;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflates with the constructor's context rather than the parent's.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.tinder_module, parent, false);
        return new TinderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull List<ViewItem> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        final TinderViewHolder tinderHolder = (TinderViewHolder) holder;
        Tinder tinder = (Tinder) items.get(position);

        // Filtering runs on each bind. For example, four offers where one already has a like state
        // give a deck of three cards.
        final List<Offer> visibleOffers = new ArrayList<>();
        for (Offer offer: tinder.getOffers()) {
            if (!offerStore.hasLikeState(offer.getId())) {
                visibleOffers.add(offer);
            }
        }

        OfferTileAdapter offerTileAdapter = new OfferTileAdapter(visibleOffers, context, host);
        tinderHolder.swipeDeck.setAdapter(offerTileAdapter);
        // With zero visible offers, the empty view appears at once, before any swipe.
        updateEmptyState(tinderHolder, visibleOffers.size() == 0);

        // set rate action listener for tinder
        tinderHolder.swipeDeck.setEventCallback(new SwipeDeck.SwipeEventCallback() {
            @Override
            public void cardSwipedLeft(int position) {
                // Each swipe clears the loading lock before reporting the offer.
                swipeLock.setLoading(false);
                // Positions index into visibleOffers, the same list the adapter was built from, so
                // they line up with the cards; a left swipe reports the value 1.
                Offer likeOffer = visibleOffers.get(position);
                swipeListener.onOfferSelected(likeOffer, 1);
            }

            @Override
            public void cardSwipedRight(int position) {
                swipeLock.setLoading(false);
                // A right swipe reports the value 0 for the offer at that position.
                Offer dislikeOffer = visibleOffers.get(position);
                swipeListener.onOfferSelected(dislikeOffer, 0);
            }

            @Override
            public void cardsDepleted() {
                // When the last card leaves, the deck is hidden and the empty view shown; the next
                // bind computes both again.
                updateEmptyState(tinderHolder, true);
            }

            @Override
            public void cardActionDown() {
                // cardActionDown() and cardActionUp() keep the swipe lock and the listener's loading
                // flag in step: true here, false in cardActionUp().
                swipeLock.setLoading(true);
                swipeListener.onLoadingChanged(true);
            }

            @Override
            public void cardActionUp() {
                swipeLock.setLoading(false);
                swipeListener.onLoadingChanged(false);
            }
        });
    }

    /**
     * true hides the deck and shows the empty view, false does the reverse, so exactly one of the
     * two is visible.
     */
    private void updateEmptyState(TinderViewHolder holder, boolean show) {
        holder.swipeDeck.setVisibility(show ? View.GONE : View.VISIBLE);
        holder.emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private static class TinderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SwipeDeck swipeDeck;
        View emptyView;

        TinderViewHolder(View v) {
            super(v);
            swipeDeck = (SwipeDeck) v.findViewById(R.id.swipe_deck);
            emptyView = v.findViewById(R.id.swipe_deck_empty);
            // Both buttons use the holder as their listener, and onClick tells them apart by view
            // id.
            v.findViewById(R.id.tinder_module_dislike_btn).setOnClickListener(this);
            v.findViewById(R.id.tinder_module_like_btn).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tinder_module_dislike_btn:
                    // The dislike button swipes the top card left and the like button swipes it
                    // right, matching the directions of a manual swipe.
                    swipeDeck.swipeTopCardLeft(200);
                    break;
                case R.id.tinder_module_like_btn:
                    swipeDeck.swipeTopCardRight(200);
                    break;
            }
        }
    }
}
