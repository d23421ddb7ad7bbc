/*
 * Tests ThreadDetailActivity, which is opened with board, thread and title extras, against the
 * page StandIn serves for dispbbs.asp. open, rows and text are public and static because
 * AppThreadDetailTest reuses text. rows() waits for at least a given number of rows, since posts
 * can be added, and lays the list out so its children exist. The tests check how posts render,
 * with the emoticon as an image span and the picture opening the viewer. They also check the guest
 * reply row, the browse history row, pull to refresh picking up a reply added to StandIn, the menu
 * actions, and a missing thread reported by toast.
 */
package com.cyridor.android.view.threaddetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyridor.android.R;
import com.cyridor.android.manager.database.BrowseHistory;
import com.cyridor.android.manager.database.BrowseHistoryDatabase;
import com.cyridor.android.manager.database.FavoritesManager;
import com.cyridor.android.standin.StandIn;
import com.cyridor.android.testsupport.Await;
import com.cyridor.android.view.mainfragment.mine.fun.BrowseHistoryActivityTest;
import com.cyridor.android.view.threaddetail.web.ImageViewerActivity;
import com.cyridor.android.view.threaddetail.web.ThreadDetailActivity;
import com.cyridor.android.view.web.WebViewActivity;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A forum thread's detail screen over the stand-in's dispbbs.asp page, opened as the thread lists open it. */
@RunWith(RobolectricTestRunner.class)
public class WebThreadDetailTest {

    /** The Intent the board and home lists send for a forum thread. */
    public static ThreadDetailActivity open(int board, int thread, String title) {
        // The three extras are board id, thread id and the title shown before the page loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadDetailActivity.class)
                .putExtra("categoryId", board).putExtra("threadId", thread).putExtra("threadTitle", title);
        return Robolectric.buildActivity(ThreadDetailActivity.class, intent).setup().get();
    }

    /** The reply list once it holds at least that many rows (posts and the input row), laid out. */
    public static RecyclerView rows(ThreadDetailActivity activity, int atLeast) {
        RecyclerView list = activity.findViewById(R.id.rvReplyList);
        // Waits for at least this many rows, not an exact count.
        assertTrue(Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast));
        // A fixed 1080 by 8000 layout makes the RecyclerView bind its rows, so getChildAt returns
        // them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the row
     * lacks it.
     */
    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @After
    public void forget() throws Exception {
        // Clearing the history database keeps getAll().get(0) pointing at this test's own visit.
        BrowseHistoryActivityTest.clearDatabases();
    }

