/*
 * Holds the process-wide application object, a few shared numeric and string settings, and two
 * helpers that show a full-screen interstitial ad over a given activity. Each helper shows a
 * cancelable spinner dialog, starts loading an ad, and dismisses the spinner from the ad
 * callbacks; an ad is shown as soon as it reports loaded. The Facebook loader falls back to the
 * Google loader when it reports an error. getInstance returns the object stored by onCreate.
 * setConnectivityListener writes a static field of ConnectivityReceiver.
 */
package com.norvolio.prewedding.couple.photos;

import android.app.Activity;
import android.app.ProgressDialog;

import com.norvolio.prewedding.couple.photos.utility.ConnectivityReceiver;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Application extends android.app.Application {


    public static final String TAG = android.app.Application.class.getSimpleName();

    /**
     * Assigned in onCreate, so getInstance returns null until the framework has created the
     * application.
     */
    private static Application mInstance;

    /**
     * Category id requested when the category name is "Latest Couple Pose", and for the home
     * screen's strip.
     */
    public static final int latest = 1;
    /**
     * Category id requested for every other category name, the category list and the trending
     * photos.
     */
    public static final int pose = 11;

    /**
     * Category id requested for the 4K wallpapers, with wallpaperType as their type.
     */
    public static final int wallpaper = 9;

    public static final String today = "1";


    public static final String wallpaperType = "1089";


    public static final String DIR_NAME = "/appsmedia";


    /**
     * Synchronized static getter for the instance stored by onCreate.
     */
    public static synchronized Application getInstance() {
        return mInstance;
    }


    @Override
    public void onCreate() {
        super.onCreate();


        // Stores the framework-created instance so other code can reach it through getInstance.
        mInstance = this;

    }




    /**
     * The listener goes into a static field of ConnectivityReceiver, so only one listener is held
     * at a time and each call replaces the previous one.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }


    /**
     * Builds a new spinner dialog and a new Google interstitial on every call, using the ad unit
     * id from R.string.Interstitial and the passed activity as context.
     */
    public void interstitialAdsLoad(Activity activity) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Ad Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // The spinner can be cancelled with back; that only hides the dialog, and the ad request
        // keeps running.
        progressDialog.setCancelable(true);
        final InterstitialAd mInterstitialAd = new InterstitialAd(activity);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.setAdUnitId(activity.getString(R.string.Interstitial));


        mInterstitialAd.loadAd(adRequest);
        // Every callback dismisses the spinner, so it is cleared whether the ad loads, fails,
        // opens, closes or sends the user out of the app.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                progressDialog.dismiss();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                progressDialog.dismiss();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                progressDialog.dismiss();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                progressDialog.dismiss();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                progressDialog.dismiss();
                // Shown straight from the load callback, so the caller does not need to keep a
                // reference or call show itself.
                mInterstitialAd.show();
            }


        });


    }

    /**
     * Same flow as interstitialAdsLoad but with the Facebook interstitial and the
     * R.string.fb_interstital placement id.
     */
    public void fbAdsLoad(final Activity activity) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Ad Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        progressDialog.setCancelable(true);


        final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(activity,
                activity.getString(R.string.fb_interstital));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                progressDialog.dismiss();

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                progressDialog.dismiss();

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                progressDialog.dismiss();
                // On a Facebook error, the Google loader runs instead and opens a second spinner
                // dialog of its own.
                interstitialAdsLoad(activity);

            }


            @Override
            public void onAdLoaded(Ad ad) {
                progressDialog.dismiss();
                interstitialAd.show();


            }

            @Override
            public void onAdClicked(Ad ad) {
                progressDialog.dismiss();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                progressDialog.dismiss();
            }
        });
        // Loading starts only after the listener is attached, so the load and error callbacks
        // reach the listener.
        interstitialAd.loadAd();


    }
}
