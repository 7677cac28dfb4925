/*
 * Binds click-and-collect offer details of teaser types 10 and 14 into a card. The card shows
 * either one fixed price label or a price spinner. For shippable offers it also shows a customer,
 * address, gift card and greeting form. onBindViewHolder sets visibility and button state from the
 * OfferDetail and tags the clickable views with it. The view holder reacts to text edits, spinner
 * choices and the greeting switch by recomputing isFormComplete, which enables or disables the
 * PayPal buy button. On a click the holder reads the tagged offer back, validates the form, and
 * either builds a BraintreeOrder or reports the chosen price.
 */
package de.dorrito.mall.adapters2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import de.dorrito.mall.R;
import de.dorrito.mall.activities.CartActionListener;
import de.dorrito.mall.activities.RefreshListener;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.models.BraintreeOrder;
import de.dorrito.mall.models.BraintreeOrderItem;
import de.dorrito.mall.models.BraintreeShippingAddress;
import de.dorrito.mall.models.GiftCardWrap;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.OfferDetail;
import de.dorrito.mall.models.OfferType;
import de.dorrito.mall.models.Price;
import de.dorrito.mall.util.OfferUtils;
import de.dorrito.mall.util.Prefs;
import de.dorrito.mall.viewmodels.ViewItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls the delegate's bind first, then overrides price, form and button state. It keeps its own
 * copy of the listeners because the holder also needs the RefreshListener, which the delegate's
 * constructor is not given.
 */
public class OfferDetailTeaserAdapter extends OfferDetailTeaserDelegate {

    private CartActionListener offerListener;
    private RefreshListener checkoutListener;
    /**
     * Handed to every holder it creates, so isFormComplete can refuse completion on its own.
     */
    private final boolean readOnly;

    /**
     * readOnly goes to the delegate and is also kept here; itemResId goes only to the delegate.
     */
    public OfferDetailTeaserAdapter(Context context, CartActionListener offerListener, TeaserListener listener, RefreshListener checkoutListener, int itemResId, boolean readOnly) {
        super(context, offerListener, listener, itemResId, readOnly);
        this.offerListener = offerListener;
        this.checkoutListener = checkoutListener;
        this.readOnly = readOnly;
    }

    @Override
    public boolean isForViewType(List<ViewItem> items, int position) {
        // Claims an item only if it is an OfferDetail whose teaser type is 10 or 14; any other
        // item, or any other teaser type, returns false.
        ViewItem item = items.get(position);

        if ((item instanceof OfferDetail)) {
            OfferDetail detail = (OfferDetail) item;
            return detail.getTeaserType() == 10 || detail.getTeaserType() == 14;
        }

        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflates the click-and-collect layout whatever itemResId was. The holder looks up its
        // child views once, so each later bind only changes state.
        View view = inflater.inflate(R.layout.cnc_offer_detail_teaser, parent, false);
        return new ClickAndCollectViewHolder(view, offerListener, listener, checkoutListener, readOnly);
    }

