/*
 * Carries a user's profile fields and turns them into the key/value map written as the profile
 * document.
 */
package com.seltavik.ld.dict.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Firestore document user_detail/{uid}/profile/login_info.
 */
public class UserDetail {
    private String userId;
    private String userName;
    private String email;
    private String phone;
    private String photoUrl;

    public UserDetail(String userId, String userName, String email, String phone, String photoUrl) {
        this.userId = userId;
        this.userName = userName;
        this.email = email;
        this.phone = phone;
        this.photoUrl = photoUrl;
    }

    /**
     * Builds a new HashMap on each call with snake_case keys. A null field becomes an entry with a
     * null value rather than a missing key.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("user_name", userName);
        map.put("email", email);
        map.put("phone", phone);
        map.put("photo_url", photoUrl);
        return map;
    }
}
