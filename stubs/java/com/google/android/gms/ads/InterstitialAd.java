package com.google.android.gms.ads;

import android.content.Context;

import standin.AdService;

/** Stand-in for Google Mobile Ads' InterstitialAd (see standin.AdService). */
public class InterstitialAd {

    private AdListener adListener = new AdListener() {
    };

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdService.answer(new Runnable() {
            @Override
            public void run() {
                adListener.onAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    /**
     * Opens even without a loaded ad; Google Mobile Ads shows nothing then.
     */
    public void show() {
        AdService.interstitialsShown++;
        adListener.onAdOpened();
    }
}
