// A plain stand-in, written for this project, for the Google Maps members that the app calls
// (play-services-maps for the support library is not served here, and a map is a renderer):
// it writes each marker and camera move into the stand-in map's plain view.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    private final TextView view;

    GoogleMap(TextView view) {
        this.view = view;
    }

    public void addMarker(MarkerOptions options) {
        view.append("\nMarker: " + options.getTitle() + " at " + text(options.getPosition()) + "\n" + options.getSnippet());
    }

    public void moveCamera(CameraUpdate update) {
        view.append("\nCamera: " + text(update.target) + ", zoom " + update.zoom);
    }

    private static String text(LatLng position) {
        return position.latitude + ", " + position.longitude;
    }
}
