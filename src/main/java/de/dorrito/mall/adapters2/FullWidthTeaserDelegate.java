/*
 * Binds teasable items of teaser type 6 as full-width shop teasers, adding a floor subtitle and a
 * location button on top of the common teaser binding done by the superclass. During binding, the
 * shop id and a copy of the shop's center floors are stored as tags on the location button. The
 * holder's click handler reads the floor list back and opens the center floor map through the
 * shared TeaserListener. Whether the button container is visible is fixed per delegate by the
 * constructor flag and applied once to each holder it creates.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.dorrito.mall.R;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.models.Shop;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.util.FeatureFlags;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.ArrayList;
import java.util.List;

public class FullWidthTeaserDelegate extends TeasableAdapterDelegate {

    /**
     * Applied when a holder is created, not at bind time, so it holds for every row this delegate
     * creates.
     */
    private boolean showTeaserButton;

    public FullWidthTeaserDelegate(Context context, TeaserListener listener, int viewTypeNumber, boolean showTeaserButton) {
        super(viewTypeNumber, context, listener);
        this.showTeaserButton = showTeaserButton;
    }

    @Override
    public boolean isForViewType(@NonNull List<ViewItem> items, int position) {
        ViewItem candidate = items.get(position);
        // teaser type 6 is rendered as full width shop teaser
        return candidate instanceof Teasable
                && ((Teasable) candidate).getTeaserType() == 6;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View teaserView = inflater.inflate(R.layout.full_width_horizontal_teaser, parent, false);
        return new ShopTeaserViewHolder(teaserView, listener, showTeaserButton);
    }

    @Override
    public void onBindViewHolder(@NonNull List<ViewItem> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        // The superclass binds the shared teaser views first; the steps below only add the
        // shop-specific parts.
        super.onBindViewHolder(items, position, holder);
        // The cast assumes every type-6 teasable in the list is a Shop.
        Shop shop = (Shop) items.get(position);
        ShopTeaserViewHolder shopTeasableVH = (ShopTeaserViewHolder)holder;
        // fill floors
        String floors = shop.getFloors();
        // A null or empty floors string becomes "", so a recycled row does not keep the previous
        // shop's subtitle.
        shopTeasableVH.subtitle.setText(TextUtils.isEmpty(floors) ? "" : floors);
        // get list with multiple center floors from shop and set to button tag
        shopTeasableVH.additionalButton.setTag(R.id.tag_id, shop.getId());
        // Null and empty lists both give false, which disables the button. For example, a shop
        // with two center floors gives true, and that list of two is stored as a tag.
        boolean hasMultipleCenterFloors = shop.getCenterFloor() != null && shop.getCenterFloor().size() > 0;
        if (hasMultipleCenterFloors) {
            // A new list holding the shop's floors is stored, so the tag is not the shop's own
            // list object.
            ArrayList list = new ArrayList<>();
            list.addAll(shop.getCenterFloor());
            shopTeasableVH.additionalButton.setTag(R.id.tag_center_floors, list);
        }
        shopTeasableVH.additionalButton.setEnabled(hasMultipleCenterFloors);
    }

    static class ShopTeaserViewHolder
            extends TeasableAdapterDelegate.TeasableViewHolder {

        View buttonContainer;
        TextView additionalButton;

        public ShopTeaserViewHolder(View v, TeaserListener listener, boolean showButton) {
            super(v, listener);

            buttonContainer = v.findViewById(R.id.teaser_button_container);
            buttonContainer.setVisibility(showButton ? View.VISIBLE : View.GONE);
            additionalButton = (TextView) v.findViewById(R.id.teaser_additional_btn);
            additionalButton.setText(R.string.shop_location);
            additionalButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the location button is handled here; any other click goes to the base teaser
            // handler.
            if (v.getId() == R.id.teaser_additional_btn) {
                // A click can only arrive while the button is enabled, which onBindViewHolder
                // allows only after storing a non-empty floor list.
                ArrayList multipleCenterFloors = (ArrayList) v.getTag(R.id.tag_center_floors);
                listener.openCenterFloorMap(FeatureFlags.getCenterId(), multipleCenterFloors);
            } else {
                super.onClick(v);
            }
        }
    }
}
