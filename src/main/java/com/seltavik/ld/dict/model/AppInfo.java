/*
 * Plain holder for one cross-promoted app: its id and name, logo, factfile, featured and flyer
 * image URLs, store link, three list-membership flags and three display intervals. The no-argument
 * constructor leaves strings null, flags false and intervals 0 so setters can fill them; the full
 * constructor sets all thirteen fields at once. Several getters and setters use names that differ
 * from their fields, noted at each pair below.
 */
package com.seltavik.ld.dict.model;

/**
 * A cross-promoted app (cross_app row): store link, logo, factfile/featured/flyer images, whether
 * it is in each list and how often each is shown.
 */
public class AppInfo {
    private int appId;
    private String appName;
    private String logoUrl;
    private String factfileUrl;
    private String featuredUrl;
    private String flyerUrl;
    private String storeUrl;
    private boolean inFactfileList;
    private boolean inFeaturedList;
    private boolean inFlyerList;
    private int factfileInterval;
    private int featuredInterval;
    private int flyerInterval;

    public AppInfo() {
    }

    /**
     * Parameters follow field order. The three URLs after logoUrl, the three flags and the three
     * intervals each go factfile, featured, flyer, so swapping neighbours compiles but mixes up
     * the lists.
     */
    public AppInfo(int appId, String appName, String logoUrl, String factfileUrl, String featuredUrl,
                   String flyerUrl, String storeUrl, boolean inFactfileList, boolean inFeaturedList,
                   boolean inFlyerList, int factfileInterval, int featuredInterval, int flyerInterval) {
        this.appId = appId;
        this.appName = appName;
        this.logoUrl = logoUrl;
        this.factfileUrl = factfileUrl;
        this.featuredUrl = featuredUrl;
        this.flyerUrl = flyerUrl;
        this.storeUrl = storeUrl;
        this.inFactfileList = inFactfileList;
        this.inFeaturedList = inFeaturedList;
        this.inFlyerList = inFlyerList;
        this.factfileInterval = factfileInterval;
        this.featuredInterval = featuredInterval;
        this.flyerInterval = flyerInterval;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Returns logoUrl, the field written by setLogoUrl, under a different name.
     */
    public String getIconUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getFactfileUrl() {
        return factfileUrl;
    }

    /**
     * Writes factfileUrl despite the shorter name; getFactfileUrl reads it back.
     */
    public void setFactfile(String factfileUrl) {
        this.factfileUrl = factfileUrl;
    }

    public String getFeaturedUrl() {
        return featuredUrl;
    }

    /**
     * Writes featuredUrl, read back by getFeaturedUrl.
     */
    public void setFeatured(String featuredUrl) {
        this.featuredUrl = featuredUrl;
    }

    /**
     * Reads flyerUrl, the field written by setFlyer.
     */
    public String getFlyerImageUrl() {
        return flyerUrl;
    }

    public void setFlyer(String flyerUrl) {
        this.flyerUrl = flyerUrl;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    /**
     * Writes storeUrl, read back by getStoreUrl.
     */
    public void setPlayStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    /**
     * Reports inFactfileList, the flag written by setInFactfileList.
     */
    public boolean isMoreApp() {
        return inFactfileList;
    }

    public void setInFactfileList(boolean inFactfileList) {
        this.inFactfileList = inFactfileList;
    }

    /**
     * Reports inFeaturedList, written by setInFeaturedList.
     */
    public boolean isFeatured() {
        return inFeaturedList;
    }

    public void setInFeaturedList(boolean inFeaturedList) {
        this.inFeaturedList = inFeaturedList;
    }

    /**
     * Reports inFlyerList, written by setInFlyerList.
     */
    public boolean isFlyerApp() {
        return inFlyerList;
    }

    public void setInFlyerList(boolean inFlyerList) {
        this.inFlyerList = inFlyerList;
    }

    /**
     * Returns factfileInterval, written by setFactfileInterval; 0 if never set.
     */
    public int getFactInterval() {
        return factfileInterval;
    }

    public void setFactfileInterval(int factfileInterval) {
        this.factfileInterval = factfileInterval;
    }

    public int getFeaturedInterval() {
        return featuredInterval;
    }

    public void setFeaturedInterval(int featuredInterval) {
        this.featuredInterval = featuredInterval;
    }

    public int getFlyerInterval() {
        return flyerInterval;
    }

    public void setFlyerInterval(int flyerInterval) {
        this.flyerInterval = flyerInterval;
    }
}
