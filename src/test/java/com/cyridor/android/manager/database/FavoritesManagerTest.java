/*
 * Checks FavoritesManager's add, query, refresh and remove against its Room database. The manager
 * answers queries through callbacks, so isFavorite and all() bridge each answer into a blocking
 * queue the test thread waits on for up to ten seconds. Rows are keyed by thread id and type, and
 * re-adding a thread replaces its row.
 */
package com.cyridor.android.manager.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Favourites through FavoritesManager and Room: add, query, refresh, remove. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesManagerTest {
    private final FavoritesManager favorites = FavoritesManager.getInstance();

    /**
     * Builds a favourite of the web type in category 171 with the given id and title.
     */
    private static BrowseHistory thread(int threadId, String title) {
        BrowseHistory history = new BrowseHistory();
        history.threadId = threadId;
        history.typeName = BrowseHistory.THREAD_TYPE_WEB;
        history.categoryId = 171;
        history.title = title;
        return history;
    }

    private boolean isFavorite(int threadId, int typeName) throws InterruptedException {
        BlockingQueue<Boolean> result = new LinkedBlockingQueue<>();
        favorites.isFavorite(threadId, typeName, result::add);
        // Returns null after ten seconds with no answer, and unboxing that null throws, failing
        // the test.
        return result.poll(10, TimeUnit.SECONDS);
    }

    private List<BrowseHistory> all() throws InterruptedException {
        BlockingQueue<List<BrowseHistory>> result = new LinkedBlockingQueue<>();
        favorites.getAllFavorites(result::add);
        return result.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void addQueryAndRemoveFavourites() throws Exception {
        favorites.addFavorite(thread(5, "旧标题"));
        favorites.addFavorite(thread(6, "另一帖"));
        // Re-adds thread 5 with a new title; the list must then hold one row for it carrying that
        // title.
        favorites.addFavorite(thread(5, "新标题"));

        assertTrue(isFavorite(5, BrowseHistory.THREAD_TYPE_WEB));
        // the same thread id of the other type is another thread
        assertFalse(isFavorite(5, BrowseHistory.THREAD_TYPE_YBK));
        List<BrowseHistory> list = all();
        assertEquals(2, list.size());
        // adding again refreshes the thread's one row
        for (BrowseHistory row : list) {
            assertEquals(row.threadId == 5 ? "新标题" : "另一帖", row.title);
        }

        favorites.removeFavorite(5, BrowseHistory.THREAD_TYPE_WEB);
        // Removing an id that was never added must not throw or disturb other rows.
        favorites.removeFavorite(99, BrowseHistory.THREAD_TYPE_WEB);
        assertFalse(isFavorite(5, BrowseHistory.THREAD_TYPE_WEB));
        assertEquals(1, all().size());

        // browse history is its own database
        assertTrue(Executors.newSingleThreadExecutor()
                .submit(() -> BrowseHistoryDatabase.getInstance().browseHistoryDao().getAll()).get().isEmpty());
    }
}
