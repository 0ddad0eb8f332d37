package com.velvenia.clipboardmanager.models.db;

import java.util.Date;

/**
 * Unlike FavouriteClip, this keeps the row id and userId.
 */
public class FavouriteClipEntity {
    public long id;
    public long clipId;
    public String localDbId;
    public String userId;
    public boolean status;
    public Date timestamp;
}
