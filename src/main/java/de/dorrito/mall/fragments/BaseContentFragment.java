/*
 * Base for screens that show a list of ViewItems in one of three states (content, loading or
 * error), using views the subclass supplies through the abstract getters read in onViewCreated.
 * onActivityCreated calls bindContent only while items is empty; otherwise it shows what is
 * already held. Bookmark changes are subscribed in onCreate and patched into items on the main
 * thread. A pause followed by a resume re-applies the session's like states to items and refreshes
 * the adapter. Both subscriptions are released in onDestroy.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.CenterSelectionListener;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.models.BookmarkChange;
import de.dorrito.mall.models.MostViewedOffer;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.OfferOfTheWeek;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.models.Tinder;
import de.dorrito.mall.models.UserData;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.EmailIntents;
import de.dorrito.mall.util.NetworkUtils;
import de.dorrito.mall.util.OfferUtils;
import de.dorrito.mall.util.TeaserUtils;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseContentFragment extends Fragment implements View.OnClickListener, TextChangeListener {
	/**
	 * Kept across recreation through the saved state and compared in isUserDataOutdated; it
	 * defaults to 0 when nothing was saved.
	 */
	protected long userDataLoadedTimestamp;
	protected Subscription bookmarkSubscription;
	protected Subscription subscription;
	protected rx.Observable<UserData> userDataChanges;
	protected rx.Observable<BookmarkChange> bookmarkChanges;
	protected ArrayList<ViewItem> items;
	protected boolean retrying;
	protected CenterSelectionListener host;
	private View errorView;
	private View progressView;
	private View contentView;
	/**
	 * Set in onPause and consumed in onResume, so ratings are recomputed only after the screen has
	 * really been left.
	 */
	private boolean needsRefresh;
	protected com.hannesdorfmann.adapterdelegates.ListDelegationAdapter<List<ViewItem>> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bookmarkChanges = App.getAppComponent().getBookmarkManager().observeBookmarkChanges();
		// bookmarkChanges must be assigned before this call; items is created later in this
		// method, which is why the subscriber checks items for null.
		this.bookmarkSubscription = this.subscribeToBookmarks();
		userDataChanges = UserSession.userDataObservable();
		if(savedInstanceState != null) {
			userDataLoadedTimestamp = savedInstanceState.getLong("userdata_loaded_timestamp", 0L);
		}
		items = new ArrayList<>();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// host stays null when the activity does not implement CenterSelectionListener.
		if(getActivity() instanceof CenterSelectionListener) {
			host = (CenterSelectionListener) getActivity();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		errorView = getErrorView();
		// The error view must exist, but the retry button is optional.
		View retryButton = errorView.findViewById(getRetryButtonId());
		if(retryButton != null) {
			retryButton.setOnClickListener(this);
		}
		progressView = getProgressView();
		contentView = getContentView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A non-empty list means this instance already holds loaded data, for example when the
		// view is rebuilt, so no reload is started.
		if(items.size() == 0) {
			bindContent();
		} else {
			showContent();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// adapter may still be null if the subclass has not created it; the flag is reset below in
		// every case.
		if(adapter != null && needsRefresh && items != null) {
			updateOfferRatings();
			this.adapter.setItems(items);
			this.adapter.notifyDataSetChanged();
			if(this.progressView != null) {
				this.progressView.setVisibility(View.INVISIBLE);
			}
		}
		needsRefresh = false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putLong("userdata_loaded_timestamp", userDataLoadedTimestamp);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		this.needsRefresh = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(bookmarkSubscription != null) {
			bookmarkSubscription.unsubscribe();
		}
		if(subscription != null) {
			subscription.unsubscribe();
		}
	}

	@Override
  public void onClick(View v) {
	  int id = v.getId();
	  if(id == getRetryButtonId()) {
		  // retrying is only set here; bindContent runs before the progress view becomes visible.
		  retrying = true;
		  bindContent();
		  if(progressView != null) {
			  progressView.setVisibility(View.VISIBLE);
		  }
		  errorView.setVisibility(View.INVISIBLE);
	  }
  }

	@Override
	public void onTextChanged(String text) {
		// The event is tracked first, then an email intent built from the given text is started.
		AnalyticsTracker.getInstance(getActivity()).trackEvent(AnalyticsTracker.TrackingEvents.TrackingEvent.PRODUCT_CALL_HOTLINE);
		startActivity(EmailIntents.createEmailIntent(text));
	}

	protected Subscription subscribeToBookmarks() {
		return bookmarkChanges
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new rx.Subscriber<BookmarkChange>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						timber.log.Timber.e(e);
					}

					@Override
					public void onNext(BookmarkChange bookmarkChange) {
						onBookmarkChanged(bookmarkChange);
					}

					// Matching teasables get the new bookmark flag. An Offer match also recomputes
					// every rating through updateOfferRatings.
					public void onBookmarkChanged(BookmarkChange bookmarkChange) {
						if (items == null) {
							return;
						}
						int index = 0;
						for (ViewItem item : items) {
							if (item instanceof Teasable) {
								Teasable teasable = (Teasable) item;
								if (TeaserUtils.isSameTeasable(teasable, bookmarkChange.getBookmark())) {
									teasable.setBookmarked(bookmarkChange.isBookmark());
									if(teasable instanceof Offer) {
										updateOfferRatings();
									}
								}
							}
							// index advances for every item, not only for matches, so each
							// position in the list is notified.
							adapter.notifyItemChanged(index++);
						}
					}
				});
	}

	/**
	 * Replaces items in place through the ListIterator, which never changes the list size.
	 * OfferOfTheWeek is tested first, so it takes that branch even if it is also an Offer. Other
	 * Offers, except MostViewedOffer, get their like state plus a coupon flag. That flag is true
	 * only for type "offerCoupon" when the session has the offer id as a category. A Tinder loses
	 * every offer that already has a like state: 4 offers with 1 rated leaves 3. The Tinder is
	 * only replaced when something was removed.
	 */
	protected void updateOfferRatings() {
		UserSession userSession = App.getAppComponent().getSessionManager();
		ListIterator<ViewItem> i = items.listIterator();
		while(i.hasNext()) {
			ViewItem item = i.next();
			if(item instanceof OfferOfTheWeek) {
				OfferOfTheWeek offer = (OfferOfTheWeek)item;
				int id = offer.getId();
				i.set(offer.newInstanceWithRating(App.getAppComponent().getSessionManager().getLikeState(id)));
			} else if(item instanceof Offer && !(item instanceof MostViewedOffer)) {
				Offer o = (Offer)item;
				int offerId = o.getId();
				i.set(OfferUtils.withRatingAndCouponState(o, userSession.getLikeState(offerId), "offerCoupon".equals(o.getType()) && userSession.hasCategory(offerId)));
			} else if(item instanceof Tinder) {
				Tinder tinder = (Tinder)item;
				List<Offer> filteredOffers = new ArrayList<>(tinder.getOffers());
				for(Offer offer: tinder.getOffers()) {
					if(userSession.hasLikeState(offer.getId())) {
						// remove drops the first element equal to offer.
						filteredOffers.remove(offer);
					}
				}
				if(filteredOffers.size() < tinder.getOffers().size()) {
					tinder.setOffers(filteredOffers);
					i.set(tinder);
				}
			}
		}
	}

	/**
	 * Unlike updateOfferRatings, this touches only Offers with the given id, includes
	 * MostViewedOffer, and sets no coupon state; every matching item is replaced.
	 */
	protected void updateOfferRating(int offerId) {
		int likeState = App.getAppComponent().getSessionManager().getLikeState(offerId);
		ListIterator<ViewItem> i = items.listIterator();
		while(i.hasNext()) {
			ViewItem item = i.next();
			if(item instanceof Offer) {
				Offer offer = (Offer)item;
				int id = offer.getId();
				if(id == offerId) {
					i.set(offer.newInstanceWithRating(likeState));
				}
			}
		}
	}

	protected void showError() {
		View msg = errorView.findViewById(R.id.error_text_tv);
		if(msg != null) {
			// The message depends on connectivity: a generic error while online, a no-internet
			// text otherwise.
			if (NetworkUtils.isConnected(getContext())) {
				((TextView) msg).setText(R.string.error_1001_message);
			} else {
				((TextView) msg).setText(R.string.error_no_internet);
			}
		}
		onAction();
	}

	protected void showErrorMessage(String errorMessage) {
		View msg = errorView.findViewById(R.id.error_text_tv);
		if(msg != null) {
			((TextView) msg).setText(errorMessage);
		}
		onAction();
	}

	/**
	 * Switches to the error state: content and progress are hidden and the error view is shown.
	 */
	private void onAction() {
		contentView.setVisibility(View.INVISIBLE);
		if(this.progressView != null) {
			this.progressView.setVisibility(View.INVISIBLE);
		}
		this.errorView.setVisibility(View.VISIBLE);
	}

	protected void showContent() {
		this.contentView.setVisibility(View.VISIBLE);
		if(this.progressView != null) {
			this.progressView.setVisibility(View.INVISIBLE);
		}
		this.errorView.setVisibility(View.INVISIBLE);
	}

	protected void showLoading() {
		this.contentView.setVisibility(View.INVISIBLE);
		if(this.progressView != null) {
			this.progressView.setVisibility(View.VISIBLE);
		}
		this.errorView.setVisibility(View.INVISIBLE);
	}

	protected boolean isUserDataOutdated() {
		// With the default timestamp 0, any positive last-update time from the session counts as
		// outdated.
		return App.getAppComponent().getSessionManager().getLastUpdated() > userDataLoadedTimestamp;
	}

	protected abstract View getContentView();
	protected abstract View getErrorView();
	protected abstract View getProgressView();
	protected abstract int getRetryButtonId();

	protected abstract void bindContent();
}
