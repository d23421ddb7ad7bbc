/*
 * Room entity for one browse-history row: an auto-numbered id, the thread identified by threadId
 * together with typeName, plus its category, author, title, post time, and a time value that the
 * newest-first listing sorts on.
 */
package com.cyridor.android.manager.database;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class BrowseHistory {

    /**
     * Left at 0 on new objects, so the insert turns it into NULL and SQLite assigns the key.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    //帖子ID
    public int threadId;
    public long time;

    //数值形式的类型名
    public int typeName;

    //论坛帖子分区ID
    public int categoryId;

    //作者名
    public String authorName;

    //帖子标题
    public String title;

    //发帖时间
    public String postTime;

    //帖子的类型
    public static final int THREAD_TYPE_YBK = 0;
    public static final int THREAD_TYPE_WEB = 1;

    @NonNull
    @Override
    public String toString() {
        return "BrowseHistory{" +
                "id=" + id +
                ", time=" + time +
                ", threadId=" + threadId +
                ", categoryId=" + categoryId +
                ", typeName=" + typeName +
                ", authorName='" + authorName + '\'' +
                ", title='" + title + '\'' +
                ", postTime='" + postTime + '\'' +
                '}';
    }
}
