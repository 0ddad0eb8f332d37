/*
 * Copy of a favourite row that keeps the server clip id, local id, status and timestamp, and drops
 * the row id, userId, removedAt and syncedAt.
 */
package com.velvenia.clipboardmanager.models;

import com.velvenia.clipboardmanager.models.db.FavouriteClipEntity;

import java.util.Date;

public class FavouriteClip {
    public long clipId;
    public String localDbId;
    public boolean status;
    public Date timestamp;

    public FavouriteClip(FavouriteClipEntity item)
    {
        clipId = item.clipId;
        localDbId = item.localDbId;
        status = item.status;
        timestamp = item.timestamp;
    }
}
