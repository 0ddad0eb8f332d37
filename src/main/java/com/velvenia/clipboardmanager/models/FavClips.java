package com.velvenia.clipboardmanager.models;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Server ids of the user's favourite clips, as sent in GetClips' "favouriteClips" array.
 */
public class FavClips {
    private static Gson gson = new Gson();

    /**
     * An array that does not parse gives no ids.
     */
    public static Long[] fromJsonArray(String json) {
        try {
            return gson.fromJson(json, Long[].class);
        } catch (JsonParseException e) {
            return new Long[0];
        }
    }
}
