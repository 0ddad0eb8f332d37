/*
 * Clip model built from a Room row, from server JSON or from push JSON, with Gson mapping JSON
 * keys straight onto the public fields. Dates are parsed and written as yyyy-MM-dd'T'HH:mm:ss with
 * no zone, so the device's default time zone applies. The type string is reduced to an int: only
 * "Text" gives TYPE_TEXT, and any other value gives TYPE_FILE.
 */
package com.velvenia.clipboardmanager.models;

import com.velvenia.clipboardmanager.models.db.ClipItemEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Clip implements Comparable<Clip> {
    /**
     * Used by fromJson, fromJsonArray and toJson, and toJson writes null fields as explicit JSON
     * nulls.
     */
    private static Gson gson = new GsonBuilder().serializeNulls()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

    private static Gson pushGson = new GsonBuilder().serializeNulls()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

    public long id;
    public String title; // Name to be shown to the user representing the url, text or image
    public String value; // File Location, Text,
    public int type; // 0 text, 5 file
    public String subType;
    public long size;
    public String localPath = null;
    public Date dateTime;
    public boolean isSynced;
    public boolean fromServer = false;
    public boolean isFavourite = false;
    public String userId;
    public String localDbId;

    // Values stored in type
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_FILE= 5;

    public  Clip() {

    }

    public Clip(Date dateTime, long id, String localId, String subType, String title, String type, String value, long size, String localPath,
                boolean fromServer, boolean isFavourite, String userId, boolean isSynced)
    {

        this.dateTime = dateTime;
        this.id = id;
        localDbId = localId;
        this.subType = subType;
        this.title = title;
        // A null type throws NullPointerException here, and any value other than exactly "Text",
        // such as "File", becomes TYPE_FILE.
        this.type = (type.equals("Text") ? TYPE_TEXT : TYPE_FILE);
        this.value = value;
        this.size = size;
        this.localPath = localPath;
        this.fromServer = fromServer;
        this.isFavourite = isFavourite;
        this.userId = userId;
        this.isSynced = isSynced;
    }

    public Clip(ClipItemEntity clip)
    {
        dateTime = clip.dateTime;
        fromServer = clip.fromServer;
        id = clip.id;
        isFavourite = clip.isFavourite;
        isSynced = clip.isSynced;
        localDbId = clip.localDbId;
        localPath = clip.localPath;
        size = clip.size;
        subType = clip.subType;
        title = clip.title;
        // Applies the same "Text" rule to the Room string, and the row's key, isTrashed, removedAt
        // and syncedAt are not copied.
        type = clip.type.equals("Text")? TYPE_TEXT : TYPE_FILE;
        userId = clip.userId;
        value = clip.value;
    }

    public String getDate()
    {
        // Builds a new formatter on each call with the default locale and a 12-hour clock plus
        // AM/PM marker; a null dateTime throws.
        return new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a").format(dateTime);
    }

    public static Clip fromJson(String json) {
        return gson.fromJson(json, Clip.class);
    }

    public static Clip fromPush(String json) {
        try {
            // Malformed push JSON returns null instead of throwing, so callers must check the
            // result.
            return pushGson.fromJson(json, Clip.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    // Newest (highest id) first
    @Override
    public int compareTo(Clip other) {
        // Higher ids sort first: id 7 against 3 gives -1, so 7 comes before 3.
        if(id - other.id < 0) return 1;
        if(id - other.id > 0) return -1;
        return 0;
    }

    public static Clip[] fromJsonArray(String json) {
        return gson.fromJson(json, Clip[].class);
    }

    public String toJson() {
        return gson.toJson(this);
    }
}
