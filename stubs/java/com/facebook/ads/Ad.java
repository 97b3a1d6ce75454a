package com.facebook.ads;

/** Stand-in for Facebook Audience Network's Ad (see standin.AdService). */
public interface Ad {
    void loadAd();
}
