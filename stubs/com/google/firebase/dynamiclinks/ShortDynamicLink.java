// Part of the Firebase Dynamic Links replacement (see FirebaseDynamicLinks): the "short" link is
// the long link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class ShortDynamicLink {
    private final Uri shortLink;

    ShortDynamicLink(Uri shortLink) {
        this.shortLink = shortLink;
    }

    public Uri getShortLink() {
        return shortLink;
    }

    /** Kinds of short-link path; the replacement makes no short path, so the kind changes nothing. */
    public interface Suffix {
        int SHORT = 2;
    }
}
