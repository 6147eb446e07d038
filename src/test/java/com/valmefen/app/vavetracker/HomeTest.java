/*
 * Tests the home screen that opens after sign-in: the header text, the per-state counts on the
 * buttons, one coloured row per vehicle, the four filter buttons, search, refresh and the
 * back-button exit. Every test signs in through the real login flow and lets the fetches finish
 * with settle before asserting.
 */
package com.valmefen.app.vavetracker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

    @Test
    public void homeShowsTodaysVehiclesWithCountsEventsAndColours() {
        DisplayMessageActivity activity = mainScreen();
        assertEquals("Welcome demo", text(activity.findViewById(android.R.id.content), R.id.username));
        assertEquals("(4)", text(activity.findViewById(android.R.id.content), R.id.devicecount));
        // Home lists three rows although the count says four; the fourth vehicle is the inactive
        // one, which only the INACT button shows.
        assertEquals(Arrays.asList("MH12AB1001 Ravi", "MH12AB1002 Sunil", "MH12AB1003 "), rows(activity));
        assertEquals("All (4)", ((Button) activity.findViewById(R.id.alldevice)).getText().toString());
        assertEquals("On (2)", ((Button) activity.findViewById(R.id.ondevice)).getText().toString());
        assertEquals("Off (1)", ((Button) activity.findViewById(R.id.offdevice)).getText().toString());
        assertEquals("INACT (1)", ((Button) activity.findViewById(R.id.inactivedevice)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Row backgrounds by event: Start uses this green, Stop red and AC On light grey.
        int[] colours = {Color.parseColor("#a4c639"), Color.RED, Color.LTGRAY};
        String[] events = {"Start", "Stop", "AC On"};
        for (int i = 0; i < 3; i++) {
            // Each row is built afresh from the adapter to read its event text and background.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(events[i], text(row, R.id.Event1));
            assertEquals(colours[i], ((ColorDrawable) row.getBackground()).getColor());
        }
        // Runs the loaded screen through pause, stop and destroy, so the test also fails if that
        // teardown throws.
        main.pause().stop().destroy();
    }

    @Test
    public void vehicleWithoutSpeedIsListed() {
        // The second account's only vehicle has no speed, and it must still get a row.
        assertEquals(Arrays.asList("DL01CD2001 Rahul"), rows(mainScreen("fleet2", "pass2")));
    }

    @Test
    public void filterButtonsChooseTheVehicles() {
        DisplayMessageActivity activity = mainScreen();
        activity.findViewById(R.id.ondevice).performClick();
        settle();
        assertEquals(Arrays.asList("MH12AB1001 Ravi", "MH12AB1003 "), rows(activity));
        activity.findViewById(R.id.offdevice).performClick();
        settle();
        assertEquals(Arrays.asList("MH12AB1002 Sunil"), rows(activity));
        activity.findViewById(R.id.inactivedevice).performClick();
        settle();
        // INACT shows the one vehicle that is missing from the default list.
        assertEquals(Arrays.asList("MH12AB1004 Amit"), rows(activity));
        activity.findViewById(R.id.alldevice).performClick();
        settle();
        // All returns to the three rows shown at the start.
        assertEquals(3, rows(activity).size());
    }

    @Test
    public void searchFiltersAndCloseShowsAllAgain() throws InterruptedException {
        DisplayMessageActivity activity = mainScreen();
        activity.searchView.setQuery("sunil", true);
        settle();
        // Filtering finishes on a worker thread, so the test waits for the single row.
        await(() -> rows(activity).size() == 1);
        assertEquals("MH12AB1002 Sunil", rows(activity).get(0));
        // Closing the search clears the query, and the full list comes back.
        activity.searchView.findViewById(R.id.search_close_btn).performClick();
        settle();
        assertEquals(3, rows(activity).size());
    }

    @Test
    public void refreshReloadsHome() {
        DisplayMessageActivity activity = mainScreen();
        Object before = activity.fragment;
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        settle();
        // Refresh replaces the old fragment with a new HomeFragment.
        assertNotSame(before, activity.fragment);
        assertTrue(activity.fragment instanceof HomeFragment);
        assertEquals(3, rows(activity).size());
    }

    @Test
    public void backGoesHomeThenAsksBeforeLeaving() {
        DisplayMessageActivity activity = mainScreen();
        // Position 2 opens a screen other than home, so the first back has somewhere to return
        // from.
        activity.displayView(2);
        settle();
        activity.onBackPressed();
        settle();
        assertEquals("HOME", activity.fName);
        activity.onBackPressed();
        // On home, the first back press only warns.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Moving the clock 2.1 s past the warning lets it lapse, so the next press warns again
        // instead of leaving.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Pressed again without time passing, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
