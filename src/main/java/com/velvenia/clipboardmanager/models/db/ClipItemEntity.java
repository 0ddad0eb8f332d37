package com.velvenia.clipboardmanager.models.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity(tableName = "clip_items")
public class ClipItemEntity {
    /**
     * Clip(ClipItemEntity) copies neither key nor isTrashed.
     */
    @PrimaryKey(autoGenerate = true)
    public long key;
    public long id;
    public String title; // Name to be shown to the user representing the url, text or image
    public String value; // File Location, Text,
    public String type; //macro - Text, File
    public String subType; //normal - extension
    public long size;
    @ColumnInfo(name = "local_path")
    public String localPath;
    public Date dateTime;
    public boolean fromServer;  // Means from server
    @ColumnInfo(name = "is_favourite")
    public boolean isFavourite;

    public String userId;
    @ColumnInfo(name = "local_db_id")
    public String localDbId;

    public boolean isSynced;

    public boolean isTrashed;

    /**
     * Set when the server reports the clip deleted; such rows are no longer listed.
     */
    @ColumnInfo(name = "removed_at")
    public Long removedAt;

    /**
     * SQLite UTC time text written by AppDao.setClipSynced; null until the clip is on the server.
     */
    @ColumnInfo(name = "synced_at")
    public String syncedAt;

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
