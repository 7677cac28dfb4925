/*
 * Rx zip function merging three sources into the start page response: the page, a points overview
 * response and the bookmark list. When the page has data, each of its seven teaser lists is
 * replaced by the markBookmarked result for the bookmarks. The page's points are then overwritten
 * by the overview's points if that response succeeded and holds non-null points. The start page
 * response is returned changed in place, and without page data it passes untouched while the
 * points response is ignored.
 */
package de.dorrito.mall.helper.rx;

import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.Points;
import de.dorrito.mall.models.PointsOverview;
import de.dorrito.mall.models.StartPage;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.util.TeaserUtils;

import java.util.List;

import retrofit2.Response;
import rx.functions.Func3;

public class StartPageMerger implements Func3<Response<MetaDataWrapper<StartPage>>, Response<MetaDataWrapper<PointsOverview>>,
        List<Teasable>, Response<MetaDataWrapper<StartPage>>> {

    @Override
    public Response<MetaDataWrapper<StartPage>> call(
            final Response<MetaDataWrapper<StartPage>> startPageResponse,
            final Response<MetaDataWrapper<PointsOverview>> pointsResponse,
            final List<Teasable> bookmarks) {

        if (startPageResponse.body() != null && startPageResponse.body().getData() != null) {
            final StartPage page = startPageResponse.body().getData();

            // determine the teaser bookmark state
            page.setOffersExpireSoon(TeaserUtils.markBookmarked(page.getOffersExpireSoon(), bookmarks));
            page.setOffersMostLiked(TeaserUtils.markBookmarked(page.getOffersMostLiked(), bookmarks));
            page.setOffersMostViewed(TeaserUtils.markBookmarked(page.getOffersMostViewed(), bookmarks));
            page.setOffersNew(TeaserUtils.markBookmarked(page.getOffersNew(), bookmarks));
            page.setOffersOfTheWeek(TeaserUtils.markBookmarked(page.getOffersOfTheWeek(), bookmarks));
            page.setNewsEvents(TeaserUtils.markBookmarked(page.getNewsEvents(), bookmarks));
            page.setOffersCoupons(TeaserUtils.markBookmarked(page.getOffersCoupons(), bookmarks));

            // a failed points response will still show the points from the start page
            if (pointsResponse.isSuccessful()
                    && pointsResponse.body() != null && pointsResponse.body().getData() != null) {

                // update the points
                final Points points = pointsResponse.body().getData().getPoints();
                // A null points object keeps the points the start page came with.
                if (points != null) {
                    page.setPoints(points);
                }
            }
        }

        return startPageResponse;
    }
}
