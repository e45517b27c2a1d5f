/*
 * Describes one entry of a news list. Gson fills the annotated fields from the server's JSON. The
 * list code can then attach a banner AdView and set an isAdAdded flag on the same object. Every
 * server value, ids, counts, order and the video flag included, is kept as a String, and callers
 * parse it as needed. The object is Serializable, and because the AdView is transient, a
 * deserialized copy always comes back without its ad view.
 */
package com.dornero.nobatv2.models;

import com.google.android.gms.ads.AdView;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsListData implements Serializable {

    /**
     * The JSON key "id" lands in this field, so getKey returns the server's news id.
     */
    @SerializedName("id")
    private String key;

    @SerializedName("title")
    private String title;

    @SerializedName("image")
    private String image;

    @SerializedName("news_description")
    private String newsDescription;

    @SerializedName("news_published_date")
    private String newsPublishedDate;

    @SerializedName("news_status")
    private String newsStatus;

    /**
     * Kept as text, so sorting on it directly puts "10" before "9"; convert it to a number first
     * if order matters.
     */
    @SerializedName("menu_order")
    private String menuOrder;

    @SerializedName("news_sub_title")
    private String newsSubTitle;

    /**
     * A String like the other counts, so arithmetic on it needs an explicit parse.
     */
    @SerializedName("read_count")
    private String readCount;

    @SerializedName("news_emailed")
    private String newsEmailed;

    @SerializedName("detail_url")
    private String detailURL;

    /**
     * A String, not a boolean, so callers compare its text rather than testing it as true or
     * false.
     */
    @SerializedName("isVideo")
    private String isVideo;

    @SerializedName("category_title")
    private String categoryTitle;

    @SerializedName("category_id")
    private String categoryId;

    /**
     * Gson builds this List from a JSON array; when the key is absent the field stays null, not
     * empty.
     */
    @SerializedName("image_slider")
    private List<String> imageSlider;

    @SerializedName("category")
    private String category;

    /**
     * An AdView is a view object, not list data: transient keeps it out of Gson and serialization.
     */
    @SerializedName("adView")
    private transient AdView adView;

    /**
     * Not transient, so Gson reads isAdAdded from JSON when present; otherwise it keeps the
     * default false until setAdAdded is called.
     */
    @SerializedName("isAdAdded")
    private boolean isAdAdded;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public String getNewsDescription() {
        return newsDescription;
    }

    public void setNewsDescription(String newsDescription) {
        this.newsDescription = newsDescription;
    }

    public String getNewsPublishedDate() {
        return newsPublishedDate;
    }

    public void setNewsPublishedDate(String newsPublishedDate) {
        this.newsPublishedDate = newsPublishedDate;
    }

    public String getNewsStatus() {
        return newsStatus;
    }

    public void setNewsStatus(String newsStatus) {
        this.newsStatus = newsStatus;
    }

    public String getMenuOrder() {
        return menuOrder;
    }

    public void setMenuOrder(String menuOrder) {
        this.menuOrder = menuOrder;
    }

    public String getNewsSubTitle() {
        return newsSubTitle;
    }

    public void setNewsSubTitle(String newsSubTitle) {
        this.newsSubTitle = newsSubTitle;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getNewsEmailed() {
        return newsEmailed;
    }

    public void setNewsEmailed(String newsEmailed) {
        this.newsEmailed = newsEmailed;
    }

    public String getDetailURL() {
        return detailURL;
    }

    public void setDetailURL(String detailURL) {
        this.detailURL = detailURL;
    }

    public String getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(String isVideo) {
        this.isVideo = isVideo;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public List<String> getImageSlider() {
        return imageSlider;
    }

    public void setImageSlider(List<String> imageSlider) {
        this.imageSlider = imageSlider;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isAdAdded() {
        return isAdAdded;
    }

    public void setAdAdded(boolean adAdded) {
        isAdAdded = adAdded;
    }

    /**
     * Null unless setAdView was called on this very instance; Gson and Java serialization both
     * skip it.
     */
    public AdView getAdView() {
        return adView;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
    }
}
