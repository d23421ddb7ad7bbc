package com.cyridor.android.view.mainfragment.mine.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyridor.android.MyApplication;
import com.cyridor.android.R;
import com.cyridor.android.bean.YBKThreadDetailData;
import com.cyridor.android.testsupport.Await;
import com.cyridor.android.testsupport.SiteAccounts;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Syncing an app thread to the website, as the thread's detail screen starts it. Robolectric's
 * WebView loads no page and runs no script: the job runs here up to loading the site's posting form.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateWebThreadActivityTest {
    /** A thread as v1/thread-with-extra-user-info gives it: two pictures on the first post, one on a reply. */
    private static final String DETAIL = "{\"thread\":{\"id\":9,\"category_id\":119,\"title\":\"JT票的版别怎么分？\"},"
            + "\"posts\":[{\"id\":31,\"first\":1,\"message\":\"请教各位老师\"},{\"id\":32,\"message\":\"看齿孔\"}],"
            + "\"Attachments\":[{\"type_id\":31,\"images_url\":\"https://app.forum.example:9195/uploads/a.jpg\"},"
            + "{\"type_id\":31,\"images_url\":\"https://app.forum.example:9195/uploads/b.jpg\"},"
            + "{\"type_id\":32,\"images_url\":\"https://app.forum.example:9195/uploads/c.jpg\"}]}";

    private static String text(CreateWebThreadActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @After
    public void logOut() {
        SiteAccounts.logOut();
    }

    @Test
    public void syncPrefillsTheFormChecksItAndLoadsTheSitesPostingFormWithTheSiteSession() {
        SiteAccounts.logIn("zhangyou");
        // opened without a thread, the screen finishes and is gone before its user info arrives,
        // which comes ahead of the next screen's
        ActivityController<CreateWebThreadActivity> missing = Robolectric.buildActivity(CreateWebThreadActivity.class).setup();
        assertEquals("数据获取失败", ShadowToast.getTextOfLatestToast());
        missing.destroy();
        // beside its session the site keeps a second cookie, and the WebView gets both
        String cookies = MyApplication.getWebCookieManager().getCookies(SiteAccounts.site()) + "; skin=1";
        MyApplication.getWebCookieManager().saveCookies(SiteAccounts.site(), cookies);
        Intent intent = new Intent(MyApplication.getContext(), CreateWebThreadActivity.class)
                .putExtra("thread_detail_data", new Gson().fromJson(DETAIL, YBKThreadDetailData.class));
        CreateWebThreadActivity activity = Robolectric.buildActivity(CreateWebThreadActivity.class, intent).setup().get();
        assertEquals("JT票的版别怎么分？", text(activity, R.id.title_input));
        assertEquals("请教各位老师", text(activity, R.id.content_input));
        assertEquals("JT邮票", text(activity, R.id.cts_category_selected_tv));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.images_recycler_view)).getAdapter().getItemCount());
        assertTrue(Await.until(() -> text(activity, R.id.userInfo1).equals("账号：zhangyou   等级：认证会员")));

        WebView hidden = activity.findViewById(R.id.hidden_webview);
        ((TextView) activity.findViewById(R.id.title_input)).setText("");
        activity.findViewById(R.id.submit_button).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hidden).getLastLoadedUrl());

        ((TextView) activity.findViewById(R.id.title_input)).setText("JT票的版别");
        activity.findViewById(R.id.submit_button).performClick();
        String form = SiteAccounts.site() + "/post.asp?action=new&boardid=119";
        assertEquals(form, shadowOf(hidden).getLastLoadedUrl());
        assertEquals(cookies, CookieManager.getInstance().getCookie(form));
    }
}
