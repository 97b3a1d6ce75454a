/*
 * Runs the app's ad paths against AdService, whose fill flag decides whether ads load. It covers
 * the Facebook banner and interstitial falling back to Google, the every-third-opening
 * interstitial counters for categories and quote shares, the Ad Loading spinners, and native ads
 * that stay single when their rows are bound again. Each test begins from the home screen set up
 * by AppTestBase, with fill off and the counters at zero.
 */
package com.norvolio.prewedding.couple.photos;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvolio.prewedding.couple.photos.status.StatusListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.AdService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppTestBase {

    /**
     * Each call builds a new activity for category 21, so it counts as one more opening.
     */
    private CategoryImageActivity openCategory() {
        return open(CategoryImageActivity.class,
                new Intent(home, CategoryImageActivity.class).putExtra("id", "21").putExtra("name", "Romantic"));
    }

    /**
     * Counts Ad Loading spinners among the dialogs shown during the test, dismissed ones included,
     * and fails if any progress dialog is still showing.
     */
    private static int adSpinners() {
        int spinners = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("spinner left on screen", dialog instanceof ProgressDialog && dialog.isShowing());
            if (dialog instanceof ProgressDialog && "Ad Loading...".equals(String.valueOf(shadowOf((ProgressDialog) dialog).getMessage()))) {
                spinners++;
            }
        }
        return spinners;
    }

    @Test
    public void facebookBannerFallsBackToAdMob() {
        // With ad_type 2 and fill off, the test expects the Facebook container to be visible and
        // then the ad_view to be shown once that banner fails.
        SplashActivity.ad_type = 2;
        CategoryImageActivity category = openCategory();
        ViewGroup facebook = category.findViewById(R.id.adViewContainer);
        assertEquals(View.VISIBLE, facebook.getVisibility());
        waitUntil(() -> category.findViewById(R.id.ad_view).getVisibility() == View.VISIBLE);

        // With fill on, a new opening keeps ad_view gone and puts the sample banner in as the
        // container's first child.
        AdService.fill = true;
        CategoryImageActivity filled = openCategory();
        // A condition that already holds just runs the main looper for 300 ms more, letting the ad
        // callbacks finish.
        waitUntil(() -> true);
        assertEquals(View.GONE, filled.findViewById(R.id.ad_view).getVisibility());
        TextView banner = (TextView) ((ViewGroup) filled.findViewById(R.id.adViewContainer)).getChildAt(0);
        assertEquals("Sample banner ad", banner.getText().toString());
    }

    @Test
    public void interstitialShowsOnEveryThirdOpeningAndItsSpinnerGoes() {
        AdService.fill = true;
        openCategory();
        openCategory();
        waitUntil(() -> true);
        assertEquals(0, AdService.interstitialsShown);
        // The third opening shows one interstitial and resets dpadscounterclick to 0; its spinner
        // was shown once and is gone by now.
        openCategory();
        waitUntil(() -> true);
        assertEquals(1, AdService.interstitialsShown);
        assertEquals(0, SplashActivity.dpadscounterclick);
        assertEquals(1, adSpinners());
    }

    @Test
    public void facebookInterstitialFallsBackToGoogleAndEverySpinnerGoes() {
        SplashActivity.ad_type = 2;
        // Opening WallpaperActivity on its own is expected to start an interstitial load.
        open(WallpaperActivity.class, new Intent(home, WallpaperActivity.class));
        waitUntil(() -> true);
        // The Facebook spinner, then Google's after the fallback; neither ad loads.
        assertEquals(2, adSpinners());
        assertEquals(0, AdService.interstitialsShown);
    }

    @Test
    public void quoteSharesCountTowardsTheirOwnInterstitial() {
        AdService.fill = true;
        StatusListActivity quotes = open(StatusListActivity.class, new Intent(home, StatusListActivity.class));
        waitUntil(() -> true);
        // Opening the quote list may already count, so shown interstitials are measured from this
        // point.
        int opening = AdService.interstitialsShown;
        quotes.shareQuote("one");
        quotes.shareQuote("two");
        waitUntil(() -> true);
        assertEquals(opening, AdService.interstitialsShown);
        // The third share shows one interstitial and resets quotesadscounterclick.
        quotes.shareQuote("three");
        waitUntil(() -> true);
        assertEquals(opening + 1, AdService.interstitialsShown);
        assertEquals(0, SplashActivity.quotesadscounterclick);
    }

    @Test
    public void loadedNativeAdsAreShownOnceOnHomeInTheMemesAndTheWallpapers() {
        AdService.fill = true;
        // A fresh home screen built with fill on, unlike the one AppTestBase opened with fill off.
        SplashActivity filledHome = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> ((ViewGroup) filledHome.findViewById(R.id.native_ad_container)).getChildCount() > 0);
        assertEquals("Sample advertiser", ((TextView) filledHome.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals(1, ((ViewGroup) filledHome.findViewById(R.id.ad_choices_container)).getChildCount());

        MemesActivity memes = open(MemesActivity.class, new Intent(home, MemesActivity.class));
        RecyclerView list = memes.findViewById(R.id.recycler);
        waitUntil(() -> list.getAdapter().getItemCount() == 14);
        // A row has to be laid out before findViewHolderForAdapterPosition returns its holder; for
        // rows off screen it returns null.
        list.scrollToPosition(5);
        waitUntil(() -> list.findViewHolderForAdapterPosition(5) != null);
        ViewGroup slot = list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.native_ad_container);
        waitUntil(() -> slot.getChildCount() > 0);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertTrue(slot.findViewById(R.id.native_ad_call_to_action).isShown());

        // An ad row bound again, as after scrolling, still shows one ad.
        bindAgain(list, 5);
        assertEquals(1, slot.getChildCount());
        WallpaperActivity wallpapers = open(WallpaperActivity.class, new Intent(home, WallpaperActivity.class));
        RecyclerView rows = wallpapers.findViewById(R.id.list);
        waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        ViewGroup wallpaperSlot = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.native_ad_container);
        waitUntil(() -> wallpaperSlot.getChildCount() > 0);
        // The first row of the wallpaper list holds a native ad as well, and a second bind must
        // not add another one.
        bindAgain(rows, 0);
        assertEquals(1, wallpaperSlot.getChildCount());
    }

    /**
     * Calls the adapter's bind for the holder already at that position, as scrolling back would;
     * the raw adapter type makes the call unchecked.
     */
    @SuppressWarnings("unchecked")
    private static void bindAgain(RecyclerView list, int position) {
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(position), position);
        waitUntil(() -> true);
    }
}
