/*
 * Gson model of the content server reply, holding the success flag, the final list parsed as
 * Images and the more_apps list parsed as MoreApp.
 */
package com.norvolio.prewedding.couple.photos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the content server: success is 1 when the request was understood.
 */
public class Response {

    @SerializedName("success")
    @Expose
    private int success;
    /**
     * final is a Java keyword, so the field is named _final and mapped to the key by
     * SerializedName.
     */
    @SerializedName("final")
    @Expose
    private List<Images> _final;
    @SerializedName("more_apps")
    @Expose
    private List<MoreApp> moreApps;

    public int getSuccess() {
        return success;
    }

    public List<Images> getFinal() {
        return _final;
    }

    public List<MoreApp> getMoreApps() {
        return moreApps;
    }
}
