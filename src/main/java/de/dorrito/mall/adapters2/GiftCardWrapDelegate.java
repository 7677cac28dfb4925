/*
 * Shows a list of gift card wraps, each with an image, title, price and a checkable row, and
 * tracks one selected position. A tap on a row toggles its checkable layout and reports the
 * position and new state to this delegate as ItemStateListener. The delegate then updates
 * selectedPosition and forwards the event to the outer listener. Binding checks a row only when
 * its position equals selectedPosition, so other rows show unchecked once they are rebound; the
 * delegate itself never triggers a rebind. Unlike the other delegates, it works on a plain list of
 * GiftCardWrap and claims every position.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import de.dorrito.mall.R;
import de.dorrito.mall.adapters.ItemStateListener;
import de.dorrito.mall.models.GiftCardWrap;
import de.dorrito.mall.util.OfferUtils;
import de.dorrito.mall.views.CheckableLinearLayout;

import java.math.BigDecimal;
import java.util.List;

public class GiftCardWrapDelegate extends AbsAdapterDelegate<List<GiftCardWrap>> implements ItemStateListener {

    private Context context;
    private final LayoutInflater inflater;
    private final ItemStateListener selectionListener;
    // -1 means no wrap is selected
    private int selectedPosition = -1;

    public GiftCardWrapDelegate(Context context, ItemStateListener l, int viewType) {
        super(viewType);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.selectionListener = l;
    }

    /**
     * The holder gets this delegate as its listener, so taps update selectedPosition before the
     * outer listener hears of them.
     */
    public GiftCardWrapViewHolder createViewHolder(ViewGroup parent) {
        final View view = inflater.inflate(R.layout.gift_card_wrap_teaser, parent, false);
        return new GiftCardWrapViewHolder(view, GiftCardWrapDelegate.this);
    }

    @Override
    public void onBindViewHolder(List<GiftCardWrap> items, int position, RecyclerView.ViewHolder holder) {
        final GiftCardWrap giftCardWrap = items.get(position);
        // A null entry skips the whole bind, so a recycled holder keeps the content of its earlier
        // item.
        if (giftCardWrap != null) {
            final GiftCardWrapViewHolder giftCardWrapViewHolder = (GiftCardWrapViewHolder) holder;
            if (!TextUtils.isEmpty(giftCardWrap.getImageUrl())) {
                com.squareup.picasso.Picasso
                        .with(holder.itemView.getContext())
                        .load(giftCardWrap.getImageUrl())
                        .placeholder(R.drawable.gift_wrap_placeholder)
                        .into(giftCardWrapViewHolder.imageView);
            } else {
                // With no image URL, a transparent colour replaces any image left from a previous
                // item.
                giftCardWrapViewHolder.imageView.setImageResource(android.R.color.transparent);
            }
            giftCardWrapViewHolder.titleText.setText(giftCardWrap.getTitle());
            // The price is formatted through a BigDecimal, and the next line checks the row only
            // when its position is the selected one.
            giftCardWrapViewHolder.priceText.setText(OfferUtils.formatPrice(context, new BigDecimal(giftCardWrap.getPrice())));
            ((CheckableLinearLayout) giftCardWrapViewHolder.itemView).setChecked(position == selectedPosition);
        }
    }

    @Override
    public void onItemStateChanged(int position, boolean isSelected) {
        // For example, checking position 3 stores 3, while unchecking any position stores -1, even
        // if that position was not the selected one.
        selectedPosition = isSelected ? position : -1;;
        // selectedPosition is updated before forwarding, so the outer listener already sees the
        // new value through getSelectedPosition.
        selectionListener.onItemStateChanged(position, isSelected);
    }

    /**
     * No rebind happens here; rows show the new selection only when they are bound again.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public boolean isForViewType(List<GiftCardWrap> items, int position) {
        // Every position is claimed, since this delegate's list holds only gift card wraps.
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    private static class GiftCardWrapViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        CheckBox checkBox;
        TextView titleText;
        TextView priceText;
        private final ItemStateListener selectionListener;

        GiftCardWrapViewHolder(final View itemView, ItemStateListener l) {
            super(itemView);
            selectionListener = l;
            imageView = (ImageView) itemView.findViewById(R.id.teaser_gift_card_wrap_iv);
            checkBox = (CheckBox) itemView.findViewById(R.id.teaser_gift_card_wrap_cb);
            // The checkbox is made visible once per holder and bind never hides it.
            checkBox.setVisibility(View.VISIBLE);
            titleText = (TextView) itemView.findViewById(R.id.teaser_gift_card_wrap_title_tv);
            priceText = (TextView) itemView.findViewById(R.id.teaser_gift_card_wrap_price_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item view must be a CheckableLinearLayout, which bind assumes too when
                    // it sets the checked state.
                    final CheckableLinearLayout checkableLayout = (CheckableLinearLayout) itemView;
                    checkableLayout.toggle();
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder
                    // has no adapter position, and that value is passed on as is.
                    selectionListener.onItemStateChanged(getAdapterPosition(), checkableLayout.isChecked());
                }
            });
        }
    }

}
