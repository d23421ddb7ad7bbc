/*
 * Covers the profile screen opened from the card on the Mine tab. open clicks the top bar on
 * MainActivity and builds the profile from the started intent. complete focuses a field, types the
 * value and presses the complete button that both fields share. The tests check the user row in
 * the StandIn state and the toast; for logging out, they check the user info manager and the login
 * history.
 */
package com.cyridor.android.view.mainfragment.mine.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.cyridor.android.MyApplication;
import com.cyridor.android.R;
import com.cyridor.android.bean.UserInfo;
import com.cyridor.android.manager.LoginHistoryManager;
import com.cyridor.android.standin.StandIn;
import com.cyridor.android.testsupport.Accounts;
import com.cyridor.android.testsupport.Await;
import com.cyridor.android.view.MainActivity;
import com.cyridor.android.view.mainfragment.MainMineTest;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My profile, opened from the Mine tab's card: nickname and bio edited on the server, log out. */
@RunWith(RobolectricTestRunner.class)
public class MineUserInfoActivityTest {

    @After
    public void logOut() {
        Accounts.logOut();
    }

    /** Opens my profile the way the Mine tab does. */
    static MineUserInfoActivity open() {
        MainActivity main = MainMineTest.mineTab();
        main.findViewById(R.id.top_bar).performClick();
        return Robolectric.buildActivity(MineUserInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void complete(MineUserInfoActivity activity, int field, String value) {
        EditText edit = activity.findViewById(field);
        // Focus moves to the field before typing, since the bio and the nickname share one
        // complete button.
        edit.requestFocus();
        edit.setText(value);
        activity.findViewById(R.id.btn_complete_bio).performClick();
    }

    @Test
    public void aFirstBioAndANewNicknameAreSaved() {
        // newUser creates the row, and the nickname is set before logging in so the profile loads
        // it.
        JsonObject stored = StandIn.start().newUser("13700000031");
        stored.addProperty("nickname", "老集邮");
        Accounts.logIn("13700000031");
        MineUserInfoActivity activity = open();
        EditText bio = activity.findViewById(R.id.mine_userinfo_bio);
        // A new user has no bio, so the field is empty and shows its hint.
        assertEquals("", bio.getText().toString());
        assertEquals("还没有设置简介", bio.getHint().toString());

        complete(activity, R.id.mine_userinfo_bio, "只收JT邮票");
        // The save reaches the server row asynchronously, so both the row and the toast are
        // awaited.
        assertTrue(Await.until(() -> stored.has("bio") && "只收JT邮票".equals(stored.get("bio").getAsString())));
        assertTrue(Await.until(() -> ShadowToast.showedToast("修改成功")));

        // Resetting the toasts makes the next wait look for a new toast instead of matching the
        // bio's.
        ShadowToast.reset();
        complete(activity, R.id.mine_detail_nickname, "集邮新手");
        assertTrue(Await.until(() -> ShadowToast.showedToast("修改成功")));
        assertEquals("集邮新手", stored.get("nickname").getAsString());

        // and back again: the first change is the one the profile now holds
        ShadowToast.reset();
        // Setting the nickname back to its first value must still be sent and confirmed.
        complete(activity, R.id.mine_detail_nickname, "老集邮");
        assertTrue(Await.until(() -> ShadowToast.showedToast("修改成功")));
        assertEquals("老集邮", stored.get("nickname").getAsString());
    }

    @Test
    public void loggingOutKeepsTheAccountAmongThePastOnes() {
        Accounts.logIn("13700000032");
        MineUserInfoActivity activity = open();
        // Read before logging out, since the check below needs this user's id.
        UserInfo user = MyApplication.getUserInfoManager().getUserInfo();
        activity.findViewById(R.id.mine_userinfo_logout).performClick();

        assertTrue(activity.isFinishing());
        assertFalse(MyApplication.getUserInfoManager().isLoggedIn());
        // After logging out, the login history still holds an entry under this user's id.
        assertNotNull(LoginHistoryManager.getInstance(activity).getHistoryUserById(String.valueOf(user.getId())));
    }
}
