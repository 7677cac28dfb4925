/*
 * RecyclerView adapter listing shops, each with an image and a switch titled with the shop name.
 * Whether a switch is on is decided at bind time by selectedIds, which changes through its setter
 * and through toggleShop, selectShop and deselectShop. A row click flips the switch and reports
 * the shop and new state to OnShopCheckedListener. toggleShop needs setShops called first, since
 * it looks the shop up in the list.
 */
package de.dorrito.mall.ui.settings;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import de.dorrito.mall.R;
import de.dorrito.mall.models.Shop;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ShopNotificationAdapter extends RecyclerView.Adapter<ShopNotificationAdapter.ShopViewHolder> {
    private List<Shop> shops;
    /**
     * Ids of shops whose switch is shown on; setSelectedIds keeps the given set itself, so later
     * toggles also change the caller's set.
     */
    private Set<Integer> selectedIds;
    private final OnShopCheckedListener listener;

    ShopNotificationAdapter(OnShopCheckedListener listener) {
        this.listener = listener;
        selectedIds = new HashSet<>();
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shop_notification_teaser, parent, false);
        return new ShopViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {
        // The holder keeps the bound shop so its click handler reports the right one after rows
        // are recycled.
        Shop shop = shops.get(position);
        holder.setShop(shop);
        String imageUrl = shop.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(holder.itemView.getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.teaser_image_placeholder)
                    .into(holder.shopImage);
        } else {
            // Clearing the drawable keeps a recycled row from showing the previous shop's image.
            holder.shopImage.setImageDrawable(null);
        }
        holder.titleSwitch.setText(shop.getTitle());
        holder.titleSwitch.setChecked(selectedIds.contains(shop.getId()));
    }

    @Override
    public int getItemCount() {
        // No list yet counts as an empty list.
        return shops != null ? shops.size() : 0;
    }

    /**
     * Neither setter notifies the RecyclerView; rows change only on a later notify call.
     */
    public void setShops(List<Shop> shops) {
        this.shops = shops;
    }

    public void setSelectedIds(Set<Integer> ids) {
        this.selectedIds = ids;
    }

    public void toggleShop(Shop shop) {
        int shopId = shop.getId();
        if (selectedIds.contains(shopId)) {
            selectedIds.remove(shopId);
        } else {
            selectedIds.add(shopId);
        }
        // indexOf relies on Shop equality; a shop not in the list gives -1.
        notifyItemChanged(shops.indexOf(shop));
    }

    /**
     * Selecting and deselecting only change the set, without redrawing rows.
     */
    public void selectShop(Shop shop) {
        selectedIds.add(shop.getId());
    }

    public void deselectShop(Shop shop) {
        selectedIds.remove(shop.getId());
    }

    interface OnShopCheckedListener {
        void onShopChecked(Shop shop, boolean activated);
    }

    static class ShopViewHolder extends RecyclerView.ViewHolder {
        final CompoundButton titleSwitch;
        final ImageView shopImage;
        private final OnShopCheckedListener listener;
        private Shop shop;

        ShopViewHolder(View itemView, final OnShopCheckedListener listener) {
            super(itemView);
            titleSwitch = (CompoundButton) itemView.findViewById(R.id.shop_notification_title_sc);
            shopImage = (ImageView) itemView.findViewById(R.id.shop_notification_iv);
            this.listener = listener;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole row acts as the toggle; the switch is flipped first so the
                    // listener receives the new state.
                    boolean checked = !titleSwitch.isChecked();
                    titleSwitch.setChecked(checked);
                    listener.onShopChecked(shop, checked);
                }
            });
        }

        public void setShop(Shop shop) {
            this.shop = shop;
        }
    }
}
