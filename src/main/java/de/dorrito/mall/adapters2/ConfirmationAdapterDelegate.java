/*
 * Renders a Confirmation item as an order-confirmation card. The card shows the logo, text, item
 * count, optional shipping costs, total, customer name and email, transaction id and payment
 * method. The holder looks up every view once. Binding reads each value straight from the
 * Confirmation, and the stored context supplies string resources, the locale and price formatting
 * through OfferUtils.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import de.dorrito.mall.R;
import de.dorrito.mall.models.Confirmation;
import de.dorrito.mall.util.OfferUtils;
import de.dorrito.mall.viewmodels.ViewItem;

import java.math.BigDecimal;
import java.util.List;

public class ConfirmationAdapterDelegate extends AbsAdapterDelegate<List<ViewItem>> {

    private Context context;

    public ConfirmationAdapterDelegate(final Context context, final int viewType) {
        super(viewType);
        this.context = context;
    }

    @Override
    public boolean isForViewType(final List<ViewItem> items, final int i) {
        return items.get(i) instanceof Confirmation;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent) {
        // Inflates with the parent's context, not the stored context.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cnc_offer_confirmation, parent, false);

        return new ConfirmationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final List<ViewItem> items, final int i, final RecyclerView.ViewHolder viewHolder) {
        Confirmation confirmation = (Confirmation) items.get(i);

        ConfirmationViewHolder holder = (ConfirmationViewHolder) viewHolder;

        // The click-and-collect logo is set only when there is no shipping address. Otherwise the
        // ImageView keeps whatever it currently shows.
        if (confirmation.getShippingAddress() == null) {
            holder.logo.setImageResource(R.drawable.click_n_collect_logo);
        }
        holder.text.setText(confirmation.getText());
        // Formats the item-count string resource with the configuration's locale, so a count of 3
        // is inserted into the localized pattern with locale-specific digits.
        holder.itemCountView.setText(String.format(context.getResources().getConfiguration().locale, context.getString(R.string.clickandcollect_offer_count), confirmation.getItemCount()));
        // compareTo ignores scale, so shipping costs of 0.00 count as zero and stay hidden,
        // whereas equals(BigDecimal.ZERO) would treat 0.00 as different. A value such as 4.90
        // shows the row.
        if (confirmation.getShippingCosts() != null && confirmation.getShippingCosts().compareTo(BigDecimal.ZERO) != 0){
            holder.shippingSum.setText(OfferUtils.formatPrice(context, confirmation.getShippingCosts()));
            holder.shippingRow.setVisibility(View.VISIBLE);
        }

        holder.customerName.setText(confirmation.getCustomerName());
        holder.customerEmail.setText(confirmation.getCustomerEmail());
        holder.totalSum.setText(OfferUtils.formatPrice(context, confirmation.getSum()));
        // The total and payment rows are always made visible, unlike the shipping row.
        holder.totalRow.setVisibility(View.VISIBLE);
        holder.orderId.setText(confirmation.getTransactionId());
        holder.paymentRow.setVisibility(View.VISIBLE);
        holder.paymentMethod.setText(confirmation.getPaymentMethod());
    }

    /**
     * Keeps the card's views found once at creation so binding does no lookups.
     */
    static class ConfirmationViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView customerName;
        TextView customerEmail;
        TextView text;
        TextView itemCountView;
        View shippingRow;
        TextView shippingSum;
        View totalRow;
        TextView totalSum;
        View paymentRow;
        TextView paymentMethod;
        TextView orderId;

        ConfirmationViewHolder(final View view) {
            super(view);

            text = (TextView) view.findViewById(R.id.click_and_collect_confirmation_text);
            itemCountView = (TextView) view.findViewById(R.id.shopping_card_header_itemcount_tv);
            shippingRow = view.findViewById(R.id.shopping_card_header_shipping_ll);
            totalRow = view.findViewById(R.id.shopping_card_header_tot_sum_ll);
            shippingSum = (TextView) view.findViewById(R.id.shopping_card_header_shippingsum_tv);
            totalSum = (TextView) view.findViewById(R.id.shopping_card_header_tot_sum_tv);
            orderId = (TextView) view.findViewById(R.id.shopping_card_header_order_id_tv);
            paymentRow = view.findViewById(R.id.shopping_card_header_payment_method_ll);
            paymentMethod = (TextView) view.findViewById(R.id.shopping_card_header_payment_method_tv);
            logo = (ImageView) view.findViewById(R.id.click_and_collect_confirmation_iv);
            customerName = (TextView) view.findViewById(R.id.shopping_cart_customer_name);
            customerEmail = (TextView) view.findViewById(R.id.shopping_cart_customer_email);
        }
    }
}
