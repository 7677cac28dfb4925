package de.dorrito.mall.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import de.dorrito.mall.R;

/**
 * Display Licenses of used libraries.
 */
public class LicensesActivity extends android.support.v7.app.c_2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must provide both toolbar and content_frame.
        setContentView(R.layout.activity_with_fix_toolbar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);

        // The action bar may be absent, and then no flags are set.
        final android.support.v7.app.a_2 actionBar = b();
        if (actionBar != null) {
            actionBar.b(true);
            actionBar.a(true);
        }

        // Set title
        setTitle(R.string.licenses_title);

        // Build About Libraries fragment
        com.mikepenz.aboutlibraries.ui.a_2 fragment =
                new com.mikepenz.aboutlibraries.d_2().a(com.mikepenz.aboutlibraries.c_2.a_2.LIGHT)
                    .a(R.string.class.getFields())
                    .a(true)
                    .a();

        getSupportFragmentManager().a()
                .b(R.id.content_frame, fragment)
                .c();
    }

    /**
     * Up only finishes, returning to whichever screen opened the licenses.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
