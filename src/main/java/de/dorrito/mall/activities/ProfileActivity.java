/*
 * Shows one of three settings screens chosen by an int intent extra: profile (2), interest
 * categories (3) or notifications (4). The same settingsType then decides how Up and Back behave.
 * Profile exits are tracked as cancelled when nothing was saved. Leaving categories first asks the
 * fragment whether a save is in flight and waits behind the progress overlay if so. Reward
 * callbacks for categories or terms return the earned points to the caller through setResult
 * before finishing.
 */
package de.dorrito.mall.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.fragments.InterestCategoriesFragment;
import de.dorrito.mall.models.UserActionType;
import de.dorrito.mall.models.Voucher;
import de.dorrito.mall.ui.profile.BaseProfileFragment;
import de.dorrito.mall.ui.profile.ProfileFragment;
import de.dorrito.mall.ui.settings.NotificationSettingsFragment;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.ViewUtils;

/**
 * Shows the profile, interest categories or notification settings, depending on the requested settings type.
 */
public class ProfileActivity extends BaseActivity implements ResultListener {

    /**
     * Read once in onCreate; the back handlers and onRefreshRequested read it to pick behaviour
     * for each screen.
     */
    private int settingsType;
    /**
     * Full-screen progress overlay shown while the categories fragment saves, and hidden again on
     * the error callback.
     */
    private View progressContainer;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);

        progressContainer = findViewById(R.id.fullscreen_progress_container);
        Toolbar toolbar = (Toolbar) findViewById(R.id.profile_toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
        }

        Fragment fragment = null;
        // Stays -1 only when no fragment is chosen, and then setTitle is never called with it.
        int titleRes = -1;

        Intent intent = getIntent();
        // A missing extra gives 0, which matches no case, so nothing is added to the container.
        settingsType = intent.getIntExtra("de.dorrito.mall.SETTINGS_TYPE", 0);
        switch (settingsType) {
            case 2:
                titleRes = R.string.menu_my_profil;
                fragment = ProfileFragment.newInstance();
                break;
            case 4:
                titleRes = R.string.notifications_title;
                fragment = NotificationSettingsFragment.newInstance();
                break;
            case 3:
                titleRes = R.string.profile_categories;
                fragment = InterestCategoriesFragment.newInstance(this);
                break;
        }

        if (fragment != null) {
            setTitle(titleRes);

            // On recreation the FragmentManager restores the fragment itself; committing again
            // would stack a second copy.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container_main, fragment)
                        .commit();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up follows the same per-type rules as onBackPressed, except that the default case
            // finishes directly instead of going through super.onBackPressed.
            switch (settingsType) {
                case 2:
                    trackProfileCanceled();
                    finish();
                    break;
                case 3:
                    // For categories the activity may stay open; see handleCategoriesBack.
                    handleCategoriesBack();
                    break;
                default:
                    finish();
                    break;
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        switch (settingsType) {
            case 2:
                trackProfileCanceled();
                super.onBackPressed();
                break;
            case 3:
                handleCategoriesBack();
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

    @Override
    public void showPointsReward(UserActionType actionType, int points, int currentLevel, Voucher newVoucher, Voucher firstVoucher) {
        // Only category and terms actions are returned to the caller; other action types use the
        // superclass reward display.
        switch (actionType) {
            case SET_CATEGORIES:
            case TERMS_OF_USE: {
                Intent intent = new Intent();
                // The action travels as its enum ordinal, so the receiver must decode it with the
                // same UserActionType order.
                intent.putExtra("de.dorrito.mall.USER_ACTION", actionType.ordinal());
                intent.putExtra("de.dorrito.mall.POINTS", points);
                intent.putExtra("de.dorrito.mall.CURRENT_LEVEL", currentLevel);
                // The old level comes from the stored preferences, so the caller can compare it
                // with currentLevel to detect a level-up.
                intent.putExtra("de.dorrito.mall.OLD_LEVEL", this.appPrefs.getUserLevel());
                intent.putExtra("de.dorrito.mall.VOUCHER", newVoucher);
                intent.putExtra("de.dorrito.mall.FIRST_VOUCHER", firstVoucher);
                setResult(RESULT_OK, intent);

                finish();
                break;
            }
            default:
                super.showPointsReward(actionType, points, currentLevel, newVoucher, firstVoucher);
                break;
        }

    }

    @Override public void onRefreshRequested() {
        // On the profile screen a refresh shows a confirmation and reloads the user while staying
        // open; on any other screen it just closes.
        if (settingsType == 2) {
            ViewUtils.makeSnackbar(this, getString(R.string.settings_profile_user_data_updated_message), false).show();
            this.userAccount.refreshUser();
        } else {
            finish();
        }
    }

    /**
     * Removes the overlay shown by handleCategoriesBack and shows the generic error, leaving the
     * user on the categories screen.
     */
    @Override public void onPageSelected3(int code) {
        progressContainer.setVisibility(View.GONE);
        ViewUtils.makeSnackbar(this, getString(R.string.error_1001_message), false).show();
    }

    @Override
    public void setItemChecked(int position, boolean isChecked) {
    }

    /**
     * Assumes the container holds an InterestCategoriesFragment, which only settingsType 3
     * guarantees. A true result from onAction means work has started, so the overlay is shown and
     * the activity waits for a callback instead of finishing.
     */
    private void handleCategoriesBack() {
        InterestCategoriesFragment fragment = (InterestCategoriesFragment) getSupportFragmentManager().findFragmentById(R.id.container_main);
        if (fragment.onAction()) {
            progressContainer.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    /**
     * The cast covers the profile fragment placed for settingsType 2. The cancel event is sent
     * only when the profile was not saved.
     */
    private void trackProfileCanceled() {
        BaseProfileFragment fragment = (BaseProfileFragment) getSupportFragmentManager().findFragmentById(R.id.container_main);
        if (!fragment.isProfileSaved()) {
            AnalyticsTracker.getInstance(this).trackEvent(AnalyticsTracker.TrackingEvents.TrackingEvent.PROFILE_CANCELED);
        }
    }
}