    @Test
    public void showsTitleRepliesEmoticonPictureAndSignatureAndWritesHistory() throws Exception {
        ThreadDetailActivity activity = open(119, 2, "JT票的版别怎么分？");
        // For thread 2, three rows means at least the opening post, one reply and the input row.
        RecyclerView list = rows(activity, 3);

        assertEquals("JT票的版别怎么分？", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        View first = list.getChildAt(0);
        assertEquals("xiaoli", text(first, R.id.user_username));
        assertEquals("#楼主", text(first, R.id.index));
        assertEquals("请教各位老师，JT邮票的版别有哪些特征？", text(first, R.id.post_content));
        assertEquals("发表时间：2024/6/2 14:40:00", text(first, R.id.created_at));

        View reply = list.getChildAt(1);
        assertEquals("laowang", text(reply, R.id.user_username));
        assertEquals("#2楼", text(reply, R.id.index));
        // The first line of the reply's profile block is expected to hold this text.
        assertEquals("集邮三十年", ((TextView) ((ViewGroup) reply.findViewById(R.id.user_profile_layout)).getChildAt(0)).getText().toString());
        CharSequence content = ((TextView) reply.findViewById(R.id.post_content)).getText();
        assertEquals("看票幅和齿孔[em03]\n附上对比图", content.toString());
        // The text still contains the [em03] code, but exactly one ImageSpan covers it, so the
        // emoticon is drawn as an image.
        assertEquals(1, ((Spanned) content).getSpans(0, content.length(), ImageSpan.class).length);

        // the reply's picture opens full screen
        RecyclerView pictures = reply.findViewById(R.id.itemDetailPicList);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        // The picture list needs its own measure and layout before its first item exists to click.
        pictures.measure(0, 0);
        pictures.layout(0, 0, 1080, 300);
        pictures.getChildAt(0).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // Only the path suffix is checked because the host is the StandIn server's.
        assertTrue(viewer.getStringExtra("image_url").endsWith("/uploads/jt-compare.jpg"));

        // a guest sees the reply row asking for the app login
        assertEquals("请登录App", text(list.getChildAt(list.getAdapter().getItemCount() - 1), R.id.btnReply));

        BrowseHistory row = Executors.newSingleThreadExecutor().submit(
                () -> BrowseHistoryDatabase.getInstance().browseHistoryDao().getAll().get(0)).get();
        // The history row records the web thread type, the first post's author and the title from
        // the Intent.
        assertEquals(2, row.threadId);
        assertEquals(BrowseHistory.THREAD_TYPE_WEB, row.typeName);
        assertEquals("xiaoli", row.authorName);
        assertEquals("JT票的版别怎么分？", row.title);
    }

    @Test
    public void pullToRefreshShowsANewReply() throws Exception {
        ThreadDetailActivity activity = open(119, 2, "JT票的版别怎么分？");
        int before = rows(activity, 3).getAdapter().getItemCount();

        JsonObject reply = new JsonObject();  // someone replies meanwhile
        reply.addProperty("thread_id", 2);
        reply.addProperty("user_id", 3);
        reply.addProperty("content", "谢谢分享");
        // The row is added straight to the StandIn table, so only a refresh can show it.
        reply.addProperty("created_at", "2030-01-01T08:00:00+08:00");
        StandIn.start().table("replies").add(reply);
        // The finally block removes the row again by the id that StandIn's add put into the
        // object, so other tests see the seeded replies.
        try {
            SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
            // SwipeRefreshLayout has no public way to fire its listener, so the test reads the
            // private mListener by reflection. Refreshing is set to true first, so the test can
            // check that the activity clears it.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            RecyclerView list = rows(activity, before + 1);
            // The new reply sits just before the input row, at index before - 1.
            assertEquals("谢谢分享", text(list.getChildAt(before - 1), R.id.post_content));
            assertFalse(swipe.isRefreshing());
        } finally {
            StandIn.start().table("replies").remove(reply.get("id").getAsInt());
        }
    }

    @Test
    public void menuTogglesTheFavouriteOpensTheBrowserAndCopiesTheLink() {
        ThreadDetailActivity activity = open(119, 2, "JT票的版别怎么分？");
        rows(activity, 3);
        // The favourite check answers through a callback, and the AtomicBoolean holds the answer
        // for the polling wait.
        AtomicBoolean saved = new AtomicBoolean();

        // The first click adds the thread to favourites. The menu title then switches to the
        // remove text, and the second click removes it.
        shadowOf(activity).clickMenuItem(R.id.action_set_fav_thread_btn);
        assertTrue(Await.until(() -> "已添加到收藏".equals(ShadowToast.getTextOfLatestToast())));
        FavoritesManager.getInstance().isFavorite(2, BrowseHistory.THREAD_TYPE_WEB, saved::set);
        assertTrue(Await.until(saved::get));
        assertEquals("取消收藏", ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_set_fav_thread_btn).getTitle().toString());
        shadowOf(activity).clickMenuItem(R.id.action_set_fav_thread_btn);
        assertTrue(Await.until(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast())));

        shadowOf(activity).clickMenuItem(R.id.action_open_in_browser);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), browser.getComponent().getClassName());
        // The browser URL is built from board 119, thread 2 and page 1.
        assertTrue(browser.getStringExtra("url").endsWith("/dispbbs.asp?BoardID=119&ID=2&page=1"));

        shadowOf(activity).clickMenuItem(R.id.action_copy_link);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy link puts the same URL that the browser action opened into the clipboard.
        assertEquals(browser.getStringExtra("url"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A page without replies (a thread that is gone) is reported, not a crash. */
    @Test
    public void aPageWithoutRepliesIsReported() {
        // Thread 999 is not in StandIn. The empty page is reported by toast, the list view still
        // exists and the loading view is hidden.
        ThreadDetailActivity activity = open(119, 999, "不存在的帖子");
        assertTrue(Await.until(() -> "没有可显示的帖子内容".equals(ShadowToast.getTextOfLatestToast())));
        assertNotNull(activity.findViewById(R.id.rvReplyList));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_container).getVisibility());
    }
}
