/*
 * Shows one news or event item by id, fetching its detail and keeping its bookmark state current.
 * onCreate reads the id, type and push flag from the arguments; onViewCreated builds a one-item
 * list whose adapter shares the items list. bindContent picks the endpoint path from Prefs by type
 * and combines the fetch with the bookmark stream. Each emission goes to bindNewsEvent, which
 * replaces the single item. Only the first emission records analytics and may show the
 * different-center message.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.adapters.AdsListAdapter;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.models.AbstractNewsEvent;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.Prefs;
import de.dorrito.mall.util.TeaserUtils;
import de.dorrito.mall.util.UrlBuilder;

import java.util.Collections;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows one news or event item: the header image and the detail card with share and bookmark.
 * The item comes from the news or the event detail endpoint, depending on its type.
 */
public class NewsEventDetailFragment extends DetailImageFragment {

    /**
     * These three must be set before bindContent runs, since the subscription and bindNewsEvent
     * call them without null checks.
     */
    EceApiRepository apiRepository;

    BookmarkManager bookmarkStore;

    CenterManager centerManager;

    /**
     * Read from the arguments in onCreate; it is 0 when the key is missing.
     */
    private int newsEventId;
    /**
     * Compared with TYPE_NEWS; any other value, including null, is handled as an event for both
     * the endpoint path and the screen name.
     */
    private String newsEventType;
    /**
     * Affects only analytics: it adds a push detail event to the first screen tracking.
     */
    private boolean isPush;

    /**
     * The center id, deep link flag and image URL are stored here but not read in this class; a
     * null image URL leaves its key out of the bundle.
     */
    public static Fragment newInstance(Context context, String type, int id, String imageUrl, int centerId, boolean calledViaDeeplink, boolean isPush) {
        Bundle args = new Bundle();
        args.putString("de.dorrito.mall.NEWS_EVENT_TYPE", type);
        args.putInt("de.dorrito.mall.NEWS_EVENT_ID", id);
        args.putInt("de.dorrito.mall.CENTER_ID", centerId);
        args.putBoolean("de.dorrito.mall.CALLED_VIA_DEEPLINK", calledViaDeeplink);
        args.putBoolean("de.dorrito.mall.prod.extra_is_push", isPush);
        if (imageUrl != null) {
            args.putString("de.dorrito.mall.OFFER_IMAGE_URL", imageUrl);
        }
        return instantiate(context, NewsEventDetailFragment.class.getName(), args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes first so the injected members are set before later lifecycle steps use
        // them.
        App.getAppComponent().inject(this);

        newsEventId = getArguments().getInt("de.dorrito.mall.NEWS_EVENT_ID");
        newsEventType = getArguments().getString("de.dorrito.mall.NEWS_EVENT_TYPE");
        isPush = getArguments().getBoolean("de.dorrito.mall.prod.extra_is_push", false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // News and events cannot be liked.
        likeButton.setVisibility(View.GONE);

        contentList.setLayoutManager(new LinearLayoutManager(getContext()));
        contentList.setItemAnimator(null);
        // The adapter is given the same items list that bindNewsEvent clears and refills.
        adapter = new AdsListAdapter(getActivity(), items, listener, isDeeplinked());
        contentList.setAdapter(adapter);

        // Same name as the one BaseMallActivity.openNewsEventDetail starts the transition with.
        ViewCompat.setTransitionName(image, "transition_offer_image");
    }

    @Override
    protected void bindContent() {
        super.bindContent();

        Prefs prefs = Prefs.getInstance();
        // Any type other than news falls back to the event detail path.
        String url = AbstractNewsEvent.TYPE_NEWS.equals(newsEventType) ? prefs.getNewsDetailPath() : prefs.getEventDetailPath();

        // Dropping the previous stream on a rebind, such as a retry, keeps two streams from
        // writing into items at once.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // The item is marked as bookmarked when it is among the bookmarked teasables; the detail
        // is shown again whenever the bookmarks change.
        subscription = rx.Observable.combineLatest(
                apiRepository.fetchNewsEventDetail(url, centerId, newsEventId),
                bookmarkStore.observeBookmarkedTeasables(),
                (Response<MetaDataWrapper<AbstractNewsEvent>> response, java.util.List<de.dorrito.mall.models.Teasable> bookmarked) -> {
                    // A response with no body or no data becomes a null emission, which onNext
                    // turns into the error view.
                    if (response.body() == null || response.body().getData() == null) {
                        return null;
                    }
                    // The item is wrapped in a one-element list for markBookmarked, and the marked
                    // item is taken back out. combineLatest emits only once both sources have
                    // emitted, then again on each bookmark change with the last response.
                    return TeaserUtils.markBookmarked(Collections.singletonList(response.body().getData()), bookmarked).get(0);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<AbstractNewsEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After detaching, the error is still logged, but no view is touched.
                        if (isAdded()) {
                            showError();
                        }
                        timber.log.Timber.e(e);
                    }

                    @Override
                    public void onNext(AbstractNewsEvent newsEvent) {
                        // Emissions after detaching are ignored, since binding needs the
                        // fragment's resources and views.
                        if (isAdded()) {
                            if (newsEvent != null) {
                                bindNewsEvent(newsEvent);
                            } else {
                                showError();
                            }
                        }
                    }
                });
    }

    private void bindNewsEvent(AbstractNewsEvent newsEvent) {
        // Only the first load is tracked; later emissions only update the bookmark state.
        boolean firstLoad = items.isEmpty();
        if (firstLoad) {
            trackScreen(newsEvent);
        }
        imageUrl = newsEvent.getImageUrl();
        thumbnailUrl = newsEvent.getImageUrl();
        if (!imageTransitionPending) {
            onAction();
        }

        // Clearing before adding keeps the list at exactly one item across repeated emissions.
        items.clear();
        items.add(newsEvent);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        showContent();

        // Resetting the flag means only the first successful bind after a retry expands the app
        // bar.
        if (retrying) {
            appBar.setExpanded(true, true);
            retrying = false;
        }

        // A deep link may lead to an item of a center other than the selected one.
        if (firstLoad && calledViaDeeplink && newsEvent.getCenterId() != 0 && newsEvent.getCenterId() != centerManager.getCenterId()) {
            bigImageListener.showMessage(getString(R.string.notification_deeplink_different_center_news_event));
        }
    }

    private void trackScreen(AbstractNewsEvent newsEvent) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance(getContext());
        // The screen name joins a fixed prefix chosen by type with the slugified headline.
        String screenName = (AbstractNewsEvent.TYPE_NEWS.equals(newsEventType) ? "news/details/" : "events/details/")
                + UrlBuilder.slugify(newsEvent.getHeadline());
        tracker.trackScreen(screenName);
        // The push detail event reuses the screen name as its label and, like trackScreen, fires
        // only on the first load.
        if (isPush) {
            tracker.trackEventWithLabel(AnalyticsTracker.TrackingEvents.TrackingEvent.PUSH_DETAIL, screenName, 5, null);
        }
    }
}
