/*
 * Base for the app's Robolectric tests: one HTTP server per test class serves the fleet data, and
 * AsyncTasks wait in a paused executor so that each test decides when they run. Helpers drive the
 * real screens. They fill in the sign-in form, start the main screen from the intent that
 * LoginActivity fires, and read the list rows back as vehicle names. settle must follow any action
 * that starts a task; await covers results posted from other threads.
 */
package com.valmefen.app.vavetracker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import vaveserver.VaveServer;

/** Runs the app against the stand-in server, at the address that the vave.server property names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static so that the BeforeClass and AfterClass pair share it; SignInTest also stops and
     * restarts it in the middle of a test.
     */
    private static HttpServer server;
    /**
     * Tasks queue here until settle runs them.
     */
    final PausedExecutorService tasks = new PausedExecutorService();
    /**
     * Kept so that a test can move the main screen through its later lifecycle steps.
     */
    ActivityController<DisplayMessageActivity> main;

    @BeforeClass
    public static void startServer() throws IOException {
        // Only the port of the vave.server URI is used; the server starts on that port with
        // fleet.txt as its data.
        server = VaveServer.start(URI.create(System.getProperty("vave.server")).getPort(), Paths.get("stubs/server/fleet.txt"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void pauseTasks() {
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    /** Runs the pending AsyncTasks and what they post back, until nothing is left. */
    void settle() {
        // A task posts its result to the main looper, and a posted callback may start another
        // task, so the two are drained in turn until a pass runs no task.
        do {
            shadowOf(getMainLooper()).idle();
        } while (tasks.runAll() > 0);
        // Runs what the last batch of tasks posted.
        shadowOf(getMainLooper()).idle();
    }

    /** Waits for what a worker thread, such as a Filter's, posts back. */
    void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart (about 5 seconds), and idles the looper after each
        // sleep so that the posted result lands.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // Fails the test if the condition never held.
        assertTrue(done.getAsBoolean());
    }

    LoginActivity loginScreen() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        return activity;
    }

    void signIn(LoginActivity activity, String name, String password) {
        ((EditText) activity.findViewById(R.id.txtUserName)).setText(name);
        ((EditText) activity.findViewById(R.id.txtPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        settle();
    }

    /** Signs in as demo and opens the main screen that LoginActivity starts. */
    DisplayMessageActivity mainScreen() {
        return mainScreen("demo", "demo123");
    }

    DisplayMessageActivity mainScreen(String name, String password) {
        LoginActivity login = loginScreen();
        signIn(login, name, password);
        // The intent that sign-in fired, used to build the main screen the way the app would.
        Intent next = shadowOf(login).getNextStartedActivity();
        main = Robolectric.buildActivity(DisplayMessageActivity.class, next).setup();
        settle();
        return main.get();
    }

    /** The vehicle names of the rows that the screen's list shows. */
    static List<String> rows(DisplayMessageActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh row view is built for each position, since no convert view is passed, and
            // its VehicleName text is read.
            names.add(text(list.getAdapter().getView(i, null, list), R.id.VehicleName));
        }
        return names;
    }

    static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
