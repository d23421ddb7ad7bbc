/*
 * Robolectric tests that walk the reply row at the end of ThreadDetailActivity through app login,
 * site login and the two VIP memberships. Each test sets account state with Accounts, SiteAccounts
 * and Purchases, then calls replyRow, which opens thread 2 again on a new activity and polls until
 * the row's button shows the label that state should give. A click on that button is then checked
 * against the screen it starts or, with both memberships, against the hidden WebView's page load
 * and script. logOut clears both logins after every test.
 */
package com.cyridor.android.view.threaddetail;

import static com.cyridor.android.view.threaddetail.WebThreadDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cyridor.android.R;
import com.cyridor.android.testsupport.Accounts;
import com.cyridor.android.testsupport.Await;
import com.cyridor.android.testsupport.Purchases;
import com.cyridor.android.testsupport.SiteAccounts;
import com.cyridor.android.view.mainfragment.mine.fun.MineAccountBindActivity;
import com.cyridor.android.view.store.VipStoreActivity;
import com.cyridor.android.view.threaddetail.web.ThreadDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Replying to a forum thread: the app login, website login and both VIP gates, then the hidden
 * WebView's form post up to the page script (which Robolectric's WebView does not run).
 */
@RunWith(RobolectricTestRunner.class)
public class WebThreadReplyTest {

    /**
     * Opens thread 2 and lays the list out as soon as the page is shown, before the website login
     * check answers; without item animations the reply row's holder is then rebound in place, as
     * one kept in the view cache is. Returns the reply row once its button reads as given.
     */
    private static View replyRow(ThreadDetailActivity[] opened, String button) {
        // Category 119 and thread 2 are the values the second test later finds in the hidden
        // WebView's URL as BoardID=119 and ID=2, so these extras decide which page the reply is
        // posted to.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadDetailActivity.class)
                .putExtra("categoryId", 119).putExtra("threadId", 2).putExtra("threadTitle", "JT票的版别怎么分？");
        ThreadDetailActivity activity = Robolectric.buildActivity(ThreadDetailActivity.class, intent).setup().get();
        // The array is an out parameter: the caller needs the activity to read the next started
        // Intent, while the return value is the row.
        opened[0] = activity;
        RecyclerView list = activity.findViewById(R.id.rvReplyList);
        list.setItemAnimator(null);
        // layOut always returns true, so this wait ends as soon as an adapter is attached; each
        // poll still lays the list out once.
        assertTrue(Await.until(() -> list.getAdapter() != null && layOut(list)));
        View[] row = new View[1];
        // The reply row is taken to be the last child, and row[0] is set inside the lambda so the
        // child seen on the successful poll is what is returned. Laying out again on every poll
        // lets the button label change when the site login check answers.
        assertTrue(Await.until(() -> layOut(list)
                && button.equals(text(row[0] = list.getChildAt(list.getChildCount() - 1), R.id.btnReply))));
        return row[0];
    }

    /**
     * Gives the list an exact 1080 by 8000 pixel size so it creates child views, and returns true
     * only so it can sit inside the && chains of Await conditions.
     */
    private static boolean layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return true;
    }

    /**
     * Both logins are cleared after each test, so a test never starts with an account left by an
     * earlier one.
     */
    @After
    public void logOut() {
        SiteAccounts.logOut();
        Accounts.logOut();
    }

    @Test
    public void eachGateSaysWhatIsMissingAndLeadsThere() {
        ThreadDetailActivity[] activity = new ThreadDetailActivity[1];
        // App login alone: the button asks to link a site account, and a click starts
        // MineAccountBindActivity.
        Accounts.logIn("13800000211");
        replyRow(activity, "去关联网站会员账号").findViewById(R.id.btnReply).performClick();
        assertEquals(MineAccountBindActivity.class.getName(), shadowOf(activity[0]).getNextStartedActivity().getComponent().getClassName());

        // Going by the expected labels, gulaoshi's site account lacks site membership and the app
        // account has no VIP, so both memberships are named as missing.
        SiteAccounts.logIn("gulaoshi");
        replyRow(activity, "回复同时需要App会员和网站会员");

        SiteAccounts.logIn("zhangyou");
        View row = replyRow(activity, "回复还需要App会员");
        // The reply input stays hidden while any gate is closed.
        assertEquals(View.GONE, row.findViewById(R.id.etReplyInput).getVisibility());
        row.findViewById(R.id.btnReply).performClick();
        assertEquals(VipStoreActivity.class.getName(), shadowOf(activity[0]).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bothVipsReplyThroughTheHiddenWebViewUpToTheFormPost() {
        ThreadDetailActivity[] activity = new ThreadDetailActivity[1];
        Accounts.logIn("13800000212");
        // buyVip gives the app account VIP, so with gulaoshi only the site membership is named as
        // missing.
        Purchases.buyVip();
        SiteAccounts.logIn("gulaoshi");
        replyRow(activity, "回复还需要网站会员");

        SiteAccounts.logIn("zhangyou");
        // The plain label appears only once both memberships are present.
        View row = replyRow(activity, "回复");
        assertEquals("zhangyou", text(row, R.id.userName));
        assertEquals("认证会员", text(row, R.id.userLevel));
        row.findViewById(R.id.btnEmoji).performClick();
        RecyclerView emoji = row.findViewById(R.id.emojiRecyclerView);
        assertEquals(View.VISIBLE, emoji.getVisibility());
        // measure(0, 0) passes unspecified specs; the layout that follows creates the emoji
        // children so the third one (index 2) can be clicked.
        emoji.measure(0, 0);
        emoji.layout(0, 0, 1080, 1000);
        emoji.getChildAt(2).performClick();
        EditText input = row.findViewById(R.id.etReplyInput);
        input.append("同意楼上");
        // The third emoji inserts the code [em03] ahead of the typed text, and that whole string
        // is what the script later places in the form.
        assertEquals("[em03]同意楼上", input.getText().toString());
        row.findViewById(R.id.btnReply).performClick();

        // the hidden WebView loads the thread page with the site's session cookie ...
        WebView hidden = activity[0].findViewById(R.id.hidd);
        String page = shadowOf(hidden).getLastLoadedUrl();
        assertTrue(page.endsWith("/dispbbs.asp?BoardID=119&ID=2&page=1"));
        assertTrue(CookieManager.getInstance().getCookie(page).startsWith("ASPSESSIONIDFORUM="));
        // ... and once it has loaded, fills the quick-reply form and submits it by page script
        shadowOf(hidden).getWebViewClient().onPageFinished(hidden, page);
        // The shadow records only the last evaluated script, so the form fill and the submit must
        // both be in that one string.
        String script = shadowOf(hidden).getLastEvaluatedJavascript();
        assertTrue(script.contains("iframeDoc.body.innerHTML = '[em03]同意楼上'"));
        assertTrue(script.contains("document.forms['Dvform'].submit()"));
    }
}
