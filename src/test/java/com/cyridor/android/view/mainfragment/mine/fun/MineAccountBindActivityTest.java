/*
 * Exercises MineAccountBindActivity, which links the app user to a website account. It shows the
 * link state from the site session saved in MyApplication's web cookie manager and unlinks by
 * clearing that session. Once the agreement box is ticked, it starts WebLoginActivity on the
 * site's login page. open() logs an app user in and builds the screen from the intent the Mine tab
 * would send. @After logs out of both the site and the app, so saved cookies and the app login do
 * not carry into the next test.
 */
package com.cyridor.android.view.mainfragment.mine.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyridor.android.MyApplication;
import com.cyridor.android.R;
import com.cyridor.android.standin.ForumAccountPage;
import com.cyridor.android.standin.StandIn;
import com.cyridor.android.testsupport.Accounts;
import com.cyridor.android.testsupport.Await;
import com.cyridor.android.testsupport.SiteAccounts;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Linking the website account from the Mine tab: its state, the website login, unlinking. */
@RunWith(RobolectricTestRunner.class)
public class MineAccountBindActivityTest {

    /**
     * Logs the app account in first, then reuses the Mine-tab intent built by
     * BrowseHistoryActivityTest for this button, so the screen starts as a user would reach it.
     */
    private static ActivityController<MineAccountBindActivity> open() {
        Accounts.logIn("13800000201");
        Intent started = BrowseHistoryActivityTest.startedFromMineTab(R.id.mine_account_bind_btn);
        return Robolectric.buildActivity(MineAccountBindActivity.class, started).setup();
    }

    private static String text(MineAccountBindActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The status text arrives after an asynchronous check, hence the poll; the button label and
     * the hidden user card are read only after it has landed.
     */
    private static void showsLoggedOut(MineAccountBindActivity activity) {
        assertTrue(Await.until(() -> text(activity, R.id.is_loading).equals("请阅读协议并关联账号")));
        assertEquals("关联网站账号", text(activity, R.id.account_bind_btn));
        assertEquals(View.GONE, activity.findViewById(R.id.user_info_container).getVisibility());
    }

    @After
    public void logOut() {
        SiteAccounts.logOut();
        Accounts.logOut();
    }

    @Test
    public void linkStateFollowsTheSavedSiteSessionAndUnlinkingForgetsIt() {
        ActivityController<MineAccountBindActivity> screen = open();
        showsLoggedOut(screen.get());

        SiteAccounts.logIn("zhangyou");
        // A new screen checks again. Each screen checks on create and on start, so a fresh one keeps
        // the earlier screen's late answer from landing after the new state.
        MineAccountBindActivity activity = Robolectric.buildActivity(MineAccountBindActivity.class, screen.getIntent()).setup().get();
        // The linked state fills the account card from the site and turns the button into a
        // logout.
        assertTrue(Await.until(() -> text(activity, R.id.is_loading).equals("账号已关联，请返回。")));
        assertEquals("登出", text(activity, R.id.account_bind_btn));
        assertEquals("账号：zhangyou   等级：认证会员", text(activity, R.id.userInfo1));
        assertEquals("主题：140   回复：2210", text(activity, R.id.userInfo4));
        // Two seconds of main-looper time let any delayed action run before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.isFinishing()); // opened from the Mine tab (needReturn false): it stays

        activity.findViewById(R.id.account_bind_btn).performClick();
        assertEquals("已成功登出", ShadowToast.getTextOfLatestToast());
        // Unlinking leaves an empty string as the site's saved cookies, and a freshly built screen
        // then shows the logged-out state again.
        assertEquals("", MyApplication.getWebCookieManager().getCookies(SiteAccounts.site()));
        showsLoggedOut(Robolectric.buildActivity(MineAccountBindActivity.class, screen.getIntent()).setup().get());
    }

    @Test
    public void linkingOpensTheWebsiteLoginWhichKeepsTheSessionTheSiteSets() {
        MineAccountBindActivity activity = open().get();
        showsLoggedOut(activity);
        // Without the agreement ticked, the link button only shows a toast and starts nothing.
        activity.findViewById(R.id.account_bind_btn).performClick();
        assertEquals("请先阅读并同意《关联账号协议》", ShadowToast.getTextOfLatestToast());

        activity.<android.widget.CheckBox>findViewById(R.id.checkbox_agreement).setChecked(true);
        activity.findViewById(R.id.account_bind_btn).performClick();
        // The intent the bind screen started is taken and built into WebLoginActivity by hand,
        // since Robolectric does not launch started activities itself.
        Intent started = shadowOf(activity).getNextStartedActivity();
        WebLoginActivity login = Robolectric.buildActivity(WebLoginActivity.class, started).setup().get();
        WebView page = login.findViewById(R.id.webView);
        assertEquals(SiteAccounts.site() + "/login.asp", shadowOf(page).getLastLoadedUrl());

        // The user signs in on the site's page (no page script runs here): the site sets its session
        // cookie in the WebView, then the page finishes loading.
        String session = ForumAccountPage.logIn(StandIn.start(), "gulaoshi");
        CookieManager.getInstance().setCookie(SiteAccounts.site(), session);
        // Calling the WebView client's onPageFinished by hand triggers what the login screen does
        // when its page completes: it should finish and copy exactly the session cookie into the
        // app's web cookie manager.
        shadowOf(page).getWebViewClient().onPageFinished(page, SiteAccounts.site() + "/login.asp");
        assertTrue(Await.until(login::isFinishing));
        assertEquals(session, MyApplication.getWebCookieManager().getCookies(SiteAccounts.site()));
    }
}
