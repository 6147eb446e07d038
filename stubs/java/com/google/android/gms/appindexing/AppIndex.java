// A plain stand-in, written for this project, for the App Indexing members that the app calls
// (play-services-appindexing is not served here, and it is a Google service).
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {

    public static final Api API = new Api();

    public static final AppIndexApi AppIndexApi = new AppIndexApi();
}
