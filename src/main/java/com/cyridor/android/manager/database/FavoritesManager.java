/*
 * Queues favorite reads and writes on one worker thread, and each task fetches the DAO through
 * FavoritesDatabase.getInstance(), so the first task opens the database off the main thread. Tasks
 * run one at a time in submission order, so an isFavorite queued after addFavorite or
 * removeFavorite sees that change.
 */
package com.cyridor.android.manager.database;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 收藏管理：收藏的帖子以 BrowseHistory 行存放在 FavoritesDatabase 中，按 threadId 与 typeName 定位。
 * All database work runs in order on one worker thread, and the callbacks run on that thread, so
 * callers post view updates to the UI thread themselves.
 */
public class FavoritesManager {

    private static volatile FavoritesManager instance;

    /**
     * The single thread behind every task. Nothing here shuts it down, so it serves the singleton
     * for the life of the process.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static FavoritesManager getInstance() {
        if (instance == null) {
            synchronized (FavoritesManager.class) {
                if (instance == null) {
                    instance = new FavoritesManager();
                }
            }
        }
        return instance;
    }

    private BrowseHistoryDao dao() {
        return FavoritesDatabase.getInstance().browseHistoryDao();
    }

    /**
     * 所有收藏，最近收藏的在前
     */
    public void getAllFavorites(FavoritesCallback callback) {
        executor.execute(() -> callback.onFavoritesLoaded(dao().getAll()));
    }

    public void isFavorite(int threadId, int typeName, FavoriteStatusCallback callback) {
        // Gives true only when a row matches both threadId and typeName. The same threadId stored
        // under another typeName counts as not a favorite.
        executor.execute(() -> callback.onResult(dao().findByThreadIdAndTypeName(threadId, typeName) != null));
    }

    /**
     * Adds the thread, or refreshes its row if it is already a favorite. The time is set to now.
     */
    public void addFavorite(BrowseHistory favorite) {
        // Set on the caller's thread before queueing. The worker reads the same object later, so
        // the caller should leave it unchanged after this call.
        favorite.time = System.currentTimeMillis();
        executor.execute(() -> dao().insertNoDuplicate(favorite));
    }

    public void removeFavorite(int threadId, int typeName) {
        executor.execute(() -> {
            // Lookup and delete share one task, so no other queued task runs between them.
            // Removing a thread that is not stored does nothing.
            BrowseHistory favorite = dao().findByThreadIdAndTypeName(threadId, typeName);
            if (favorite != null) {
                dao().delete(favorite);
            }
        });
    }

    public interface FavoritesCallback {
        void onFavoritesLoaded(List<BrowseHistory> favorites);
    }

    public interface FavoriteStatusCallback {
        void onResult(boolean isFavorite);
    }
}
