/*
 * Pairs the notification settings presenter and view. The presenter takes on/off requests for
 * three push categories plus a reset, and the view receives a success flag for each request.
 */
package de.dorrito.mall.ui.settings;

import de.dorrito.mall.ui.MvpPresenter;
import de.dorrito.mall.ui.MvpView;

public interface NotificationSettingsContract {
  interface NotificationSettingsPresenter extends MvpPresenter<NotificationSettingsView> {
    void setPromotionNotifications(boolean enable);

    void resetNotifications();

    void setCouponNotifications(boolean enable);

    void setShopNotifications(boolean enable);
  }

  interface NotificationSettingsView extends MvpView {
    void showPromotionNotifications(boolean result);

    void showCouponNotifications(boolean result);

    void showShopNotifications(boolean result);

    void showResetResult(boolean result);
  }
}
