/*
 * Drives the extended profile screen through Robolectric against the StandIn backend. open()
 * reaches the screen the way a user does, through the button on the profile screen. settle() then
 * waits until every network call has finished, so no late answer lands in another test. The
 * editing test turns on edit mode, types into fields and a card number, and waits for the bank
 * label. It then saves and reads the user_extra_info row back from StandIn. The verified test
 * approves the real name first, so the edit button is refused. Every test ends logged out.
 */
package com.cyridor.android.view.mainfragment.mine.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyridor.android.MyApplication;
import com.cyridor.android.R;
import com.cyridor.android.model.base.ApiClient;
import com.cyridor.android.standin.StandIn;
import com.cyridor.android.testsupport.Accounts;
import com.cyridor.android.testsupport.Await;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The extended profile, opened from my profile: edited and saved, the bank named from the card number; locked once verified. */
@RunWith(RobolectricTestRunner.class)
public class MineUserInfoMoreActivityTest {

    /**
     * Runs after every test, so each test starts from a logged-out state and must log in itself.
     */
    @After
    public void logOut() {
        Accounts.logOut();
    }

    /** Opens the extended profile from my profile, loaded from the server. */
    static MineUserInfoMoreActivity open() {
        // The profile screen is opened first because this screen is only started from that
        // screen's button.
        MineUserInfoActivity profile = MineUserInfoActivityTest.open();
        profile.findViewById(R.id.mine_userinfo_more).performClick();
        // Robolectric does not launch the started activity itself. The Intent the shadow recorded
        // is passed to buildActivity, and setup() runs create, start and resume on it.
        MineUserInfoMoreActivity activity = Robolectric.buildActivity(MineUserInfoMoreActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        settle(); // it loads on create and again on resume
        // isShown is true only when the row and all its ancestors are visible, so this shows the
        // loaded profile was applied.
        assertTrue(activity.findViewById(R.id.ll_phone_number).isShown());
        return activity;
    }

    /** Lets the profile's requests still under way answer here, not in a later test. */
    static void settle() {
        // Gets the call factory of ApiClient's client for the current token and casts it to
        // OkHttpClient, so its dispatcher can be polled.
        OkHttpClient client = (OkHttpClient) ApiClient.getClient(MyApplication.getUserInfoManager().getToken()).callFactory();
        // Polls until no call is running. If Await gives up, the assertion fails instead of
        // letting a late response reach the next test.
        assertTrue(Await.until(() -> client.dispatcher().runningCallsCount() == 0));
        // Callbacks from finished responses are queued on the main looper. Idling it runs them
        // here.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Scans the detailed_info array for the entry whose name matches and returns its fields_ext.
     * If no entry matches it returns null, which fails the assertEquals that uses it.
     */
    private static String detail(JsonObject extra, String name) {
        for (JsonElement field : extra.getAsJsonArray("detailed_info")) {
            if (name.equals(field.getAsJsonObject().get("name").getAsString())) return field.getAsJsonObject().get("fields_ext").getAsString();
        }
        return null;
    }

    @Test
    public void editedFieldsAndACardWithItsBankAreSaved() {
        Accounts.logIn("13700000041");
        MineUserInfoMoreActivity activity = open();
        // The id is read after login, so the saved row can be found by user_id below.
        int id = MyApplication.getUserInfoManager().getUserInfo().getId();
        TextView edit = activity.findViewById(R.id.btn_edit);
        // The first click switches to edit mode, and the button label becomes the done text.
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        activity.<EditText>findViewById(R.id.real_name).setText("王小明");
        activity.<EditText>findViewById(R.id.mine_userinfo_wechat).setText("wxming");

        // Walks the card layout by child index: the first card, then its first row. In that row,
        // child 0 is the bank label and child 1 is a group whose first child is the number field.
        // Changing that layout breaks these casts.
        LinearLayout card = (LinearLayout) ((ViewGroup) activity.findViewById(R.id.bank_card_container)).getChildAt(0);
        LinearLayout row = (LinearLayout) card.getChildAt(0);
        ((EditText) ((ViewGroup) row.getChildAt(1)).getChildAt(0)).setText("6222021234567890123");
        TextView bank = (TextView) row.getChildAt(0);
        // The bank name is filled from the card number after typing and not at once, so the test
        // waits for it.
        assertTrue(Await.until(() -> "工商银行".equals(bank.getText().toString())));

        // The second click on the same button saves.
        edit.performClick();
        assertTrue(Await.until(() -> ShadowToast.showedToast("保存成功")));
        // Reads the saved row straight from the StandIn table. This checks what reached the
        // backend, not only what the screen shows.
        JsonObject extra = StandIn.start().table("user_extra_info").first(e -> e.get("user_id").getAsInt() == id);
        assertEquals("王小明", detail(extra, "姓名"));
        assertEquals("wxming", detail(extra, "微信"));
        JsonObject saved = extra.getAsJsonArray("bank_cards").get(0).getAsJsonObject();
        assertEquals("6222021234567890123", saved.get("bank_number").getAsString());
        assertEquals("工商银行", saved.get("bank_name").getAsString());
    }

    @Test
    public void aVerifiedProfileCannotBeEdited() {
        // Approving happens after the first login and is followed by a fresh login, so the
        // reloaded user info carries the verified state.
        StandIn.start().approveRealName(Accounts.logIn("13700000042").getId());
        Accounts.logOut();
        Accounts.logIn("13700000042");
        MineUserInfoMoreActivity activity = open();

        activity.findViewById(R.id.btn_edit).performClick();
        // The refusal is shown only as a toast. The label staying on the edit text shows edit mode
        // never started.
        assertEquals("已通过实名认证，无法修改信息", ShadowToast.getTextOfLatestToast());
        assertEquals("编辑", activity.<TextView>findViewById(R.id.btn_edit).getText().toString());
    }
}
