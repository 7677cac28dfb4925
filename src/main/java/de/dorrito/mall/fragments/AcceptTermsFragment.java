/*
 * Shows a read-only confirmation of an order passed in the fragment arguments: customer name and
 * email, an optional shipping address, an optional gift wrap line, the item count, shipping costs
 * and the total. newInstance stores the order under a fixed key, onCreate reads it back, and
 * onCreateView fills the layout from it. A terms checkbox controls the buy button, which stays
 * disabled until the box is checked. Clicks on the two legal texts go to the host's click &
 * collect terms callback, and the buy click goes unchanged to the host's click listener, so the
 * host activity must implement both interfaces.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import de.dorrito.mall.R;
import de.dorrito.mall.models.BraintreeOrder;
import de.dorrito.mall.models.BraintreeShippingAddress;
import de.dorrito.mall.models.GiftCardWrap;
import de.dorrito.mall.util.OfferUtils;

import java.math.BigDecimal;

public class AcceptTermsFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Read from the arguments in onCreate; onCreateView dereferences it without a check, so the
     * arguments must carry a non-null order.
     */
    private BraintreeOrder order;
    private de.dorrito.mall.activities.ClickNCollectTermsClickListener activityCallback;
    private View.OnClickListener clickListener;
    /**
     * True when the order has a shipping address. It picks the item-count wording and is the value
     * handed to the activity callback on legal-text clicks.
     */
    private boolean hasShippingAddress;
    /**
     * Kept as a field so onCheckedChanged can enable or disable it after the view is built.
     */
    private Button buyButton;

    /**
     * The key must match the one read in onCreate. Fragment.instantiate sets the bundle as the
     * fragment's arguments, so the order is kept when the fragment is recreated.
     */
    public static Fragment newInstance(Context context, BraintreeOrder order) {

        Bundle args = new Bundle();
        args.putParcelable("de.dorrito.mall.prod.EXTRA_ORDER", order);
        return instantiate(context, AcceptTermsFragment.class.getName(), args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = getArguments().getParcelable("de.dorrito.mall.prod.EXTRA_ORDER");
        hasShippingAddress = order != null && order.getShippingAddress() != null;
    }

    /**
     * Runs before onCreate, so both activity references are set before any view exists. A host
     * missing either interface fails here with a ClassCastException naming the activity and the
     * interface, rather than later on a click.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            clickListener = (View.OnClickListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement " +
                    View.OnClickListener.class.getSimpleName());
        }
        try {
            activityCallback = (de.dorrito.mall.activities.ClickNCollectTermsClickListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement " +
                    de.dorrito.mall.activities.ClickNCollectTermsClickListener.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checkout_accept_terms, container, false);

        ((TextView) view.findViewById(R.id.cnc_customer_data_headline)).setText(R.string.cnc_customer_data_confirmation_headline);

        // Customer fields are filled and then disabled, so the data can only be checked here, not
        // edited. The email confirmation field is hidden because there is no second entry to
        // compare.
        EditText fullName = (EditText) view.findViewById(R.id.cnc_customer_data_full_name_et);
        fullName.setText(order.getName());
        fullName.setEnabled(false);
        EditText email = (EditText) view.findViewById(R.id.cnc_customer_data_email_et);
        email.setText(order.getEmail());
        email.setEnabled(false);
        view.findViewById(R.id.cnc_customer_data_email_confirmation_til).setVisibility(View.GONE);
        BraintreeShippingAddress shipTo = order.getShippingAddress();

        // This local shadows the field, but both come from the same order, so they agree. It
        // controls the address container, its fields and the validation title.
        boolean hasShippingAddress = (shipTo != null);
        View address = view.findViewById(R.id.shopping_address_container);
        address.setVisibility(hasShippingAddress ? View.VISIBLE : View.GONE);

        if (hasShippingAddress) {
            EditText recipientName = (EditText) view.findViewById(R.id.shopping_address_recipient_et);
            recipientName.setEnabled(false);
            recipientName.setText(shipTo.getRecipientName());
            EditText recipientStreet = (EditText) view.findViewById(R.id.shopping_address_street_et);
            recipientStreet.setEnabled(false);
            recipientStreet.setText(shipTo.getLine1());
            EditText recipientPostalCode = (EditText) view.findViewById(R.id.shopping_address_postalcode_et);
            recipientPostalCode.setEnabled(false);
            recipientPostalCode.setText(shipTo.getPostalCode());
            EditText recipientCity = (EditText) view.findViewById(R.id.shopping_address_city_et);
            recipientCity.setEnabled(false);
            recipientCity.setText(shipTo.getCity());
        }
        view.findViewById(R.id.checkout_validate_address_title).setVisibility(hasShippingAddress ? View.VISIBLE : View.GONE);
        ((CompoundButton) view.findViewById(R.id.buy_accept_terms_nc)).setOnCheckedChangeListener(this);
        view.findViewById(R.id.buy_read_terms_and_conditions_tv).setOnClickListener(this);
        view.findViewById(R.id.buy_read_right_of_rescission_tv).setOnClickListener(this);
        // Starts disabled; only onCheckedChanged enables it, so a purchase requires the terms box
        // to be checked.
        buyButton = (Button) view.findViewById(R.id.buy_with_paypal_now_btn);
        buyButton.setEnabled(false);
        buyButton.setOnClickListener(this);

        // The gift wrap row is shown only when the order has a wrap. The label puts the wrap title
        // into a string resource, and the price is converted to BigDecimal for
        // OfferUtils.formatPrice.
        GiftCardWrap giftCardWrap = order.getGiftCardWrap();
        View giftCardWrapView = view.findViewById(R.id.shopping_card_header_giftcardwrap_LL);
        if (giftCardWrap != null) {
            TextView giftWrapLabel = (TextView) view.findViewById(R.id.shopping_card_header_giftcardwrap_tv);
            TextView giftWrapSum = (TextView) view.findViewById(R.id.shopping_card_header_giftcardwrapsum_tv);
            giftWrapLabel.setText(getString(R.string.paypal_confirmation_gift_wrap, giftCardWrap.getTitle()));
            giftWrapSum.setText(OfferUtils.formatPrice(getContext(), new BigDecimal(giftCardWrap.getPrice())));
            giftCardWrapView.setVisibility(View.VISIBLE);
        } else {
            giftCardWrapView.setVisibility(View.GONE);
        }
        // Items count
        TextView itemCount = (TextView) view.findViewById(R.id.shopping_card_header_itemcount_tv);
        // The count is the number of offer items. The field flag chooses the gift wording for
        // shipped orders and the click & collect wording otherwise.
        int offersCount = order.getOfferItems().size();
        if(this.hasShippingAddress) {
            itemCount.setText(getString(R.string.gift_offer_count, offersCount));
        } else {
            itemCount.setText(getString(R.string.clickandcollect_offer_count, offersCount));
        }
        // Shipping sum
        if (order.getShippingCosts() != null && order.getShippingCosts().floatValue() > 0) {
            TextView shippingSum = (TextView) view.findViewById(R.id.shopping_card_header_shippingsum_tv);
            shippingSum.setText(OfferUtils.formatPrice(getContext(), order.getShippingCosts()));
            view.findViewById(R.id.shopping_card_header_shipping_ll).setVisibility(View.VISIBLE);
        }
            // Total
            TextView totalSum = (TextView) view.findViewById(R.id.shopping_card_header_tot_sum_tv);
            // The total is always shown, formatted from the order amount.
            totalSum.setText(OfferUtils.formatPrice(getContext(), order.getAmount()));
        view.findViewById(R.id.shopping_card_header_tot_sum_ll).setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Follows the checkbox both ways: unchecking disables the button again.
        buyButton.setEnabled(isChecked);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; any other id is ignored.
        switch (v.getId()) {
            case R.id.buy_read_terms_and_conditions_tv:
                activityCallback.setLoading(hasShippingAddress);
                break;
            case R.id.buy_read_right_of_rescission_tv:
                activityCallback.setNextEnabled(hasShippingAddress);
                break;
            // The view is passed on so the host can tell the source by its id.
            case R.id.buy_with_paypal_now_btn:
                clickListener.onClick(v);
                break;
            default:
                break;
        }
    }
}
