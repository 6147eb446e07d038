// A plain stand-in, written for this project, for the Google Maps members that the app calls
// (play-services-maps for the support library is not served here, and a map is a renderer).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
