/*
 * Robolectric tests for the user profile screens, the user thread list and the full-screen image
 * viewer. start builds each screen from an Intent, either a blank one or the Intent a click in
 * another screen fired, and titles lays a list out repeatedly until a wanted row title appears.
 * The profile test chains two screens: it opens a thread through WebThreadDetailTest's helpers,
 * clicks a reply's author and starts WebUserDetailActivity from the Intent that click produced.
 */
package com.cyridor.android.view.user;

import static com.cyridor.android.view.threaddetail.WebThreadDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cyridor.android.R;
import com.cyridor.android.bean.YBKThreadDetailData;
import com.cyridor.android.model.base.ApiClient;
import com.cyridor.android.model.base.ApiService;
import com.cyridor.android.testsupport.Await;
import com.cyridor.android.view.threaddetail.WebThreadDetailTest;
import com.cyridor.android.view.threaddetail.web.ImageViewerActivity;
import com.cyridor.android.view.threaddetail.web.ThreadDetailActivity;
import com.cyridor.android.view.threaddetail.ybk.YBKThreadDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The user screens and the full-screen image viewer, each started from the Intent its caller sends. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass overwrites any component already in the Intent, so an Intent taken from
        // getNextStartedActivity and a blank one are both turned into one that targets screen.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The titles in the list once it holds a row with the given title. */
    private static List<String> titles(RecyclerView list, String expected) {
        // The list is filled inside the lambda and cleared on each poll, so the returned titles
        // come from the last pass only, the one that found the expected title.
        List<String> titles = new ArrayList<>();
        assertTrue(Await.until(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 8000);
            titles.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.itemListTitle);
                // Rows carry their title under one of two ids; a row with neither would make title
                // null and fail the poll with an exception.
                if (title == null) title = list.getChildAt(i).findViewById(R.id.thread_title);
                titles.add(title.getText().toString());
            }
            // Titles are added in child order, so an index in the returned list is also the child
            // index, which aUsersThreadsAreListedAndOpen relies on.
            return titles.contains(expected);
        }));
        return titles;
    }

    @Test
    public void aReplysAuthorOpensTheWebProfileWithTheSameNamesAppThreads() {
        ThreadDetailActivity thread = WebThreadDetailTest.open(119, 2, "JT票的版别怎么分？");
        // The click on the user view of the list's second child is what fires the Intent used
        // below.
        WebThreadDetailTest.rows(thread, 3).getChildAt(1).findViewById(R.id.user).performClick();
        WebUserDetailActivity profile = start(WebUserDetailActivity.class, shadowOf(thread).getNextStartedActivity());

        assertEquals("laowang", text(profile.findViewById(R.id.user), R.id.user_username));
        assertEquals("未认证会员", text(profile.findViewById(R.id.user), R.id.user_user_group));
        assertEquals("注册时间: 2021/3/1", text(profile.findViewById(R.id.user), R.id.user_create_time));
        assertEquals("集邮三十年", text(profile.findViewById(R.id.user_signature_container), R.id.signature_content));
        // titles asserts by itself that the given thread title appears in the profile's thread
        // list; the returned list is not needed.
        titles(profile.findViewById(R.id.threads_recycler_view), "出一套1980年猴票");
    }

    @Test
    public void aUsersThreadsAreListedAndOpen() {
        ThreadsActivity activity = start(ThreadsActivity.class, new Intent().putExtra("username", "kapian"));
        assertEquals("kapian 的主题", activity.getSupportActionBar().getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.threads_recycler_view);
        int row = titles(list, "收2019年纪念币整卷").indexOf("收2019年纪念币整卷");
        // Clicking the row found at that index opens YBKThreadDetailActivity, and the assertion
        // below checks that the thread id 3 travels as an int extra.
        list.getChildAt(row).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(YBKThreadDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("threadId", -1));

        // Without a username the screen shows a toast and finishes during setup.
        AppCompatActivity nameless = start(ThreadsActivity.class, new Intent());
        assertTrue(nameless.isFinishing());
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAppUsersProfileShowsTheUserItIsGiven() throws Exception {
        // The user is read from the API's answer for thread 3, so the extra carries the same User
        // object the server's data produces.
        YBKThreadDetailData.User user = ApiClient.getClient("").create(ApiService.class)
                .getYBKThreadById(3).execute().body().getData().getUsers().get(0);
        UserDetailActivity activity = start(UserDetailActivity.class, new Intent().putExtra("user", user));
        assertEquals("kapian", text(activity.findViewById(R.id.user), R.id.user_username));
        // Unlike the web profile's date, this registration time is shown as received, with no
        // reformatting.
        assertEquals("注册时间: 2023-08-08T08:08:00+08:00", text(activity.findViewById(R.id.user), R.id.user_create_time));
    }

    @Test
    public void imagesPageFullScreenAndATapTogglesTheBars() {
        ArrayList<String> urls = new ArrayList<>(List.of("https://app.forum.example:9195/uploads/a.jpg",
                "https://app.forum.example:9195/uploads/b.jpg", "https://app.forum.example:9195/uploads/c.jpg"));
        ImageViewerActivity activity = start(ImageViewerActivity.class, new Intent()
                .putExtra("image_url", urls.get(1)).putExtra("position", 1).putStringArrayListExtra("image_urls", urls));
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        TextView title = activity.findViewById(R.id.image_title);
        // Starting at position 1 of three URLs gives the title 2/3: the position plus one over the
        // list size.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", title.getText().toString());

        // ViewPager2 keeps its pages in an internal RecyclerView, its first child; laying that out
        // by hand creates the holder for position 1.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 1920);
        View page = pages.findViewHolderForAdapterPosition(1).itemView;
        // Each tap on the page flips the app bar and the title together: the first tap hides both,
        // the second shows them again.
        page.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.app_bar_layout).getVisibility());
        assertEquals(View.GONE, title.getVisibility());
        page.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_bar_layout).getVisibility());
        assertEquals(View.VISIBLE, title.getVisibility());

        // Passing false for smooth scroll moves to page 2 at once, so the title reads 3/3 without
        // waiting for an animation.
        pager.setCurrentItem(2, false);
        assertEquals("3/3", title.getText().toString());
    }
}
