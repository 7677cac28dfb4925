/*
 * Shows the licenses of the app's bundled libraries through an AboutLibraries support fragment
 * below a toolbar, with an up button that closes the screen.
 */
package de.dorrito.mall.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import de.dorrito.mall.R;

/**
 * Display Licenses of used libraries.
 */
public class LicensesActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_with_fix_toolbar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // Set title
        setTitle(R.string.licenses_title);

        // Build About Libraries fragment
        com.mikepenz.aboutlibraries.ui.LibsSupportFragment fragment =
                new com.mikepenz.aboutlibraries.LibsBuilder().withActivityStyle(com.mikepenz.aboutlibraries.Libs.ActivityStyle.LIGHT)
                    .withFields(R.string.class.getFields())
                    .withAutoDetect(true)
                    .supportFragment();

        // The fragment built above gets the app's R.string fields and auto-detection, which
        // AboutLibraries uses to gather the library list; with no saved-state check, it is placed
        // into content_frame again on every onCreate, including after recreation.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // Up finishes this screen instead of navigating to a declared parent.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
