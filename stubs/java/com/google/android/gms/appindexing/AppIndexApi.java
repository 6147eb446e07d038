// A plain stand-in, written for this project, for the App Indexing members that the app calls
// (play-services-appindexing is not served here, and it is a Google service). It indexes nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndexApi {

    public void start(GoogleApiClient client, Action action) {
    }

    public void end(GoogleApiClient client, Action action) {
    }
}
