/*
 * Gson wrapper whose response key holds the list of Quotes; getResponse returns null when that key
 * is missing.
 */
package com.norvolio.prewedding.couple.photos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuotesResponse {

    @SerializedName("response")
    @Expose
    private List<Quotes> response;

    public List<Quotes> getResponse() {
        return response;
    }
}