    @Override
    public void onBindViewHolder(List<ViewItem> items, int position, RecyclerView.ViewHolder holder) {
        // The delegate binds first, so anything it sets on views shared with this holder is
        // overwritten by the steps below.
        super.onBindViewHolder(items, position, holder);

        final OfferDetail detail = (OfferDetail) items.get(position);
        ClickAndCollectViewHolder viewHolder = (ClickAndCollectViewHolder) holder;

        // isFormComplete uses this flag to decide whether the customer, address, gift card and
        // greeting checks apply.
        viewHolder.setFormRequired(detail.isShippable());

        // hide price from teaser
        viewHolder.priceBar.setVisibility(View.GONE);

        // Set offer tag on clickable views
        viewHolder.giftCardContainer.setTag(R.id.tag_offer, detail);
        // isFormComplete reads the offer from the gift card container's tag, and onClick reads it
        // from whichever view was tapped. All three tags must be set before the isFormComplete
        // call near the end of this bind.
        viewHolder.buyPaypalButton.setTag(R.id.tag_offer, detail);
        viewHolder.addToCartButton.setTag(R.id.tag_offer, detail);

        // set up offer type and corresponding price
        if (OfferType.CLICK_AND_COLLECT == detail.getOfferType()) {
            // A single price needs no choice, so it is shown as a fixed label and the spinner is
            // hidden.
            if (detail.getPrices().size() == 1) {
                viewHolder.priceView.setText(OfferUtils.getClickAndCollectLabel(context, detail));

                viewHolder.priceView.setVisibility(View.VISIBLE);
                viewHolder.priceSpinner.setVisibility(View.GONE);

                // enable buy button only if no shipping data has to be entered
                viewHolder.buyPaypalButton.setEnabled(!detail.isShippable());
            } else {
                // setup spinner with prices
                List<String> priceLabels = new ArrayList<>();
                // The prompt takes spinner position 0, so position p maps to price p - 1. For
                // example, three prices give four labels, and position 2 selects prices.get(1) in
                // onClick.
                priceLabels.add(context.getString(R.string.spinner_prompt_select_value));
                for (Price price : detail.getPrices()) {
                    priceLabels.add(OfferUtils.getPriceLabel(context, price));
                }

                // The adapter is only replaced when its labels differ from this offer's labels,
                // so a rebind of the same offer keeps the selection. isFormComplete also reads a
                // null adapter as the single-price case, where no choice is needed.
                if (!hasPriceLabels(viewHolder.priceSpinner, priceLabels)) {
                    ArrayAdapter<String> priceAdapter = new ArrayAdapter<>(context, R.layout.category_chooser_item, R.id.category_chooser_item_tv,
                            priceLabels);
                    priceAdapter.setDropDownViewResource(R.layout.category_chooser_drop_down_item);
                    viewHolder.priceSpinner.setAdapter(priceAdapter);
                }

                viewHolder.priceSpinner.setVisibility(View.VISIBLE);
                // The holder handles selections itself so it can re-evaluate both buttons whenever
                // the user picks a price.
                viewHolder.priceSpinner.setOnItemSelectedListener(viewHolder);

                viewHolder.priceView.setVisibility(View.GONE);

                // Position 0 is the prompt, so add-to-cart stays disabled until a real price is
                // chosen. On a rebind this keeps whatever selection the unchanged adapter still
                // holds.
                viewHolder.addToCartButton.setEnabled(viewHolder.priceSpinner.getSelectedItemPosition() > 0);
            }
        }
        // The address form and its headline appear only for shippable offers.
        viewHolder.shippingAddressContainer.setVisibility(detail.isShippable() ? View.VISIBLE : View.GONE);
        viewHolder.shippingHeadline.setVisibility(detail.isShippable() ? View.VISIBLE : View.GONE);

        // show clickAndCollectContainer if user needs to enter shipping data
        viewHolder.clickAndCollectContainer.setVisibility(detail.isShippable() ? View.VISIBLE : View.GONE);

        if (detail.isShippable()) {
            viewHolder.addToCartButton.setVisibility(View.GONE);

            // The gift card preview appears only when the offer has at least one wrap; a null or
            // empty list hides the whole container.
            if (detail.getGiftCardWraps() != null && !detail.getGiftCardWraps().isEmpty()) {
                // setup gift card preview
                viewHolder.giftCardContainer.setVisibility(View.VISIBLE);

                // find the selected gift card wrap
                GiftCardWrap giftCard = null;
                for (GiftCardWrap currentGiftCardWrap : detail.getGiftCardWraps()) {
                    // A selected id of 0 means nothing is chosen, so it never matches, even if
                    // some wrap has id 0. The first matching wrap wins.
                    if (currentGiftCardWrap != null && detail.getSelectedGiftCardId() != 0
                            && currentGiftCardWrap.getId() == detail.getSelectedGiftCardId()) {
                        giftCard = currentGiftCardWrap;
                        break;
                    }
                }

                if (giftCard != null) {
                    // Picasso loads the image asynchronously, with the placeholder shown until it
                    // arrives.
                    com.squareup.picasso.Picasso.with(context).load(giftCard.getImageUrl()).placeholder(R.drawable.gift_wrap_placeholder).into(viewHolder.giftCardImage);
                    viewHolder.giftCardTitle.setText(giftCard.getTitle());

                    // The wrap price is converted to BigDecimal before formatting, the same
                    // conversion onClick uses when adding the wrap to the order total.
                    String cleanedPrice = OfferUtils.formatPrice(context, new BigDecimal(giftCard.getPrice()));
                    viewHolder.giftCardPrice.setText(cleanedPrice);
                    viewHolder.giftCardPrice.setVisibility(View.VISIBLE);
                } else {
                    // default gift card wrap data
                    viewHolder.giftCardImage.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.gift_wrap_placeholder));
                    viewHolder.giftCardTitle.setText(R.string.paypal_gift_package_style_title);

                    viewHolder.giftCardPrice.setVisibility(View.GONE);
                }
            } else {
                viewHolder.giftCardContainer.setVisibility(View.GONE);
            }

