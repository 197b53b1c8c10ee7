package com.valtetor.gardenphotoframes.app;

/**
 * One app of a feed: its name, its store link and its icon's address.
 */
public class AppInfo {
    /**
     * Every field is null until its setter is called; the setters store what they receive without
     * checking it.
     */
    private String appName;
    private String appUrl;
    private String imgUrl;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
