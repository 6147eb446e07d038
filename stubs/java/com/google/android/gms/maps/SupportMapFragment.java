// A plain stand-in, written for this project, for the Google Maps members that the app calls
// (play-services-maps for the support library is not served here, and a map is a renderer):
// the map is an opaque plain view that lists the marker and the camera position it is given.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;
    private OnMapReadyCallback callback;

    public void getMapAsync(OnMapReadyCallback callback) {
        this.callback = callback;
        deliver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setBackgroundColor(Color.rgb(170, 211, 223));
        view.setTextColor(Color.BLACK);
        view.setText("Map");
        map = new GoogleMap(view);
        deliver();
        return view;
    }

    private void deliver() {
        if (map != null && callback != null) {
            callback.onMapReady(map);
            callback = null;
        }
    }
}
