/*
 * Token model filled by Gson, whose JSON keys must match the field names exactly, access_token
 * included.
 */
package com.velvenia.clipboardmanager.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

public class AuthToken {
    public String access_token;
    public int expires_in;
    public Date expiryDate;

    public static AuthToken fromJSON(String json) {
        // A new Gson is built on each call, and serializeNulls affects only output, not this
        // parse.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.fromJson(json, AuthToken.class);
    }
}
