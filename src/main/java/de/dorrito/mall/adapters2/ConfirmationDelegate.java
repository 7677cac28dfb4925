/*
 * Shows one order confirmation: the message text, optional shipping costs, an optional gift wrap
 * with item count and price, the total, the transaction id, the payment method, an optional
 * greeting and the customer and shipping address. Money values are formatted with
 * OfferUtils.formatPrice using the stored context. The view holder extends
 * ConfirmationAdapterDelegate's holder, which supplies the text, shipping, total, order and
 * payment views; this class adds the gift and address views. Some sections toggle visibility both
 * ways, while others are only made visible, or are only filled when data exists.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import de.dorrito.mall.R;
import de.dorrito.mall.models.BraintreeShippingAddress;
import de.dorrito.mall.models.Confirmation;
import de.dorrito.mall.models.GiftCardWrap;
import de.dorrito.mall.util.OfferUtils;
import de.dorrito.mall.viewmodels.ViewItem;

import java.math.BigDecimal;
import java.util.List;

public class ConfirmationDelegate extends AbsAdapterDelegate<List<ViewItem>> {

    private Context context;

    public ConfirmationDelegate(Context context, int viewType) {
        super(viewType);
        this.context = context;
    }

    @Override
    public boolean isForViewType(List<ViewItem> items, int position) {
        return items.get(position) instanceof Confirmation;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflation uses the parent's context; the stored context serves string lookup and price
        // formatting.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cnc_voucher_confirmation, parent, false);
        return new ConfirmationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(List<ViewItem> items, int position, RecyclerView.ViewHolder holder) {
        Confirmation confirmation = (Confirmation) items.get(position);
        ConfirmationViewHolder confirmationViewHolder = (ConfirmationViewHolder) holder;
        confirmationViewHolder.text.setText(confirmation.getText());

        // The shipping row is filled and shown only when costs are present and numerically
        // nonzero, whatever their scale; otherwise this bind leaves the row untouched.
        if (confirmation.getShippingCosts() != null && confirmation.getShippingCosts().compareTo(BigDecimal.ZERO) != 0) {
            confirmationViewHolder.shippingSum.setText(OfferUtils.formatPrice(context, confirmation.getShippingCosts()));
            confirmationViewHolder.shippingRow.setVisibility(View.VISIBLE);
        }
        GiftCardWrap giftCardWrap = confirmation.getGiftCardWrap();
        // The wrap container is shown with its count, title and price when a wrap exists, and
        // hidden otherwise, so recycled holders are reset.
        if (giftCardWrap != null) {
            confirmationViewHolder.giftCardWrapContainer.setVisibility(View.VISIBLE);
            // gift_offer_count is formatted with the confirmation's item count as its argument.
            confirmationViewHolder.itemCountView.setText(context.getString(R.string.gift_offer_count, confirmation.getItemCount()));
            confirmationViewHolder.giftCardWrapText.setText(context.getString(R.string.paypal_confirmation_gift_wrap, giftCardWrap.getTitle()));
            // The wrap price is turned into a BigDecimal so it goes through the same formatter as
            // the shipping and total sums.
            confirmationViewHolder.giftCardWrapSumText.setText(OfferUtils.formatPrice(context, new BigDecimal(confirmation.getGiftCardWrap().getPrice())));
        }
        else {
            confirmationViewHolder.giftCardWrapContainer.setVisibility(View.GONE);
        }
        // The total row is made visible on every bind, whatever the sum.
        confirmationViewHolder.totalSum.setText(OfferUtils.formatPrice(context, confirmation.getSum()));
        confirmationViewHolder.totalRow.setVisibility(View.VISIBLE);

        confirmationViewHolder.orderId.setText(confirmation.getTransactionId());
        // The payment row is always made visible before its method text is set.
        confirmationViewHolder.paymentRow.setVisibility(View.VISIBLE);
        confirmationViewHolder.paymentMethod.setText(confirmation.getPaymentMethod());

        String giftCardText = confirmation.getGiftCardText();
        // TextUtils.isEmpty treats null and "" alike, so both hide the greeting container.
        if (!TextUtils.isEmpty(giftCardText)) {
            confirmationViewHolder.giftCardGreetingText.setText(giftCardText);
            confirmationViewHolder.giftCardGreetingContainer.setVisibility(View.VISIBLE);
        } else {
            confirmationViewHolder.giftCardGreetingContainer.setVisibility(View.GONE);
        }

        //set customer address data
        confirmationViewHolder.customerNameText.setText(confirmation.getCustomerName());
        confirmationViewHolder.customerEmailText.setText(confirmation.getCustomerEmail());
        BraintreeShippingAddress address = confirmation.getShippingAddress();
        // With a null address the three address views are not written and keep whatever they
        // showed before.
        if (address != null) {
            confirmationViewHolder.recipientText.setText(address.getRecipientName());
            confirmationViewHolder.streetText.setText(address.getLine1());
            // For example, postal code "12345" and city "Hamburg" give "12345 Hamburg";
            // String.format renders a null part as the text "null".
            confirmationViewHolder.areaText.setText(String.format("%s %s", address.getPostalCode(), address.getCity()));
        }
    }

    /**
     * The super constructor looks up the shared order views; this constructor only finds the gift
     * and address views.
     */
    private static class ConfirmationViewHolder extends ConfirmationAdapterDelegate.ConfirmationViewHolder {

        View giftCardWrapContainer;
        TextView giftCardWrapText;
        TextView giftCardWrapSumText;
        View giftCardGreetingContainer;
        TextView giftCardGreetingText;
        TextView customerNameText;
        TextView customerEmailText;
        TextView recipientText;
        TextView streetText;
        TextView areaText;

        ConfirmationViewHolder(View itemView) {
            super(itemView);
            giftCardWrapContainer = itemView.findViewById(R.id.shopping_card_header_giftcardwrap_LL);
            giftCardWrapText = (TextView) itemView.findViewById(R.id.shopping_card_header_giftcardwrap_tv);
            giftCardWrapSumText = (TextView) itemView.findViewById(R.id.shopping_card_header_giftcardwrapsum_tv);

            giftCardGreetingContainer = itemView.findViewById(R.id.cnc_confirmation_gift_card_greeting_container);
            giftCardGreetingText = (TextView) itemView.findViewById(R.id.cnc_confirmation_gift_card_greeting_tv);

            customerNameText = (TextView) itemView.findViewById(R.id.shopping_cart_customer_name);
            customerEmailText = (TextView) itemView.findViewById(R.id.shopping_cart_customer_email);

            recipientText = (TextView) itemView.findViewById(R.id.shopping_cart_address_recipient);
            streetText = (TextView) itemView.findViewById(R.id.shopping_cart_address_street);
            areaText = (TextView) itemView.findViewById(R.id.shopping_cart_address_area);
        }
    }
}
