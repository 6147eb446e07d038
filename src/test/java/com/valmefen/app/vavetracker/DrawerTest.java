/*
 * Checks what each drawer entry does on the signed-in main screen: the help and about pages, the
 * dashboard and its filters, the map from a home row or from the drawer, the no-network case and
 * sign-out. Every step that starts a fetch is followed by settle. The search result is awaited,
 * because it arrives from another thread.
 */
package com.valmefen.app.vavetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.method.LinkMovementMethod;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DrawerTest extends AppTest {

    /** Taps the drawer entry at that position. */
    void open(DisplayMessageActivity activity, int position) {
        ListView drawer = (ListView) activity.findViewById(R.id.fragment_navigation_drawer);
        // The view comes from the drawer's own adapter, and the position is also passed as the row
        // id.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        settle();
    }

    static String map(DisplayMessageActivity activity) {
        // The MAP fragment's view is a TextView that starts as Map and gains a line for each
        // marker and each camera move.
        return ((TextView) activity.getSupportFragmentManager().findFragmentByTag("MAP").getView()).getText().toString();
    }

    @Test
    public void helpAndAboutPagesShowTappableLinks() {
        DisplayMessageActivity activity = mainScreen();
        // Entries 2, 3 and 4 must show pages that start with these headings; the last two both use
        // txtAboutUs.
        int[] ids = {R.id.txtHelp, R.id.txtAboutUs, R.id.txtAboutUs};
        String[] heads = {"Support help desk", "About Us", "About Us"};
        for (int i = 0; i < 3; i++) {
            open(activity, i + 2);
            TextView page = (TextView) activity.findViewById(ids[i]);
            assertTrue(page.getText().toString().startsWith(heads[i]));
            assertTrue(page.getUrls().length > 0);
            assertTrue(page.getMovementMethod() instanceof LinkMovementMethod);
        }
        // The last entry opened, position 4, leaves fName at REPORTS.
        assertEquals("REPORTS", activity.fName);
    }

    @Test
    public void dashboardListsEveryVehicleAndFiltersThem() throws InterruptedException {
        DisplayMessageActivity activity = mainScreen();
        open(activity, 1);
        // The dashboard holds four vehicles, one more than the home list, because it ignores the
        // GPS date.
        assertEquals(Arrays.asList("MH12AB1001 Ravi", "MH12AB1002 Sunil", "MH12AB1003 ", "MH12AB1004 Amit"), rows(activity));
        activity.findViewById(R.id.ondevice).performClick();
        settle();
        assertEquals(Arrays.asList("MH12AB1001 Ravi", "MH12AB1003 "), rows(activity));
        activity.findViewById(R.id.offdevice).performClick();
        settle();
        assertEquals(Arrays.asList("MH12AB1002 Sunil", "MH12AB1004 Amit"), rows(activity));
        // A lowercase query must still match the row whose name contains it in another case.
        activity.searchView.setQuery("amit", true);
        settle();
        // The search stays on the dashboard and does not switch screens.
        assertTrue(activity.fragment instanceof DashboardFragment);
        // Awaited, because the adapter's filter publishes its result from a worker thread.
        await(() -> rows(activity).equals(Arrays.asList("MH12AB1004 Amit")));
    }

    @Test
    public void homeRowShowsItsVehicleOnTheMapAndBackReturnsHome() {
        DisplayMessageActivity activity = mainScreen();
        ListView list = (ListView) activity.findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        settle();
        String map = map(activity);
        // Only a prefix is checked, because the snippet ends with the GPS date, which changes with
        // the day the test runs.
        assertTrue(map, map.contains("Marker: MH12AB1001 Ravi at 18.5286, 73.874\nStart, 42 km/h, 1520.5, Pune Station Road, "));
        // Also a prefix, because the camera line ends with the zoom, 15.0.
        assertTrue(map, map.contains("Camera: 18.5286, 73.874"));
        activity.onBackPressed();
        settle();
        assertEquals("HOME", activity.fName);
        // Back removes the map fragment instead of hiding it.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("MAP"));
    }

    @Test
    public void drawerMapShowsTheMapAlone() {
        DisplayMessageActivity activity = mainScreen();
        // Entry 6 opens the map with no arguments, so no marker or camera line is added.
        open(activity, 6);
        assertEquals("Map", map(activity));
    }

    @Test
    public void withoutNetworkTheScreenStays() {
        DisplayMessageActivity activity = mainScreen();
        // A null active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(activity, 2);
        assertEquals("Enable internet connection and click on refresh button.", ShadowToast.getTextOfLatestToast());
        assertEquals("HOME", activity.fName);
        // Entry 2 needs the network, so the home fragment stays in place.
        assertTrue(activity.fragment instanceof HomeFragment);
    }

    @Test
    public void signOutForgetsTheAccount() {
        DisplayMessageActivity activity = mainScreen();
        open(activity, 5);
        // Entry 5 clears every CREDENTIAL key, so the next start cannot sign in on its own.
        assertTrue(activity.getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
