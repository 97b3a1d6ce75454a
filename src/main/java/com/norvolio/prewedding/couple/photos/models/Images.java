package com.norvolio.prewedding.couple.photos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One photo, category or app row of a server reply. The screenshot and name come from Final.
 */
public class Images extends Final {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("download")
    @Expose
    private int download;
    @SerializedName("rate")
    @Expose
    private double rate;

    public String getId() {
        return id;
    }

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

    public int getDownload() {
        return download;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }
}
