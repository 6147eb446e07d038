// A plain stand-in, written for this project, for the App Indexing members that the app calls
// (play-services-appindexing is not served here, and it is a Google service): the viewed page.
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {

    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    private Action() {
    }

    public static Action newAction(String type, String title, Uri webUrl, Uri appUri) {
        return new Action();
    }
}
