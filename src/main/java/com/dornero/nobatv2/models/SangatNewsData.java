/*
 * Gson model for one item of a news-like feed read from JSON. It carries a generic id, title and
 * image alongside parallel sangat_-prefixed fields for id, category, title, subtitle, date,
 * description, meta keyword, meta description, image and status. It also holds a user id, a menu
 * order, a detail URL and a category title. Every value is a String with a plain getter and
 * setter, and nothing here derives one field from another.
 */
package com.dornero.nobatv2.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SangatNewsData implements Serializable {

    /**
     * The generic id, title and image and their sangat_-prefixed counterparts are filled
     * separately from whichever keys the JSON has; a missing key leaves only its own field null.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("image")
    private String image;

    @SerializedName("sangat_id")
    private String sangatId;

    @SerializedName("sangat_category")
    private String sangatCategory;

    @SerializedName("sangat_title")
    private String sangatTitle;

    @SerializedName("sangat_sub_title")
    private String sangatSubTitle;

    /**
     * Raw date text; no parsing or format check happens in this class.
     */
    @SerializedName("sangat_published_date")
    private String sangatPublishedDate;

    @SerializedName("sangat_description")
    private String sangatDescription;

    @SerializedName("sangat_meta_keyword")
    private String sangatMetaKeyword;

    @SerializedName("sangat_meta_description")
    private String sangatMetaDescription;

    @SerializedName("sangat_image")
    private String sangatImage;

    /**
     * The Java field and its accessors are spelled sangaStatus while the JSON key is
     * sangat_status; the annotation fixes the key, so the accessor names can change without
     * breaking parsing.
     */
    @SerializedName("sangat_status")
    private String sangaStatus;

    @SerializedName("user_id")
    private String userId;

    /**
     * Kept as text, so comparing two orders as strings ranks "10" before "9".
     */
    @SerializedName("menu_order")
    private String menuOrder;

    /**
     * Read from detail_url and returned as given, with no check that it forms a valid address.
     */
    @SerializedName("detail_url")
    private String detailURL;

    /**
     * Read from its own key and separate from sangatCategory; the two are not kept in step here.
     */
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

    public String getSangatId() {
        return sangatId;
    }

    public void setSangatId(String sangatId) {
        this.sangatId = sangatId;
    }

    public String getSangatCategory() {
        return sangatCategory;
    }

    public void setSangatCategory(String sangatCategory) {
        this.sangatCategory = sangatCategory;
    }

    public String getSangatTitle() {
        return sangatTitle;
    }

    public void setSangatTitle(String sangatTitle) {
        this.sangatTitle = sangatTitle;
    }

    public String getSangatSubTitle() {
        return sangatSubTitle;
    }

    public void setSangatSubTitle(String sangatSubTitle) {
        this.sangatSubTitle = sangatSubTitle;
    }

    public String getSangatPublishedDate() {
        return sangatPublishedDate;
    }

    public void setSangatPublishedDate(String sangatPublishedDate) {
        this.sangatPublishedDate = sangatPublishedDate;
    }

    public String getSangatDescription() {
        return sangatDescription;
    }

    public void setSangatDescription(String sangatDescription) {
        this.sangatDescription = sangatDescription;
    }

    public String getSangatMetaKeyword() {
        return sangatMetaKeyword;
    }

    public void setSangatMetaKeyword(String sangatMetaKeyword) {
        this.sangatMetaKeyword = sangatMetaKeyword;
    }

    public String getSangatMetaDescription() {
        return sangatMetaDescription;
    }

    public void setSangatMetaDescription(String sangatMetaDescription) {
        this.sangatMetaDescription = sangatMetaDescription;
    }

    public String getSangatImage() {
        return sangatImage;
    }

    public void setSangatImage(String sangatImage) {
        this.sangatImage = sangatImage;
    }

    public String getSangaStatus() {
        return sangaStatus;
    }

    public void setSangaStatus(String sangaStatus) {
        this.sangaStatus = sangaStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMenuOrder() {
        return menuOrder;
    }

    public void setMenuOrder(String menuOrder) {
        this.menuOrder = menuOrder;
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
