/*
 * Static flags; true flagRemoveWm keeps watermarks off saved quote images.
 */
package com.norvolio.prewedding.couple.photos.status;

public class Globals {
    public static boolean flagRemoveWm = false;

    public static boolean flagRemoveAds = false;
}
