package de.dorrito.mall.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.fragments.CollectPointsInfoFragment;

public class CollectPointsInfoActivity extends BaseMallActivity {

    /**
     * Starts this screen with no extras, as onCreate reads none.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CollectPointsInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getAppComponent().inject(this);

        setContentView(R.layout.activity_with_fix_toolbar);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        final ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        setTitle(R.string.collect_points_info_title);

        // Replaces the up arrow with a white close icon; pressing it still goes through
        // onOptionsItemSelected.
        Drawable icon = DrawableCompat.wrap(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_close_black_24dp));
        DrawableCompat.setTint(icon , ContextCompat.getColor(getApplicationContext() , android.R.color.white));
        toolbar.setNavigationIcon(icon);

        final Fragment fragment = CollectPointsInfoFragment.newInstance(this);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up, shown as a close icon, finishes this screen instead of opening a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
