/*
 * Exercises the home screen, SplashActivity, as the test base provides it. It covers the photo
 * strip and ad settings loaded from the catalogue, the offer dialog fed a hand-built server
 * answer, the offline error, and the intents each entry starts. Some tests switch on
 * checkActivities(true), so that only intents some app can resolve are started. This shows how the
 * screen behaves when a link has no handler.
 */
package com.norvolio.prewedding.couple.photos;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeScreenTest extends AppTestBase {

    @Test
    public void homeLoadsSettingsStripAndBanner() {
        ViewGroup strip = home.findViewById(R.id.lnr_todaydp);
        // Each of the 25 rows shows its view and download counts as plain integers. Views must lie
        // in 5000 to 100000 and downloads in 100 to 10000.
        assertEquals(25, strip.getChildCount());
        for (int i = 0; i < strip.getChildCount(); i++) {
            View row = strip.getChildAt(i);
            int views = Integer.parseInt(((TextView) row.findViewById(R.id.tv_view)).getText().toString());
            int downloads = Integer.parseInt(((TextView) row.findViewById(R.id.tv_download)).getText().toString());
            assertTrue(views >= 5000 && views <= 100000 && downloads >= 100 && downloads <= 10000);
        }
        // The catalogue's settings: AdMob banners, an interstitial every third opening.
        assertEquals(1, SplashActivity.ad_type);
        // ad_type and dpadscounter are static fields, so they hold whatever the last settings
        // answer in the process set.
        assertEquals(3, SplashActivity.dpadscounter);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ad_view).getVisibility());
        // Images loaded: the jumping dots and spinners are gone.
        waitUntil(() -> strip.getChildAt(24).findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(View.GONE, strip.getChildAt(24).findViewById(R.id.txtjumpingdots).getVisibility());
    }

    @Test
    public void offerOnInAnyCaseShowsItsImageAndLink() throws Exception {
        // The answer is handed to onHttpGetResponse directly under the tag "moreapp", with no
        // request made. Its offerstatus On is what brings up the dialog.
        home.onHttpGetResponse(new JSONObject("{\"success\":1,\"preweedding_pose_type_ads\":1,"
                + "\"preweedding_pose_dp_counter_total_ads\":3,\"preweedding_pose_quotes_counter_total_ads\":3,"
                + "\"preweedding_pose_offerstatus\":\"On\",\"preweedding_pose_offer_image\":\"http://localhost:8431/images/offer.png\","
                + "\"preweedding_pose_offer_link\":\"market://details?id=com.example.offer\"}"), "moreapp");
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // With activity checking off, the install button records an intent whose data is exactly
        // the offer_link string.
        offer.findViewById(R.id.btn_install).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.offer"), shadowOf(home).getNextStartedActivity().getData());

        // No app can open the link: nothing opens, and the app goes on.
        shadowOf(app()).checkActivities(true);
        offer.findViewById(R.id.btn_install).performClick();
        // Nothing resolves the market link, so no intent is recorded, and the click must not throw
        // out of the test.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void offlineShowsConnectionErrorWhoseOkCloses() {
        offline();
        // A fresh SplashActivity is built after going offline, because the shared home was created
        // while online.
        SplashActivity offlineHome = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // OK on the Connection Error alert finishes the activity, which the test then waits for.
        alertTitled("Connection Error!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(offlineHome::isFinishing);
    }

    @Test
    public void entriesOpenTheirScreens() {
        home.findViewById(R.id.tv_dp).performClick();
        follow(home, MainActivity.class);

        home.findViewById(R.id.btn_todaydpseeall).performClick();
        // The see-all intent carries id "1" and the name that becomes CategoryImageActivity's
        // title. CategoryTest follows this same click.
        Intent latest = shadowOf(home).getNextStartedActivity();
        assertEquals("1", latest.getStringExtra("id"));
        assertEquals("Latest Couple Pose", latest.getStringExtra("name"));

        home.findViewById(R.id.tv_memes).performClick();
        assertEquals(MemesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.tv_wallpaper).performClick();
        assertEquals(WallpaperActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.tv_exit).performClick();
        assertEquals(MoreAppActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ViewGroup strip = home.findViewById(R.id.lnr_todaydp);
        // Clicking the fourth row's image opens ImagesSliderActivity. It passes a photo URL on the
        // local content server at port 8431 and a positive numeric id.
        strip.getChildAt(3).findViewById(R.id.ivDpimage).performClick();
        Intent photo = shadowOf(home).getNextStartedActivity();
        assertEquals(ImagesSliderActivity.class.getName(), photo.getComponent().getClassName());
        assertTrue(photo.getStringExtra("photo").startsWith("http://localhost:8431/images/"));
        assertTrue(Integer.parseInt(photo.getStringExtra("id")) > 0);
    }

    @Test
    public void rateAndMoreAppsOpenTheStoreOrItsWebPages() {
        home.findViewById(R.id.tv_rate).performClick();
        // Rate points at this app's own package, while more apps searches by the publisher
        // ACCOUNT_NAME.
        assertEquals(Uri.parse("market://details?id=" + home.getPackageName()), shadowOf(home).getNextStartedActivity().getData());
        home.findViewById(R.id.tv_moreapp).performClick();
        assertEquals("market://search?q=pub:" + SplashActivity.ACCOUNT_NAME, shadowOf(home).getNextStartedActivity().getDataString());

        // No store app: only a browser handles the links.
        shadowOf(app()).checkActivities(true);
        // Only the http store page for this package gets a resolver. The market link then has no
        // handler and rate falls back to the web page.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + home.getPackageName())),
                new android.content.pm.ResolveInfo());
        home.findViewById(R.id.tv_rate).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=" + home.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());
        // Exactly one intent is recorded. The failed market attempt leaves nothing behind.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
