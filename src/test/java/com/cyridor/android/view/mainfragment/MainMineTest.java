/*
 * Drives MainActivity's Mine tab under Robolectric, once as a guest and once as a logged-in user,
 * and checks the card's texts and which activity each entry starts. mineTab builds the activity,
 * selects the Mine item and idles the main looper so the tab's views exist before they are read.
 * click taps a view and returns the Intent Robolectric recorded as started, or null when the tap
 * only raised a toast. The @After logout means each test begins as a guest unless it logs in
 * itself.
 */
package com.cyridor.android.view.mainfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyridor.android.R;
import com.cyridor.android.bean.UserInfo;
import com.cyridor.android.standin.StandIn;
import com.cyridor.android.testsupport.Accounts;
import com.cyridor.android.testsupport.Await;
import com.cyridor.android.testsupport.Purchases;
import com.cyridor.android.view.MainActivity;
import com.cyridor.android.view.mainfragment.mine.fun.MineAccountBindActivity;
import com.cyridor.android.view.mainfragment.mine.login.HistoryLoginUserActivity;
import com.cyridor.android.view.mainfragment.mine.userinfo.MineThreadActivity;
import com.cyridor.android.view.mainfragment.mine.userinfo.MineUserInfoActivity;
import com.cyridor.android.view.web.WebViewActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab: the guest card or the user's card, and where its entries lead. */
@RunWith(RobolectricTestRunner.class)
public class MainMineTest {

    /** The program started and on its Mine tab. */
    public static MainActivity mineTab() {
        // setup() carries the activity through create, start and resume, so the bottom navigation
        // is attached and can be driven.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.<BottomNavigationView>findViewById(R.id.main_bottom_nav).setSelectedItemId(R.id.nav_mine);
        // Runs queued main-looper work, such as the fragment switch, so the Mine views are in
        // place before findViewById looks for them.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Assumes the id names a TextView; a missing or differently typed view fails the test with an
     * exception, not an assertion.
     */
    private static String text(MainActivity main, int id) {
        return main.<TextView>findViewById(id).getText().toString();
    }

    /**
     * getNextStartedActivity removes the Intent it returns, so each call sees only what this tap
     * started; it is null when nothing was started, which the gated entries rely on.
     */
    private static Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @After
    public void logOut() {
        Accounts.logOut();
    }

    @Test
    public void aGuestSeesTheGuestCardAndLogsInFirstWhereTheCodeAsks() {
        MainActivity main = mineTab();
        assertEquals("邮币卡网友", text(main, R.id.tv_userNickName));
        assertEquals("点击登录", text(main, R.id.tv_created_id));
        assertEquals("游客", text(main, R.id.tv_title));
        assertEquals(View.GONE, main.findViewById(R.id.mine_userinfo_info_layout).getVisibility());

        // For each login-gated entry, asserts that the tap started nothing and that the latest
        // toast is the login message.
        for (int gated : new int[]{R.id.mine_create_thread, R.id.mine_account_bind_btn, R.id.fav_thread_btn}) {
            assertNull(click(main, gated));
            assertEquals("登录之后才能使用改功能", ShadowToast.getTextOfLatestToast());
        }
        // Subscriptions starts nothing for a guest either, but shows its own toast text.
        assertNull(click(main, R.id.subscriptions_btn));
        assertEquals("近期开放", ShadowToast.getTextOfLatestToast());
        // pages and names are parallel arrays, paired by index: i = 1 taps update_message_btn and
        // expects a url ending in /page/update.php. Only the suffix is checked, so the host part
        // may be anything.
        int[] pages = {R.id.about_us_btn, R.id.update_message_btn, R.id.cooperation_btn, R.id.how_to_trade};
        String[] names = {"about_us.html", "update.php", "cooperation.html", "how_to_trade.html"};
        for (int i = 0; i < pages.length; i++) {
            Intent page = click(main, pages[i]);
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra("url").endsWith("/page/" + names[i]));
        }
        // The guest's top bar is started for a result, so it is read through
        // getNextStartedActivityForResult.
        main.findViewById(R.id.top_bar).performClick();
        assertEquals(HistoryLoginUserActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aUserSeesTheProfileCardAndItsCountsOpenTheLists() {
        // The account is logged in, marked real-name approved and given VIP before the tab is
        // built, so the card is drawn for that state.
        UserInfo user = Accounts.logIn("13700000011");
        StandIn.start().approveRealName(user.getId());
        Purchases.buyVip();
        MainActivity main = mineTab();
        // The status text arrives later than setup, so Await.until polls it; a timeout returns
        // false and assertTrue fails.
        assertTrue(Await.until(() -> "已实名认证".equals(text(main, R.id.tv_status))));
        assertEquals("VIP", text(main, R.id.tv_title));
        // Expects the registration prefix followed by a four-digit, two-digit, two-digit date
        // separated by hyphens, with anything after it.
        assertTrue(text(main, R.id.tv_created_id).matches("注册时间：\\d{4}-\\d{2}-\\d{2}.*"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_userinfo_info_layout).getVisibility());

        // Parallel arrays again: a fresh account shows "0" for each count, and a tap opens
        // MineThreadActivity with the matching type, e.g. the fans count gives type "fans".
        int[] counts = {R.id.mine_thread_count_tv, R.id.mine_post_count_tv, R.id.mine_follow_count_tv, R.id.mine_fans_count_tv};
        String[] types = {"thread", "post", "follow", "fans"};
        for (int i = 0; i < counts.length; i++) {
            assertEquals("0", text(main, counts[i]));
            Intent list = click(main, counts[i]);
            assertEquals(MineThreadActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(types[i], list.getStringExtra("type"));
        }
        Intent bind = click(main, R.id.mine_account_bind_btn);
        assertEquals(MineAccountBindActivity.class.getName(), bind.getComponent().getClassName());
        // getBooleanExtra defaults to true here, so assertFalse passes only if needReturn was put
        // and set to false.
        assertFalse(bind.getBooleanExtra("needReturn", true));
        // For a logged-in user the top bar starts MineUserInfoActivity by a plain start, unlike
        // the guest case.
        assertEquals(MineUserInfoActivity.class.getName(), click(main, R.id.top_bar).getComponent().getClassName());
    }
}
