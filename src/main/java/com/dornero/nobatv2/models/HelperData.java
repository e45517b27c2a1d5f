/*
 * Holds one bookmark record as plain fields with getters and setters, with no checks on any value.
 * As DetailRulesTest shows, a bookmark is matched by newsId together with category, not by the row
 * id.
 */
package com.dornero.nobatv2.models;

/**
 * One bookmark row of the news table; the image is kept as a compressed blob.
 */
public class HelperData {

    /**
     * Row id of the stored bookmark; BookmarkDetailActivity receives it as its news_id extra.
     */
    private int id;
    /**
     * Server news id; the same id may be stored under different categories.
     */
    private int newsId;
    private String category;
    private String title;
    private String description;
    private String date;
    /**
     * The setter keeps the caller's array and the getter returns that same array, so changes on
     * either side are shared.
     */
    private byte[] image;
    private String imagrURL;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public String getImagrURL() {
        return imagrURL;
    }

    public void setImagrURL(String imagrURL) {
        this.imagrURL = imagrURL;
    }
}
