/*
 * Subscription record parsed from JSON by a shared Gson. purchasedDate stays a raw string, and the
 * key user_Id must match exactly, including underscore and case.
 */
package com.velvenia.clipboardmanager.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class Subscription {
    private static Gson gson = new GsonBuilder().serializeNulls().create();
    public int id;
    public String user_Id;
    public String purchasedDate;
    public String purchasedToken;
    public String subscriptionPlanType;

    public static Subscription fromJson(String json) {

        return gson.fromJson(json, Subscription.class);
    }
}
