package de.dorrito.mall.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.fragments.ClickNCollectConfirmationFragment;
import de.dorrito.mall.fragments.GiftCardConfirmationFragment;
import de.dorrito.mall.models.BraintreeOrder;

/**
 * Final screen after payment; both up and back lead to MainActivity.
 */
public class ClickNCollectConfirmationActivity extends BaseMallActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getAppComponent().inject(this);

        setContentView(R.layout.activity_with_fix_toolbar);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setTitle(R.string.feature_clickncollect_success_title);

        // The ORDER extra is required; it is read right away.
        final BraintreeOrder order = getIntent().getParcelableExtra("de.dorrito.mall.prod.ORDER");

        final Fragment fragment;
        // An order with a shipping address gets the gift card confirmation, any other the
        // click-and-collect one.
        if (order.getShippingAddress() != null) {
            fragment = GiftCardConfirmationFragment.newInstance(order);

        } else {
            fragment = ClickNCollectConfirmationFragment.newInstance(order);
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            openMainActivity();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, then MainActivity starts with FLAG_ACTIVITY_CLEAR_TOP, so a
        // running instance comes forward and activities above it close.
        super.onBackPressed();
        openMainActivity();
    }

    private void openMainActivity() {
        final Intent backToMainActivity = new Intent(this, MainActivity.class);
        backToMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(backToMainActivity);
    }
}
