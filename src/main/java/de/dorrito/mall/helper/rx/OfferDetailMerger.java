/*
 * Rx zip function joining an offer detail page response with the current bookmark list. When the
 * body holds data, the detail's bookmarked flag is set by asking the bookmark manager, and the
 * recommended offers are swapped for the list markBookmarked returns for the given bookmarks. The
 * same response object comes back, changed in place.
 */
package de.dorrito.mall.helper.rx;

import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.OfferDetail;
import de.dorrito.mall.models.OfferDetailPage;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.util.TeaserUtils;

import java.util.List;

import retrofit2.Response;
import rx.functions.Func2;

public class OfferDetailMerger implements Func2<Response<MetaDataWrapper<OfferDetailPage>>,
        List<Teasable>, Response<MetaDataWrapper<OfferDetailPage>>> {

    private final BookmarkManager tracker;

    public OfferDetailMerger(final BookmarkManager tracker) {
        this.tracker = tracker;
    }

    @Override
    public Response<MetaDataWrapper<OfferDetailPage>> call(
            final Response<MetaDataWrapper<OfferDetailPage>> detailPageResponse,
            final List<Teasable> bookmarks) {

        if (detailPageResponse.body() != null && detailPageResponse.body().getData() != null) {
            final OfferDetailPage page = detailPageResponse.body().getData();
            // Assumes a page with data always carries a non-null offer detail, since it is used at
            // once.
            final OfferDetail detail = page.getOfferDetail();

            detail.setBookmarked(tracker.isBookmarked(detail));

            page.setRecommendedOffers(TeaserUtils.markBookmarked(page.getRecommendedOffers(), bookmarks));
        }

        return detailPageResponse;
    }
}
