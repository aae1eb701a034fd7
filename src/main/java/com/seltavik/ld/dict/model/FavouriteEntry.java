/*
 * Collects one favourite term's fields through setters and turns them into a Firestore-ready map
 * with toMap. Nothing checks that every setter was called, so entityId defaults to 0 and unset
 * strings to null.
 */
package com.seltavik.ld.dict.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Firestore document of one favourite term in the user's favourite_collection.
 */
public class FavouriteEntry {
    private int entityId;
    private String name;
    private String description;
    private String entityType;
    private String userId;
    private String appId;

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Keys are snake_case: entity_id, name, description, entity_type, user_id and app_id. entityId
     * is boxed to an Integer, and null strings are stored as null values. Each call returns a new
     * map.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("entity_id", entityId);
        map.put("name", name);
        map.put("description", description);
        map.put("entity_type", entityType);
        map.put("user_id", userId);
        map.put("app_id", appId);
        return map;
    }
}
