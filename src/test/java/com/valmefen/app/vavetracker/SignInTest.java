/*
 * Tests the sign-in screen against the test server. A good account opens the main screen and
 * stores the user's details. A wrong password, an unreachable server, an empty field or no network
 * each keep the user on this screen, each with its own feedback. A stored account signs in as soon
 * as the screen starts.
 */
package com.valmefen.app.vavetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

    @Test
    public void signInOpensMainScreenAndKeepsTheAccount() {
        LoginActivity activity = loginScreen();
        signIn(activity, "demo", "demo123");
        assertEquals(DisplayMessageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        SharedPreferences sp = activity.getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE);
        // The user id and vehicle count from the server are kept in CREDENTIAL for later screens.
        assertEquals("17", sp.getString("UID", null));
        assertEquals("4", sp.getString("devicecount", null));
    }

    @Test
    public void wrongPasswordShowsDialog() {
        LoginActivity activity = loginScreen();
        signIn(activity, "demo", "wrong");
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("User name or password is incorrect.", message.getText().toString());
        // No next intent means the main screen was not started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serverNotReachedKeepsTheSignInScreen() throws IOException {
        LoginActivity activity = loginScreen();
        // Stopping the shared server makes the request fail.
        stopServer();
        try {
            signIn(activity, "demo", "demo123");
        } finally {
            // Restarted in finally so that later tests in this class still find the server, even
            // if sign-in throws.
            startServer();
        }
        assertEquals("Sign in failed. Please try again.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyFieldSendsNothing() {
        LoginActivity activity = loginScreen();
        signIn(activity, "demo", "");
        // No dialog and no toast: the empty field stops sign-in before any request or reply.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsToast() {
        LoginActivity activity = loginScreen();
        // With no active network, the app reports that instead of signing in.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        signIn(activity, "demo", "demo123");
        assertEquals("Internet Connection is not active.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savedAccountSignsInAtStart() {
        SharedPreferences.Editor editor = org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE).edit();
        // commit writes synchronously, so the values are in place before the login screen reads
        // them.
        editor.putString("username", "demo").putString("password", "demo123").commit();
        LoginActivity activity = loginScreen();
        // Without the form being touched, the stored account already starts the main screen.
        assertEquals(DisplayMessageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
