/*
 * Carries four app fields, fixed in the constructor, and turns them into a map with snake_case
 * keys for storing as a Firestore document.
 */
package com.seltavik.ld.dict.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Firestore document user_detail/{uid}/app_collection/{appId}: an app the user signed in to.
 */
public class AppCollection {
    private String appId;
    private String appName;
    private String packageName;
    private String appLogoUrl;

    public AppCollection(String appId, String appName, String packageName, String appLogoUrl) {
        this.appId = appId;
        this.appName = appName;
        this.packageName = packageName;
        this.appLogoUrl = appLogoUrl;
    }

    /**
     * Builds a new map on each call, keyed app_id, app_name, package_name and app_logo_url. A null
     * field is stored as a null value under its key rather than being left out.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("app_id", appId);
        map.put("app_name", appName);
        map.put("package_name", packageName);
        map.put("app_logo_url", appLogoUrl);
        return map;
    }
}
