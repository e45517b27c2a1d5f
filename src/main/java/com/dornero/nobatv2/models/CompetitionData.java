package com.dornero.nobatv2.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for the competition popup; status "1" means the campaign is active.
 */
public class CompetitionData implements Serializable {

    /**
     * Gson fills these fields by reflection, so the class has getters only, with no setters or
     * constructor.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("url")
    private String url;

    @SerializedName("image")
    private String image;

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
