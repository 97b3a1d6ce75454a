/*
 * Shared Robolectric setup for the app tests. Before each test it makes sure the content server is
 * running, resets AdService and the SplashActivity ad counters, which are static and outlive a
 * test, and opens the home screen until its 25 items appear. Helpers then open or follow
 * activities, grant and answer permissions, switch the shadowed network, find dialogs and shared
 * intents, and pump the main looper through waitUntil. serverGone and serverAnswersErrors take the
 * port away from the content server; the next test's setup starts it again, and the error server
 * is stopped after each test.
 */
package com.norvolio.prewedding.couple.photos;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.AdService;
import standin.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the content server stand-in on this machine. Every test
 * starts from the home screen, as the app does, so RequestMaker reads the server address from it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static so one server serves every test in the run; null means startHome has to start it.
     */
    static ContentServer server;

    /**
     * Set only by serverAnswersErrors; stopFailing closes it so the port is free for the content
     * server again.
     */
    static com.sun.net.httpserver.HttpServer failing;

    protected SplashActivity home;

    @Before
    public void startHome() throws IOException {
        if (server == null) {
            // Serves the files under the stubs directory on ContentServer.PORT, the same port
            // serverAnswersErrors binds.
            server = ContentServer.start(ContentServer.PORT, Paths.get("stubs"));
        }
        AdService.fill = false;
        AdService.interstitialsShown = 0;
        SplashActivity.dpadscounterclick = 0;
        SplashActivity.quotesadscounterclick = 0;
        home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The home screen counts as loaded once lnr_todaydp holds 25 children.
        waitUntil(() -> ((android.view.ViewGroup) home.findViewById(R.id.lnr_todaydp)).getChildCount() == 25);
    }

    @After
    public void stopFailing() {
        if (failing != null) {
            // A delay of 0 seconds stops the server without waiting for open exchanges.
            failing.stop(0);
            failing = null;
        }
    }

    /** Stops the content server; the next test starts it again. */
    protected static void serverGone() {
        server.stop();
        server = null;
    }

    /** Puts a server on the content server's port that answers every request with a text error. */
    protected static void serverAnswersErrors() throws IOException {
        // Both servers bind ContentServer.PORT, so the content server has to stop first or create
        // would fail to bind.
        serverGone();
        // A backlog of 0 lets the system pick its default queue length.
        failing = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress("localhost", ContentServer.PORT), 0);
        failing.createContext("/", exchange -> {
            byte[] body = "Internal error".getBytes(StandardCharsets.UTF_8);
            // Sends status 500 with the length of the text body, 14 bytes for Internal error.
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup drives the activity through create, start, postCreate, resume and visible before
        // returning it.
        return controller.setup().get();
    }

    /** Opens the activity that the last started intent of from names. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each started intent can be
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return open(type, intent);
    }

    protected static Application app() {
        return (Application) RuntimeEnvironment.getApplication();
    }

    protected static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    protected static void grantAll() {
        grant(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Connectivity.isConnected reports false.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    protected static void online() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The shown alert dialog with the title. */
    protected static android.app.AlertDialog alertTitled(String title) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof android.app.AlertDialog
                    && title.equals(String.valueOf(shadowOf((android.app.AlertDialog) dialog).getTitle()))) {
                return (android.app.AlertDialog) dialog;
            }
        }
        throw new AssertionError("no dialog titled " + title);
    }

    /** The intent that a chooser started by from offers to share. */
    protected static Intent sharedIntent(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Answers the last permission request of the activity as the user would. */
    protected static int answerPermission(Activity activity, boolean granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (granted) {
            // Granted first so a check made inside the result handler already sees the permission.
            grant(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        // Every permission in the request gets the same answer.
        java.util.Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // As Activity.dispatchRequestPermissionsResult does, the request is over before the answer.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Returns the request code so a test can see which permission was asked for.
        return request.requestCode;
    }

    protected static File external(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /** Lets the main looper and the network threads run until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Gives up with a failure after 15 seconds of wall-clock time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            // idleFor moves the looper clock 50 ms and runs the tasks due by then; the real 10 ms
            // sleep lets the server and network threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // After the condition holds, 300 more ms of looper time run, so a condition that is
        // already true works as a short settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
