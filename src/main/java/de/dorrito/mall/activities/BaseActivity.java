package de.dorrito.mall.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import de.dorrito.mall.R;

/**
 * Base for the secondary mall screens. It sets the layout named by getLayoutId, which must hold a
 * container_main (or content_frame) for the screen's fragment; the screen or its fragment makes its
 * toolbar the action bar with Up, which goes back. The image URL of the opened teaser comes from the
 * start intent.
 */
public abstract class BaseActivity extends BaseMallActivity {

    /**
     * Image of the teaser that opened this screen, or null when the intent has none.
     */
    protected String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        imageUrl = getIntent().getStringExtra("de.dorrito.mall.OFFER_IMAGE_URL");
    }

    protected int getLayoutId() {
        return R.layout.activity_secondary;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void showToast(int textResource) {
        Toast.makeText(this, textResource, Toast.LENGTH_LONG).show();
    }

    protected void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
