/*
 * Shows the news and events list. After injection in onCreate, the view setup installs a grid
 * layout manager, an animator, a decoration and an adapter over the inherited items list.
 * bindContent then merges the fetched news and event list with the user's bookmarked teasers and
 * adds the result to that list. Results and errors that arrive after the fragment is detached are
 * not shown; errors are still logged.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import de.dorrito.mall.App;
import de.dorrito.mall.adapters.SimpleListAdapter;
import de.dorrito.mall.animation.BaseItemAnimator;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.exceptions.ErrorMessageException;
import de.dorrito.mall.models.AbstractNewsEvent;
import de.dorrito.mall.models.Event;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.News;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.FeatureFlags;
import de.dorrito.mall.util.TeaserUtils;
import de.dorrito.mall.views.SpannableGridLayoutManager;
import de.dorrito.mall.views.TeaserItemDecoration;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsFragment extends ToolbarListFragment {

    /**
     * Both fields stay null until App.getAppComponent().inject(this) runs in onCreate;
     * NewsFragmentMembersInjector writes them directly, so they must stay non-private.
     */
    EceApiRepository apiRepository;
    BookmarkManager userManager;

    public static Fragment newInstance(Context context) {
        return instantiate(context, NewsFragment.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Set<Class> spanSizes = new HashSet<>();
        spanSizes.add(Event.class);
        spanSizes.add(News.class);

        SpannableGridLayoutManager layoutManager = new SpannableGridLayoutManager(getContext(),recyclerView, spanSizes);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new BaseItemAnimator());
        recyclerView.addItemDecoration(new TeaserItemDecoration(getContext()));
        // specify an adapter
        adapter = new SimpleListAdapter(getContext(), items, listener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker tracker = AnalyticsTracker.getInstance(getContext());
        tracker.trackScreen("news-events");
    }

    @Override
    protected void bindContent() {
      // combineLatest waits until both the fetch and the bookmark stream have emitted, then runs
      // the lambda again every time either emits, so a later bookmark change produces another
      // onNext with a freshly marked list.
      rx.Observable.combineLatest(
        apiRepository.fetchNewsEventList(FeatureFlags.getCenterId()),
        userManager.observeBookmarkedTeasables(),
        (newsRes,bookmarked) -> {
          MetaDataWrapper<List<AbstractNewsEvent>> body = newsRes.body();
          // A missing body or data is thrown as an ErrorMessageException inside the combiner,
          // which sends the stream to onError and the error view instead of producing an empty
          // list.
          if (body == null || body.getData() == null) {
            throw new ErrorMessageException("body == null || body.getData() == null");
          }
          return TeaserUtils.markBookmarked(body.getData(), bookmarked);
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new rx.Subscriber<List<AbstractNewsEvent>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                  // isAdded guards against touching views after the fragment was detached while
                  // the request ran; logging happens either way.
                  if (isAdded()) {
                    showError();
                  }
                    timber.log.Timber.e(e);
                }

                @Override
                public void onNext(List<AbstractNewsEvent> newsEvents) {
                    if(isAdded()) {
                        items.addAll(newsEvents);
                        adapter.notifyItemRangeInserted(0, newsEvents.size());
                        showContent();
                    }
                }
            });
    }
}
