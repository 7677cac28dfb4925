package de.dorrito.mall.ui.settings;

import de.dorrito.mall.models.Shop;
import de.dorrito.mall.ui.MvpPresenter;
import de.dorrito.mall.ui.MvpView;

import java.util.List;
import java.util.Set;

/**
 * Pairs the shop notification screen with its presenter: the presenter loads shops and
 * subscriptions and changes one subscription at a time, answering through the View methods.
 */
public interface ShopNotificationContract {
    interface View extends MvpView {
        void showShops(List<Shop> shops);

        void showSelectedShops(Set<Integer> ids);

        void showError();

        void showLoading();

        void onShopUpdated(Shop shop);
    }

    interface Presenter extends MvpPresenter<View> {
        void loadShops();

        void updateShopSubscription(Shop shop, boolean subscribed);
    }
}
