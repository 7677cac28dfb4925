/*
 * Hosts ShopDetailFragment for the shop id from the intent and sets the shop-detail title.
 */
package de.dorrito.mall.activities;

import android.content.Intent;
import android.os.Bundle;

import de.dorrito.mall.R;
import de.dorrito.mall.fragments.ShopDetailFragment;

public class ShopDetailActivity extends BaseActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.title_shop_detail);

        Intent intent = getIntent();
        // A missing extra gives shop id 0, which is passed on to the fragment unchanged.
        int shopId = intent.getIntExtra("de.dorrito.mall.SHOP_ID", 0);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_main, ShopDetailFragment.newInstance(shopId))
                .commit();
    }
}
