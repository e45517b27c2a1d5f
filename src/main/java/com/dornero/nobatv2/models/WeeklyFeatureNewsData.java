/*
 * Gson model for one weekly feature item read from JSON. It carries a generic id, title and image
 * together with weekly_features_-prefixed id, category, title, subtitle, date, description, image
 * and status. It also holds a field named wk, a detail URL and a category title. Every value is a
 * String with a plain getter and setter, and the class holds no logic of its own.
 */
package com.dornero.nobatv2.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WeeklyFeatureNewsData implements Serializable {

    /**
     * These three generic keys are read apart from their weekly_features_ counterparts; a feed may
     * fill either set, and nothing here copies one into the other.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("image")
    private String image;

    /**
     * The Java names drop the "s" of "features" used in the JSON keys, for example weeklyFeatureId
     * reads weekly_features_id, so mapping depends on these annotations.
     */
    @SerializedName("weekly_features_id")
    private String weeklyFeatureId;

    @SerializedName("weekly_features_category")
    private String weeklyFeatureCategory;

    @SerializedName("weekly_features_title")
    private String weeklyFeatureTitle;

    @SerializedName("weekly_features_sub_title")
    private String weeklyFeatureSubTitle;

    /**
     * Kept as the raw published-date string; callers parse or format it.
     */
    @SerializedName("weekly_features_published_date")
    private String weeklyFeaturePublishedDate;

    @SerializedName("weekly_features_description")
    private String weeklyFeatureDescription;

    @SerializedName("weekly_features_image")
    private String weeklyFeatureImage;

    /**
     * A String, so status checks compare text rather than numbers or booleans.
     */
    @SerializedName("weekly_features_status")
    private String weeklyFeatureStatus;

    /**
     * Read as a string from the key wk and passed through unchanged.
     */
    @SerializedName("wk")
    private String wk;

    /**
     * Returned exactly as the JSON gives it, with no check on its form.
     */
    @SerializedName("detail_url")
    private String detailURL;

    @SerializedName("category_title")
    private String categoryTitle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getWeeklyFeatureId() {
        return weeklyFeatureId;
    }

    public void setWeeklyFeatureId(String weeklyFeatureId) {
        this.weeklyFeatureId = weeklyFeatureId;
    }

    public String getWeeklyFeatureCategory() {
        return weeklyFeatureCategory;
    }

    public void setWeeklyFeatureCategory(String weeklyFeatureCategory) {
        this.weeklyFeatureCategory = weeklyFeatureCategory;
    }

    public String getWeeklyFeatureTitle() {
        return weeklyFeatureTitle;
    }

    public void setWeeklyFeatureTitle(String weeklyFeatureTitle) {
        this.weeklyFeatureTitle = weeklyFeatureTitle;
    }

    public String getWeeklyFeatureSubTitle() {
        return weeklyFeatureSubTitle;
    }

    public void setWeeklyFeatureSubTitle(String weeklyFeatureSubTitle) {
        this.weeklyFeatureSubTitle = weeklyFeatureSubTitle;
    }

    public String getWeeklyFeaturePublishedDate() {
        return weeklyFeaturePublishedDate;
    }

    public void setWeeklyFeaturePublishedDate(String weeklyFeaturePublishedDate) {
        this.weeklyFeaturePublishedDate = weeklyFeaturePublishedDate;
    }

    public String getWeeklyFeatureDescription() {
        return weeklyFeatureDescription;
    }

    public void setWeeklyFeatureDescription(String weeklyFeatureDescription) {
        this.weeklyFeatureDescription = weeklyFeatureDescription;
    }

    public String getWeeklyFeatureImage() {
        return weeklyFeatureImage;
    }

    public void setWeeklyFeatureImage(String weeklyFeatureImage) {
        this.weeklyFeatureImage = weeklyFeatureImage;
    }

    public String getWeeklyFeatureStatus() {
        return weeklyFeatureStatus;
    }

    public void setWeeklyFeatureStatus(String weeklyFeatureStatus) {
        this.weeklyFeatureStatus = weeklyFeatureStatus;
    }

    public String getWk() {
        return wk;
    }

    public void setWk(String wk) {
        this.wk = wk;
    }

    public String getDetailURL() {
        return detailURL;
    }

    public void setDetailURL(String detailURL) {
        this.detailURL = detailURL;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }
}
