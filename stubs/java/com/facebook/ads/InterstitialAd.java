package com.facebook.ads;

import android.content.Context;

import standin.AdService;

/** Stand-in for Facebook Audience Network's InterstitialAd (see standin.AdService). */
public class InterstitialAd implements Ad {

    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        AdService.answer(new Runnable() {
            @Override
            public void run() {
                adListener.onAdLoaded(InterstitialAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                adListener.onError(InterstitialAd.this, AdError.NO_FILL);
            }
        });
    }

    /**
     * Returns true and reports display even unloaded; Audience Network returns false without a
     * loaded ad.
     */
    public boolean show() {
        AdService.interstitialsShown++;
        adListener.onInterstitialDisplayed(this);
        return true;
    }
}
