package com.dornero.nobatv2.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for one sign: its id and its name with the letters in brackets.
 */
public class RashifalCategoryData implements Serializable {

    @SerializedName("key")
    private String key;

    @SerializedName("value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
