/*
 * Gson model holding two strings read from the JSON keys panchang_born and panchang_tommorow,
 * exposed through plain getters and setters.
 */
package com.dornero.nobatv2.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HoroscopeData implements Serializable {
    @SerializedName("panchang_born")
    private String panchang_born;

    /**
     * The key must match the JSON text exactly, spelling "tommorow" included; if it does not, Gson
     * leaves this field null.
     */
    @SerializedName("panchang_tommorow")
    private String panchang_tommorow;

    public String getpanchang_born() {
        return panchang_born;
    }

    public void setpanchang_born(String panchang_born) {
        this.panchang_born = panchang_born;
    }

    public String getpanchang_tommorow() {
        return panchang_tommorow;
    }

    public void setpanchang_tommorow(String panchang_tommorow) {
        this.panchang_tommorow = panchang_tommorow;
    }
}
