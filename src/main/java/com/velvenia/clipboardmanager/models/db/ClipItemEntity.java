package com.velvenia.clipboardmanager.models.db;

import java.util.Date;

public class ClipItemEntity {
    /**
     * Clip(ClipItemEntity) copies neither key nor isTrashed.
     */
    public long key;
    public long id;
    public String title; // Name to be shown to the user representing the url, text or image
    public String value; // File Location, Text,
    public String type; //macro - Text, File
    public String subType; //normal - extension
    public long size;
    public String localPath;
    public Date dateTime;
    public boolean fromServer;  // Means from server
    public boolean isFavourite;

    public String userId;
    public String localDbId;

    public boolean isSynced;

    public boolean isTrashed;

    /**
     * All four flags start false, the same as Java's field defaults.
     */
    public ClipItemEntity()
    {
        fromServer = false;
        isFavourite = false;
        isSynced = false;
        isTrashed = false;
    }
}
