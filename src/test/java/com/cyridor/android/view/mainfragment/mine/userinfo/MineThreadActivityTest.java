/*
 * Opens the list screen for the logged-in user's threads, replies, following and fans by tapping
 * the counts on the Mine tab, and checks the rows against the StandIn tables. open builds the
 * activity from the started intent, waits until the adapter holds the expected number of rows with
 * view type 1 first, and lays out the window so rows exist as child views. Rows the paging test
 * adds to the threads and replies tables are kept in added and removed again in the @After step.
 */
package com.cyridor.android.view.mainfragment.mine.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyridor.android.MyApplication;
import com.cyridor.android.R;
import com.cyridor.android.bean.FollowUserRequest;
import com.cyridor.android.model.base.ApiClient;
import com.cyridor.android.model.base.ApiService;
import com.cyridor.android.standin.StandIn;
import com.cyridor.android.standin.State;
import com.cyridor.android.testsupport.Accounts;
import com.cyridor.android.testsupport.Await;
import com.cyridor.android.view.MainActivity;
import com.cyridor.android.view.mainfragment.MainMineTest;
import com.cyridor.android.view.threaddetail.ybk.YBKThreadDetailActivity;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My threads, replies, following and fans, opened from the Mine tab's counts; another user's page from a row. */
@RunWith(RobolectricTestRunner.class)
public class MineThreadActivityTest {
    /**
     * The same State the app's requests read, so rows added here show up in the lists.
     */
    private final State server = StandIn.start();
    private final List<JsonObject> added = new ArrayList<>();

    @After
    public void logOut() {
        // Only reply rows carry thread_id, so each added row goes back to its own table by its id.
        added.forEach(row -> server.table(row.has("thread_id") ? "replies" : "threads").remove(row.get("id").getAsInt()));
        Accounts.logOut();
    }

    /** The logged-in user's list of that kind, opened from the Mine tab, once it shows the rows. */
    private static MineThreadActivity open(int countView, int rows) {
        MainActivity main = MainMineTest.mineTab();
        main.findViewById(countView).performClick();
        MineThreadActivity activity = Robolectric.buildActivity(MineThreadActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.thread_list);
        // Waits on both the row count and view type 1 at position 0 before any row is read.
        assertTrue(Await.until(() -> list.getAdapter().getItemCount() == rows && list.getAdapter().getItemViewType(0) == 1));
        View screen = activity.getWindow().getDecorView();
        // Without a measured and laid-out window the RecyclerView creates no children, and
        // getChildAt would return null.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        return activity;
    }

    private static String text(RecyclerView list, int row, int id) {
        return list.getChildAt(row).<TextView>findViewById(id).getText().toString();
    }

    @Test
    public void myThreadsAndRepliesListTheirThreadsAndOpenThem() {
        Accounts.logIn("13800000001");  // 藏友老王
        // Counts the threads whose user_id is 1.
        long threads = server.table("threads").where(t -> t.get("user_id").getAsInt() == 1).size();
        // Replies count distinct threads across both the replies and posts tables, so several
        // replies to one thread count once.
        long replied = Stream.concat(server.table("replies").all().stream(), server.table("posts").all().stream())
                .filter(r -> r.get("user_id").getAsInt() == 1).map(r -> r.get("thread_id").getAsInt()).distinct().count();

        MineThreadActivity mine = open(R.id.mine_thread_count_tv, (int) threads);
        RecyclerView list = mine.findViewById(R.id.thread_list);
        assertEquals("我的主题", mine.<TextView>findViewById(R.id.title_text).getText().toString());
        assertEquals("藏友老王", text(list, 0, R.id.name));
        // The index threads - 1 is the last row shown.
        list.getChildAt((int) threads - 1).findViewById(R.id.main).performClick();  // the oldest: thread 1, an app thread
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(YBKThreadDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("threadId", 0));

        MineThreadActivity replies = open(R.id.mine_post_count_tv, (int) replied);
        assertEquals("我的回复", replies.<TextView>findViewById(R.id.title_text).getText().toString());
    }

    /** Page 2 follows page 1, and a pull to refresh after the last page loads page 1 again. */
    @Test
    public void repliesComeFiftyAPageAndRefreshStartsOver() {
        int me = Accounts.logIn("13700000071").getId();
        server.table("users").get(me).addProperty("nickname", "翻页的人");
        // 55 replies are one page of 50 plus five, so a second page has to load.
        for (int i = 0; i < 55; i++) {
            JsonObject thread = new JsonObject();
            thread.addProperty("type", 0);
            thread.addProperty("category_id", 5);
            thread.addProperty("user_id", 2);
            thread.addProperty("title", "翻页测试" + i);
            thread.addProperty("view_count", 0);
            thread.addProperty("created_at", "2000-01-01T00:00:00+08:00");
            added.add(server.table("threads").add(thread));
            JsonObject reply = new JsonObject();
            reply.addProperty("thread_id", thread.get("id").getAsInt());
            reply.addProperty("user_id", me);
            reply.addProperty("content", "顶");
            // Reply i is timestamped at minute i, so reply 54 is the newest and heads the list;
            // its thread is titled with 54.
            reply.addProperty("created_at", String.format("2000-01-01T00:%02d:00+08:00", i));
            added.add(server.table("replies").add(reply));
        }

        // The first page holds exactly 50 rows.
        MineThreadActivity activity = open(R.id.mine_post_count_tv, 50);
        RecyclerView list = activity.findViewById(R.id.thread_list);
        assertEquals("翻页测试54", text(list, 0, R.id.title));
        // Scrolling far past the end loads page 2, bringing the total to 55.
        list.scrollBy(0, 100_000);
        assertTrue(Await.until(() -> list.getAdapter().getItemCount() == 55));

        // autoRefresh runs through the main looper, so three seconds of idling let it reach the
        // reload.
        activity.<SmartRefreshLayout>findViewById(R.id.refreshLayout).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The refresh drops page 2 and reloads page 1, so the count returns to 50.
        assertTrue(Await.until(() -> list.getAdapter().getItemCount() == 50));
    }

    @Test
    public void followingAndFansListTheUsersAndOpenTheirPages() throws Exception {
        Accounts.logIn("13700000081");
        // The follow goes through the API with this user's token, so the follows row exists before
        // the screen opens.
        ApiService api = ApiClient.getClient(MyApplication.getUserInfoManager().getToken()).create(ApiService.class);
        // The last argument is 1 here and 0 in the finally block, so the follow is undone
        // afterwards.
        api.followUser(new FollowUserRequest(3, 0, "卡片收藏家", 1)).execute();
        try {
            MineThreadActivity following = open(R.id.mine_follow_count_tv, 1);
            RecyclerView list = following.findViewById(R.id.thread_list);
            assertEquals("卡片收藏家", text(list, 0, R.id.user_name));
            list.getChildAt(0).performClick();
            Intent page = shadowOf(following).getNextStartedActivity();
            assertEquals(OtherUserInfoActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(3, page.getIntExtra("otherUserId", 0));
            Accounts.logOut();

            Accounts.logIn("13800000003");
            // The expected fan count is read from the follows table for user 3 after the follow
            // above.
            int fans = server.table("follows").where(f -> f.get("to_user_id").getAsInt() == 3).size();
            open(R.id.mine_fans_count_tv, fans);
        } finally {
            // Uses the first user's api, built with that user's token, even after the account
            // switch.
            api.followUser(new FollowUserRequest(3, 0, "卡片收藏家", 0)).execute();
        }
    }
}
