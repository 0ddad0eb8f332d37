/*
 * Wraps the shared app DAO and exposes clip and favourite operations that report back through
 * DbOnResult callbacks rather than return values. init must run before any other method, because
 * every method reads the db field that init fills. Clip writes look up a row by local id and user,
 * then either update its server id and sync state or insert a new entity; rows with server id -1
 * are stored unsynced. Some methods run the DAO call on AsyncTask's background executor and call
 * back from that worker thread, while the rest run and call back on the caller's thread.
 */
package com.velvenia.clipboardmanager.core;

import android.content.Context;
import android.os.AsyncTask;

import com.velvenia.clipboardmanager.core.db.AppDao;
import com.velvenia.clipboardmanager.core.db.AppDatabase;
import com.velvenia.clipboardmanager.custom.Constants;
import com.velvenia.clipboardmanager.models.Clip;
import com.velvenia.clipboardmanager.models.FavouriteClip;
import com.velvenia.clipboardmanager.models.db.ClipItemEntity;
import com.velvenia.clipboardmanager.models.db.DbOnResult;
import com.velvenia.clipboardmanager.models.db.FavouriteClipEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocalDb {

    /**
     * Process-wide instance; the private constructor makes this the only one, and its db stays
     * null until init is called.
     */
    public static LocalDb shared = new LocalDb();


    /**
     * Fills the DAO once; later calls keep the first DAO, so a different context passed afterwards
     * has no effect. Writing through LocalDb.shared reaches the same object as this, because the
     * constructor is private.
     */
    public void init(Context context) {
        if (LocalDb.shared.db == null) {
            LocalDb.shared.db = AppDatabase.getInstance(context).dao();
        }
    }

    private final int fetchClipsLimit = 20;
    /**
     * Set only by init; every other method uses it with no null check, so calling them before init
     * fails.
     */
    private AppDao db;

    private LocalDb() {
    }

    /**
     * Batch upsert on AsyncTask's executor, so the callback fires on a background thread. The list
     * holds one entry per input clip in input order: true only for a newly inserted row, false for
     * an existing row whether it was skipped or updated. For example, a new clip followed by an
     * existing server clip gives [true, false]. An empty array still calls back with success and
     * an empty list.
     */
    public void addItems(Clip[] newItems, String userId, DbOnResult<List<Boolean>> result) {
        Constants.log.info("LocalDb.addItem called");

        AsyncTask.execute(new Runnable() {
            public void run() {
                // Never reassigned in this method, so every existing-row branch records false.
                Boolean clipResult = false;
                List<Boolean> clipsResults = new ArrayList<>();

                for (Clip newItem : newItems) {
                    // The lookup is scoped to the user, so the same local id under another user
                    // counts as a different row.
                    ClipItemEntity existingClip = db.findClipByLocalId(newItem.localDbId, userId);

                    if (existingClip != null) {
                        // Clip exist

                        if (existingClip.id != -1 && existingClip.fromServer == true) {
                            // Clip came from the server and already has an id.
                            // Don't do anything
                            clipsResults.add(clipResult);
                        } else {
                            // Set id of newItem in existingClip
                            existingClip.id = newItem.id;
                            // With no server id (-1) the clip stays unsynced, so it is still
                            // uploaded.
                            existingClip.isSynced = newItem.id != -1;
                            // syncedAt holds Date.toString() text, not a timestamp, and is reset
                            // to null when the new id is -1.
                            existingClip.syncedAt = existingClip.isSynced ? new Date().toString() : null;
                            db.updateClip(existingClip);
                            // Favourite entries are relinked only once the clip has a real server
                            // id.
                            if(newItem.id!=-1) {
                                db.updateFavouriteClipId(existingClip.localDbId, userId);
                            }

                            Constants.log.info("LocalDb.addItem Existing Clip Updated in Db");

                            clipsResults.add(clipResult);
                        }
                    } else {
                        // create newClip
                        ClipItemEntity item = new ClipItemEntity();
                        item.id = newItem.id;
                        item.dateTime = new Date();
                        item.subType = newItem.subType;
                        item.title = newItem.title;
                        item.localDbId = newItem.localDbId;
                        item.value = newItem.value;
                        item.localPath = newItem.localPath;
                        // Clip.type 0 maps to "Text"; any other value maps to "File".
                        item.type = (newItem.type == 0) ? "Text" : "File";
                        // Every row inserted here is flagged fromServer, so once it carries a
                        // server id a later call for the same local id takes the skip branch
                        // above.
                        item.fromServer = true;
                        item.size = newItem.size;
                        item.userId = userId;

                        // A server id of -1 leaves syncedAt unset along with isSynced false.
                        if (newItem.id == -1) {
                            item.isSynced = false;
                        } else {
                            item.isSynced = true;
                            item.syncedAt = new Date().toString();
                            // The relink runs before the insert, so it acts only on favourite
                            // entries that already carry this local id.
                            db.updateFavouriteClipId(item.localDbId, userId);
                        }

                        db.addItem(item);

                        Constants.log.info("LocalDb.addItem ClipItem saved to db");

                        clipsResults.add(true);
                    }

                }

                // Called once, after the loop, with an entry for every clip.
                try {
                    // The flag is true even when every entry is false, so callers must read the
                    // list; an IOException from the callback is only printed.
                    result.onReturn(true, "", clipsResults);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Same lookup-then-upsert loop as addItems, but run on the caller's thread and with no
     * callback. Unlike addItems it also copies the new value into an existing row, and records
     * true for updated rows.
     */
    public void addItemsUmair(Clip[] newItems, String userId) {
        Constants.log.info("LocalDb.addItem called");
        Boolean clipResult = false;
        List<Boolean> clipsResults = new ArrayList<>();

        for (Clip newItem : newItems) {
            ClipItemEntity existingClip = db.findClipByLocalId(newItem.localDbId, userId);

            if (existingClip != null) {
                // Clip exist

                if (existingClip.id != -1 && existingClip.fromServer == true) {
                    // Clip came from the server and already has an id.
                    // Don't do anything
                    clipsResults.add(clipResult);
                } else {
                    // Set id and value of newItem in existingClip
                    existingClip.id = newItem.id;
                    // Overwrites the stored value, which addItems leaves as it was.
                    existingClip.value = newItem.value;
                    existingClip.isSynced = newItem.id != -1;
                    existingClip.syncedAt = existingClip.isSynced ? new Date().toString() : null;
                    db.updateClip(existingClip);

                    if(newItem.id!=-1) {
                        db.updateFavouriteClipId(existingClip.localDbId, userId);
                    }

                    Constants.log.info("LocalDb.addItem Existing Clip Updated in Db");

                    clipResult = true;
                    clipsResults.add(clipResult);
                }
            } else {
                // create newClip
                ClipItemEntity item = new ClipItemEntity();
                item.id = newItem.id;
                item.dateTime = new Date();
                item.subType = newItem.subType;
                item.title = newItem.title;
                item.localDbId = newItem.localDbId;
                item.value = newItem.value;
                item.localPath = newItem.localPath;
                item.type = (newItem.type == 0) ? "Text" : "File";
                item.fromServer = true;
                item.size = newItem.size;
                item.userId = userId;

                if (newItem.id == -1) {
                    item.isSynced = false;
                } else {
                    item.isSynced = true;
                    item.syncedAt = new Date().toString();
                    db.updateFavouriteClipId(item.localDbId, userId);
                }

                db.addItem(item);

                Constants.log.info("LocalDb.addItem ClipItem saved to db");

                clipResult = true;
                clipsResults.add(clipResult);
            }
        }
    }

    /**
     * Single-clip upsert on the caller's thread, where the caller picks fromServer for inserts.
     * The callback reports false only when the row exists with a server id and fromServer set;
     * updates and inserts report true. An update writes only the id, so isSynced and syncedAt keep
     * their old values, unlike the batch paths.
     */
    public void addItem(Clip newItem, boolean fromServer, String userId, DbOnResult<Object> result) {
        Constants.log.info("LocalDb.addItem called");

        ClipItemEntity existingClip = db.findClipByLocalId(newItem.localDbId, userId);

        if (existingClip != null) {
            // Clip exist

            if (existingClip.id != -1 && existingClip.fromServer == true) {
                // Clip came from the server and already has an id.
                // Don't do anything

                try {
                    result.onReturn(false, null, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else {
                // Set id of newItem in existingClip
                existingClip.id = newItem.id;
                db.updateClip(existingClip);

                if(newItem.id!=-1) {
                    db.updateFavouriteClipId(existingClip.localDbId, userId);
                }


                Constants.log.info("LocalDb.addItem Existing Clip Updated in Db");

                try {
                    result.onReturn(true, null, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // create newClip
            ClipItemEntity item = new ClipItemEntity();
            item.id = newItem.id;
            item.dateTime = new Date();
            item.subType = newItem.subType;
            item.title = newItem.title;
            item.localDbId = newItem.localDbId;
            item.value = newItem.value;
            item.localPath = newItem.localPath;
            item.type = (newItem.type == 0) ? "Text" : "File";
            // The caller's value is stored, so a row inserted with false never takes the skip
            // branch and is updated each time it is passed in again.
            item.fromServer = fromServer;
            item.size = newItem.size;
            item.userId = userId;

            if (newItem.id == -1) {
                item.isSynced = false;
            } else {
                item.isSynced = true;
                item.syncedAt = new Date().toString();
                db.updateFavouriteClipId(item.localDbId, userId);
            }

            db.addItem(item);

            Constants.log.info("LocalDb.addItem ClipItem saved to db");

            try {
                result.onReturn(true, null, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        System.out.println("");
    }

    /**
     * Loads the user's clips on the caller's thread and wraps each entity in a Clip, keeping the
     * DAO's order; no rows gives an empty list with success.
     */
    public void getClips(Date limitDate, String userId, DbOnResult<List<Clip>> result) {
        Constants.log.info("LocalDb.getClips called");

        List<ClipItemEntity> itemEntities = db.getClips(userId);
        List<Clip> clips = new ArrayList<>();

        for (ClipItemEntity entity : itemEntities) {
            clips.add(new Clip(entity));
        }

        try {
            result.onReturn(true, null, clips);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one row from the DAO's unsynced query; a false flag with a null clip means the query
     * returned nothing.
     */
    public void getUnSyncedClip(String userId, DbOnResult<Clip> result) {
        Constants.log.info("LocalDb.getClips called");

        ClipItemEntity clipItemEntity = db.getUnSyncedClip(userId);
        if (clipItemEntity != null) {
            Clip clip = new Clip(clipItemEntity);
            try {
                result.onReturn(true, null, clip);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                result.onReturn(false, null, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the clip synced on the caller's thread, then reports success without checking the DAO
     * call's outcome.
     */
    public void setClipSynced(long clipId, String itemId, String userId, DbOnResult<Object> result) {
        db.setClipSynced(clipId, itemId, userId);

        try {
            result.onReturn(true, null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }

        AsyncTask.execute(new Runnable() {
            public void run() {
            }
        });

    }

    /**
     * Stores the local path on the row matched by id and user, then reports success whether or not
     * a row matched.
     */
    public void updateLocalPath(String localPath, String id, String userId, DbOnResult<Object> result) {
        db.updateLocalPath(localPath, id, userId);

        try {
            result.onReturn(true, null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same found/not-found contract as getUnSyncedClip, over the DAO's getLastClip query.
     */
    public void getLastClip(String userId, DbOnResult<Clip> result) {
        Constants.log.info("LocalDb.getLastClip called");

        ClipItemEntity clipItemEntity = db.getLastClip(userId);

        if (clipItemEntity != null) {
            Clip lastClip = new Clip(clipItemEntity);

            try {
                result.onReturn(true, null, lastClip);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                result.onReturn(false, null, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as getLastClip; only the DAO query differs.
     */
    public void getLastClipNew(String userId, DbOnResult<Clip> result) {
        Constants.log.info("LocalDb.getLastClip called");

        ClipItemEntity clipItemEntity = db.getLastClipNew(userId);

        if (clipItemEntity != null) {
            Clip lastClip = new Clip(clipItemEntity);

            try {
                result.onReturn(true, null, lastClip);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                result.onReturn(false, null, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on AsyncTask's executor, so the callback arrives on a background thread and any UI work
     * in it must be posted to the main thread.
     */
    public void getPendingDownloadClip(String userId, DbOnResult<Clip> result) {
        Constants.log.info("LocalDb.getPendingDownloadClip called");
        AsyncTask.execute(new Runnable() {
            public void run() {
                ClipItemEntity clipItemEntity = db.getPendingDownloadClip(userId);

                if (clipItemEntity != null) {
                    Clip pendingDownloadClip = new Clip(clipItemEntity);

                    try {
                        result.onReturn(true, null, pendingDownloadClip);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        result.onReturn(false, null, null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Stamps each id as removed with the time in milliseconds, read anew for each id, so rows from
     * one call can differ slightly; the callback data is always null.
     */
    public void updateClips(Long[] ids, String userId, DbOnResult<List<Boolean>> result) {
        for (Long id : ids) {
            db.updateClipRemoved(System.currentTimeMillis(), id, userId);
        }
        try {
            result.onReturn(true, null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * String overload: deletes by local id and user on a background thread, then reports success.
     */
    public void deleteClipByLocalId(String localDbId, String userId, DbOnResult<Object> result) {
        Constants.log.info("LocalDb.deleteClipByLocalId called");

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                db.deleteClipByLocalId(localDbId, userId);
                try {
                    result.onReturn(true, null, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes by numeric clip id and user on the caller's thread, then reports success.
     */
    public void deleteClipsLocally(long clipId, String userId, DbOnResult<Object> result) {
        try {
            db.deleteSyncedClipsLocally(clipId, userId);
            result.onReturn(true, null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes no user id, so rows for every user are removed.
     */
    public void deleteAllClips(DbOnResult<Object> result) {
        try {
            db.deleteAllClips();
            result.onReturn(true, null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Numeric overload with no user scope that runs on the caller's thread, unlike the String
     * overload.
     */
    public void deleteClipByLocalId(long clipId, DbOnResult<Object> result) {
        Constants.log.info("LocalDb.deleteClipByLocalId called");

        db.deleteClipByLocalId(clipId);
        try {
            result.onReturn(true, null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the user's clips on a background thread and hands back the int as the callback data.
     */
    public void getTotalClips(String userId, DbOnResult<Integer> result) {
        Constants.log.info("LocalDb.getTotalClips called");

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                int totalClips = db.getTotalClips(userId);
                try {
                    result.onReturn(true, null, totalClips);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Counts the user's favourites on a background thread; the count comes from the DAO, not from
     * either favourite list method.
     */
    public void getFavouriteCount(String userId, DbOnResult<Integer> result) {
        Constants.log.info("LocalDb.getFavouriteCount called");

        AsyncTask.execute(new Runnable() {
            public void run() {
                int totalFavourites = db.getFavouriteCount(userId);

                try {
                    result.onReturn(true, null, totalFavourites);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void daysLimitUpdated(int daysLimit, String userId, DbOnResult<Integer> result) {
        Constants.log.info("LocalDb.daysLimitUpdated called");

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Checks that the row exists first, so an unknown local id reports false instead of reporting
     * success for an update that touched nothing.
     */
    public void updateFavourite(String localId, boolean status, String userId, DbOnResult<Object> result) {
        Constants.log.info("LocalDb.updateFavourite called");

        AsyncTask.execute(new Runnable() {
            public void run() {
                ClipItemEntity existingClip = db.findClipByLocalId(localId, userId);

                if (existingClip != null) {
                    db.updateFavourite(localId, status, userId);
                    try {
                        result.onReturn(true, null, null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        result.onReturn(false, null, null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Returns clip rows, as Clip objects, from the DAO's favourite query, unlike
     * getFavouriteClips, which reads the separate favourite entries.
     */
    public void getFavClips(String userId, DbOnResult<List<Clip>> result) {
        Constants.log.info("LocalDb.getFavouriteClips called");

        AsyncTask.execute(new Runnable() {
            public void run() {
                List<ClipItemEntity> itemEntities = db.getFavClips(userId);
                List<Clip> clips = new ArrayList<>();

                for (ClipItemEntity entity : itemEntities) {
                    clips.add(new Clip(entity));
                }

                try {
                    result.onReturn(true, null, clips);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads FavouriteClipEntity rows for the user and maps each one to FavouriteClip, keeping the
     * DAO's order.
     */
    public void getFavouriteClips(String userId, DbOnResult<List<FavouriteClip>> result) {
        Constants.log.info("LocalDb.getFavouriteClips called");

        AsyncTask.execute(new Runnable() {
            public void run() {
                List<FavouriteClipEntity> itemEntities = db.getFavouriteClips(userId);
                List<FavouriteClip> clips = new ArrayList<>();

                for (FavouriteClipEntity entity : itemEntities) {
                    clips.add(new FavouriteClip(entity));
                }

                try {
                    result.onReturn(true, null, clips);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes in order: a new favourite entry stamped with the current time, then the favourite
     * flag on the clip row, so the entry table and the clip row both hold the new status.
     */
    public void addFavouriteClip(long clipId, String localId, boolean status, String userId, DbOnResult<Object> result) {
        Constants.log.info("LocalDb.addFavouriteClip called");

        AsyncTask.execute(new Runnable() {
            public void run() {
                // create new favourite entry
                FavouriteClipEntity item = new FavouriteClipEntity();
                item.localDbId = localId;
                item.status = status;
                item.userId = userId;
                item.clipId = clipId;
                item.timestamp = new Date();

                Constants.log.info("LocalDb.addFavouriteClip ClipItem saved to db");
                db.addFavouriteClip(item);
                db.updateFavourite(localId, status, userId);

                try {
                    result.onReturn(true, null, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the user's unsynced favourite entries on a background thread; none gives an empty
     * list with success.
     */
    public void getUnsyncedFavourites(String userId, DbOnResult<List<FavouriteClip>> result) {
        Constants.log.info("LocalDb.getUnsyncedFavourites called");

        AsyncTask.execute(new Runnable() {
            public void run() {
                List<FavouriteClipEntity> itemEntities = db.getUnsyncedFavourites(userId);
                List<FavouriteClip> clips = new ArrayList<>();

                for (FavouriteClipEntity entity : itemEntities) {
                    clips.add(new FavouriteClip(entity));
                }

                try {
                    result.onReturn(true, null, clips);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Background wrapper over the same DAO relink call the clip upsert paths make once a clip gets
     * a server id.
     */
    public void updateFavouriteClipId(String localId, long clipId, String userId, DbOnResult<Object> result) {
        Constants.log.info("LocalDb.updateFavouriteClipId called");

        AsyncTask.execute(new Runnable() {
            public void run() {
                db.updateFavouriteClipId(localId, userId);
                try {
                    result.onReturn(true, null, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Numeric overload. It matches by localId alone, with no user filter passed.
     */
    public void updateFavouriteClipId(int localId, long clipId, DbOnResult<Object> result) {
        Constants.log.info("LocalDb.updateFavouriteClipId called");

        AsyncTask.execute(new Runnable() {
            public void run() {
                db.updateFavouriteClipId(localId);
                try {
                    result.onReturn(true, null, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Passes the timestamp, clip id and user to the DAO on a background thread, then reports
     * success.
     */
    public void setFavouriteClipSynced(Date timestamp, String localId, long clipId, String userId, DbOnResult<Object> result) {
        Constants.log.info("LocalDb.setFavouriteClipSynced called");

        AsyncTask.execute(new Runnable() {
            public void run() {
                db.setFavouriteClipSynced(timestamp, clipId, userId);
                try {
                    result.onReturn(true, null, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
