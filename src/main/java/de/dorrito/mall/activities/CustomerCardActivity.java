package de.dorrito.mall.activities;

import android.os.Bundle;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.fragments.CustomerCardFragment;
import de.dorrito.mall.util.AnalyticsTracker;

public class CustomerCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getAppComponent().inject(this);

        setTitle(R.string.title_customer_card);

        // Added only on first creation; after recreation the restored fragment is kept, so no
        // duplicate is stacked.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container_main, CustomerCardFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance(this).trackScreen("card");
    }
}
