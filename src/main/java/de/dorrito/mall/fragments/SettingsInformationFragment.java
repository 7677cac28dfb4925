/*
 * Builds a settings and information screen from up to three cards: a parking card when the center
 * supports EasyToPark, a settings card, and a center card whose entries come from the center
 * configuration. Each SettingsInformationItem is stored as its view's tag. onClick reads the tag
 * back and dispatches on the item's category type and then its type to open licenses, web pages,
 * profile screens, the center switch or parking. The categories screen is started for result 1002,
 * and its extras are forwarded to the host activity as a points reward, so the host must implement
 * VoucherActionListener.
 */
package de.dorrito.mall.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.CenterSwitchActivity;
import de.dorrito.mall.activities.EasyToParkActivity;
import de.dorrito.mall.activities.LicensesActivity;
import de.dorrito.mall.activities.ProfileActivity;
import de.dorrito.mall.activities.VoucherActionListener;
import de.dorrito.mall.activities.WebviewActivity;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.models.CenterConfig;
import de.dorrito.mall.models.SettingsInformationItem;
import de.dorrito.mall.models.UserActionType;
import de.dorrito.mall.models.Voucher;
import de.dorrito.mall.util.FeatureFlags;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment itself is the click listener for every clickable item view built in addItems.
 */
public class SettingsInformationFragment extends Fragment implements View.OnClickListener {

    CenterManager centerManager;

    /**
     * The host activity, cast in onAttach; it receives the reward data from onActivityResult.
     */
    private VoucherActionListener listener;


