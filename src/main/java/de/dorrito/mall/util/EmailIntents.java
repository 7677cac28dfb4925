package de.dorrito.mall.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.models.CenterConfig;

/**
 * Contains intents for email retrieval.
 */
public final class EmailIntents {

    /**
     * Creates an intent for email.
     *
     * @param mailTo Email to define
     * @return The intent
     */
    public static Intent createEmailIntent(final String mailTo) {
        // The address is placed both in the mailto URI and in the EXTRA_EMAIL extra.
        final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mailTo, null));
        intent.putExtra(Intent.EXTRA_EMAIL, mailTo);

        return intent;
    }

    /**
     * Gets proper feedback email address.
     *
     * @param manager The manager to use for.
     * @return The email address.
     */
    public static String getFeedbackEmailAddress(final CenterManager manager) {
        CenterConfig config = manager.getConfig();

        // The CnC address wins; the feedback address is used only when it is null or empty, and it
        // may itself be empty.
        String mail = config.getCnCEmailAddress();

        if (TextUtils.isEmpty(mail)) {
            mail = config.getFeedbackEmail();
        }

        return mail;
    }
}
