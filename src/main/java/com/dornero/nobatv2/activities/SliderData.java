package com.dornero.nobatv2.activities;

/**
 * One image of the news detail slider.
 */
public class SliderData {

    /**
     * Fixed at construction; there is no setter.
     */
    private String imgUrl;

    public SliderData(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
