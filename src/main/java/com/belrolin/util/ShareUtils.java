/*
 * Two builders of send intents that carry the same subject, text and address extras. Neither
 * starts anything; the caller starts the returned intent. The share builder wraps ACTION_SEND in a
 * chooser, and the mail builder addresses ACTION_SENDTO through a mailto URI.
 */
package com.belrolin.util;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents that hand a message to a share or mail app with its fields filled in.
 */
public final class ShareUtils {

    /**
     * Share the text through any app that sends text, chosen by the user.
     *
     * @param to      address, may be empty
     * @param subject subject line
     * @param body    message text
     * @return the chooser intent
     */
    public static Intent createShareIntent(String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // EXTRA_EMAIL takes an array, so the single address is wrapped; an empty to still gives a
        // one-element array.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // The subject is also used as the chooser's title.
        return Intent.createChooser(intent, subject);
    }

    /**
     * Write an email to the given address in a mail app.
     *
     * @param to      address
     * @param subject subject line
     * @param body    message text
     * @return the mail intent
     */
    public static Intent createEmailIntent(String to, String subject, String body) {
        // The address goes both into the URI and into EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return intent;
    }
}
