/*
 * Maps a user level from 1 to 4 to its icon drawable and its name string resource, with both
 * methods switching on the same level values.
 */
package de.dorrito.mall.util;

import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.support.annotation.StringRes;

import de.dorrito.mall.R;

/**
 * Methods to work with the resources that show information for individual levels of user.
 *
 */

public final class LevelResources {

    @DrawableRes
    public static int getLevelDrawable(@IntRange(from = 1, to = 4) int level) {
        switch (level) {
            case 2:
                return R.drawable.ic_level_02;
            case 3:
                return R.drawable.ic_level_03;
            case 4:
                return R.drawable.ic_level_04;
            // Any level other than 2, 3 or 4, including 0 or 5, falls back to the level 1 icon.
            default:
                return R.drawable.ic_level_01;
        }
    }

    @StringRes
    public static int getLevelName(@IntRange(from = 1, to = 4) int level) {
        switch (level) {
            case 2:
                return R.string.points_levelname_level2;
            case 3:
                return R.string.points_levelname_level3;
            case 4:
                return R.string.points_levelname_level4;
            // Same fallback as the icon: out-of-range levels get the level 1 name.
            default:
                return R.string.points_levelname_level1;
        }
    }

}
