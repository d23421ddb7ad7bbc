/*
 * Room DAO over the BrowseHistory table with plain insert, delete, update and clear, a
 * newest-first listing, and a single-row lookup by threadId and typeName. insertNoDuplicate runs
 * that lookup first and then either inserts or updates, all inside one transaction. As a result,
 * saving the same thread twice through it refreshes one row instead of adding a second row.
 */
package com.cyridor.android.manager.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.cyridor.android.manager.AppLogger;

import java.util.List;

@Dao
public interface BrowseHistoryDao {

    @Insert
    void insert(BrowseHistory browseHistory);

    @Delete
    void delete(BrowseHistory browseHistory);

    @Update
    void update(BrowseHistory browseHistory);

    @Query("DELETE FROM BrowseHistory")
    void clearAll();

    /**
     * Newest time first; an empty table gives an empty list, not null.
     */
    @Query("SELECT * FROM BrowseHistory ORDER BY time DESC")
    List<BrowseHistory> getAll();

    //根据typeName和threadId组合定位唯一数据
    @Query("SELECT * FROM BrowseHistory WHERE threadId = :threadId AND typeName = :typeName LIMIT 1")
    BrowseHistory findByThreadIdAndTypeName(int threadId, int typeName);

    @Transaction
    default void insertNoDuplicate(BrowseHistory browseHistory) {

        //先根据threadId和typeName查找是否已经有数据存在
        BrowseHistory findHistory = findByThreadIdAndTypeName(browseHistory.threadId, browseHistory.typeName);
        if (findHistory == null) {
            //没有这个帖子，直接添加新数据
            AppLogger.d("BrowseHistory","添加新数据" + browseHistory.toString());
            insert(browseHistory);
        } else {
            //如果有这个帖子，在已有记录上更新数据，保留原有ID
            findHistory.time = browseHistory.time;
            findHistory.categoryId = browseHistory.categoryId;
            findHistory.authorName = browseHistory.authorName;
            findHistory.title = browseHistory.title;
            findHistory.postTime = browseHistory.postTime;
            update(findHistory);
            AppLogger.d("BrowseHistory","添加更新数据" + browseHistory.toString());
        }
    }
}
