package de.dorrito.mall.models;

/**
 * Metadata for error popups
 */
public class Error {

    /**
     * All fields are set once in the constructor and there are no setters, so an instance never
     * changes. Inside this package the name Error refers to this class, not java.lang.Error.
     */
    private int mErrorCode;
    private int mTitleRes;
    private int mMessageRes;

    /**
     * Text resource ids for the three buttons. Each is paired with the enabled flag of the same
     * button below.
     */
    private int mPositiveBtnRes;
    private int mNeutralBtnRes;
    private int mNegativeBtnRes;

    private boolean mPositiveBtnEnabled;
    private boolean mNeutralBtnEnabled;
    private boolean mNegativeBtnEnabled;

    /**
     * Constructor
     *
     * @param errorCode the error code
     * @param titleRes the title error string
     * @param messageRes the message error string
     * @param positiveBtnRes the positive button string (text)
     * @param neutralBtnRes the neutral button string (text)
     * @param negativeBtnRes the negative button string (text)
     * @param positiveBtnEnabled flag to show the positive button
     * @param neutralBtnEnabled flag to show the neutral button
     * @param negativeBtnEnabled flag to show the negative button
     */
    public Error(int errorCode, int titleRes, int messageRes, int positiveBtnRes, int neutralBtnRes, int negativeBtnRes, boolean positiveBtnEnabled, boolean neutralBtnEnabled, boolean negativeBtnEnabled) {
        // Stores the values as given. Nothing checks that an enabled button also has a text
        // resource.
        mErrorCode = errorCode;
        mTitleRes = titleRes;
        mMessageRes = messageRes;
        mPositiveBtnRes = positiveBtnRes;
        mNeutralBtnRes = neutralBtnRes;
        mNegativeBtnRes = negativeBtnRes;
        mPositiveBtnEnabled = positiveBtnEnabled;
        mNeutralBtnEnabled = neutralBtnEnabled;
        mNegativeBtnEnabled = negativeBtnEnabled;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getTitleRes() {
        return mTitleRes;
    }

    public int getMessageRes() {
        return mMessageRes;
    }

    public boolean isPositiveBtnEnabled() {
        return mPositiveBtnEnabled;
    }

    public boolean isNeutralBtnEnabled() {
        return mNeutralBtnEnabled;
    }

    public boolean isNegativeBtnEnabled() {
        return mNegativeBtnEnabled;
    }

    public int getPositiveBtnRes() {
        return mPositiveBtnRes;
    }

    public int getNeutralBtnRes() {
        return mNeutralBtnRes;
    }

    public int getNegativeBtnRes() {
        return mNegativeBtnRes;
    }
}
