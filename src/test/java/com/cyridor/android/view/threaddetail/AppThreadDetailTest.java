/*
 * Tests YBKThreadDetailActivity, opened with only a threadId extra. rows() waits for an exact item
 * count and lays the list out at a fixed size, so its rows exist and can be read. Expected counts
 * come from the StandIn replies table. A guest on thread 3 gets the opening post, one row per
 * reply and a last row that stays hidden. The author on thread 1 gets a header row before the
 * post, giving 2 plus the replies. The tests cover the guest view and the browse history it
 * writes, the author's header, a reply with a picture and the 30-second limit, and following the
 * author. After each test the user is logged out and the databases are cleared.
 */
package com.cyridor.android.view.threaddetail;

import static com.cyridor.android.view.threaddetail.WebThreadDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyridor.android.MyApplication;
import com.cyridor.android.R;
import com.cyridor.android.bean.UserInfoFollow;
import com.cyridor.android.manager.UserInfoManager;
import com.cyridor.android.manager.database.BrowseHistory;
import com.cyridor.android.manager.database.BrowseHistoryDatabase;
import com.cyridor.android.standin.StandIn;
import com.cyridor.android.testsupport.Accounts;
import com.cyridor.android.testsupport.Await;
import com.cyridor.android.view.mainfragment.mine.fun.BrowseHistoryActivityTest;
import com.cyridor.android.view.threaddetail.web.ImageViewerActivity;
import com.cyridor.android.view.threaddetail.ybk.YBKThreadDetailActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An app thread's detail screen (v1/thread-with-extra-user-info), its replies and the author's follow. */
@RunWith(RobolectricTestRunner.class)
public class AppThreadDetailTest {

    /** The Intent the home, search and user lists send for an app thread. */
    private static YBKThreadDetailActivity open(int thread) {
        // Only threadId is sent. Title and author come from the thread's own load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YBKThreadDetailActivity.class).putExtra("threadId", thread);
        return Robolectric.buildActivity(YBKThreadDetailActivity.class, intent).setup().get();
    }

