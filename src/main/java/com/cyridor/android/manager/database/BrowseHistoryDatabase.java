/*
 * Room database for the BrowseHistory table, reached through one lazily built shared instance
 * whose browseHistoryDao supplies the DAO.
 */
package com.cyridor.android.manager.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.cyridor.android.MyApplication;

//双重检查锁单例
@Database(entities = {BrowseHistory.class}, version = 1, exportSchema = false)
public abstract class BrowseHistoryDatabase extends RoomDatabase {
    public abstract BrowseHistoryDao browseHistoryDao();

    // volatile so a thread skipping the lock sees a fully built instance.
    private static volatile BrowseHistoryDatabase instance;

    public static BrowseHistoryDatabase getInstance() {
        if (instance == null) {
            synchronized (BrowseHistoryDatabase.class) {
                // Second check under the lock stops two threads that both saw null from building
                // two databases.
                if (instance == null) {
                    instance = Room.databaseBuilder(MyApplication.getContext(), BrowseHistoryDatabase.class, "browse_history_db").build();
                }
            }
        }
        return instance;
    }
}
