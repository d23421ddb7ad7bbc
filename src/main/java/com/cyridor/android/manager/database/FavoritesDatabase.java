/*
 * Declares the favorites database over the BrowseHistory entity and opens it once per process as
 * the file "favorites_db". It uses the application context, so no activity is held.
 */
package com.cyridor.android.manager.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.cyridor.android.MyApplication;

/**
 * 收藏数据库：与浏览记录同一张 BrowseHistory 表，存放在单独的数据库文件中。双重检查锁单例
 */
@Database(entities = {BrowseHistory.class}, version = 1, exportSchema = false)
public abstract class FavoritesDatabase extends RoomDatabase {
    public abstract BrowseHistoryDao browseHistoryDao();

    private static volatile FavoritesDatabase instance;

    public static FavoritesDatabase getInstance() {
        if (instance == null) {
            synchronized (FavoritesDatabase.class) {
                if (instance == null) {
                    // Without allowMainThreadQueries, Room's builder rejects DAO calls made on the
                    // main thread, so callers must run queries on another thread.
                    instance = Room.databaseBuilder(MyApplication.getContext(), FavoritesDatabase.class, "favorites_db").build();
                }
            }
        }
        return instance;
    }
}
