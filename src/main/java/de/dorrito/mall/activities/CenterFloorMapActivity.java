package de.dorrito.mall.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.fragments.CenterFloorsFragment;
import de.dorrito.mall.fragments.FloorMapDetailFragment;
import de.dorrito.mall.models.CenterFloor;
import de.dorrito.mall.util.AnalyticsTracker;

public class CenterFloorMapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getAppComponent().inject(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // In detail mode the CENTER_FLOOR_MAP extra must be present, since its floor name becomes
        // the title.
        boolean showFloorDetail = getIntent().getBooleanExtra("de.dorrito.mall.SHOW_DETAIL_MAP", false);
        CenterFloor floorMap = getIntent().getParcelableExtra("de.dorrito.mall.CENTER_FLOOR_MAP");

        final String pageTitle = showFloorDetail ?
                floorMap.getFloor() :
                getString(R.string.shop_location);

        setTitle(pageTitle);

        // The list reads CENTER_ID through getExtras().get and unboxes it to int, so that extra
        // must be present as an Integer. IS_CENTER defaults to true.
        final Fragment fragment = showFloorDetail ?
                FloorMapDetailFragment.newInstance(this, floorMap) :
                CenterFloorsFragment.newInstance(this,
                        getIntent().getBooleanExtra("de.dorrito.mall.IS_CENTER", true),
                        (int) getIntent().getExtras().get("de.dorrito.mall.CENTER_ID"),
                        getIntent().<CenterFloor>getParcelableArrayListExtra("de.dorrito.mall.CENTER_FLOOR_MAPS"));

        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commit();
        }

        // Only the floor list can lead to a detail map, so only it restores the list title when
        // the back stack changes and getBackStackEntryCount() reports 0.
        if (!showFloorDetail) {
            fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    if (fragmentManager.getBackStackEntryCount() == 0) {
                        CenterFloorMapActivity.this.setTitle(getString(R.string.shop_location));
                    }
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tracks the floor plan screen on every start, so returning from another activity counts
        // again.
        AnalyticsTracker.getInstance(this).trackScreen("shop/floorplan");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_with_fix_toolbar;
    }

    /**
     * Shows the chosen floor's map in content_frame, with FloorMapDetailFragment's class name
     * passed as the step name; the listener from onCreate restores the title.
     */
    @Override
    public void onFloorSelected(CenterFloor centerFloor) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager
                .beginTransaction().replace(R.id.content_frame, FloorMapDetailFragment.newInstance(this, centerFloor))
                .addToBackStack(FloorMapDetailFragment.class.getName())
                .commit();
    }
}
