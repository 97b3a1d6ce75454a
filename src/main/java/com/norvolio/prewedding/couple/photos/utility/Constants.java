/*
 * Holds shared constant values; More_app appends a fixed suffix to SplashActivity.define when the
 * interface initializes.
 */
package com.norvolio.prewedding.couple.photos.utility;

import com.norvolio.prewedding.couple.photos.SplashActivity;

public interface Constants {


    int nume = 50;
    String mid = "mediaid";
    String More_app = SplashActivity.define + "More_Apps_I4U_Collection";
    String DIRECTORY_NEMA = "/appsmedia/";
}
