/*
 * Room table of favourite marks that links a clip by server id and local id for one user.
 */
package com.velvenia.clipboardmanager.models.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity(tableName = "fav_clip_items")
public class FavouriteClipEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "server_clip_id")
    public long clipId;
    @ColumnInfo(name = "local_clip_id")
    public String localDbId;
    @ColumnInfo(name = "user_id")
    public String userId;
    public boolean status;
    /**
     * Room stores Date columns only through a registered type converter, so timestamp and syncedAt
     * depend on one.
     */
    public Date timestamp;
    @ColumnInfo(name = "removed_at")
    public Long removedAt;
    @ColumnInfo(name = "synced_at")
    public Date syncedAt;
}
