/*
 * Gson model holding three string fields bound by @SerializedName to the JSON keys "screenshot",
 * "name" and "appt". @Expose keeps each of them when Gson is built to skip unexposed fields. The
 * getters and setters only read and write the fields, and toString prints all three for logging.
 */
package com.norvolio.prewedding.couple.photos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Final {

    @SerializedName("screenshot")
    @Expose
    private String screenshot;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("appt")
    @Expose
    private String appt;

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppt() {
        return appt;
    }

    public void setAppt(String appt) {
        this.appt = appt;
    }

    @Override
    public String toString() {
        return "Final{" +
                "screenshot='" + screenshot + '\'' +
                ", name='" + name + '\'' +
                ", appt='" + appt + '\'' +
                '}';
    }
}
