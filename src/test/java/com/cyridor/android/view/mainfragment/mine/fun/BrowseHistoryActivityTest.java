/*
 * Tests BrowseHistoryActivity as opened from the Mine tab's browse-history and favourites entries.
 * Rows go straight into the Room databases on a background executor. The activity is built from
 * the very Intent the Mine tab's tap started, and list waits for the adapter's row count, then
 * lays the list out so rows exist as child views. forget runs before and after each test, emptying
 * both databases and logging out.
 */
package com.cyridor.android.view.mainfragment.mine.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyridor.android.R;
import com.cyridor.android.manager.database.BrowseHistory;
import com.cyridor.android.manager.database.BrowseHistoryDatabase;
import com.cyridor.android.manager.database.FavoritesDatabase;
import com.cyridor.android.manager.database.FavoritesManager;
import com.cyridor.android.testsupport.Accounts;
import com.cyridor.android.testsupport.Await;
import com.cyridor.android.view.MainActivity;
import com.cyridor.android.view.threaddetail.web.ThreadDetailActivity;
import com.cyridor.android.view.threaddetail.ybk.YBKThreadDetailActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Browse history (type 101) and favourites (type 100) from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class BrowseHistoryActivityTest {

    /**
     * Every row gets category 119, which the web-thread tap later expects to see as the categoryId
     * extra.
     */
    private static BrowseHistory thread(int threadId, int typeName, long time, String title) {
        BrowseHistory row = new BrowseHistory();
        row.threadId = threadId;
        row.typeName = typeName;
        row.categoryId = 119;
        row.time = time;
        row.title = title;
        return row;
    }

    /** What a thread's detail screen does when it is viewed (Room refuses the main thread). */
    private static void viewed(BrowseHistory row) throws Exception {
        // Room refuses main-thread queries, so the insert runs on a single-thread executor; get()
        // blocks until it finishes and rethrows any failure, wrapped in an ExecutionException.
        Executors.newSingleThreadExecutor().submit(
                () -> BrowseHistoryDatabase.getInstance().browseHistoryDao().insertNoDuplicate(row)).get();
    }

    /** Taps the Mine tab's entry: the Intent it starts, or null. */
    static Intent startedFromMineTab(int entry) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.<BottomNavigationView>findViewById(R.id.main_bottom_nav).setSelectedItemId(R.id.nav_mine);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entry).performClick();
        // Null when the entry only showed a toast instead of starting anything.
        return shadowOf(main).getNextStartedActivity();
    }

    private static BrowseHistoryActivity openFromMineTab(int entry) {
        Intent started = startedFromMineTab(entry);
        // A null Intent passes through as a null activity, which the guest favourites check
        // asserts.
        return started == null ? null : Robolectric.buildActivity(BrowseHistoryActivity.class, started).setup().get();
    }

    private static RecyclerView list(BrowseHistoryActivity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.thread_list);
        // Polls until the adapter holds the expected number of rows. measure(0, 0) passes
        // unspecified specs, and the 1080×1920 layout then creates the child views that title and
        // tap read.
        assertTrue(Await.until(() -> list.getAdapter().getItemCount() == rows));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String title(RecyclerView list, int row) {
        // The row index is a child index, which matches the adapter position only while every row
        // fits on the screen.
        return ((TextView) list.getChildAt(row).findViewById(R.id.itemListTitle)).getText().toString();
    }

    private static Intent tap(BrowseHistoryActivity activity, RecyclerView list, int row) {
        list.getChildAt(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Both databases outlive a test: start and leave them empty. */
    @Before
    @After
    public void forget() throws Exception {
        clearDatabases();
        Accounts.logOut();
    }

    public static void clearDatabases() throws Exception {
        Executors.newSingleThreadExecutor().submit(() -> {
            BrowseHistoryDatabase.getInstance().browseHistoryDao().clearAll();
            // The favourites database's DAO is also reached through browseHistoryDao.
            FavoritesDatabase.getInstance().browseHistoryDao().clearAll();
        }).get();
    }

    @Test
    public void historyShowsNewestFirstRefreshesAndOpensEachKindOfThread() throws Exception {
        // Thread 2 has the later time (2,000 against 1,000), so it is listed first.
        viewed(thread(3, BrowseHistory.THREAD_TYPE_YBK, 1_000, "出一套1980年猴票"));
        viewed(thread(2, BrowseHistory.THREAD_TYPE_WEB, 2_000, "JT票的版别怎么分？"));

        BrowseHistoryActivity activity = openFromMineTab(R.id.browse_history_btn);
        assertEquals("浏览记录", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        RecyclerView list = list(activity, 2);
        assertEquals("JT票的版别怎么分？", title(list, 0));

        // viewed again later: the one row moves to the top after a pull to refresh
        viewed(thread(3, BrowseHistory.THREAD_TYPE_YBK, 3_000, "出一套1980年猴票"));
        viewed(thread(1, BrowseHistory.THREAD_TYPE_WEB, 500, "收2019年纪念币整卷"));
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoRefresh();
        // autoRefresh runs its animation and load on the main looper; idling three seconds of
        // looper time lets both finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        list = list(activity, 3);
        assertEquals("出一套1980年猴票", title(list, 0));
        assertEquals("收2019年纪念币整卷", title(list, 2));

        // A YBK-type row opens YBKThreadDetailActivity with only its threadId checked; a web-type
        // row opens ThreadDetailActivity and also carries categoryId and threadTitle.
        Intent app = tap(activity, list, 0);
        assertEquals(YBKThreadDetailActivity.class.getName(), app.getComponent().getClassName());
        assertEquals(3, app.getIntExtra("threadId", -1));
        Intent web = tap(activity, list, 1);
        assertEquals(ThreadDetailActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(2, web.getIntExtra("threadId", -1));
        assertEquals(119, web.getIntExtra("categoryId", -1));
        assertEquals("JT票的版别怎么分？", web.getStringExtra("threadTitle"));
    }

    @Test
    public void favouritesNeedALoginThenListWhatWasSaved() {
        // The favourite is stored while no one is logged in, and it is still listed after the
        // login below.
        FavoritesManager.getInstance().addFavorite(thread(8, BrowseHistory.THREAD_TYPE_WEB, 0, "收藏的帖子"));

        // As a guest the favourites entry starts nothing and shows the login toast.
        assertNull(openFromMineTab(R.id.fav_thread_btn));
        assertEquals("登录之后才能使用改功能", ShadowToast.getTextOfLatestToast());

        Accounts.logIn("13800000181");
        BrowseHistoryActivity activity = openFromMineTab(R.id.fav_thread_btn);
        assertEquals("我的收藏", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        RecyclerView list = list(activity, 1);
        assertEquals("收藏的帖子", title(list, 0));
        assertEquals(8, tap(activity, list, 0).getIntExtra("threadId", -1));
    }
}
