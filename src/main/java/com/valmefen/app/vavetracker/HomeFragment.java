/*
 * Shows the user's vehicles as a list with four filter buttons, and opens a map for a tapped
 * vehicle. onCreateView reads the user id and device total from the CREDENTIAL preferences, wires
 * each button to start a CallAPI task with its flag, and starts one with ALL straight away.
 * CallAPI fetches rows on a background thread through
 * GetActiveVehicleService.invokeLoadDeviceListWS. Back on the main thread it replaces vehicleList,
 * rebuilds the adapter and applies any query_string argument as a filter; for ALL only, it also
 * recomputes the On, Off and inactive counts on the buttons. Tapping a row reads its displayed
 * text and adds a MapFragment carrying those values.
 */
package com.valmefen.app.vavetracker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HomeFragment extends Fragment {

    private Toolbar mToolbar;
    private static String TAG = DisplayMessageActivity.class.getSimpleName();

    ArrayAdapter<HashMap<String, String>> adapter;
    ListView list;
    ArrayList<HashMap<String, String>> vehicleList;
    ArrayList<HashMap<String, String>> VList;
    EditText txtSearch;

    private FragmentDrawer drawerFragment;

    // initialise UI elements
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    //Initialise UI elements for ListView
    public VaveAdapter vehicleAdapter;
    private CardView mCardView;

    LinearLayout linlaHeaderProgress;
    View rootView;
    String userId;
    /**
     * onCount and offCount are rebuilt from each ALL result. inactiveCount is derived from them
     * and totalCount, which comes from the stored device total.
     */
    Integer onCount = 0;
    Integer offCount = 0;
    Integer totalCount = 0;
    Integer inactiveCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        SharedPreferences sp = getActivity().getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE);
        linlaHeaderProgress = (LinearLayout) rootView.findViewById(R.id.linlaHeaderProgress);
        // Either value is null if it was never stored. A missing devicecount makes the label read
        // "All (null)" and makes Integer.parseInt throw NumberFormatException. It must already be
        // saved as a decimal string when this view is created.
        userId = sp.getString("UID", null);
        String totaldevices = sp.getString("devicecount",null);
        Button all = (Button) rootView.findViewById(R.id.alldevice);
        all.setText("All (" + totaldevices + ")");
        totalCount=Integer.parseInt(totaldevices);
        Button on = (Button) rootView.findViewById(R.id.ondevice);
        Button off = (Button) rootView.findViewById(R.id.offdevice);
        Button inactive = (Button) rootView.findViewById(R.id.inactivedevice);
        // Each tap starts a fresh task with that button's flag. Nothing cancels an earlier task,
        // and every task replaces the list when it completes.
        all.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new CallAPI().execute(userId, "ALL");
            }
        });

        on.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new CallAPI().execute(userId, "ON");
            }
        });

        off.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new CallAPI().execute(userId, "OFF");
            }
        });

        inactive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new CallAPI().execute(userId, "INACTIVE");
            }
        });


        // The first load uses ALL, so the On, Off and inactive counts are filled in when the
        // screen first appears.
        new CallAPI().execute(userId, "ALL");


        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Carries the rows together with the flag that produced them, because onPostExecute receives
     * only doInBackground's return value.
     */
    public class Wrapper {
        ArrayList vehicleList;
        String flag;
    }

    /**
     * Parameters must be passed as userId, then flag; doInBackground reads them by position.
     */
    private class CallAPI extends AsyncTask<String, String, Wrapper> {
        @Override
        protected Wrapper doInBackground(String... params) {
            ArrayList vehicleList = GetActiveVehicleService.invokeLoadDeviceListWS("GetActiveDevices_App", params[0], params[1]);
            Wrapper w = new Wrapper();
            w.vehicleList = vehicleList;
            w.flag = params[1];
            return w;

        }

        protected ArrayList GetVehicleList(String UID) {
            return GetActiveVehicleService.GetVehicleList("GetActiveDevices_App", UID);
        }

        @Override
        protected void onPreExecute() {
            // The progress header stays visible until the end of onPostExecute hides it.
            linlaHeaderProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(HomeFragment.Wrapper w) {


            vehicleList = w.vehicleList;

            // Counts are refreshed only after an ALL load; the other filters leave the button
            // labels as they were.
            if (w.flag == "ALL") {
                onCount = 0;
                offCount = 0;
                inactiveCount = 0;
                // Each map's IGN entry is checked: "1" counts as on, and any other value,
                // including "0", counts as off. An ALL load holds only today's rows, so these
                // counts cover vehicles reporting today.
                for (HashMap<String, String> map : vehicleList) {
                    Iterator iterator = map.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry pairs = (Map.Entry) iterator.next();
                        if (pairs.getKey() == "IGN") {
                            if (pairs.getValue().toString().equals("1")) {
                                onCount++;
                            } else {
                                offCount++;
                            }
                        }
                    }
                }

                Button on = (Button) rootView.findViewById(R.id.ondevice);
                Button off = (Button) rootView.findViewById(R.id.offdevice);
                Button inactive = (Button) rootView.findViewById(R.id.inactivedevice);
                // Vehicles not reporting today are inferred from the stored total. For example, a
                // total of 10 with 4 on and 2 off gives INACT (4). This number is derived, not
                // counted from an INACTIVE load.
                inactiveCount=totalCount -(onCount+offCount);
                on.setText("On (" + onCount.toString() + ")");
                off.setText("Off (" + offCount.toString() + ")");
                inactive.setText("INACT (" + inactiveCount.toString() + ")");

            }


            list = (ListView) rootView.findViewById(R.id.list);
            mCardView = (CardView) rootView.findViewById(R.id.card_view);

            // A new adapter is built over the fresh list on every load, so an earlier filter is
            // lost until query_string is applied again below.
            vehicleAdapter = new VaveAdapter(getActivity(), vehicleList);
            list.setAdapter(vehicleAdapter);

            try {
                // A null arguments Bundle also ends in the catch and leaves the list unfiltered.
                // An empty query skips filtering.
                Bundle data = getArguments();
                CharSequence query = data.getString("query_string");
                // If query_string is missing, no filter is applied
                if (query.length() > 0) {
                    vehicleAdapter.getFilter().filter(query);
                }
            } catch (Exception ex) {
                ;
            }
            // Values are read back from the tapped row's TextViews, so they are exactly what the
            // adapter displayed. Each of these view ids must exist in the row layout; otherwise
            // findViewById returns null and the tap throws.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    DisplayMessageActivity msg = new DisplayMessageActivity();
                    msg.fName="MAP";
                    String vName = ((TextView) view.findViewById(R.id.VehicleName)).getText().toString();
                    String lat = ((TextView) view.findViewById(R.id.Lat)).getText().toString();
                    String lng = ((TextView) view.findViewById(R.id.Lng)).getText().toString();
                    String event = ((TextView) view.findViewById(R.id.Event1)).getText().toString();
                    String distance = ((TextView) view.findViewById(R.id.Distance1)).getText().toString();
                    String speed = ((TextView) view.findViewById(R.id.Speed1)).getText().toString();
                    String location = ((TextView) view.findViewById(R.id.Location)).getText().toString();
                    String gpsdate = ((TextView) view.findViewById(R.id.duration)).getText().toString();
                    Bundle bdl = new Bundle();
                    bdl.putString("VNAME", vName);
                    bdl.putString("LAT", lat);
                    bdl.putString("LNG", lng);
                    bdl.putString("event", event);
                    bdl.putString("distance", distance);
                    bdl.putString("speed", speed);
                    bdl.putString("location", location);
                    bdl.putString("gpsdate", gpsdate);

                    ((DisplayMessageActivity) getActivity()).fName = "MAP";
                    // Before this, the hosting activity is cast to DisplayMessageActivity and its
                    // fName is set to MAP. add stacks the map over the list in frame_container
                    // under the tag MAP rather than replacing the list.
                    Fragment fragment = new MapFragment();
                    fragment.setArguments(bdl);
                    getFragmentManager().beginTransaction().add(R.id.frame_container, fragment, "MAP").commit();

                }
            });


            linlaHeaderProgress.setVisibility(View.GONE);

        }
    }

}
