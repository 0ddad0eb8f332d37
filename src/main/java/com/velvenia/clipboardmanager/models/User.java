/*
 * User profile read from JSON and written back with one shared Gson, including the nested
 * AuthToken. Absent keys leave devicesCount at 0 and isExternallogin false, but an explicit JSON
 * null sets isExternallogin to null.
 */
package com.velvenia.clipboardmanager.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class User {
    private static Gson gson = new GsonBuilder().serializeNulls().create();
    public String id;
    public String name;
    public String email;
    public String profileImage;
    public int totalClips;
    public int itemsLimit;
    public int daysLimit;
    public int totalFavourites;
    public int devicesCount = 0;
    public Boolean isExternallogin  = false;
    public AuthToken token;

    public static User fromJson(String json) {

        return gson.fromJson(json, User.class);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String toJson() {

        // Writes every field, with nulls kept, so the output round-trips through fromJson.
        return gson.toJson(this);
    }
}
