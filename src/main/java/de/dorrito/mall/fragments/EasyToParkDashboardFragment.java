/*
 * Shows the parking account dashboard as a single RecyclerView list. onCreate reads the history
 * from the fragment arguments, onViewCreated sets up the toolbar and list, and onActivityCreated
 * builds the rows and hands them to a GalleryAdapter. The fragment serves as both the button
 * listener and the click listener of that adapter. At first at most five transactions are listed;
 * the more button replaces itself with the rest through onButtonClicked, which reuses the same
 * history and adapter. The profile row's website link opens the configured profile URL in a Custom
 * Tab.
 */
package de.dorrito.mall.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.adapters.GalleryAdapter;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.models.ButtonViewItem;
import de.dorrito.mall.models.EasyToParkHistory;
import de.dorrito.mall.models.SimpleButton;
import de.dorrito.mall.models.Text;
import de.dorrito.mall.models.Title;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.ViewUtils;
import de.dorrito.mall.helper.share.CustomTabLauncher;
import de.dorrito.mall.views.TeaserHeaderItemDecoration;
import de.dorrito.mall.viewmodels.EasyToParkDashboardProfile;
import de.dorrito.mall.viewmodels.ImageCentered;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class EasyToParkDashboardFragment extends Fragment implements View.OnClickListener, ButtonClickListener {

    /**
     * Bundle key under which newInstance stores the history and onCreate reads it back.
     */
    private static final String KEY_HISTORY = "EasyToParkDashboardFragment.KEY_HISTORY";

    /**
     * Set by the injection in onCreate; onClick reads the profile URL from its config.
     */
    @Inject
    CenterManager settings;
    private RecyclerView recyclerView;
    private GalleryAdapter adapter;
    /**
     * Null when the fragment was created without arguments or without a history; in that case the
     * balance and history rows are left out of the list.
     */
    private EasyToParkHistory history;

    /**
     * Creating the fragment through Fragment.instantiate with an arguments Bundle lets the history
     * come back from the arguments when the system recreates the fragment.
     */
    public static Fragment newInstance(Context context, EasyToParkHistory history) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_HISTORY, history);
        return Fragment.instantiate(context, EasyToParkDashboardFragment.class.getName(), args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The injection has to run before anything reads settings.
        App.getAppComponent().inject(this);

        Bundle arguments = getArguments();
        if(arguments != null) {
            history = arguments.getParcelable(KEY_HISTORY);
            if(history != null) {
                List<EasyToParkHistory.Transaction> transactions = history.getTransactions();
                if(transactions != null && !transactions.isEmpty()) {
                    // The flag is set on the same Transaction objects that onActivityCreated later
                    // adds to the list, so it reaches the first history row shown.
                    transactions.get(0).setHideDivider(true);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_easytopark_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.fragment_easytopark_dashboard_tb);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // set home icon
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_easytopark_dashboard_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.addItemDecoration(new TeaserHeaderItemDecoration(view.getContext()));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        List<ViewItem> items = new ArrayList<>();
        // header
        items.add(new ImageCentered(R.drawable.ic_etp));
        items.add(new Title(getString(R.string.easytopark_dashboard_title)));

        // credit and history
        items.add(new Title(getString(R.string.easytopark_dashboard_credit)));
        if(history != null) {
            // The balance row is a Transaction built only from the current balance and its
            // currency, with the other fields null or zero, so it goes into the list like a
            // history entry.
            items.add(new EasyToParkHistory.Transaction(null, null, 0, history.getCurrentBalance(),history.getCurrentBalanceCurrency(), true));
            List<EasyToParkHistory.Transaction> transactions = history.getTransactions();
            items.add(new Title(getString(R.string.easytopark_dashboard_history)));
            if(transactions != null && !transactions.isEmpty()) {
                // only the first five transactions, the rest is shown via the "more" button
                if(transactions.size() > 5) {
                    for(int i = 0; i < 5; i++) {
                        items.add(transactions.get(i));
                    }
                    items.add(new SimpleButton(getString(R.string.easytopark_dashboard_more), ButtonViewItem.ButtonType.MORE_TRANSACTIONS));
                }
                else {
                    items.addAll(transactions);
                }
            }
            else {
                items.add(new Text(getString(R.string.easytopark_dashboard_history_empty)));
            }
        }

        // profile
        EasyToParkDashboardProfile profile = new EasyToParkDashboardProfile();
        items.add(profile);

        // The fragment is passed twice, once for each listener it implements, so both button
        // clicks and view clicks in the rows come back here.
        adapter = new GalleryAdapter(getActivity(), items, this, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance(getContext()).trackScreen("parking/history");
    }

    @Override
    public void onButtonClicked(ButtonViewItem.ButtonType buttonType) {
        switch(buttonType) {

            case MORE_TRANSACTIONS:
                if(adapter != null && history != null) {
                    // The raw cast lets the adapter's items be read as ViewItems; this list is
                    // only searched here, never changed directly.
                    List<ViewItem> items = (List) adapter.getItems();
                    if(items != null) {
                        ViewItem button = null;
                        // Finds the first button whose type matches the one clicked; if none is
                        // found, for example because it was already replaced, nothing changes.
                        for(ViewItem item : items) {
                            if(item instanceof SimpleButton && buttonType.equals(((SimpleButton) item).getButtonType())) {
                                button = item;
                                break;
                            }
                        }
                        if(button != null) {
                            List<ViewItem> moreItems = new ArrayList<>();
                            // pos is taken before the removal; the rest is inserted where the
                            // button was, after the fifth transaction.
                            int pos = items.indexOf(button);

                            // remove button;
                            moreItems.add(button);
                            // The last argument selects removal (false) or insertion (true).
                            // Example with 8 transactions: the rows are image, title, credit
                            // title, balance, history title and five transactions at 0 to 9, so
                            // the button sits at 10; it is taken out there and transactions 5, 6
                            // and 7 go in at 10, 11 and 12.
                            adapter.updateItems(pos, moreItems, false);

                            // add all the rest of the transactions
                            List<EasyToParkHistory.Transaction> transactions = history.getTransactions();
                            // The same list is reused, so the button is cleared out before the
                            // remaining transactions are collected.
                            moreItems.clear();
                            // Starts at index 5 because indexes 0 to 4 are already on screen.
                            for(int i = 5; i < transactions.size(); i++) {
                                moreItems.add(transactions.get(i));
                            }
                            adapter.updateItems(pos, moreItems, true);
                        }
                    }
                }
                break;

            default:break;
        }
    }

    // click listener for profile
    @Override
    public void onClick(View v) {
        // Only the profile's website link is handled; any other view clicked in the rows is
        // ignored.
        if(v.getId() == R.id.easytopark_dashboard_profile_tv_website) {
            Activity activity = getActivity();
            if(activity != null) {
                App app = (App) activity.getApplication();
                String url = settings.getConfig().getEasyToParkUserProfileUrl();
                // When no URL is configured the click does nothing and no event is tracked.
                if(!TextUtils.isEmpty(url)) {
                    AnalyticsTracker.getInstance(getContext()).trackEvent(AnalyticsTracker.TrackingEvents.TrackingEvent.PARKING_SWITCH_WEB);
                    Bitmap backIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back_white);
                    // The Custom Tab toolbar takes the theme's primary colour, and the back arrow
                    // bitmap decoded above is its close button.
                    CustomTabsIntent tabIntent = new CustomTabsIntent.Builder()
                            .setToolbarColor(ContextCompat.getColor(activity, ViewUtils.getPrimaryColor(activity)))
                            .setStartAnimations(activity, R.anim.chrome_custom_tab_enter, R.anim.fade_out_rapidly)
                            .setCloseButtonIcon(backIcon)
                            .build();
                    CustomTabLauncher.openUrl(activity, tabIntent, Uri.parse(url));
                }
            }
        }
    }
}