            // hide normal offer type data
            viewHolder.offerType.setVisibility(View.GONE);
            // The greeting switch and field are shown only when the offer allows greetings.
            viewHolder.optionsContainer.setVisibility(detail.isGreetingEnabled() ? View.VISIBLE : View.GONE);

            viewHolder.setGreetingEnabled(detail.isGreetingEnabled());
            // Shows the full allowance of 120 characters. The greeting watcher recomputes the
            // count on the next edit.
            viewHolder.greetingCharsLeftView.setText(
                    String.format(context.getResources().getConfiguration().locale, context.getString(R.string.characters_left), 120));
            // The switch listener is attached on every bind; the holder animates the greeting
            // field and re-evaluates the form on each toggle.
            viewHolder.greetingSwitch.setOnCheckedChangeListener(viewHolder);
        }// if shipping is not required, we need a different button (add to cart) and we hide the gift card/customer data/address section
        else {
            // Offers that need no shipping show the click-and-collect type label and an
            // add-to-cart button instead of the form.
            viewHolder.offerType.setText(R.string.feature_clickncollect_title);
            viewHolder.offerType.setVisibility(View.VISIBLE);

            viewHolder.giftCardContainer.setVisibility(View.GONE);
            viewHolder.optionsContainer.setVisibility(View.GONE);

            viewHolder.addToCartButton.setVisibility(View.VISIBLE);
        }

        // This runs only after the tags, formRequired, greetingEnabled and the spinner adapter are
        // set, because isFormComplete reads every one of them.
        viewHolder.setBuyButtonEnabled(viewHolder.isFormComplete());

        // read only is controlled by a flag
        if (readOnly) {
            // Placed after the form evaluation so read-only mode overrides any enabled state
            // computed above.
            viewHolder.buyPaypalButton.setEnabled(false);

            viewHolder.addToCartButton.setVisibility(View.GONE);
            viewHolder.setBuyButtonEnabled(false);
        }
    }

    /**
     * Compares the spinner's adapter item by item, in order, using equals. For example, a prompt
     * plus two price labels matches only an adapter holding exactly those three strings in that
     * order. A null adapter or a different count returns false at once.
     */
    private static boolean hasPriceLabels(Spinner spinner, List<String> labels) {
        android.widget.SpinnerAdapter adapter = spinner.getAdapter();
        if (adapter == null || adapter.getCount() != labels.size()) {
            return false;
        }
        for (int i = 0; i < labels.size(); i++) {
            if (!labels.get(i).equals(adapter.getItem(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * One instance serves as the shared TextWatcher for the customer and address inputs, and as
     * the spinner and switch listener, so every change funnels into isFormComplete. The greeting
     * field has its own watcher.
     */
    private static class ClickAndCollectViewHolder extends OfferDetailTeaserDelegate.OfferDetailViewHolder implements TextWatcher,
            AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

        Context context;
        /**
         * Both animators are built once by initGreetingAnimations in the constructor and reused
         * for every toggle.
         */
        ObjectAnimator fadeInAnimator;
        ObjectAnimator fadeOutAnimator;
        /**
         * Set on every bind from the offer's shippable flag; it decides which parts of
         * isFormComplete apply.
         */
        private boolean formRequired;
        /**
         * Set on every bind. It gates both the greeting checks in isFormComplete and whether
         * onClick sends the greeting text.
         */
        private boolean greetingEnabled = false;
        /**
         * When true, isFormComplete always returns false, so the text and selection listeners can
         * never re-enable the buy button.
         */
        private final boolean readOnly;

        TextView priceView;
        View priceBar;

        View optionsContainer;
        CompoundButton greetingSwitch;
        Button buyPaypalButton;
        View clickAndCollectContainer;
        TextInputLayout fullNameLayout;
        TextInputLayout emailLayout;
        TextInputLayout emailConfirmLayout;
        EditText fullNameInput;
        EditText emailInput;
        EditText emailConfirmInput;
        TextView shippingHeadline;
        TextInputLayout shippingNameLayout;
        TextInputLayout streetLayout;
        TextInputLayout postalCodeLayout;
        TextInputLayout cityLayout;
        EditText recipientInput;
        EditText streetInput;
        EditText postalCodeInput;
        EditText cityInput;
        Button addToCartButton;
        View greetingContainer;
        EditText greetingInput;
        TextView greetingCharsLeftView;

        Spinner priceSpinner;
        View shippingAddressContainer;

        View giftCardContainer;
        ImageView giftCardImage;
        TextView giftCardTitle;
        TextView giftCardPrice;
        CartActionListener offerListener;
        RefreshListener checkoutListener;

        ClickAndCollectViewHolder(View view, CartActionListener offerListener, TeaserListener listener, RefreshListener checkoutListener, boolean readOnly) {
            super(view, offerListener, listener);
            this.readOnly = readOnly;
            context = view.getContext();
            priceView = (TextView) view.findViewById(R.id.detail_teaser_price);
            priceBar = view.findViewById(R.id.detail_teaser_price_bar);

            optionsContainer = view.findViewById(R.id.options_container);
            greetingSwitch = (CompoundButton) view.findViewById(R.id.greeting_text_sc);
            buyPaypalButton = (Button) view.findViewById(R.id.buy_with_paypal_now_btn);
            clickAndCollectContainer = view.findViewById(R.id.clickncollect_customer_data_container);
            fullNameLayout = (TextInputLayout) view.findViewById(R.id.cnc_customer_data_full_name_til);
            emailLayout = (TextInputLayout) view.findViewById(R.id.cnc_customer_data_email_til);
            emailConfirmLayout = (TextInputLayout) view.findViewById(R.id.cnc_customer_data_email_confirmation_til);
            fullNameInput = (EditText) view.findViewById(R.id.cnc_customer_data_full_name_et);
            // The name, email, confirmation and address inputs all share this holder as watcher,
            // so any edit clears errors and re-checks the form.
            fullNameInput.addTextChangedListener(this);
            emailInput = (EditText) view.findViewById(R.id.cnc_customer_data_email_et);
            emailInput.addTextChangedListener(this);
            emailConfirmInput = (EditText) view.findViewById(R.id.cnc_customer_data_email_confirmation_et);
            emailConfirmInput.addTextChangedListener(this);

            shippingHeadline = (TextView) view.findViewById(R.id.shopping_address_headline);
            shippingNameLayout = (TextInputLayout) view.findViewById(R.id.shopping_address_full_name_til);
            streetLayout = (TextInputLayout) view.findViewById(R.id.shopping_address_street_til);
            postalCodeLayout = (TextInputLayout) view.findViewById(R.id.shopping_address_postalcode_til);
            cityLayout = (TextInputLayout) view.findViewById(R.id.shopping_address_city_til);
            recipientInput = (EditText) view.findViewById(R.id.shopping_address_recipient_et);
            recipientInput.addTextChangedListener(this);
            streetInput = (EditText) view.findViewById(R.id.shopping_address_street_et);
            streetInput.addTextChangedListener(this);
            postalCodeInput = (EditText) view.findViewById(R.id.shopping_address_postalcode_et);
            postalCodeInput.addTextChangedListener(this);
            cityInput = (EditText) view.findViewById(R.id.shopping_address_city_et);
            cityInput.addTextChangedListener(this);
            addToCartButton = (Button) view.findViewById(R.id.add_to_shopping_card_btn);
            greetingContainer = view.findViewById(R.id.greeting_text_container);
            greetingInput = (EditText) view.findViewById(R.id.greeting_text_et);
            greetingCharsLeftView = (TextView) view.findViewById(R.id.greeting_text_characters_left_tv);

            priceSpinner = (Spinner) view.findViewById(R.id.detail_teaser_price_selection_tv);
            shippingAddressContainer = view.findViewById(R.id.shopping_address_container);

            giftCardContainer = view.findViewById(R.id.detail_teaser_giftcard_selection_container);
            // A tap on the gift card container goes to onClick, whose case for this id reports the
            // tagged offer through onOfferRemoved.
            giftCardContainer.setOnClickListener(this);
            giftCardImage = (ImageView) giftCardContainer.findViewById(R.id.teaser_gift_card_wrap_iv);
            giftCardTitle = (TextView) giftCardContainer.findViewById(R.id.teaser_gift_card_wrap_title_tv);
            giftCardPrice = (TextView) giftCardContainer.findViewById(R.id.teaser_gift_card_wrap_price_tv);

            // Both buttons route to onClick, which tells them apart by view id.
            buyPaypalButton.setOnClickListener(this);
            addToCartButton.setOnClickListener(this);

            this.offerListener = offerListener;
            this.checkoutListener = checkoutListener;

            // setup greeting block
            InputFilter[] fArray = new InputFilter[1];
            // LengthFilter caps the greeting at 120 characters, the same limit the counter
            // arithmetic below uses.
            fArray[0] = new InputFilter.LengthFilter(120);
            greetingInput.setFilters(fArray);

            greetingInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The greeting text counts toward completion, since isFormComplete requires at
                    // least 3 characters while the switch is on.
                    setBuyButtonEnabled(isFormComplete());

                    // From 3 characters on, the field's background is removed; the same
                    // 3-character minimum applies in isFormComplete.
                    if (s.length() >= 3) {
                        greetingInput.setBackground(null);
                    }

                    Layout layout = greetingInput.getLayout();
                    Editable text = greetingInput.getText();
                    // If the text wraps past the field's maxLines, the last character is removed
                    // so the greeting stays within the visible lines.
                    if (layout != null && layout.getLineCount() > greetingInput.getMaxLines()) {
                        text.delete(text.length() - 1, text.length());
                    }

                    int contentLength = text.toString().length();

                    greetingCharsLeftView.setText(
                            String.format(
                                    context.getResources().getConfiguration().locale,
                                    context.getString(R.string.characters_left),
                                    contentLength > 120 ? 0 : (120 - contentLength)));
                }
            });

            initGreetingAnimations();
        }

        @Override
        public void onClick(View v) {
            // The offer comes from the tapped view's tag, set during bind.
            Offer offer = (Offer) v.getTag(R.id.tag_offer);

            switch (v.getId()) {
                // Add-to-cart and PayPal share the price lookup and differ only in the branch
                // below.
                case R.id.add_to_shopping_card_btn: // fall through
                case R.id.buy_with_paypal_now_btn:
                    if (OfferType.CLICK_AND_COLLECT == offer.getOfferType()) {
                        // Which price did the user select?
                        // We might not have a price spinner if only a single price is offered.
                        int selectedIndex = offer.getPrices().size() > 1 ? priceSpinner.getSelectedItemPosition() - 1 : 0;
                        Price price = offer.getPrices().get(selectedIndex);

                        if (v.getId() == R.id.buy_with_paypal_now_btn) {
                            // we only add a greeting, if the offer is shippable
                            String greetingText = null;
                            // A greeting is sent only when the offer is shippable, greetings are
                            // enabled, and the switch is on. Otherwise the order carries null.
                            if (offer.isShippable() && greetingSwitch.isChecked() && greetingEnabled) {
                                greetingText = greetingInput.getText().toString();
                            }

                            GiftCardWrap giftCard = null;
                            if (offer.isShippable()) {
                                int selectedGiftCardId = offer.getSelectedGiftCardId();

                                // Keeps the last wrap whose id equals the offer's selected id;
                                // null entries are skipped.
                                for (GiftCardWrap current : offer.getGiftCardWraps()) {
                                    if (current != null && current.getId() == selectedGiftCardId) {
                                        giftCard = current;
                                    }
                                }
                            }

                            boolean isShippable = offer.isShippable();

                            // valid data entered?
                            if (!validateForm(isShippable)) {
                                return;
                            }

                            BraintreeShippingAddress shippingAddress = null;
                            if (isShippable) {
                                String recipient = recipientInput.getText().toString();
                                String street = streetInput.getText().toString();
                                String postalCode = postalCodeInput.getText().toString();
                                String city = cityInput.getText().toString();

                                shippingAddress = new BraintreeShippingAddress(recipient, street, city, postalCode);
                            }

                            List<BraintreeOrderItem> itemsList = new ArrayList<>();
                            // The order always holds this single offer, with quantity 1 at the
                            // chosen price.
                            BraintreeOrderItem item = new BraintreeOrderItem(offer.getId(), 1, price.getPrice());
                            itemsList.add(item);

                            List<Offer> offersList = new ArrayList<>();
                            offersList.add(offer);

                            // For example, a price of 10.00 with 4.90 shipping and a 2.50 wrap
                            // gives a total of 17.40. Without a wrap, or for a non-shippable
                            // offer, the total is 14.90.
                            BigDecimal totalAmount = item.getPrice().add(offer.getShippingCosts());
                            if (giftCard != null && isShippable) {
                                totalAmount = totalAmount.add(new BigDecimal(giftCard.getPrice()));
                            }

                            // The order carries the device UUID from Prefs and the shipping costs
                            // on their own, as well as within totalAmount. It also carries the
                            // customer's email and full name, and the one-item and one-offer lists
                            // built above.
                            BraintreeOrder orderRequest = new BraintreeOrder(
                                    Prefs.getInstance().requireDeviceUuid(),
                                    null,
                                    offer.getShippingCosts(),
                                    emailInput.getText().toString(),
                                    fullNameInput.getText().toString(),
                                    totalAmount,
                                    greetingText,
                                    shippingAddress,
                                    giftCard,
                                    itemsList,
                                    offersList,
                                    false
                            );

                            offerListener.onOrderCreated(orderRequest);
                        } else {
                            // The add-to-cart path reports the offer with its chosen price, then
                            // asks the checkout listener to start its shared transition.
                            offerListener.onOfferPriced(offer, price);
                            checkoutListener.startSharedTransition();
                        }
                    }
                    break;
                case R.id.detail_teaser_giftcard_selection_container:
                    offerListener.onOfferRemoved(offer);
                    break;
                default:
                    // Any other clickable view is left to the delegate's holder.
                    super.onClick(v);
                    break;
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Re-evaluates for every switch, because the greeting switch changes whether the
            // 3-character minimum applies.
            setBuyButtonEnabled(isFormComplete());

            if (buttonView == greetingSwitch) {
                if (isChecked) {
                    // The fade-in makes the container visible as it starts, and the fade-out hides
                    // it once it ends, so the container is never gone while fading.
                    fadeInAnimator.start();
                } else {
                    fadeOutAnimator.start();
                }
            }
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the prompt, so add-to-cart is enabled only for a real price.
            addToCartButton.setEnabled(position > 0);
            setBuyButtonEnabled(isFormComplete());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // do nothing
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // no op
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // no op
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clears errors from an earlier validateForm as soon as the user types, then re-checks
            // whether the buy button may be enabled.
            clearErrors();
            setBuyButtonEnabled(isFormComplete());
        }

        /**
         * Called on every bind because holders are recycled between offers.
         */
        public void setFormRequired(boolean formRequired) {
            this.formRequired = formRequired;
        }

        void setGreetingEnabled(boolean greetingEnabled) {
            this.greetingEnabled = greetingEnabled;
        }

        /**
         * Resets both the message and the error-enabled state on all seven layouts, so no earlier
         * error remains visible.
         */
        private void clearErrors() {
            fullNameLayout.setError(null);
            fullNameLayout.setErrorEnabled(false);
            emailLayout.setError(null);
            emailLayout.setErrorEnabled(false);
            emailConfirmLayout.setError(null);
            emailConfirmLayout.setErrorEnabled(false);
            shippingNameLayout.setError(null);
            shippingNameLayout.setErrorEnabled(false);
            streetLayout.setError(null);
            streetLayout.setErrorEnabled(false);
            postalCodeLayout.setError(null);
            postalCodeLayout.setErrorEnabled(false);
            cityLayout.setError(null);
            cityLayout.setErrorEnabled(false);
        }

        /**
         * Clear all previous errors and show errors for missing or invalid customer data and shipping address
         *
         * @param isShippable offer is shippable, so we have to ask for shipping address as well
         * @return whether all required data has been provided correctly
         */
        private boolean validateForm(boolean isShippable) {
            // Starts from a clean state so only the errors of this run are shown.
            clearErrors();

            boolean valid = true;

            if (isShippable) {
                String email = emailInput.getText().toString();
                String emailConfirm = emailConfirmInput.getText().toString();

                // check if we have provided all mandatory fields
                if (TextUtils.isEmpty(fullNameInput.getText())) {
                    fullNameLayout.setErrorEnabled(true);
                    fullNameLayout.setError(context.getString(R.string.cnc_customer_data_formular_error_mandatory_full_name));
                    fullNameInput.requestFocus();
                    valid = false;
                } else if (TextUtils.isEmpty(email)) {
                    emailLayout.setErrorEnabled(true);
                    emailLayout.setError(context.getString(R.string.cnc_customer_data_formular_error_mandatory_email));
                    emailInput.requestFocus();
                    valid = false;
                } else if (TextUtils.isEmpty(emailConfirm)) {
                    emailConfirmLayout.setErrorEnabled(true);
                    emailConfirmLayout.setError(context.getString(R.string.cnc_customer_data_formular_error_mandatory_email_confirmation));
                    emailConfirmInput.requestFocus();
                    valid = false;
                }

                // check if we have entered a valid email address
                if (!TextUtils.isEmpty(email) && !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    emailLayout.setErrorEnabled(true);
                    emailLayout.setError(context.getString(R.string.easytopark_register_error_email));
                    emailInput.requestFocus();
                    valid = false;
                } else if (!TextUtils.isEmpty(emailConfirm) && !android.util.Patterns.EMAIL_ADDRESS.matcher(emailConfirm).matches()) {
                    emailConfirmLayout.setErrorEnabled(true);
                    emailConfirmLayout.setError(context.getString(R.string.easytopark_register_error_email));
                    emailConfirmInput.requestFocus();
                    valid = false;
                }

                // check if we have entered matching email addresses
                if (valid && !email.equals(emailConfirm)) {
                    emailLayout.setErrorEnabled(true);
                    emailLayout.setError(context.getString(R.string.cnc_customer_data_formular_error_email_confirmation_not_matching));
                    emailConfirmLayout.setErrorEnabled(true);
                    emailConfirmLayout.setError(context.getString(R.string.cnc_customer_data_formular_error_email_confirmation_not_matching));
                    emailInput.requestFocus();
                    valid = false;
                }

                // check if we have provided all mandatory shipping address fields
                if (TextUtils.isEmpty(recipientInput.getText())) {
                    shippingNameLayout.setErrorEnabled(true);
                    shippingNameLayout.setError(context.getString(R.string.paypal_address_formulare_error_mandatory_recipient));
                    recipientInput.requestFocus();
                    valid = false;
                } else if (TextUtils.isEmpty(streetInput.getText())) {
                    streetLayout.setErrorEnabled(true);
                    streetLayout.setError(context.getString(R.string.paypal_address_formulare_error_mandatory_street));
                    streetInput.requestFocus();
                    valid = false;
                } else if (TextUtils.isEmpty(postalCodeInput.getText())) {
                    postalCodeLayout.setErrorEnabled(true);
                    postalCodeLayout.setError(context.getString(R.string.paypal_address_formulare_error_mandatory_postal_code));
                    postalCodeInput.requestFocus();
                    valid = false;
                } else if (TextUtils.isEmpty(cityInput.getText())) {
                    cityLayout.setErrorEnabled(true);
                    cityLayout.setError(context.getString(R.string.paypal_address_formulare_error_mandatory_city));
                    cityInput.requestFocus();
                    valid = false;
                }
            }

            // For a non-shippable offer nothing is checked, so the result is always true.
            return valid;
        }

        private boolean isCustomerDataFilled() {
            // Checks only that the fields are non-empty. Format and matching are checked later, in
            // validateForm, when the buy button is tapped.
            return !TextUtils.isEmpty(fullNameInput.getText().toString()) && !TextUtils.isEmpty(emailInput.getText().toString()) && !TextUtils.isEmpty(
                    emailConfirmInput.getText().toString());
        }

        private boolean isShippingAddressFilled() {
            return !TextUtils.isEmpty(recipientInput.getText().toString()) && !TextUtils.isEmpty(streetInput.getText().toString()) && !TextUtils.isEmpty(
                    postalCodeInput.getText().toString()) && !TextUtils.isEmpty(cityInput.getText().toString());
        }

        private void setBuyButtonEnabled(boolean enabled) {
            buyPaypalButton.setEnabled(enabled);
        }

        /**
         * Decides in order: read-only fails, then the price choice, then the shippable
         * requirements, then the customer data. For example, a shippable offer with a price
         * chosen, a wrap selected and the switch on with the greeting "Hi" fails, because the
         * greeting has fewer than 3 characters.
         */
        private boolean isFormComplete() {
            if (readOnly) {
                return false;
            }

            // A null adapter means a single-price offer that needs no choice. Otherwise a position
            // above the prompt is needed.
            boolean priceSelected = priceSpinner.getAdapter() == null || priceSpinner.getSelectedItemPosition() > 0;

            Offer offer = (Offer) giftCardContainer.getTag(R.id.tag_offer);
            int selectedGiftCardId = offer.getSelectedGiftCardId();

            // A selected gift card id of 0 counts as no wrap chosen, which blocks completion for
            // shippable offers.
            boolean giftCardSelected = selectedGiftCardId != 0;
            boolean greetingSelected;
            /**
             * we need to check if we either a) can use greeting texts or not
             * as well as b) if we have a valid greeting text or switch is disabled
             */
            if (!greetingEnabled) {
                greetingSelected = true;
            } else if (greetingSwitch.isChecked() && greetingInput.getText().toString().length() < 3) {
                greetingSelected = false;
            } else {
                greetingSelected = true;
            }

            if (!priceSelected) {
                return false;
            }

            // Shippable offers also need a valid greeting state, a chosen wrap and every address
            // field filled.
            if (formRequired && (!greetingSelected || !giftCardSelected || !isShippingAddressFilled())) {
                return false;
            }

            // A non-shippable offer is complete once a price is settled; a shippable one also
            // needs name, email and confirmation.
            return !formRequired || isCustomerDataFilled();
        }

        /**
         * Prepares fade in/out animations for greeting text container.
         */
        private void initGreetingAnimations() {
            // Both fades take 200 ms and animate the alpha of the greeting container only.
            fadeInAnimator = ObjectAnimator.ofFloat(greetingContainer, View.ALPHA, 0f, 1f);
            fadeInAnimator.setDuration(200);
            fadeInAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    greetingContainer.setVisibility(View.VISIBLE);
                }
            });
            fadeOutAnimator = ObjectAnimator.ofFloat(greetingContainer, View.ALPHA, 1f, 0f);
            fadeOutAnimator.setDuration(200);
            fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    greetingContainer.setVisibility(View.GONE);
                }
            });
        }
    }
}
