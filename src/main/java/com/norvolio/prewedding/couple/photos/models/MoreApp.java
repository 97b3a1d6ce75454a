/*
 * Gson model for another app in the server reply; it adds an icon image, a store url and a numeric
 * rate to the name inherited from Final, and its setters let code change these fields after
 * parsing.
 */
package com.norvolio.prewedding.couple.photos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Another app of the publisher: its name (from Final), icon, store link and rating.
 */
public class MoreApp extends Final {

    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("rate")
    @Expose
    private double rate;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }
}
