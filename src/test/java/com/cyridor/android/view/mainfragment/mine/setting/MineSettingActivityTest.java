package com.cyridor.android.view.mainfragment.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyridor.android.MyApplication;
import com.cyridor.android.R;
import com.cyridor.android.manager.SettingManager;
import com.cyridor.android.standin.StandIn;
import com.cyridor.android.standin.State;
import com.cyridor.android.testsupport.Accounts;
import com.cyridor.android.testsupport.Await;
import com.cyridor.android.view.MainActivity;
import com.cyridor.android.view.mainfragment.mine.fun.FeedbackActivity;
import com.cyridor.android.view.mainfragment.mine.fun.MineCreateThreadActivity;
import com.cyridor.android.view.mainfragment.viewadapt.HomeItemListAdapter;
import com.cyridor.android.view.store.VipStoreActivity;
import com.cyridor.android.view.web.WebViewActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The Mine tab's settings and feedback screens, and the dialogs other screens show. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingActivityTest {

    /** MainActivity on the given tab. */
    private static MainActivity mainOn(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_nav)).setSelectedItemId(tab);
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Clicks the view and builds the activity that the click started. */
    private static <T extends android.app.Activity> T follow(android.app.Activity from, int viewId, Class<T> type) {
        from.findViewById(viewId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static MineSettingActivity openSettings() {
        return follow(mainOn(R.id.nav_mine), R.id.ib_settings, MineSettingActivity.class);
    }

    private static TextView versionView(MineSettingActivity activity) {
        return activity.getWindow().getDecorView().findViewWithTag("app_version");
    }

    /** The dialog shown after the given one, once it is up. */
    private static AlertDialog nextDialog(Dialog before) {
        assertTrue(Await.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the dialog; AlertDialog hands the press on through the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void togglesAndDisplayModeAreStoredAndShownAgain() {
        SettingManager settings = MyApplication.getSettingManager();
        boolean vibration = settings.isVibration(), fund = settings.isFund(), push = settings.isPersonalizedPush();
        int mode = settings.getViewMode();
        try {
            MineSettingActivity activity = openSettings();
            Spinner modes = activity.findViewById(R.id.setting_theme_display_mode);
            assertEquals(mode, modes.getSelectedItemPosition());
            ((SwitchMaterial) activity.findViewById(R.id.setting_vibration_feedback_switch)).performClick();
            ((SwitchMaterial) activity.findViewById(R.id.setting_home_gold_indicesx)).performClick();
            ((SwitchMaterial) activity.findViewById(R.id.setting_personalized_pull)).performClick();
            modes.setSelection((mode + 1) % 3);
            ShadowLooper.idleMainLooper();
            assertEquals((mode + 1) % 3, settings.getViewMode());
            assertEquals(!vibration, settings.isVibration());
            assertEquals(!push, settings.isPersonalizedPush());
            // the home feed's gold-price header follows the switch
            assertEquals(fund ? 0 : 1, new HomeItemListAdapter(activity, new ArrayList<>(), 2).getItemCount());

            MineSettingActivity again = openSettings();
            assertEquals(!vibration, ((SwitchMaterial) again.findViewById(R.id.setting_vibration_feedback_switch)).isChecked());
            assertEquals(!fund, ((SwitchMaterial) again.findViewById(R.id.setting_home_gold_indicesx)).isChecked());
            assertEquals(!push, ((SwitchMaterial) again.findViewById(R.id.setting_personalized_pull)).isChecked());
            assertEquals((mode + 1) % 3, ((Spinner) again.findViewById(R.id.setting_theme_display_mode)).getSelectedItemPosition());
        } finally {
            settings.changeVibration(vibration);
            settings.changeFund(fund);
            settings.changePersonalizedPush(push);
            settings.changeViewMode(mode);
        }
    }

    @Test
    public void legalPagesOpenInTheAppAndHotlinesInTheDialer() {
        MineSettingActivity activity = openSettings();
        int[] pages = {R.id.setting_privacy_policy, R.id.setting_user_agreement};
        String[][] opened = {{"https://www.app-vendor.example/privacy", "隐私策略"}, {"https://www.app-vendor.example/useragreement", "用户协议"}};
        for (int i = 0; i < pages.length; i++) {
            activity.findViewById(pages[i]).performClick();
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(opened[i][0], page.getStringExtra("url"));
            assertEquals(opened[i][1], page.getStringExtra("title"));
        }
        int[] rows = {R.id.setting_service_phone, R.id.setting_service_phone_text, R.id.setting_service_mobile, R.id.setting_service_mobile_text};
        String[] numbers = {"tel:02100000000", "tel:02100000000", "tel:13800000000", "tel:13800000000"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent dial = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals(numbers[i], dial.getDataString());
        }
    }

    @Test
    public void updateCheckOffersOnlyANewerVersion() {
        MineSettingActivity activity = openSettings();
        TextView version = versionView(activity);
        assertEquals("1.0.0", version.getText().toString());
        version.performClick();
        assertTrue(Await.until(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(ShadowDialog.getLatestDialog());

        State state = StandIn.start();
        JsonObject latest = state.table("app_info").first(row -> row.get("key").getAsString().equals("android_version"));
        synchronized (state) {
            latest.addProperty("value", "1.0.1");
        }
        try {
            version.performClick();
            AlertDialog dialog = nextDialog(null);
            assertEquals("有新版本 1.0.1 可用，是否立即更新？", message(dialog));
            press(dialog, DialogInterface.BUTTON_POSITIVE);
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://www.app-site.example/page/update.php", browser.getDataString());
        } finally {
            synchronized (state) {
                latest.addProperty("value", "1.0.0");
            }
        }
    }

    @Test
    public void developerOptionsRefreshTheServerConfigAndCopyTheFilterStatus() {
        MineSettingActivity activity = openSettings();
        versionView(activity).performLongClick();
        AlertDialog options = nextDialog(null);
        press(options, DialogInterface.BUTTON_POSITIVE);
        assertTrue(Await.until(() -> "服务器配置刷新完成".equals(ShadowToast.getTextOfLatestToast())));

        versionView(activity).performLongClick();
        AlertDialog again = nextDialog(options);
        press(again, DialogInterface.BUTTON_NEUTRAL);
        AlertDialog status = nextDialog(again);
        press(status, DialogInterface.BUTTON_NEUTRAL);
        String copied = activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(message(status), copied);
        // the stand-in's show_four=1 turns the filter off
        assertTrue(copied, copied.contains("启用=false (服务器)"));
    }

    @Test
    public void accountDeletionNeedsALoginAndTwoConfirmations() {
        MineSettingActivity activity = openSettings();
        activity.findViewById(R.id.setting_account_deletion).performClick();
        assertEquals("还未登录", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        Accounts.logIn("13900000061");
        try {
            activity.findViewById(R.id.setting_account_deletion).performClick();
            AlertDialog first = nextDialog(null);
            press(first, DialogInterface.BUTTON_POSITIVE);
            AlertDialog last = nextDialog(first);
            assertTrue(message(last).startsWith("警告：这是最后一次提醒"));
            press(last, DialogInterface.BUTTON_POSITIVE);
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            AlertDialog started = nextDialog(last);
            assertFalse(shadowOf(started).isCancelable());
            press(started, DialogInterface.BUTTON_POSITIVE);
            assertTrue(activity.isFinishing());
            assertTrue(MyApplication.getUserInfoManager().isLogin());

            // confirmed, then left within the two seconds: no notice comes up on the closed screen
            MineSettingActivity again = openSettings();
            again.findViewById(R.id.setting_account_deletion).performClick();
            AlertDialog warned = nextDialog(started);
            press(warned, DialogInterface.BUTTON_POSITIVE);
            AlertDialog confirmed = nextDialog(warned);
            press(confirmed, DialogInterface.BUTTON_POSITIVE);
            again.findViewById(R.id.btnBack).performClick();
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            assertSame(confirmed, ShadowDialog.getLatestDialog());
        } finally {
            Accounts.logOut();
        }
    }

    @Test
    public void feedbackFromTheMineMenuGoesToTheShareSheetOnlyWithText() {
        FeedbackActivity activity = follow(mainOn(R.id.nav_mine), R.id.feedback_btn, FeedbackActivity.class);
        activity.findViewById(R.id.btn_feedback_submit).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText("搜索太慢");
        ((EditText) activity.findViewById(R.id.et_feedback_contact)).setText("13800000000");
        activity.findViewById(R.id.btn_feedback_submit).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("搜索太慢\n联系方式：13800000000", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void categoryDialogShowsGroupsWithTheirBoardsAndHandsTheChoiceBack() {
        MainActivity main = mainOn(R.id.nav_search);
        TextView category = main.findViewById(R.id.tv_category);
        category.performClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ExpandableListView list = (ExpandableListView) shadowOf(dialog).getView();
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertEquals(4, groups.getGroupCount());
        assertEquals("邮票", groups.getGroup(0));
        assertEquals(3, groups.getChildrenCount(0));
        assertEquals("磁卡", groups.getChild(2, 1));

        list.expandGroup(0);
        list.performItemClick(null, 2, 0);
        assertEquals("JT邮票", category.getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void vipRequiredDialogsStoreButtonOpensTheStore() {
        Accounts.logIn("13900000062");
        try {
            MineCreateThreadActivity create = follow(mainOn(R.id.nav_mine), R.id.mine_create_thread, MineCreateThreadActivity.class);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.go_vip_store_btn).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(VipStoreActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
        } finally {
            Accounts.logOut();
        }
    }
}
