package de.dorrito.mall.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Basic model class for the settings and information items.
 * Only used by the app - not provided by the central backend
 */
public class SettingsInformationItem {

    @Retention(RetentionPolicy.SOURCE)
    public @interface SettingsInformationType {
    }


    /**
     * The two groups share values: 1, 2 and 3 each appear twice, and 0 twice. A type and a
     * category with the same number cannot be told apart by value.
     */
    public static final int EASY_TO_PARK = 1;
    public static final int SETTINGS = 1;
    public static final int PARKING = 2;
    public static final int USER_CATEGORIES = 3;
    public static final int PERMISSIONS = 4;
    public static final int CENTER_SWITCH = 5;
    public static final int HEADLINE = 0;
    public static final int INFORMATION = 0;
    public static final int MY_PROFILE = 2;
    public static final int NONE = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface CategoryType {
    }

    /**
     * Page types use 1000 and up, plus 9999, so they never collide with the small category values.
     */
    public static final int LICENSES = 9999;
    public static final int CENTER_DIRECTIONS = 1001;
    public static final int OPENING_HOURS = 1000;
    public static final int LEGAL = 1002;
    public static final int CONTACT = 1003;
    public static final int IMPRINT = 1004;
    public static final int PRIVACY = 1005;
    public static final int TERMS_OF_USE = 1006;

    public static final String PAGE_OPENING_TIMES = "opening_times";
    public static final String PAGE_PRIVACY = "app_privacy";
    public static final String PAGE_LICENSES = "app_licenses";
    public static final String PAGE_TERMS_OF_USE = "app_terms_of_use";
    public static final String PAGE_LEGAL = "legal";
    public static final String PAGE_CONTACT = "contact";
    public static final String PAGE_IMPRINT = "imprint";
    public static final String PAGE_LOCATION = "location";
    public static final String PAGE_BUY_RIGHT_OF_RESCISSION = "click_and_collect_right_of_rescission";
    public static final String PAGE_VOUCHER_TERMS = "voucher_terms";
    public static final String PAGE_VOUCHER_RIGHT_OF_RESCISSION = "voucher_right_of_rescission";
    public static final String PAGE_BUY_TERMS = "click_and_collect_terms";

    private int mTitleResId;

    private int mType;

    private String mPageName;

    /**
     * Without a page name, getPageName returns null.
     */
    public SettingsInformationItem(int titleResId, int type) {
        mTitleResId = titleResId;
        mType = type;
    }

    public SettingsInformationItem(int titleResId, int type, String pageName) {
        this(titleResId, type);
        mPageName = pageName;
    }

    /**
     * The title resource ID for the string to use.
     *
     * @return string resource identifier
     */
    public int getTitleResId() {
        return mTitleResId;
    }

    /**
     * The type of the item.
     *
     * @return type
     */
    public int getType() {
        return mType;
    }

    /**
     * The page's name. If the item has no page, then this might be <code>null</code>.
     *
     * @return page's name
     */
    public String getPageName() {
        return mPageName;
    }

    /**
     * The bundled item category (e.g. information, settings).
     *
     * @return category for the item
     */
    public int getCategoryType() {
        // Maps a type to a category. PARKING (2) gives SETTINGS (1), and SETTINGS (1) gives
        // MY_PROFILE (2). Case labels must be distinct, so a new type that equals an existing
        // label will not compile.
        switch (mType) {

            case PRIVACY:
            case IMPRINT:
            case OPENING_HOURS:
            case TERMS_OF_USE:
            case LEGAL:
            case CONTACT:
            case CENTER_DIRECTIONS:
            case LICENSES:
                return INFORMATION;

            case CENTER_SWITCH:
            case USER_CATEGORIES:
            case PERMISSIONS:
            case PARKING:
                return SETTINGS;

            // Because EASY_TO_PARK is also 1, it lands here too.
            case SETTINGS:
                return MY_PROFILE;

            // Types 0 (HEADLINE, INFORMATION) and any unlisted value give NONE.
            default:
                return NONE;

        }
    }
}
