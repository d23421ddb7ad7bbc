/*
 * Tests HistoryLoginUserActivity, the list of accounts that have logged in before, which a guest
 * opens from the Mine tab's top bar. LoginHistoryManager gains an entry each time pastAccounts
 * logs an account in and out. Because it is a singleton shared with the app, forget() runs before
 * and after every test to empty it. Picking a row logs that account in and returns
 * RESULT_HISTORY_LOGIN to the caller, which then refreshes the Mine tab. An empty list sends the
 * user straight to LoginActivity.
 */
package com.cyridor.android.view.mainfragment.mine.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cyridor.android.MyApplication;
import com.cyridor.android.R;
import com.cyridor.android.api.TokenManager;
import com.cyridor.android.manager.LoginHistoryManager;
import com.cyridor.android.testsupport.Accounts;
import com.cyridor.android.testsupport.Await;
import com.cyridor.android.view.MainActivity;
import com.cyridor.android.view.mainfragment.MainMineTest;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Past accounts, opened from the Mine tab's card by a guest: switch, delete, refresh, log in with another. */
@RunWith(RobolectricTestRunner.class)
public class HistoryLoginUserActivityTest {
    private final LoginHistoryManager history = LoginHistoryManager.getInstance(RuntimeEnvironment.getApplication());

    /** The history outlives a test (a singleton): start and leave it empty. */
    @Before
    @After
    public void forget() {
        Accounts.logOut();
        history.clearAllHistoryUsers();
    }

    /**
     * Logs each phone in and out in turn, leaving the app logged out with one history entry per
     * phone; the last one logged in is listed first.
     */
    private static void pastAccounts(String... phones) {
        for (String phone : phones) {
            Accounts.logIn(phone);
            Accounts.logOut();
        }
    }

    /**
     * Checks the adapter count, then measures and lays the list out at 1080×1920 by hand, since
     * without a layout pass the RecyclerView has no child views to read or click.
     */
    private static RecyclerView rows(HistoryLoginUserActivity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(count, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void pickingAPastAccountLogsItInAndTheMineTabShowsIt() {
        pastAccounts("13800000001", "13700000021");
        MainActivity main = MainMineTest.mineTab();
        // Tapping the top bar as a guest starts the history list for a result; the request is kept
        // so its answer can be delivered back to main later.
        main.findViewById(R.id.top_bar).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        HistoryLoginUserActivity activity = Robolectric.buildActivity(HistoryLoginUserActivity.class, chooser.intent).setup().get();

        RecyclerView list = rows(activity, 2);
        assertEquals("u13700000021", list.getChildAt(0).<TextView>findViewById(R.id.tv_username).getText().toString());
        // Row 1 is the older account, 13800000001. After a short idle the screen has finished with
        // RESULT_HISTORY_LOGIN, and the saved token is that entry's.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.isFinishing());
        assertEquals(HistoryLoginUserActivity.RESULT_HISTORY_LOGIN, shadowOf(activity).getResultCode());
        assertEquals(history.getHistoryLoginUsers().get(1).getToken(), TokenManager.getToken());

        // The result is handed to main by hand, after which the Mine tab should show that
        // account's nickname and phone.
        shadowOf(main).receiveResult(chooser.intent, HistoryLoginUserActivity.RESULT_HISTORY_LOGIN, null);
        assertTrue(Await.until(() -> "藏友老王".equals(main.<TextView>findViewById(R.id.tv_userNickName).getText().toString())));
        assertEquals("13800000001", MyApplication.getUserInfoManager().getUserInfo().getMobile());
    }

    @Test
    public void deleteRefreshAndLogInWithAnother() {
        pastAccounts("13700000022", "13700000023");
        HistoryLoginUserActivity activity = Robolectric.buildActivity(HistoryLoginUserActivity.class).setup().get();
        // Deleting row 0, the newest account 13700000023, and confirming leaves only 13700000022.
        rows(activity, 2).getChildAt(0).findViewById(R.id.btn_edit).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rows(activity, 1);
        assertEquals("u13700000022", history.getHistoryLoginUsers().get(0).getUsername());

        // The entry added now shows only after the refresh button reloads the list.
        pastAccounts("13700000024");
        activity.findViewById(R.id.btn_refresh).performClick();
        rows(activity, 2);

        activity.findViewById(R.id.btn_login_with_other).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // A RESULT_OK with a token from the login screen makes the list finish and pass RESULT_OK
        // on.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("token", "t"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void anEmptyHistoryOpensTheLoginScreen() {
        // With no history the screen starts LoginActivity and closes itself during setup.
        HistoryLoginUserActivity activity = Robolectric.buildActivity(HistoryLoginUserActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
