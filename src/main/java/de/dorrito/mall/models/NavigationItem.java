/*
 * Navigation entry that pairs one of six type constants with the resource id of its title.
 */
package de.dorrito.mall.models;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NavigationItem {
    /**
     * Source-retained IntDef: lint checks that only HOME through CLICKNCOLLECT are passed wherever
     * NavigationType is annotated. Nothing is checked at run time.
     */
    @IntDef({HOME, POINTS, OFFERS, SHOPS, MORE, CLICKNCOLLECT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface NavigationType {
    }

    public static final int HOME = 1;
    public static final int POINTS = 2;
    public static final int OFFERS = 3;
    public static final int SHOPS = 4;
    public static final int MORE = 5;

    public static final int CLICKNCOLLECT = 6;

    private @NavigationType
    int mNavigationType;
    private int mTitleResId;

    public NavigationItem(@NavigationType int navigationType, int titleResId) {
        mNavigationType = navigationType;
        mTitleResId = titleResId;
    }

    public @NavigationType
    int getNavigationType() {
        return mNavigationType;
    }

    public int getTitleResId() {
        return mTitleResId;
    }
}
