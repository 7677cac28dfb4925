package de.dorrito.mall.activities;

import android.os.Bundle;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.fragments.BookmarkOverviewFragment;

/**
 * Hosts the bookmark overview fragment, which is added again on every onCreate, including
 * recreation.
 */
public class BookmarkOverviewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getAppComponent().inject(this);

        setTitle(R.string.menu_bookmark_list);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_main, BookmarkOverviewFragment.newInstance(this))
                .commit();
    }
}
