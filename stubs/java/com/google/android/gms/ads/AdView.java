package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import standin.AdService;

/** Stand-in for Google Mobile Ads' banner AdView (see standin.AdService). */
public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Never notifies an AdListener, unlike Google Mobile Ads; failure only clears the text.
     */
    public void loadAd(AdRequest adRequest) {
        AdService.answer(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(Color.LTGRAY);
                setTextColor(Color.BLACK);
                setText("Sample banner ad");
            }
        }, new Runnable() {
            @Override
            public void run() {
                setText("");
            }
        });
    }
}
