/*
 * Holds one banner read from JSON by Gson through the @SerializedName keys: an image address, a
 * redirect address and an int flag, each with a plain getter and setter.
 */
package com.dornero.nobatv2.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerData implements Serializable {

    @SerializedName("bannerImageURL")
    private String bannerImageURL;

    public String getBannerImageURL() {
        return bannerImageURL;
    }

    public void setBannerImageURL(String bannerImageURL) {
        this.bannerImageURL = bannerImageURL;
    }

    public String getRedirectURL() {
        return redirectURL;
    }

    public void setRedirectURL(String redirectURL) {
        this.redirectURL = redirectURL;
    }

    @SerializedName("redirectURL")
    private String redirectURL;


    /**
     * Declared as an int rather than a boolean, so Gson expects a JSON number under isShowBanner.
     */
    @SerializedName("isShowBanner")
    private int isShowBanner;

    public int getIsShowBanner() { return isShowBanner; }

    public void setIsShowBanner(int isShowBanner) { this.isShowBanner = isShowBanner; }

}
