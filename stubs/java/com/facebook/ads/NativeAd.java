package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.List;

import standin.AdService;

/**
 * Stand-in for Facebook Audience Network's NativeAd (see standin.AdService): a loaded ad carries
 * placeholder texts.
 */
public class NativeAd implements Ad {

    private NativeAdListener adListener;
    private List<View> clickableViews;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        AdService.answer(new Runnable() {
            @Override
            public void run() {
                adListener.onMediaDownloaded(NativeAd.this);
                adListener.onAdLoaded(NativeAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                adListener.onError(NativeAd.this, AdError.NO_FILL);
            }
        });
    }

    /**
     * These getters return fixed placeholder texts, loaded or not, where Audience Network returns
     * the loaded ad's own assets.
     */
    public String getAdvertiserName() {
        return "Sample advertiser";
    }

    public String getAdBodyText() {
        return "Sample ad text";
    }

    public String getAdSocialContext() {
        return "Sample social context";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    /** Shows the media and icon placeholders and makes the clickable views report clicks. */
    public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
        mediaView.setBackgroundColor(Color.GRAY);
        adIconView.setBackgroundColor(Color.DKGRAY);
        this.clickableViews = clickableViews;
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adListener.onAdClicked(NativeAd.this);
                }
            });
        }
        // Impression is reported at once on registration; Audience Network logs it when the ad
        // actually shows on screen.
        adListener.onLoggingImpression(this);
    }

    public void unregisterView() {
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(null);
            }
            clickableViews = null;
        }
    }
}
