/*
 * Room data access for two tables: clip_items, holding each user's clipboard clips with their
 * sync, removal, favourite and local file state, and fav_clip_items, holding favourites. Rows are
 * scoped by user through userId in clip_items and user_id in fav_clip_items. Sync state is whether
 * synced_at is null or set, and removal is recorded in removed_at, which many reads filter out,
 * alongside queries that delete rows outright.
 */
package com.velvenia.clipboardmanager.core.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.velvenia.clipboardmanager.models.db.ClipItemEntity;
import com.velvenia.clipboardmanager.models.db.FavouriteClipEntity;

import java.util.Date;
import java.util.List;

@Dao
public interface AppDao {
    @Insert
    void addItem(ClipItemEntity item);

    @Update
    void updateClip(ClipItemEntity item);

    /**
     * Newest matching row if several share a local id; null when none match.
     */
    @Query("select * from clip_items where local_db_id = :localId AND userId = :userId order by id DESC limit 1")
    ClipItemEntity findClipByLocalId(String localId, String userId);

    /**
     * Stamps every clip of the user as removed, including ones already removed, which get the new
     * time.
     */
    @Query("UPDATE clip_items SET removed_at = :timestamp where userId = :userId")
    void updateClips(Long timestamp, String userId);

    @Query("UPDATE clip_items SET removed_at = :timestamp where id = :id AND userId = :userId")
    void updateClipRemoved(Long timestamp, long id, String userId);

    /**
     * In SQLite "synced_at not null" is the postfix NOT NULL test, so this returns the same row as
     * getLastClip.
     */
    @Query("select * from clip_items where synced_at not null AND userId = :userId order by id DESC limit 1")
    ClipItemEntity getLastClipNew(String userId);

    @Query("select * from clip_items where synced_at IS NOT NULL AND userId = :userId order by id DESC limit 1")
    ClipItemEntity getLastClip(String userId);

    @Query("select * from clip_items where userId = :userId order by id DESC limit 1")
    ClipItemEntity getLastClipUmair(String userId);

    /**
     * Oldest pending upload by id, skipping removed clips; null when none is left.
     */
    @Query("select * from clip_items where synced_at IS NULL AND userId = :userId AND removed_at IS NULL order by id ASC limit 1")
    public ClipItemEntity getUnSyncedClip(String userId);

    /**
     * Replaces the row id with the server id and stamps UTC text time, for this user's clip only.
     */
    @Query("Update clip_items Set synced_at = DateTime('now'), id = :id where local_db_id = :localDbId AND userId = :userId")
    void setClipSynced(long id, String localDbId, String userId);

    /**
     * Setting local_path takes a row out of getPendingDownloadClip's results.
     */
    @Query("Update clip_items Set local_path = :localPath where local_db_id = :localDbId AND userId = :userId")
    void updateLocalPath(String localPath, String localDbId, String userId);

    @Query("Update clip_items Set is_favourite = :isFav where local_db_id = :localDbId AND userId = :userId")
    void updateFavourite(String localDbId, boolean isFav, String userId);

    /**
     * Matches on the row id alone, for any user.
     */
    @Query("DELETE FROM clip_items WHERE id = :id")
    void deleteClipByLocalId(long id);

    @Query("DELETE FROM clip_items WHERE local_db_id = :id AND userId = :userId")
    void deleteClipByLocalId(String id, String userId);

    /**
     * Clears the clips of every user; rows of type 5 remain.
     */
    @Query("DELETE FROM clip_items where type <> 5")
    void deleteAllClips();

    /**
     * Only rows below the given id go, so that row and newer ones stay, as do type 5 rows.
     */
    @Query("DELETE FROM clip_items where userId = :userId AND id < :id AND type <> 5")
    void deleteALLClipsLocally(long id, String userId);

    /**
     * As deleteALLClipsLocally, but also keeps the clips not yet uploaded (id -1).
     */
    @Query("DELETE FROM clip_items where userId = :userId AND id < :id AND type <> 5 AND synced_at IS NOT NULL")
    void deleteSyncedClipsLocally(long id, String userId);

    @Query("SELECT * FROM clip_items where userId = :userId AND id NOT NULL AND removed_at IS NULL order by id ASC")
    public List<ClipItemEntity> getClips(String userId);

    @Query("SELECT * FROM clip_items where userId = :userId AND id NOT NULL AND removed_at IS NULL AND is_favourite = 1")
    public List<ClipItemEntity> getFavClips(String userId);

    @Query("SELECT COUNT(*) FROM clip_items where userId = :userId AND removed_at IS NULL")
    public int getTotalClips(String userId);

    /**
     * Newest non-removed type 5 row that has no local path yet, or null.
     */
    @Query("SELECT * FROM clip_items where userId = :userId AND removed_at IS NULL AND type = 5 AND local_path IS NULL order by id DESC limit 1")
    public ClipItemEntity getPendingDownloadClip(String userId);

    // Favourites
    @Insert
    public void addFavouriteClip(FavouriteClipEntity item);

    @Query("Update clip_items Set is_favourite = 0 where local_db_id = :localId")
    void updateFavouriteClipId(int localId);

    /**
     * Clears the favourite flag only while the clip is still unsynced; synced rows are left
     * unchanged.
     */
    @Query("Update clip_items Set is_favourite = 0 where local_db_id = :localId and synced_at IS NULL AND userId = :userId")
    void updateFavouriteClipId(String localId, String userId);

    @Query("SELECT * FROM fav_clip_items where user_id = :userId AND removed_at IS NULL order by id ASC")
    public List<FavouriteClipEntity> getFavouriteClips(String userId);

    @Query("SELECT * FROM fav_clip_items where user_id = :userId AND removed_at IS NULL AND synced_at IS NULL order by id ASC")
    public List<FavouriteClipEntity> getUnsyncedFavourites(String userId);

    /**
     * Newest live favourite for this local clip id, or null.
     */
    @Query("SELECT * FROM fav_clip_items where user_id = :userId AND local_clip_id = :localClipId AND removed_at IS NULL order by id DESC limit 1")
    public FavouriteClipEntity findFavouriteLocalId(String localClipId, String userId);

    @Query("SELECT * FROM fav_clip_items where user_id = :userId AND server_clip_id = :id AND removed_at IS NULL order by id DESC limit 1")
    public FavouriteClipEntity findFavouriteById(long id, String userId);

    @Query("SELECT count(*) FROM fav_clip_items where user_id = :userId AND removed_at IS NULL")
    public int getFavouriteCount(String userId);

    /**
     * Not scoped by user, so every favourite row with this local clip id is updated; the Date is
     * stored as epoch milliseconds through Converters.
     */
    @Query("Update fav_clip_items Set server_clip_id = :id, synced_at = :date where local_clip_id = :localDbId")
    void setFavouriteClipSynced(Date date, long id, String localDbId);

}
