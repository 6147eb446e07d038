/*
 * Fetches the signed-in user's vehicles in the background and shows them in the list, with three
 * buttons that reload all, on or off vehicles. Each load, at creation or on a tap, runs a new
 * CallAPI task with the stored user id and a mode string. The task's result replaces the list
 * adapter, and any non-empty query_string argument is then applied as a filter. The progress bar
 * is shown before each fetch and hidden once the list is set.
 */
package com.valmefen.app.vavetracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * All of the user's vehicles, whatever their GPS date, with the All / On / Off buttons of
 * fragment_home. A "query_string" argument filters the rows.
 */
public class DashboardFragment extends Fragment {

    /**
     * A new adapter is made after every load, so the query_string filter is applied again each
     * time.
     */
    public VaveAdapter vehicleAdapter;
    LinearLayout linlaHeaderProgress;
    View rootView;
    String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        SharedPreferences sp = getActivity().getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE);
        linlaHeaderProgress = (LinearLayout) rootView.findViewById(R.id.linlaHeaderProgress);
        // Null when no UID is stored; the value is passed on unchanged.
        userId = sp.getString("UID", null);
        // There is no inactive button here, because this list already holds vehicles of every GPS
        // date.
        rootView.findViewById(R.id.inactivedevice).setVisibility(View.GONE);
        rootView.findViewById(R.id.alldevice).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new CallAPI().execute(userId, "ALL");
            }
        });
        rootView.findViewById(R.id.ondevice).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new CallAPI().execute(userId, "ON");
            }
        });
        rootView.findViewById(R.id.offdevice).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new CallAPI().execute(userId, "OFF");
            }
        });
        // The first load, the same as tapping All.
        new CallAPI().execute(userId, "ALL");
        return rootView;
    }

    private class CallAPI extends AsyncTask<String, String, ArrayList> {
        @Override
        protected ArrayList doInBackground(String... params) {
            // params[0] is the user id, and params[1] is the mode, ALL, ON or OFF, as the buttons
            // send it.
            return GetActiveVehicleService.FilterVehicleList("GetActiveDevices_App", params[0], params[1]);
        }

        @Override
        protected void onPreExecute() {
            linlaHeaderProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(ArrayList vehicleList) {
            vehicleAdapter = new VaveAdapter(getActivity(), vehicleList);
            ((ListView) rootView.findViewById(R.id.list)).setAdapter(vehicleAdapter);
            Bundle data = getArguments();
            // Applied after every load, so switching between All, On and Off keeps the search; an
            // empty or absent value shows every row.
            if (data != null && data.getString("query_string", "").length() > 0) {
                vehicleAdapter.getFilter().filter(data.getString("query_string"));
            }
            linlaHeaderProgress.setVisibility(View.GONE);
        }
    }
}
