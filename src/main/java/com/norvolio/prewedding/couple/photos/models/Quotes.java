/*
 * Gson model of one quote entry, read from the JSON keys id and quote; it has no setters, so only
 * parsing fills it.
 */
package com.norvolio.prewedding.couple.photos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Quotes {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("quote")
    @Expose
    private String quote;

    public String getId() {
        return id;
    }

    public String getQuote() {
        return quote;
    }
}