    /**
     * Unlike WebThreadDetailTest.rows, this waits for an exact count, so an extra or missing row
     * fails the test.
     */
    private static RecyclerView rows(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.rvReplyList);
        assertTrue(Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count));
        // Measuring and laying out at 1080 by 8000 pixels makes the RecyclerView create and bind
        // its rows. Without it, getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    /**
     * Reads every child of the profile block as a TextView. A child of another view type throws
     * ClassCastException.
     */
    private static List<String> lines(View post) {
        ViewGroup profile = post.findViewById(R.id.user_profile_layout);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < profile.getChildCount(); i++) lines.add(((TextView) profile.getChildAt(i)).getText().toString());
        return lines;
    }

    @After
    public void logOut() throws Exception {
        Accounts.logOut();
        // Clearing the databases keeps this test's browse history from becoming the first row
        // another test reads.
        BrowseHistoryActivityTest.clearDatabases();
    }

    /** A guest (no profile) gets the thread without the owner's header; an error body is no crash. */
    @Test
    public void aGuestSeesThePostsWithTheAuthorsContactLinesAndTheViewIsRemembered() throws Exception {
        YBKThreadDetailActivity activity = open(3);
        // For example, if thread 3 has 2 replies, the list must hold 1 + 2 + 1 = 4 rows.
        RecyclerView list = rows(activity, 1 + StandIn.start().table("replies").where(r -> r.get("thread_id").getAsInt() == 3).size() + 1);

        assertEquals("收2019年纪念币整卷", activity.getSupportActionBar().getTitle().toString());
        View first = list.getChildAt(0);
        assertEquals("卡片收藏家", text(first, R.id.user_username));
        assertEquals("楼主", text(first, R.id.index));
        assertEquals("有意者私信。", text(first, R.id.post_content));
        assertEquals(List.of("姓名：卡先生", "手机：13800000003", "QQ：80000003", "地址（收货地址）：北京市西城区金融街8号",
                "银行卡（招商银行）：6225880000000003"), lines(first));
        // The last row, the reply input, is hidden for a guest.
        assertEquals(View.GONE, list.getChildAt(list.getChildCount() - 1).getVisibility());

        // The history query runs on a separate single-thread executor, and the test blocks on the
        // Future's result.
        BrowseHistory row = Executors.newSingleThreadExecutor().submit(
                () -> BrowseHistoryDatabase.getInstance().browseHistoryDao().getAll().get(0)).get();
        assertEquals(3, row.threadId);
        assertEquals(BrowseHistory.THREAD_TYPE_YBK, row.typeName);
        assertEquals("kapian", row.authorName);

        // Thread 999 is not in StandIn. Loading ends, and no adapter is ever set, instead of a
        // crash.
        YBKThreadDetailActivity missing = open(999);
        assertTrue(Await.until(() -> missing.findViewById(R.id.loading_container).getVisibility() == View.GONE));
        assertEquals(null, ((RecyclerView) missing.findViewById(R.id.rvReplyList)).getAdapter());
    }

    @Test
    public void theAuthorSeesTheSaleHeaderOnTheirOwnThread() {
        Accounts.logIn("13800000001");  // laowang, who posted thread 1
        // The author's list holds the sale header, then the post, then the replies, hence 2 plus
        // the reply count.
        RecyclerView list = rows(open(1), 2 + StandIn.start().table("replies").where(r -> r.get("thread_id").getAsInt() == 1).size());
        View header = list.getChildAt(0);
        assertEquals("包邮", text(header, R.id.shipping_fee));
        // Only the suffix is checked because the view count depends on earlier views.
        assertTrue(text(header, R.id.view_count).endsWith("浏览"));
        assertEquals("需要App会员以及Web会员，才能同步发表到网站", text(header, R.id.create_web_thread_btn));
        assertEquals("藏友老王", text(list.getChildAt(1), R.id.user_username));
    }

    @Test
    public void aReplyWithAPictureIsPostedAndShownAndAnotherWithinThirtySecondsIsRefused() throws Exception {
        Accounts.logIn("13800000221");
        YBKThreadDetailActivity activity = open(3);
        // before is the guest-layout count, which is reply count + 2, as rows() already asserted.
        int before = rows(activity, 1 + StandIn.start().table("replies").where(r -> r.get("thread_id").getAsInt() == 3).size() + 1).getAdapter().getItemCount();

        Uri picture = Uri.parse("content://gallery.example/pictures/8");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picture,
                () -> activity.getResources().openRawResource(R.drawable.em01));
        // Adding an image must start an ACTION_PICK for result, which is then answered with the
        // registered URI.
        activity.findViewById(R.id.btn_add_image).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_preview_container).getVisibility());
        EditText input = activity.findViewById(R.id.et_reply_content);
        input.setText("我要两卷");
        activity.findViewById(R.id.btn_send_reply).performClick();

        assertTrue(Await.until(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast())));
        // The new reply adds one row before the input row. With before = 4, the list grows to 5
        // and the reply sits at index 3.
        RecyclerView list = rows(activity, before + 1);
        View reply = list.getChildAt(before - 1);
        assertEquals("我要两卷", text(reply, R.id.post_content));
        RecyclerView pictures = reply.findViewById(R.id.itemDetailPicList);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        // measure(0, 0) means unspecified width and height. The layout then gives the picture list
        // room, so its first item exists to click.
        pictures.measure(0, 0);
        pictures.layout(0, 0, 1080, 300);
        pictures.getChildAt(0).performClick();
        assertEquals(ImageViewerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        input.setText("再来一条");
        activity.findViewById(R.id.btn_send_reply).performClick();
        // The second send within 30 seconds is refused with a toast.
        assertEquals("30秒内只能发送一个回复", ShadowToast.getTextOfLatestToast());
        // Holds only if exactly one reply was stored. before = R + 2, and after one post the table
        // holds R + 1 replies, so R + 1 + 1 = before.
        assertEquals(before, StandIn.start().table("replies").where(r -> r.get("thread_id").getAsInt() == 3).size() + 1);
    }

    @Test
    public void theAuthorIsFollowedAndUnfollowed() {
        YBKThreadDetailActivity guest = open(3);
        rows(guest, 1 + StandIn.start().table("replies").where(r -> r.get("thread_id").getAsInt() == 3).size() + 1);
        guest.findViewById(R.id.btn_follow_user).performClick();
        // String.valueOf turns a missing toast into "null", so polling before any toast does not
        // throw.
        assertTrue(Await.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("未登录")));

        int me = Accounts.logIn("13800000222").getId();
        YBKThreadDetailActivity activity = open(3);
        rows(activity, 1 + StandIn.start().table("replies").where(r -> r.get("thread_id").getAsInt() == 3).size() + 1);
        TextView follow = activity.findViewById(R.id.btn_follow_user);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        assertTrue(Await.until(() -> "✓ 已关注".equals(follow.getText().toString())));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

        AtomicReference<List<UserInfoFollow>> following = new AtomicReference<>();
        // onError does nothing, so on failure following stays null, Await gives up and the
        // assertion fails.
        MyApplication.getUserInfoManager().getFollowingList(true, new UserInfoManager.FollowListCallback() {
            @Override
            public void onSuccess(List<UserInfoFollow> followList) {
                following.set(followList);
            }

            @Override
            public void onError(String error) {
            }
        });
        assertTrue(Await.until(() -> following.get() != null));
        assertEquals(1, following.get().size());
        // The one followed user is the thread's author, user 3.
        assertEquals(3, following.get().get(0).getUser_id());
        assertEquals("卡片收藏家", following.get().get(0).getNickname());

        follow.performClick();
        assertTrue(Await.until(() -> "关注".equals(follow.getText().toString())));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        // After unfollowing, the local cache and the StandIn follows table both no longer hold the
        // follow.
        assertFalse(MyApplication.getUserInfoManager().isFollowingUser(3));
        JsonObject record = StandIn.start().table("follows").first(f -> f.get("user_id").getAsInt() == me);
        assertEquals(null, record);
        // Unfollowing removes only the follow record. The followed user's row stays.
        assertNotNull(StandIn.start().table("users").get(3));
    }
}
