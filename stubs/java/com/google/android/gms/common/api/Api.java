// A plain stand-in, written for this project, for the Google Play services member that the app calls
// (play-services is not served here, and it is a Google service): an API that a client adds.
package com.google.android.gms.common.api;

public final class Api {
}