    public static Fragment newInstance(Context context) {
        return Fragment.instantiate(context, SettingsInformationFragment.class.getName());
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            // Fails as soon as the fragment is attached, with a message naming the interface the
            // host is missing.
            listener = (de.dorrito.mall.activities.VoucherActionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement " + de.dorrito.mall.activities.VoucherActionListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // centerManager must be injected before onCreateView, which queries it for parking support
        // and for the center config.
        App.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings_information, container, false);
        // Cards are appended in a fixed order: parking (optional), then settings, then center.
        final ViewGroup parent = (ViewGroup) rootView.findViewById(R.id.settings_information_card_container);

        if (centerManager.supportsEasyToPark()) {
            final ViewGroup parkCard = createCard(inflater, parent, buildParkItems());
            parent.addView(parkCard);
        }

        final ViewGroup settingsCard = createCard(inflater, parent, buildSettingsItems());
        parent.addView(settingsCard);

        final ViewGroup centerCard = createCard(inflater, parent, buildCenterItems());
        parent.addView(centerCard);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to a RESULT_OK from the categories profile screen, which onClick starts with
        // request code 1002; the Intent data is expected to be non-null here.
        if (requestCode == 1002
                && resultCode == Activity.RESULT_OK) {
            // The action type arrives as an enum ordinal and defaults to SET_CATEGORIES when the
            // extra is missing; an ordinal outside values() would throw
            // ArrayIndexOutOfBoundsException.
            final int userActionTypeInt = data.getIntExtra("de.dorrito.mall.USER_ACTION", UserActionType.SET_CATEGORIES.ordinal());
            final UserActionType userActionType = UserActionType.values()[userActionTypeInt];
            // Missing extras fall back to 0 for the numbers and null for the vouchers.
            final int points = data.getIntExtra("de.dorrito.mall.POINTS", 0);
            final int currentLevel = data.getIntExtra("de.dorrito.mall.CURRENT_LEVEL", 0);
            final int oldLevel = data.getIntExtra("de.dorrito.mall.OLD_LEVEL", 0);
            final Voucher voucher = data.getParcelableExtra("de.dorrito.mall.VOUCHER");
            final Voucher firstShopVoucher = data.getParcelableExtra("de.dorrito.mall.FIRST_VOUCHER");
            listener.showPointsReward(userActionType, points, currentLevel, voucher, firstShopVoucher);
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is set in addItems; headline views get no listener, so only clickable items
        // reach this method.
        SettingsInformationItem info = (SettingsInformationItem) view.getTag();
        switch (info.getCategoryType()) {
            case 0:

                // 9999 is the licenses item that buildCenterItems always appends. Every other item
                // in this category opens the web view with its type, title resource and page name.
                if (9999 == info.getType()) {
                    startActivity(new Intent(getActivity(), LicensesActivity.class));
                } else {
                    Intent webview = new Intent(getActivity(), WebviewActivity.class);
                    webview.putExtra("webview_type", info.getType());
                    webview.putExtra("webview_title", info.getTitleResId());
                    webview.putExtra("webview_page", info.getPageName());
                    startActivity(webview);
                }

                break;
            case 1:
                // Types 2 and 4 open the profile screen directly. Type 3 is started for result
                // 1002 so that this fragment's onActivityResult receives it. Type 5 is started
                // from the activity, so its result with code 159 goes to the activity rather than
                // to this fragment.
                switch (info.getType()) {
                    case 2:
                        Intent intent = new Intent(getActivity(), ProfileActivity.class);
                        intent.putExtra("de.dorrito.mall.SETTINGS_TYPE", info.getType());
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(getActivity(), ProfileActivity.class);
                        intent.putExtra("de.dorrito.mall.SETTINGS_TYPE", info.getType());
                        startActivityForResult(intent, 1002);
                        break;
                    case 4:
                        intent = new Intent(getActivity(), ProfileActivity.class);
                        intent.putExtra("de.dorrito.mall.SETTINGS_TYPE", info.getType());
                        startActivity(intent);
                        break;
                    case 5:
                        intent = new Intent(getContext(), CenterSwitchActivity.class);
                        getActivity().startActivityForResult(intent, 159);
                        break;
                    default:
                        // Any type with no handler shows a toast built from the item's title.
                        String text = getString(info.getTitleResId());
                        Toast.makeText(getContext(), text + " clicked", Toast.LENGTH_LONG).show();
                        break;
                }
                break;
            case 2:
                // Only type 1 opens EasyToPark; the break sits inside the if so that other types
                // fall through to the toast.
                if (1 == info.getType()) {
                    Intent intent = new Intent(getContext(), EasyToParkActivity.class);
                    getActivity().startActivity(intent);
                    break;
                }
                // Other park items fall through to the default toast.
            default:
                String text = getString(info.getTitleResId());
                Toast.makeText(getContext(), text + " clicked", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * The card is inflated without attaching it to parent; onCreateView adds it after filling it.
     */
    private ViewGroup createCard(final LayoutInflater inflater, final ViewGroup parent, final List<SettingsInformationItem> items) {
        final ViewGroup card = (ViewGroup) inflater.inflate(R.layout.settings_information_card, parent, false);
        final ViewGroup itemContainer = (ViewGroup) card.findViewById(R.id.settings_information_item_container);
        addItems(itemContainer, items);
        return card;
    }

    /**
     * Adds the items in list order. Type 0 items become non-clickable headlines; every other item
     * becomes a clickable row with this fragment as its listener, and each view carries its item
     * as its tag.
     */
    private void addItems(final ViewGroup itemContainer, final List<SettingsInformationItem> items) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final SettingsInformationItem info : items) {
            final TextView itemView;
            int itemViewId;
            // Type 0 marks a headline, which is not clickable.
            if (0 == info.getType()) {
                itemViewId = R.layout.settings_information_headline;
                itemView = (TextView) inflater.inflate(itemViewId, itemContainer, false);
            } else {
                itemViewId = R.layout.settings_information_item;
                itemView = (TextView) inflater.inflate(itemViewId, itemContainer, false);
                itemView.setOnClickListener(this);
            }
            itemView.setText(info.getTitleResId());
            itemView.setTag(info);
            itemContainer.addView(itemView);
        }
    }

    /**
     * A headline plus a single item of type 1, which onClick maps to EasyToPark.
     */
    private static List<SettingsInformationItem> buildParkItems() {
        final List<SettingsInformationItem> list = new ArrayList<>();
        list.add(new SettingsInformationItem(R.string.settings_info_park_title, 0));
        list.add(new SettingsInformationItem(R.string.menu_location_and_park, 1));
        return list;
    }

    private static List<SettingsInformationItem> buildSettingsItems() {
        final List<SettingsInformationItem> list = new ArrayList<>();
        list.add(new SettingsInformationItem(R.string.settings_info_settings_title, 0));
        list.add(new SettingsInformationItem(R.string.menu_my_profil, 2));
        list.add(new SettingsInformationItem(R.string.profile_categories, 3));
        list.add(new SettingsInformationItem(R.string.notifications_title, 4));
        // The center switch item (type 5) is offered only while the feature flag is off.
        if (!FeatureFlags.isFeatureEnabled()) {
            list.add(new SettingsInformationItem(R.string.settings_info_center_switch, 5));
        }
        return list;
    }

    /**
     * Returns an empty list when the config or its entries are missing, which gives an empty card.
     * Otherwise the result is a headline, the configured entries in a fixed order, and licenses
     * last; for example, entries [1005, 1000] give the headline, opening times, privacy and
     * licenses.
     */
    private List<SettingsInformationItem> buildCenterItems() {
        final CenterConfig config = centerManager.getConfig();
        final List<SettingsInformationItem> items = new ArrayList<>();
        if (null != config && null != config.getCenterEntries()) {
            final List<Integer> centerEntries = config.getCenterEntries();
            items.add(new SettingsInformationItem(R.string.settings_info_title, 0));
            // The entry ids also serve as the item types, and onClick sends them as the
            // webview_type extra.
            if (centerEntries.contains(1000)) {
                items.add(new SettingsInformationItem(R.string.center_open_times, 1000, "opening_times"));
            }
            if (centerEntries.contains(1001)) {
                items.add(new SettingsInformationItem(R.string.center_location, 1001, "location"));
            }
            if (centerEntries.contains(1002)) {
                items.add(new SettingsInformationItem(R.string.center_legal, 1002, "legal"));
            }
            if (centerEntries.contains(1003)) {
                items.add(new SettingsInformationItem(R.string.center_contact, 1003, "contact"));
            }
            if (centerEntries.contains(1004)) {
                items.add(new SettingsInformationItem(R.string.center_imprint, 1004, "imprint"));
            }
            if (centerEntries.contains(1005)) {
                items.add(new SettingsInformationItem(R.string.center_privacy, 1005, "app_privacy"));
            }
            if (centerEntries.contains(1006)) {
                items.add(new SettingsInformationItem(R.string.terms_of_use_title, 1006, "app_terms_of_use"));
            }
            items.add(new SettingsInformationItem(R.string.licenses_title, 9999, "app_licenses"));
        }
        return items;
    }
}
