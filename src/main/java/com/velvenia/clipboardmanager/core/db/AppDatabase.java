/*
 * Room database over the clip and favourite tables, schema version 1, with Date columns mapped
 * through Converters; callers reach the DAO through one shared instance.
 */
package com.velvenia.clipboardmanager.core.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.velvenia.clipboardmanager.models.db.ClipItemEntity;
import com.velvenia.clipboardmanager.models.db.FavouriteClipEntity;

@Database(entities = { ClipItemEntity.class, FavouriteClipEntity.class}, version = 1)
@TypeConverters(Converters.class)
public abstract class AppDatabase extends RoomDatabase {

    public abstract AppDao dao();
    private static AppDatabase instance;

    // One instance per process, built on first call; synchronized so concurrent first calls share it.
    public static synchronized AppDatabase getInstance(Context context) {
        if(instance == null) {
            // Stored under the name app-db; allowMainThreadQueries stops Room rejecting DAO calls
            // made on the UI thread.
            instance = Room.databaseBuilder(context, AppDatabase.class, "app-db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
