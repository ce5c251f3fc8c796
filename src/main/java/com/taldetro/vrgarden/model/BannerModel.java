/*
 * One banner picture path, which BannerView joins onto the image host to load.
 */
package com.taldetro.vrgarden.model;

public class BannerModel {
    private String picpath;

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }
}
