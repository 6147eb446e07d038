package com.valmefen.app.vavetracker;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * A vehicle on the map. With the arguments that a Home row gives (VNAME, LAT, LNG, event, speed,
 * distance, location, gpsdate) the camera goes to the vehicle and one marker shows it; without
 * arguments, the map alone.
 */
public class MapFragment extends SupportMapFragment implements OnMapReadyCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        LatLng position = new LatLng(Double.parseDouble(args.getString("LAT")), Double.parseDouble(args.getString("LNG")));
        map.addMarker(new MarkerOptions().position(position).title(args.getString("VNAME"))
                .snippet(args.getString("event") + ", " + args.getString("speed") + ", " + args.getString("distance")
                        + ", " + args.getString("location") + ", " + args.getString("gpsdate")));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
    }
}
