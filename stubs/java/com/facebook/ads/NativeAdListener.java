package com.facebook.ads;

/** Stand-in for Facebook Audience Network's NativeAdListener (see standin.AdService). */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
