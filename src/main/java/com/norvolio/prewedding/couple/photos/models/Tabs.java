package com.norvolio.prewedding.couple.photos.models;

import java.io.Serializable;

/**
 * Serializable, so instances can be carried in a Bundle or Intent extra. Both fields stay null
 * until set.
 */
public class Tabs implements Serializable {

    private String tnm;
    private String tval;

    public String getTnm() {
        return tnm;
    }

    public void setTnm(String tnm) {
        this.tnm = tnm;
    }

    public String getTval() {
        return tval;
    }

    public void setTval(String tval) {
        this.tval = tval;
    }
}
