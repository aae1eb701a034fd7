/*
 * Holds the id, name and store link of a cross-promoted app the user opened. The empty constructor
 * leaves the id 0 and both strings null so setters can fill them.
 */
package com.seltavik.ld.dict.model;

/**
 * A cross-promoted app the user has opened (cross_app_used row).
 */
public class AppSummary {
    private int appId;
    private String appName;
    private String appStoreUrl;

    public AppSummary() {
    }

    public AppSummary(int appId, String appName, String appStoreUrl) {
        this.appId = appId;
        this.appName = appName;
        this.appStoreUrl = appStoreUrl;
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

    public String getAppStoreUrl() {
        return appStoreUrl;
    }

    /**
     * Writes appStoreUrl, the field getAppStoreUrl returns, despite the shorter setter name.
     */
    public void setStoreUrl(String appStoreUrl) {
        this.appStoreUrl = appStoreUrl;
    }
}
