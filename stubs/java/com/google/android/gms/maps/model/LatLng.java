// A plain stand-in, written for this project, for the Google Maps members that the app calls
// (play-services-maps for the support library is not served here, and a map is a renderer).
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
