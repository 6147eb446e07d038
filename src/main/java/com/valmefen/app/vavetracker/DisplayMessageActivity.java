/*
 * Hosts the signed-in screen: a toolbar, a navigation drawer and one frame_container that shows a
 * single fragment at a time. Drawer picks, back presses, the refresh action and the search box all
 * end in a fragment replace on that container. They share the fName tag and the fragment field,
 * which displayView sets. Screen changes are allowed only while a network is active, and sign-out
 * clears the stored credentials before returning to the login screen. The activity also reports a
 * view action to the App Indexing API, starting it in onStart and ending it in onStop.
 */
package com.valmefen.app.vavetracker;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;

public class DisplayMessageActivity extends ActionBarActivity implements FragmentDrawer.FragmentDrawerListener {
    /**
     * VList, adapter, list, vehicleAdapter, txtSearch and the RecyclerView fields are never read
     * or written in this class.
     */
    ArrayList<HashMap<String, String>> VList;
    ArrayAdapter<HashMap<String, String>> adapter;
    ListView list;
    public VaveAdapter vehicleAdapter;
    /**
     * Holds the last fragment chosen by displayView, search or refresh. On a drawer position
     * outside 0 to 6 it keeps that last value.
     */
    public Fragment fragment = null;
    /**
     * Tag of the current screen, set only by displayView to HOME, DASH, HELP, ABOUTUS, REPORTS or
     * MAP. It starts empty and is not saved, so after the activity is recreated it is empty again
     * until a drawer item is picked.
     */
    public String fName="";
    private Toolbar mToolbar;
    EditText txtSearch;
    SearchView searchView;
    private static String TAG = DisplayMessageActivity.class.getSimpleName();
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private CardView mCardView;
    private RecyclerView mRecyclerView;
    private FragmentDrawer drawerFragment;
    Boolean internetStatus=false;

    private GoogleApiClient client;

    private Handler mHandler = new Handler();

    /**
     * True only during the two-second window after a first back press on the home screen.
     */
    private boolean doubleBackToExitPressedOnce;

