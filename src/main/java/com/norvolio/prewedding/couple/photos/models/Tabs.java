/*
 * Serializable bean holding one name and value string pair, so instances can be stored in a Bundle
 * or Intent extra.
 */
package com.norvolio.prewedding.couple.photos.models;

import java.io.Serializable;

public class Tabs implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
