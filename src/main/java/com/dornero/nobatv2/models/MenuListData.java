package com.dornero.nobatv2.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for one menu entry: the category key (an id or a name such as "sangat") and its
 * Gujarati title.
 */
public class MenuListData implements Serializable {

    /**
     * The subclasses add no fields, so rashifal, sangat and weekly lists all parse this same
     * key/value shape.
     */
    @SerializedName("key")
    private String key;

    @SerializedName("value")
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
