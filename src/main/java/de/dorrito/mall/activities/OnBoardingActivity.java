/*
 * Builds the onboarding pager pages: a welcome page followed by center selection.
 */
package de.dorrito.mall.activities;

import de.dorrito.mall.fragments.CenterSelectionFragment;
import de.dorrito.mall.fragments.Selectable;
import de.dorrito.mall.fragments.WelcomeFragment;

import java.util.ArrayList;
import java.util.List;

public class OnBoardingActivity extends BaseOnboardingActivity {

    @Override
    protected List<Selectable> createPages() {
        // The list order is the page order: welcome first, then center selection.
        List<Selectable> pages = new ArrayList<>();
        pages.add(WelcomeFragment.newInstance(this));
        pages.add(CenterSelectionFragment.newInstance(this));
        return pages;
    }
}
