package de.dorrito.mall.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Toast;

import de.dorrito.mall.R;
import de.dorrito.mall.fragments.Selectable;
import de.dorrito.mall.models.UserActionType;
import de.dorrito.mall.models.Voucher;
import de.dorrito.mall.util.Prefs;
import de.dorrito.mall.util.ViewUtils;

import java.util.List;

/**
 * Walks the user through the pages of createPages, one step at a time. "Next" asks the current
 * page to finish its step; the page answers with onRefreshRequested (go on) or onPageSelected3
 * (failed). After the last page onboarding is done and the main screen opens.
 */
public abstract class BaseOnboardingActivity extends AppCompatActivity implements ResultListener, VoucherActionListener {

    private List<Selectable> pages;
    private final SparseBooleanArray checkedSteps = new SparseBooleanArray();
    private ViewPager pager;
    private View nextButton;
    private View progressContainer;

    protected abstract List<Selectable> createPages();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        pages = createPages();
        progressContainer = findViewById(R.id.fullscreen_progress_container);
        nextButton = findViewById(R.id.onboarding_next_btn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        });

        pager = (ViewPager) findViewById(R.id.onboarding_vp);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return (Fragment) pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showStep(position);
            }
        });
        showStep(0);
    }

    private void showStep(int position) {
        Selectable page = pages.get(position);
        setTitle(page.getTitleRes());
        updateNextButton();
    }

    private void updateNextButton() {
        Selectable page = pages.get(pager.getCurrentItem());
        nextButton.setEnabled(page.isSkippable() || page.isMultiSelect() || checkedSteps.get(page.getStepIndex()));
    }

    private void onNextClicked() {
        Selectable page = pages.get(pager.getCurrentItem());
        // true: the page works on its step and answers later.
        if (page.scrollToCategory()) {
            progressContainer.setVisibility(View.VISIBLE);
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void setItemChecked(int position, boolean itemChecked) {
        checkedSteps.put(position, itemChecked);
        updateNextButton();
    }

    @Override
    public void onRefreshRequested() {
        progressContainer.setVisibility(View.GONE);
        int next = pager.getCurrentItem() + 1;
        if (next < pages.size()) {
            pager.setCurrentItem(next);
        } else {
            Prefs.getInstance().setOnboardingDone(true);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onPageSelected3(int position) {
        progressContainer.setVisibility(View.GONE);
        updateNextButton();
        ViewUtils.makeSnackbar(this, getString(R.string.error_1001_message), false).show();
    }

    @Override
    public void onBackPressed() {
        if (pager.getCurrentItem() > 0 && progressContainer.getVisibility() != View.VISIBLE) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Onboarding ends right after a reward, so the message is a toast that outlives the screen.
     */
    @Override
    public void showPointsReward(UserActionType actionType, int points, int userLevel, Voucher earnedVoucher, Voucher firstEarnedVoucher) {
        Toast.makeText(this, getString(R.string.received_points_text_unspecified, points), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showActionMessage(UserActionType type, boolean showReward) {
        Toast.makeText(this, R.string.already_received_points_text_unspecified, Toast.LENGTH_LONG).show();
    }
}
