/*
 * Pairs the view and presenter interfaces of the coupon screen in MVP style. The presenter loads a
 * coupon by id and pages of its offers, with a force flag, and can refresh. The view receives the
 * results: a coupon or its detail, offer lists as view items, and the progress, content, empty,
 * no-network and error states. It also receives bookmark changes, redeemability, the title and a
 * request to finish.
 */
package de.dorrito.mall.ui.coupon;

import de.dorrito.mall.models.BookmarkChange;
import de.dorrito.mall.models.Center;
import de.dorrito.mall.models.Coupon;
import de.dorrito.mall.models.CouponDetail;
import de.dorrito.mall.models.OfferDetail;
import de.dorrito.mall.ui.MvpPresenter;
import de.dorrito.mall.ui.MvpView;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

interface CouponContract {
	interface View extends MvpView {

		void showCoupon(Coupon coupon);

		void showCouponDetail(CouponDetail coupon);

		void showOfferDetail(boolean favorite, int teaserIndex, OfferDetail offerDetail);

		void showItems(List<ViewItem> offerItemViewModels);

		void showProgress();

		void hideProgress();

		void showContent();

		void hideContent();

		void showEmpty();

		void showNoNetwork();

		void showErrorMessage(int messageResourceId);

		void showMessage(String message, int duration);

		void showBookmarkChange(BookmarkChange bookmarkChange);

		void setRedeemable(boolean currentDate);

		void showTitle(String title);

		void finishView();

		void showOfferState(boolean favorite, int teaserIndex, boolean isAnimating);
	}

	interface Presenter extends MvpPresenter<CouponContract.View> {

		void loadCoupon(int couponId);

		void loadOffers(int couponId, int page, boolean force);

		Center getCenter();

		void refresh();
	}
}
