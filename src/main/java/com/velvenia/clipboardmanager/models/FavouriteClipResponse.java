/*
 * Favourite record parsed from server JSON, either singly or as an array, with one shared Gson. A
 * timestamp that is not in yyyy-MM-dd'T'HH:mm:ss makes Gson throw, and missing keys leave 0, false
 * or null.
 */
package com.velvenia.clipboardmanager.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

public class FavouriteClipResponse {
    private static Gson gson = new GsonBuilder().serializeNulls()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

    public long id;
    public long clipId;
    public boolean status;
    public Date timestamp;
    public String localDbId;

    public static FavouriteClipResponse fromJson(String json) {
        return gson.fromJson(json, FavouriteClipResponse.class);
    }

    public static FavouriteClipResponse[] fromJsonArray(String json)
    {
        return gson.fromJson(json, FavouriteClipResponse[].class);
    }
}
