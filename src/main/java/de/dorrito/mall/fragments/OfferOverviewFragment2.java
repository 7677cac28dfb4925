/*
 * Shows a feed of mall offers in a RecyclerView grid, with a category spinner as the first item
 * and the loaded offers or interest categories after it. When a category is picked, selectCategory
 * builds request parameters and subscribeOffers runs the request off the main thread, merges it
 * with bookmarked teasables and hands the result to the adapter. Three streams opened in
 * onActivityCreated (bookmarks, ratings and coupon states) patch the cached offers list and
 * replace the adapter item at the same index. Category 4 loads interest categories instead, so
 * those streams leave the adapter alone while it is active. Dependencies are injected in onCreate,
 * and onCreate also creates the CompositeSubscription that the later lifecycle steps add to and
 * onDestroy unsubscribes.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.InterestCategoryListener;
import de.dorrito.mall.activities.MoreOffersOverviewActivity;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.adapters.SpinnerFeedAdapter;
import de.dorrito.mall.animation.BaseItemAnimator;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.bookmark.CouponRedeemer;
import de.dorrito.mall.models.BookmarkChange;
import de.dorrito.mall.models.CenterFloor;
import de.dorrito.mall.models.CouponChange;
import de.dorrito.mall.models.InterestCategory;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.OfferRating;
import de.dorrito.mall.models.SpecialInterestCategory;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.models.User;
import de.dorrito.mall.models.UserData;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.AnalyticsTracker.TrackingEvents.TrackingEvent;
import de.dorrito.mall.util.FeatureFlags;
import de.dorrito.mall.util.NetworkUtils;
import de.dorrito.mall.util.OfferUtils;
import de.dorrito.mall.util.Prefs;
import de.dorrito.mall.helper.rx.CouponFilter;
import de.dorrito.mall.helper.rx.LocalCouponStateMapper;
import de.dorrito.mall.helper.rx.OfferTeasableMerger;
import de.dorrito.mall.helper.rx.OfferVisibilityFilter;
import de.dorrito.mall.viewmodels.ErrorViewModel;
import de.dorrito.mall.viewmodels.PrimaryCategoryModel;
import de.dorrito.mall.viewmodels.SpinnerCategoryChooserModel;
import de.dorrito.mall.viewmodels.ViewItem;
import de.dorrito.mall.viewmodels.ViewModelBase;
import de.dorrito.mall.views.SpannableGridLayoutManager;
import de.dorrito.mall.views.TeaserItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

//*********************************************************************
// OfferOverviewFragment2
//*********************************************************************

public class OfferOverviewFragment2 extends BaseCategoryFragment implements TeaserListener, InterestCategoryListener, Refreshable {
	/**
	 * Fragment.instantiate creates the fragment by class name and sets args as its arguments.
	 */
	public static Fragment newInstance(final Context context, final Bundle args) {
		return instantiate(context, OfferOverviewFragment2.class.getName(), args);
	}
	/**
	 * Package-private so OfferOverviewFragmentMembersInjector2 can assign these; they stay null
	 * until the inject call in onCreate.
	 */
	EceApiRepository apiRepository;
	CouponRedeemer couponEvents;
	BookmarkManager bookmarkEvents;
	UserSession userManager;
	CenterManager settings;
	/**
	 * Host activity, set in onAttach; every interaction callback below forwards to it.
	 */
	private TeaserListener listener;
	/**
	 * Last offer list delivered by offersObserver; the change handlers update it in place and use
	 * an offer's index here as the adapter position.
	 */
	private ArrayList<Offer> offers;
	/**
	 * Rebuilt for category 4; its first entry is the synthetic "liked" category of type 7.
	 */
	private ArrayList<InterestCategory> interestCategories;
	/**
	 * Set by setUserVisibleHint and cleared in onStop; refresh only tracks while it is true.
	 */
	private boolean userVisible;
	/**
	 * Set on every pause and consumed by the next resume.
	 */
	private boolean needsReload;
	private CompositeSubscription subscriptions;
	/**
	 * Time in milliseconds of the last offer delivery; kept across instance-state saves and 0 when
	 * nothing has loaded.
	 */
	private long userDataLoadedTimestamp;
	/**
	 * Request for the current category, kept so onReset can subscribe to it again; stays null for
	 * category 4.
	 */
	private Observable<List<Offer>> pendingRequest;
	private boolean loadCategories;
	/**
	 * Current load, replaced each time subscribeOffers runs.
	 */
	private Subscription offersSubscription;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before anything else so onActivityCreated and subscribeOffers have a container
		// to add to.
		subscriptions = new CompositeSubscription();
		// Fills the five injected fields; nothing that subscribes may run before this.
		App.getAppComponent().inject(this);
		
		if (null != savedInstanceState) {
			// Falls back to 0 when no timestamp was saved.
			userDataLoadedTimestamp = savedInstanceState.getLong("userdata_loaded_timestamp", 0);
		}
		offers = new ArrayList<>();
		interestCategories = new ArrayList<>();
		
		// The spinner header sits at index 0, followed by the lists, which are still empty here,
		// so the feed starts as just the header.
		List<ViewItem> feedItems = new ArrayList<>();
		List<ViewModelBase> filterItems = buildFilterItems(getContext());
		
		feedItems.add(new SpinnerCategoryChooserModel(filterItems));
		
		if (4 == currentCategory) {
			feedItems.addAll(interestCategories);
		} else {
			feedItems.addAll(offers);
		}
		
		// The fragment itself is passed in all four listener positions, since it implements the
		// listener interfaces.
		this.adapter = new SpinnerFeedAdapter(getContext(), this, this, this, this, feedItems, currentCategory);
	}

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		
		try {
			// The host activity must implement TeaserListener; a failed cast is rethrown with a
			// message naming the activity.
			listener = (TeaserListener)getActivity();
		} catch (ClassCastException e) {
			throw new ClassCastException(getActivity().toString() + " must implement " + TeaserListener.class.getSimpleName());
		}
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.fragment_recyclerview_fastscroll, container, false);
		
		recyclerView = ((RecyclerView)root.findViewById(R.id.content_rv));
		
		// Offer items are registered with the layout manager as the two-column type.
		Set<Class> itemTypesWidth2Columns = new HashSet<>();
		itemTypesWidth2Columns.add(Offer.class);
		
		SpannableGridLayoutManager gridLayoutManager = new SpannableGridLayoutManager(getContext(), recyclerView, itemTypesWidth2Columns);
		recyclerView.setLayoutManager(gridLayoutManager);
		
		recyclerView.setItemAnimator(new BaseItemAnimator());
		recyclerView.getItemAnimator().setAddDuration(360L);
		
		recyclerView.addItemDecoration(new TeaserItemDecoration(getContext()));
		recyclerView.setAdapter(adapter);
		
		// Shows the empty-state message for offer categories while nothing has loaded; category 3
		// gets the coupon wording.
		if (4 != currentCategory && offers.isEmpty()) {
			final int message = (3 == currentCategory ? R.string.offer_overview_coupon_empty_state :
					R.string.offer_overview_empty_state);
			adapter.showMessage(message, 9);
		}
		
		return root;
	}
	
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// These live updates stay in subscriptions until onDestroy.
		subscriptions.add(subscribeBookmarks());
		subscriptions.add(subscribeRatings());
		subscriptions.add(subscribeCouponChanges());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if (null == adapter) {
			return;
		}
		
		// After a pause, like and coupon state are rebuilt from userManager and the adapter is
		// refreshed; category 4 is skipped because the adapter then holds interest categories. The
		// flag is cleared either way.
		if (needsReload) {
			if (4 != currentCategory) {
				if(offers != null) {
					applyUserData();
					((SpinnerFeedAdapter)adapter).appendItemsAndRefresh(offers);
				}
			}
			needsReload = false;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Every pause asks the next resume to reapply user data.
		needsReload = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		
		userVisible = false;
	}
	
	@Override
	public void onSaveInstanceState(final Bundle outState) {
		// Written before super so onCreate can restore it.
		outState.putLong("userdata_loaded_timestamp", userDataLoadedTimestamp);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (null != subscriptions) {
			// Unsubscribes every held subscription, including the current offer load.
			subscriptions.unsubscribe();
		}
	}
	
	@Override
	public void setUserVisibleHint(final boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		userVisible = isVisibleToUser;
	}
	
	@Override
	protected void selectCategory(ViewModelBase category) {
		App app = (App)getActivity().getApplication();
		Prefs.getInstance().getOfferListPath();
		final Map<String, String> params = new HashMap<>();
		// Every request carries the center id; the cases below only add to it.
		params.put("centerId", String.valueOf(FeatureFlags.getCenterId()));
		// Cleared so category 4, which builds no request, leaves it null.
		pendingRequest = null;
		
		trackScreen();
		loadCategories = false;
		
		final int categoryId = category.getCode();

		switch (categoryId) {			
			case 1:
				// The personalised feed adds gender, age group and a comma-joined category list
				// when user data exists, e.g. categories [3, 7] become "3,7"; without user data
				// only centerId is sent.
				final UserData userData = userManager.getUserData();
				
				if(userData != null) {
					final User user = userData.getUser();
					params.put("genderId", String.valueOf(user.getGenderId()));
					params.put("ageGroups", String.valueOf(user.getAgeGroupId()));
					params.put("categories", TextUtils.join(",", userData.getCategories()));
				}
				
				pendingRequest = requestOffers(params);
				break;
			
			case 2:
				params.put("filter", "latest");
				pendingRequest = requestOffers(params);
				break;

			// The list is widened to Teasable items so LocalCouponStateMapper can run over it,
			// then cast back to offers.
			case 3:
				params.put("filter", "coupon");
				pendingRequest = requestOffers(params)
						.map(offersToTeasables())
						.map(new LocalCouponStateMapper())
                        .map(teasablesToOffers());
				break;
			
			// No request here; subscribeOffers fetches interest categories when loadCategories is
			// true.
			case 4:
				loadCategories = true;
				break;

			case 5:
				params.put("sort", "likes");
				pendingRequest = requestOffers(params);
				break;
			// Category 0 and any unlisted code request the plain list with only centerId.
			default:
				pendingRequest = requestOffers(params);
				break;			
		}

		this.subscribeOffers(loadCategories, pendingRequest);
	}

	private void subscribeOffers(boolean loadCategories, Observable<List<Offer>> pendingRequest) {
		// CompositeSubscription.remove also unsubscribes, so an earlier load cannot deliver after
		// a newer selection.
		if (null != offersSubscription) {
			subscriptions.remove(offersSubscription);
		}
		if (!loadCategories) {
			// combineLatest emits again whenever the bookmarked teasables stream emits, so
			// offersObserver can receive the merged list many times per request. The visibility
			// filter gets true only for category 6.
			offersSubscription = Observable.combineLatest(pendingRequest, bookmarkEvents.observeBookmarkedTeasables(),
					new OfferTeasableMerger())
					.map(new OfferVisibilityFilter(userManager, currentCategory == 6))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(offersObserver());
		}

		else {
			// Interest categories come from their own call; categoriesObserver checks the raw
			// response.
			offersSubscription = apiRepository.fetchCategoriesRx(FeatureFlags.getCenterId())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(categoriesObserver());
		}
		subscriptions.add(offersSubscription);
	}

	// region interaction callbacks

	@Override
	public void onTeaserClick(final Teasable teasable, final View view) {
		// Interaction callbacks forward to the host activity; only like and check-in also change
		// local state.
		listener.onTeaserClick(teasable, view);
	}

	@Override
	public void onOfferLike(final Offer offer) {
		listener.onOfferLike(offer);
		// Swaps the cached offer for a copy that carries the like state now held by userManager.
		updateOfferRating(offer.getId());
	}

	@Override
	public void onOfferCheckIn(final Offer offer) {
		listener.onOfferCheckIn(offer);
		updateOfferRating(offer.getId());
	}

	@Override
	public void onTeasableBookmark(Teasable teasable) {
		listener.onTeasableBookmark(teasable);
	}
	
	@Override
	public void onCenterSelectionChanged(final int position) {
		listener.onCenterSelectionChanged(position);
	}

	@Override
	public void shareTeasableWithCenter(int position, Teasable teasable) {
		listener.shareTeasableWithCenter(position, teasable);
	}

	@Override
	public void openCenterFloorMap(int position, List<CenterFloor> floors) {
		listener.openCenterFloorMap(position, floors);
	}
	
	@Override public void onInterestCategorySelected(final InterestCategory category) {
		final int specialType;
		
		// A plain category has special type 0, which falls through to overview type 1.
		if (category instanceof SpecialInterestCategory) {
			specialType = ((SpecialInterestCategory)category).getType();
		} else {
			specialType = 0;
		}
		
		final int type;
		
		// map the special category type to the overview type of MoreOffersOverviewActivity
		switch (specialType) {
		case 5:
			type = 6;
			break;
		// For example, the "liked" entry that handleCategories adds has type 7 and opens overview
		// type 8.
		case 7:
			type = 8;
			break;
		case 1:
			type = 4;
			break;
		case 2:
			type = 2;
			break;
		case 3:
			type = 3;
			break;
		default:
			type = 1; 
		}
		
		// The category id and name go along with the mapped type.
		final Intent intent = MoreOffersOverviewActivity.createIntent(getContext(), type, category.getId(), category.getName());
		ActivityCompat.startActivity(getActivity(), intent, null);
	}
	
	@Override public void onReset() {
		
		// Removes every ErrorViewModel after the header at index 0, then repeats the last load.
		if(adapter.getItems() != null && adapter.getItems().size() > 1) {
		
			for (int i = 1; i < adapter.getItems().size(); i++) {
			if( ((List)adapter.getItems()).get(i) instanceof ErrorViewModel ) {
				((List)adapter.getItems()).remove(i);
				// Steps back after a removal so the item that moved into slot i is checked too;
				// with [header, error, error] both errors go.
				i--;
				
			}
		}
			
			adapter.notifyDataSetChanged();
		}
		
		// Reuses the last selection's request and mode.
		subscribeOffers(this.loadCategories, pendingRequest);
	}
	
	public void refresh() {
		// Does nothing unless the page is marked visible.
		if (userVisible) {
			trackScreen();
			reportOfferCount();
		}
	}
	// endregion
	//*********************************************************************
	// Subscriptions
	//*********************************************************************
	
	private Subscription subscribeBookmarks() {
		// Finds the bookmarked offer by id, sets its flag on the cached object and replaces that
		// adapter item. Bookmarks that are not offers, or whose id is not listed, are ignored.
		return bookmarkEvents.observeBookmarkChanges()
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {
                }

				@Override public void onNext(final Object change) {
					handleBookmarkChange((BookmarkChange)change);
				}
				
				@Override public void onError(final Throwable tr) {
					timber.log.Timber.e(tr);
				}
				
				public void handleBookmarkChange(final BookmarkChange detail) {
					if (null == offers) {
						return;
					}

					final Teasable bookmark = detail.getBookmark();

					if (bookmark instanceof Offer) {
						int i = 0;
						Offer offer = null;
						
						// i counts the loop position, so after a match it is the offer's index.
						for (final Offer o : offers) {
							if (o.getId() == bookmark.getId()) {
								o.setBookmarked(bookmark.isBookmarked());
								offer = o;
								
								break;
							}

							i++;
						}
						
						// With no match offer stays null and i is unused.
						if (null != offer && 4 != currentCategory) {
							adapter.replaceItemAt(offer, i);
						}
					}
				}
			});
	}
	
	private Subscription subscribeRatings() {
		// Rating changes come from UserSession's static stream.
		return UserSession.ratingObservable()
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {
                }

				@Override public void onNext(final Object changedObject) {
					handleRatingChange((OfferRating)changedObject);
				}
				
				@Override public void onError(final Throwable tr) {
					timber.log.Timber.e(tr);
				}
				
				public void handleRatingChange(final OfferRating rating) {
					if (null == offers) {
						return;
					}

					final ListIterator<Offer> iterator = offers.listIterator();
					
					int i = 0;
					
					while (iterator.hasNext()) {
						final Offer offer = iterator.next();
						
						if (offer.getId() == rating.getOfferId()) {
							// Offers are rebuilt rather than changed, and iterator.set keeps the
							// copy at the same index.
							final Offer updated = offer.newInstanceWithRating(rating.getRatingType());
							
							iterator.set(updated);
							// With "Mehr" showing, the adapter holds interest categories.
							if (4 != currentCategory) {
								adapter.replaceItem(i, updated);
							}
							break;
						}
						// i only advances past non-matching items, so on a match it equals the
						// offer's position.
						i++;
						if (offers.size() == 0) {
							final int message = (3 == currentCategory ? R.string.offer_overview_coupon_empty_state :
									R.string.offer_overview_empty_state);
							adapter.showMessage(message, 9);
						}
					}
				}
			});
	}
	
	private Subscription subscribeCouponChanges() {
		// Coupon state changes, applied on the main thread.
		return couponEvents.getCouponChanges().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Subscriber<Object>() {
                          @Override
                          public void onCompleted() {
                          }

				@Override public void onNext(final Object changedObject) {
					handleCouponChange((CouponChange)changedObject);
				}
				
				@Override public void onError(final Throwable tr) {
					timber.log.Timber.e(tr);
				}
				
				// i stays -1 when no cached offer has the id, so changes for offers that are not
				// listed are ignored. The updated copy replaces the cached offer at its position.
				public void handleCouponChange(final CouponChange change) {
					if (null == offers) {
						return;
					}

					int i = -1, pos = 0;
					Offer offer = null;
					for (pos = 0; pos < offers.size(); pos++) {
						Offer item = offers.get(pos);
						if (item.getId() == change.getOfferId()) {
							offer = item;
							i = pos;
							break;
						}
					}
					
					if (i != -1) {
						// Keeps the existing rating and changes only the coupon state.
						final Offer updatedOffer = offer.newInstanceWithRatingAndCouponState(offer.
								getOfferRating(), change.isRedeemed());
						offers.set(i, updatedOffer);
						if (4 != currentCategory) {
							adapter.replaceItemAt(updatedOffer, i);
						}
					}
				}
            });
	}

	//*********************************************************************
	// Helpers
	//*********************************************************************

	private Observable<List<Offer>> requestOffers(final Map<String, String> params) {
		// Fetches the list, unwraps the body, then passes it through CouponFilter built from the
		// center settings.
		return apiRepository.fetchOfferList(params)
				.map(unwrapOffers())
				.map(new CouponFilter(this.settings));
	}
	
	private Func1<Response<MetaDataWrapper<List<Offer>>>, List<Offer>> unwrapOffers() {
		return new Func1<Response<MetaDataWrapper<List<Offer>>>, List<Offer>>() {
			@Override
			public List<Offer> call(final Response<MetaDataWrapper<List<Offer>>> response) {
				final List<Offer> offers;
				
				// A failed status or missing body throws inside map, which RxJava turns into
				// onError, so onLoadError shows the message.
				if (response.isSuccessful() && null != response.body()) {
					offers = response.body().getData();
				} else {
					throw new RuntimeException("Could not load OfferDetailPage");
				}
				
				return offers;
			}
		};
	}

	private void showLoadError() {
		// Picks the no-internet text when the network is down, otherwise the generic error text.
		final int error = NetworkUtils.isNetworkAvailable(getContext()) ? R.string.error_1001_message : R.string.error_no_internet;
		adapter.showMessage(error, 42);
	}
	
	private void onLoadError(Throwable tr) {
		// The adapter and resources are touched only while attached; the error is logged in any
		// case.
		if (isAdded()) {
			adapter.removeProgressbar();
			showLoadError();
		}
		timber.log.Timber.e(tr);
	}
	
	private void updateOfferRating(final int offerId) {
		// Only the first offer with this id is replaced, and only in the cached list, not the
		// adapter.
		final int rating = userManager.getLikeState(offerId);
		final ListIterator<Offer> iterator = offers.listIterator();
		
		while (iterator.hasNext()) {
			final Offer offer = iterator.next();
			
			if (offer.getId() == offerId) {
				iterator.set(offer.newInstanceWithRating(rating));
				return;
			}
		}
	}
	
	private void applyUserData() {
		final ListIterator<Offer> iterator = offers.listIterator();
		
		while (iterator.hasNext()) {
			final Offer offer = iterator.next();
			final int id = offer.getId();
            String type = offer.getType();
			// The coupon flag is true only for "offerCoupon" offers whose id
			// userManager.hasCategory accepts, e.g. type "offerCoupon" with id 12 and
			// hasCategory(12) true gives true; any other type gives false.
			iterator.set(OfferUtils.withRatingAndCouponState(offer, userManager.getLikeState(id), "offerCoupon".equals(type) && userManager.hasCategory(id)));
		}
	}
	
	private Subscriber<List<Offer>> offersObserver() {
		return new Subscriber<List<Offer>>() {
            @Override
            public void onCompleted() {
            }

			@Override public void onNext(final List<Offer> offers) {
				handleOffers(offers);
			}
			
			@Override public void onError(final Throwable tr) {
				onLoadError(tr);
			}

			public void handleOffers(final List<Offer> offers) {
				adapter.removeProgressbar();

				// The delivered list replaces the cache outright; the change handlers index into
				// it afterwards.
				OfferOverviewFragment2.this.offers = (ArrayList<Offer>) offers;
				// reloadNeeded chooses between refreshing and plain appending; it is cleared below
				// after each delivery.
				if( reloadNeeded )
					((SpinnerFeedAdapter)adapter).appendItemsAndRefresh(OfferOverviewFragment2.this.offers);
				else
					((SpinnerFeedAdapter)adapter).appendItems(OfferOverviewFragment2.this.offers);
				
				if (null == offers) {
					showLoadError();
					
				} else if (OfferOverviewFragment2.this.offers.isEmpty()) {
					final int message = (3 == currentCategory ? R.string.offer_overview_coupon_empty_state :
							R.string.offer_overview_empty_state);
					adapter.showMessage(message, 9);
				}
				
				// Stored in milliseconds and saved in onSaveInstanceState.
				userDataLoadedTimestamp = Calendar.getInstance().getTimeInMillis();
				OfferOverviewFragment2.this.reloadNeeded = false;
				OfferOverviewFragment2.this.reportOfferCount();
			}
		};
	}
	
	private Subscriber<Response<MetaDataWrapper<List<InterestCategory>>>> categoriesObserver() {
		return new Subscriber<Response<MetaDataWrapper<List<InterestCategory>>>>() {
            @Override
            public void onCompleted() {
            }

			@Override public void onNext(final Response<MetaDataWrapper<List<InterestCategory>>> response) {
                // getString in handleCategories needs an attached fragment, so late responses are
                // dropped.
                if(isAdded()) {
                    handleCategories(response);
                }
			}
			
			@Override public void onError(final Throwable tr) {
				onLoadError(tr);
			}

			public void handleCategories(final Response<MetaDataWrapper<List<InterestCategory>>> response) {
				adapter.removeProgressbar();

				final MetaDataWrapper<List<InterestCategory>> wrapper = response.body();
				
				// A failed status, null body or null data all show the load error.
				if (!response.isSuccessful() || null == wrapper || null == wrapper.getData()) {
					showLoadError();
				} else {
					// Cleared first so repeated loads do not duplicate entries.
					interestCategories.clear();
					// The synthetic "liked" entry always comes first; it has type 7, which
					// onInterestCategorySelected maps to overview type 8.
					interestCategories.add(new SpecialInterestCategory(7, getString(R.string.offer_category_liked)));
					interestCategories.addAll(wrapper.getData());
					((SpinnerFeedAdapter)adapter).appendItemsAndRefresh(interestCategories);
				}
			}
		};
	}

	private Func1<List<Teasable>,List<Offer>> teasablesToOffers() {
		return new Func1<List<Teasable>,List<Offer>>() {
			@Override public List<Offer> call(final List<Teasable> teasables) {
				List<Offer> offers = new ArrayList<>();
				for (Teasable teasable : teasables) {
					// Every element must be an Offer, or the cast throws.
					offers.add((Offer)teasable);
				}
				return offers;
			}
		};
	}

	private Func1<List<Offer>,List<Teasable>> offersToTeasables() {
		return new Func1<List<Offer>,List<Teasable>>() {
			@Override public List<Teasable> call(final List<Offer> offers) {
				// Copies into a new list only to widen the element type.
				List<Teasable> teasables = new ArrayList<>();
				teasables.addAll(offers);
				return teasables;
			}
		};
	}

	private void trackScreen() {
		AnalyticsTracker tracker = AnalyticsTracker.getInstance(getContext());
		// Category 4 and unlisted codes track no screen.
		switch(currentCategory) {			
			case 0:
				tracker.trackScreen("offers/all");
				break;
			
			case 1:
				tracker.trackScreen("offers/my");
				break;
			
			case 2:
				tracker.trackScreen("offers/new");
				break;

			case 3:
				tracker.trackScreen("offers/coupons");
				break;

			case 5:
				tracker.trackScreen("offers/popular");
				break;
		}
	}


	/**
	 * Builds the spinner entries in display order with their category codes; the coupons entry (3)
	 * appears only when supportsModule208 is true, and "More" (4) is always last.
	 */
	private static List<ViewModelBase> buildFilterItems(Context context) {
		List<ViewModelBase> feedItems = new ArrayList<>();
		feedItems.add(new PrimaryCategoryModel(context.getString(R.string.offer_category_all), 0));
		feedItems.add(new PrimaryCategoryModel(context.getString(R.string.offer_category_for_you), 1));
		feedItems.add(new PrimaryCategoryModel(context.getString(R.string.offer_category_new), 2));
		if(App.getAppComponent().getCenterConfigRepository().supportsModule208()) {
			feedItems.add(new PrimaryCategoryModel(context.getString(R.string.offer_category_coupons), 3));
		}
		feedItems.add(new PrimaryCategoryModel(context.getString(R.string.offer_category_popular), 5));
		feedItems.add(new PrimaryCategoryModel(context.getString(R.string.navigation_more), 4));
		return feedItems;
	}

	private void reportOfferCount() {
		// Counts are reported only while the page is the visible one.
		if (!getUserVisibleHint()) return;

		TrackingEvent event = null;
		// Only categories 0 to 3 have an event; popular (5) and "More" (4) report nothing.
		switch (currentCategory) {
			case 0:
				event = TrackingEvent.OFFERS_ALL;
				break;

			case 2:
				event = TrackingEvent.OFFERS_NEW;
				break;

			case 1:
				event = TrackingEvent.OFFERS_MY;
				break;
			case 3:
				event = TrackingEvent.OFFERS_COUPON;
				break;

		}

		if (event != null && offers != null) {
			// The label is the offer count, e.g. 17 offers give "17".
			AnalyticsTracker.getInstance(getContext()).trackEventWithLabelOnly(event,
					String.valueOf(offers.size()));
		}
	}
}