    private final Runnable mRunnable = new Runnable() {

        public void run() {
            // Posted with a 2000 ms delay from onBackPressed. When it runs, the next back press is
            // treated as a first press again.
            doubleBackToExitPressedOnce = false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending reset so the runnable does not fire after the activity is destroyed.
        if (mHandler != null) { mHandler.removeCallbacks(mRunnable); }
    }

    @Override
    public void onBackPressed() {
        // A second press within the window falls through to the default back handling, which
        // finishes the activity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            // On the home screen the first press only arms the exit flag and shows a hint.
            // Example: a press at 0 ms sets the flag, and a second press at 1500 ms exits; a
            // second press at 2500 ms instead arms the flag again.
            if(fName=="HOME") {
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                mHandler.postDelayed(mRunnable, 2000);
            }else{
                // From any other screen, back returns to home instead of leaving. That reload
                // still depends on a network being active.
                displayView(0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_message);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true); // show or hide the default home button
        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // setUp must run before the listener is set so the drawer is bound to the layout and
        // toolbar. The listener then routes each item pick to onDrawerItemSelected.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);


        drawerFragment.setDrawerListener(this);
        // A missing key returns null, and string concatenation then shows it as the word "null".
        SharedPreferences sp = this.getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE);
        String username = sp.getString("username", null);
        String totaldevices= sp.getString("devicecount", null);
        sp.getString("password", null);
        TextView uname=(TextView)findViewById(R.id.username);
        TextView dCount=(TextView)findViewById(R.id.devicecount);
        uname.setText("Welcome "+username);
        dCount.setText("("+totaldevices+")");
        internetStatus=isNetworkConnected();
        // Only a fresh start loads the home screen. After recreation, the fragment manager
        // restores the previous fragment and loading home again would replace it.
        if (savedInstanceState == null) {
            displayView(0);
        }
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as connected. No request is made to check that the internet is
        // actually reachable.
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client must be connected before start is called on it. onStop ends the matching
        // action before disconnecting.
        client.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "DisplayMessage Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.valmefen.app.vavetracker/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Built with the same title and URIs as in onStart so that end pairs with the earlier
        // start.
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "DisplayMessage Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.valmefen.app.vavetracker/http/host/path")
        );
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_display_message, menu);
        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView =
                (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));


        if (null != searchView) {

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    Toast.makeText(getApplicationContext(),
                            "String entered is "+query,
                            Toast.LENGTH_SHORT).show();
                    FragmentManager fragmentManager;
                    // Empty submissions are ignored. Only the home and dashboard screens react. A
                    // fresh fragment receives the text under the query_string argument and
                    // replaces the current one under the same tag.
                    if (query.length() > 0) {
                        if (fName == "HOME") {
                            fragment = new HomeFragment();
                            Bundle args = new Bundle();
                            args.putString("query_string",query);
                            fragment.setArguments(args);
                            if (fragment != null) {
                                fragmentManager = getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.frame_container, fragment, fName);
                                fragmentTransaction.commit();
                            }
                        } else if (fName == "DASH") {
                            fragment = new DashboardFragment();
                            Bundle args = new Bundle();
                            args.putString("query_string",query);
                            fragment.setArguments(args);
                            if (fragment != null) {
                                fragmentManager = getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.frame_container, fragment, fName);
                                fragmentTransaction.commit();
                            }
                        }
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return true;
                }
            });
            ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);

            // Set on click listener
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fragmentManager;
                    // Passing false clears the text without submitting it, so onQueryTextSubmit is
                    // not called with an empty string.
                    searchView.setQuery("", false);
                    searchView.onActionViewCollapsed();
                    // Closing the search reloads the home or dashboard screen without the
                    // query_string argument. Other screens are left unchanged.
                    if (fName=="HOME"){
                        fragment=new HomeFragment();
                    if (fragment != null) {
                        fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.frame_container, fragment, fName);
                        fragmentTransaction.commit();
                    }} else if (fName=="DASH") {
                        fragment=new DashboardFragment();
                        if (fragment != null) {
                            fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.frame_container, fragment, fName);
                            fragmentTransaction.commit();
                        }
                    }
                }
            });
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        } else if (id == R.id.search) {
            Toast.makeText(getApplicationContext(), "Search action is selected!", Toast.LENGTH_SHORT).show();
            return true;
        }       else if (id == R.id.action_refresh) {

            // Refresh rebuilds home when the tag is empty or HOME. Every other tag, including
            // HELP, ABOUTUS and MAP, gets a new dashboard fragment under the existing tag. Refresh
            // does not check the network.
            if (fName=="" || fName=="HOME") {
                fragment = new HomeFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, fragment, fName);
                fragmentTransaction.commit();
            }else{

                fragment = new DashboardFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, fragment, fName);
                fragmentTransaction.commit();
            }
        }
        // Settings and search return true directly, but refresh falls through to the base class
        // after its transaction.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    public void displayView(int position) {
        try {
                internetStatus=isNetworkConnected();
                // Without an active network, only a toast is shown; fName and the displayed
                // fragment stay as they were.
                if(internetStatus) {
                    // The toolbar title is always the app name, whichever screen is chosen.
                    String title = getString(R.string.app_name);
                    switch (position) {
                        case 0:
                            fName = "HOME";
                            fragment = new HomeFragment();
                            break;
                        case 1:
                            fName = "DASH";
                            fragment = new DashboardFragment();
                            break;
                        case 2:
                            fName = "HELP";
                            fragment = new HelpFragment();
                            break;
                        case 3:
                            fName = "ABOUTUS";
                            fragment = new AboutFragment();
                            break;
                        case 4:
                            fName = "REPORTS";
                            // Position 4 sets the REPORTS tag but shows the same fragment class as
                            // position 3.
                            fragment = new AboutFragment();
                            break;
                        case 5:
                            // Sign-out finishes the activity. Setting fragment to null skips the
                            // transaction below so nothing is committed after finish.
                            SignOut();
                            fragment = null;
                            break;
                        case 6:
                            fName = "MAP";
                            fragment = new MapFragment();
                            break;

                        default:
                            break;
                    }

                    if (fragment != null) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.frame_container, fragment, fName);
                        fragmentTransaction.commit();
                        // set the toolbar title
                        getSupportActionBar().setTitle(title);
                    }
                }else {
                    Toast.makeText(this,"Enable internet connection and click on refresh button.",Toast.LENGTH_SHORT).show();
                }
        } catch (Exception ex) {
        }
    }


    public void SignOut(){
        SharedPreferences sp = this.getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        // commit writes the cleared credentials synchronously, so the login screen started next no
        // longer finds the stored username or device count. finish removes this screen from the
        // back stack.
        editor.commit();
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
