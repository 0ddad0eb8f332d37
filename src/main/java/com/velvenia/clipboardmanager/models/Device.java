/*
 * Device record parsed by Gson from a JSON array, with getters and setters over public fields.
 * Gson fills the fields directly and does not go through the constructor or the setters. Missing
 * keys leave the boxed Integer fields null rather than 0.
 */
package com.velvenia.clipboardmanager.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class Device {
    public String dateTime;
    public Integer deviceType;
    public String hardwareId;
    public Integer id;
    public String pushToken;
    public String user;

    public Device(String dateTime, Integer deviceType, String hardwareId, Integer id, String pushToken, String user){
        this.dateTime = dateTime;
        this.deviceType = deviceType;
        this.hardwareId = hardwareId;
        this.id = id;
        this.pushToken = pushToken;
        this.user = user;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public String getHardwareId() {
        return hardwareId;
    }

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public static Device[] fromJSONArray(String json)
    {
        // No date format is set, and none is needed because dateTime is kept as the raw JSON
        // string. This plain builder lacks serializeNulls, which matters only when writing JSON.
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(json, Device[].class);
    }
}
