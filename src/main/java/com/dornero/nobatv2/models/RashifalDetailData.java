/*
 * Carries one record read from JSON by Gson. It holds several ids (rashi_fal_id, rashi_name_id,
 * rashi_header_id, r_w_id and user_id), a date, daily detail text and weekly detail text. It also
 * has fields named daily, weekly and rashi, plus a detail URL. Every value is a String, and the
 * class adds nothing beyond getters and setters.
 */
package com.dornero.nobatv2.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RashifalDetailData implements Serializable {

    @SerializedName("rashi_fal_id")
    private String rashiFalId;

    @SerializedName("rashi_name_id")
    private String rashiNameId;

    @SerializedName("rashi_header_id")
    private String rashiHeaderId;

    /**
     * Holds the date string exactly as it arrives; nothing here parses or checks it.
     */
    @SerializedName("rashi_fal_date")
    private String rashifalDate;

    /**
     * The per-day detail text; the weekly text arrives separately in weeklyRashiDetails.
     */
    @SerializedName("rashi_fal_details")
    private String rashifalDetails;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("weekly")
    private String weekly;

    /**
     * The Java name differs from the JSON key r_w_id, so the annotation alone ties them together:
     * renaming the field is harmless, but editing the annotation stops Gson filling it.
     */
    @SerializedName("r_w_id")
    private String rashiWeeklyId;

    @SerializedName("weekly_rashi_details")
    private String weeklyRashiDetails;

    @SerializedName("daily")
    private String daily;

    @SerializedName("detail_url")
    private String detailURL;

    @SerializedName("rashi")
    private String rashi;

    /**
     * The getter and setter for daily sit above the others but behave like them, only returning or
     * storing the field.
     */
    public String getDaily() { return daily;
    }
    public void setDaily(String daily) { this.daily = daily;
    }

    public String getRashiFalId() {
        return rashiFalId;
    }

    public void setRashiFalId(String rashiFalId) {
        this.rashiFalId = rashiFalId;
    }

    public String getRashiNameId() {
        return rashiNameId;
    }

    public void setRashiNameId(String rashiNameId) {
        this.rashiNameId = rashiNameId;
    }

    public String getRashiHeaderId() {
        return rashiHeaderId;
    }

    public void setRashiHeaderId(String rashiHeaderId) {
        this.rashiHeaderId = rashiHeaderId;
    }

    public String getRashifalDate() {
        return rashifalDate;
    }

    public void setRashifalDate(String rashifalDate) {
        this.rashifalDate = rashifalDate;
    }

    public String getRashifalDetails() {
        return rashifalDetails;
    }

    public void setRashifalDetails(String rashifalDetails) {
        this.rashifalDetails = rashifalDetails;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWeekly() {
        return weekly;
    }

    public void setWeekly(String weekly) {
        this.weekly = weekly;
    }

    public String getRashiWeeklyId() {
        return rashiWeeklyId;
    }

    public void setRashiWeeklyId(String rashiWeeklyId) {
        this.rashiWeeklyId = rashiWeeklyId;
    }

    public String getWeeklyRashiDetails() {
        return weeklyRashiDetails;
    }

    public void setWeeklyRashiDetails(String weeklyRashiDetails) {
        this.weeklyRashiDetails = weeklyRashiDetails;
    }

    public String getRashi() {
        return rashi;
    }

    public void setRashi(String rashi) {
        this.rashi = rashi;
    }

    public String getDetailURL() {
        return detailURL;
    }

    public void setDetailURL(String detailURL) {
        this.detailURL = detailURL;
    }
}
