package com.norvolio.prewedding.couple.photos;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.AdService;
import standin.ContentServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the content server stand-in on this machine. Every test
 * starts from the home screen, as the app does, so RequestMaker reads the server address from it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static ContentServer server;

    protected SplashActivity home;

    @Before
    public void startHome() throws IOException {
        if (server == null) {
            server = ContentServer.start(ContentServer.PORT, Paths.get("stubs"));
        }
        AdService.fill = false;
        AdService.interstitialsShown = 0;
        SplashActivity.dpadscounterclick = 0;
        SplashActivity.quotesadscounterclick = 0;
        home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> ((android.view.ViewGroup) home.findViewById(R.id.lnr_todaydp)).getChildCount() == 25);
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Opens the activity that the last started intent of from names. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return open(type, intent);
    }

    /** Lets the main looper and the network threads run until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
