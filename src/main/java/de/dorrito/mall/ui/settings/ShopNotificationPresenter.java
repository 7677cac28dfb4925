/*
 * Loads the center's shops together with the user's shop subscriptions and changes single
 * subscriptions, keeping the subscribed shop ids in UserSession. loadShops zips both requests.
 * ShopResponseCombiner builds the ordered list and the selection, and the subscriber stores and
 * shows that selection. All requests are held in one CompositeSubscription, which detachView ends
 * while clearing the view. View calls are guarded by isViewAttached because results arrive after
 * the calls return.
 */
package de.dorrito.mall.ui.settings;

import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.Shop;
import de.dorrito.mall.rest.EceApiRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class ShopNotificationPresenter implements ShopNotificationContract.Presenter {
    private final rx.subscriptions.CompositeSubscription subscriptions;
    /**
     * Holds the favorite shop ids that both requests update.
     */
    private final UserSession preferences;
    private final CenterManager configRepository;
    private final EceApiRepository shopRepository;
    private ShopNotificationContract.View view;

    public ShopNotificationPresenter(UserSession preferences, CenterManager configRepository, EceApiRepository shopRepository) {
        this.preferences = preferences;
        this.configRepository = configRepository;
        this.shopRepository = shopRepository;
        subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    @Override
    public void loadShops() {
        if (isViewAttached()) {
            view.showLoading();
            rx.Observable<Response<MetaDataWrapper<List<Shop>>>> shopListObservable
                    = shopRepository.fetchShopListRx(configRepository.getCenterId());
            rx.Observable<Response<MetaDataWrapper<List<Shop>>>> shopSubscriptionObservable
                    = shopRepository.fetchUserShopSubscriptions();
            // zip waits for one response from each request; both are observed on the main thread,
            // so the combiner and subscriber run there and may touch the view.
            subscriptions.add(rx.Observable.zip(
                    shopListObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                    shopSubscriptionObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                    new ShopResponseCombiner())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber<Set<Integer>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Thrown failures of either request end here; unsuccessful HTTP
                            // responses are handled in the combiner instead.
                            timber.log.Timber.e(e);
                            if (isViewAttached()) {
                                view.showError();
                            }
                        }

                        @Override
                        public void onNext(Set<Integer> selectedShopIds) {
                            applySelection(selectedShopIds);
                        }

                        public void applySelection(Set<Integer> selectedShopIds) {
                            // A null set, returned when the shop list fails or the subscriptions
                            // are unavailable, leaves the stored favorites unchanged.
                            if (isViewAttached() && selectedShopIds != null) {
                                preferences.setFavoriteShops(selectedShopIds);
                                view.showSelectedShops(selectedShopIds);
                            }
                        }
                    }));
        }
    }

    @Override
    public void updateShopSubscription(final Shop shop, boolean activated) {
        if (isViewAttached()) {
            // The request carries the desired state and the shop id; the response lists the user's
            // subscribed shops after the change.
            rx.Observable<Response<MetaDataWrapper<List<Shop>>>> shopSubscriptionObservable = shopRepository.toggleShopSubscription(activated, shop.getId());
            subscriptions.add(shopSubscriptionObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber<Response<MetaDataWrapper<List<Shop>>>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            timber.log.Timber.e(e);
                            if (isViewAttached()) {
                                view.onShopUpdated(shop);
                            }
                        }

                        @Override
                        public void onNext(Response<MetaDataWrapper<List<Shop>>> response) {
                            handleResponse(response);
                        }

                        public void handleResponse(Response<MetaDataWrapper<List<Shop>>> response) {
                            // The returned list replaces the stored favorites as a whole, e.g. a
                            // response with shops 4 and 9 stores exactly {4, 9}.
                            if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                                List<Shop> body = response.body().getData();
                                Set<Integer> favoriteShopIds = new HashSet<>();
                                for (Shop favoriteShop : body) {
                                    favoriteShopIds.add(favoriteShop.getId());
                                }
                                preferences.setFavoriteShops(favoriteShopIds);
                            } else if (isViewAttached()) {
                                // An unsuccessful or empty response reports the shop back to the
                                // view, as a thrown error does.
                                view.onShopUpdated(shop);
                            }
                        }
                    }));
        }
    }

    @Override
    public void attachView(ShopNotificationContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        // In RxJava a CompositeSubscription that has been unsubscribed unsubscribes each later
        // addition at once, so requests started after this deliver nothing.
        subscriptions.unsubscribe();
    }

    private boolean isViewAttached() {
        return view != null;
    }

    private static class ShopTitleComparator implements Comparator<Shop> {
        @Override
        public int compare(Shop first, Shop second) {
            return compareByTitle(first, second);
        }

        /**
         * Case-insensitive, so "adidas" sorts before "Zara".
         */
        public int compareByTitle(Shop first, Shop second) {
            return first.getTitle().compareToIgnoreCase(second.getTitle());
        }
    }

    private class ShopResponseCombiner implements Func2<Response<MetaDataWrapper<List<Shop>>>,
            Response<MetaDataWrapper<List<Shop>>>, Set<Integer>> {
        @Override
        public Set<Integer> call(Response<MetaDataWrapper<List<Shop>>> shopResponse, Response<MetaDataWrapper<List<Shop>>> userShopsResponse) {
            // Example: subscriptions [Zara, adidas] and shop list [A, Zara, B, adidas] give the
            // list adidas, Zara, A, B and the ids of adidas and Zara.
            Set<Integer> selectedShopIds = new HashSet<>();
            List<Shop> sortedShops = new ArrayList<>();
            if (isViewAttached()) {
                if (shopResponse.isSuccessful() && shopResponse.body().getData() != null) {
                    List<Shop> shops = shopResponse.body().getData();
                    // userShops is null when the subscriptions response failed or has no body.
                    List<Shop> userShops = userShopsResponse.isSuccessful() && userShopsResponse.body() != null
                            ? userShopsResponse.body().getData() : null;
                    if (userShopsResponse.isSuccessful() && userShops != null) {
                        for (Shop shop : userShops) {
                            selectedShopIds.add(shop.getId());
                            sortedShops.add(shop);
                        }
                    } else {
                        selectedShopIds = null;
                    }
                    // Subscribed shops come first, sorted by title, followed by the remaining shops
                    Collections.sort(sortedShops, new ShopTitleComparator());
                    for (Shop shop : shops) {
                        // contains relies on Shop equality, and the remaining shops keep the
                        // server's order; subscribed shops missing from the full list still
                        // appear.
                        if (!sortedShops.contains(shop)) {
                            sortedShops.add(shop);
                        }
                    }
                    view.showShops(sortedShops);
                    // Without the subscriptions nothing is preselected, and nothing is stored.
                    if (selectedShopIds == null) {
                        view.showSelectedShops(new HashSet<Integer>());
                    }
                } else {
                    view.showError();
                    // Returning null makes the subscriber skip storing and showing a selection.
                    return null;
                }
            }
            return selectedShopIds;
        }
    }
}
