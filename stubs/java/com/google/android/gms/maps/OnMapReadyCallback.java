// A plain stand-in, written for this project, for the Google Maps members that the app calls
// (play-services-maps for the support library is not served here, and a map is a renderer).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
