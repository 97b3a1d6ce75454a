package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import standin.AdService;

/** Stand-in for Facebook Audience Network's banner AdView (see standin.AdService). */
public class AdView extends TextView implements Ad {

    private AdListener adListener;

    /**
     * placementId is ignored here; Audience Network requests ads for it, while this stub's loads
     * answer from AdService.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setHeight(Math.round(adSize.height * getResources().getDisplayMetrics().density));
        setGravity(Gravity.CENTER);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        AdService.answer(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(Color.LTGRAY);
                setTextColor(Color.BLACK);
                setText("Sample banner ad");
                adListener.onAdLoaded(AdView.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                adListener.onError(AdView.this, AdError.NO_FILL);
            }
        });
    }
}
