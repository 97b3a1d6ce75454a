package com.norvolio.prewedding.couple.photos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One photo, category or app row of a server reply: screenshot and name come from Final, image,
 * url and rate from MoreApp.
 */
public class Images extends MoreApp {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("download")
    @Expose
    private int download;

    public String getId() {
        return id;
    }

    public int getDownload() {
        return download;
    }
}
