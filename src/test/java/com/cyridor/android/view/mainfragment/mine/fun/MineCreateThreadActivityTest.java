/*
 * Covers MineCreateThreadActivity, the Mine tab's posting screen. On start it checks that the user
 * is a VIP with a verified real name and shows a gate dialog otherwise; it also refuses a non-VIP
 * at send time. fillForm drives every form control through Robolectric shadows (gallery result,
 * category tree, price and shipping dialogs, a GPS fix), so both tests share one filled form.
 * Success is judged by rows in the threads table read through StandIn.start(). Accounts.logOut in
 * @After drops the app login, so each test picks its own account and VIP state.
 */
package com.cyridor.android.view.mainfragment.mine.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cyridor.android.R;
import com.cyridor.android.standin.StandIn;
import com.cyridor.android.testsupport.Accounts;
import com.cyridor.android.testsupport.Await;
import com.cyridor.android.testsupport.Purchases;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Posting a thread from the Mine tab: the VIP and real-name gates, then the whole form. */
@RunWith(RobolectricTestRunner.class)
public class MineCreateThreadActivityTest {

    /**
     * Builds the screen from the Mine tab's intent for this button; any gate dialog is shown
     * during setup and read afterwards with ShadowDialog.getLatestDialog().
     */
    private static MineCreateThreadActivity open() {
        Intent started = BrowseHistoryActivityTest.startedFromMineTab(R.id.mine_create_thread);
        return Robolectric.buildActivity(MineCreateThreadActivity.class, started).setup().get();
    }

    /**
     * Clicks a control that opens a dialog, then idles the main looper so a dialog shown from a
     * posted task is already up when getLatestDialog is read.
     */
    private static Dialog dialogAfterClicking(Activity activity, int control) {
        activity.findViewById(control).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /** A picture, the text, a category, price and stock, free shipping and the device's location. */
    static void fillForm(MineCreateThreadActivity activity) throws Exception {
        // Permissions are granted up front so the picture and location buttons go straight to
        // their work instead of asking.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.findViewById(R.id.cts_pic_btn).performClick();
        // The gallery request is caught and answered with a content URI whose stream is a bundled
        // drawable, so the screen has a real image to decode.
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        Uri picture = Uri.parse("content://gallery.example/pictures/7");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picture,
                () -> activity.getResources().openRawResource(R.drawable.ic_image_placeholder));
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));

        ((TextView) activity.findViewById(R.id.creat_thread_et_content)).setText("出JT邮票一套\n品相完好，原胶无贴");

        // The category picker is an AlertDialog holding an ExpandableListView; group 0 is expanded
        // first, so flat position 1 is that group's first child.
        AlertDialog categories = (AlertDialog) dialogAfterClicking(activity, R.id.cts_category_selected);
        ExpandableListView tree = (ExpandableListView) shadowOf(categories).getView();
        tree.expandGroup(0);
        tree.performItemClick(new View(activity), 1, 0); // 邮票 › 新中国邮票

        // Price 128 and stock 2 typed here should show as 128元、库存2 after confirming, and reach the
        // stored thread as price 128 and stock 2.
        Dialog price = dialogAfterClicking(activity, R.id.cts_set_price);
        ((TextView) price.findViewById(R.id.ctssp_et_price)).setText("128");
        ((TextView) price.findViewById(R.id.ctssp_et_stock)).setText("2");
        price.findViewById(R.id.ctssp_btn_confirm).performClick();

        // Choosing free shipping is expected to display 包邮 and store a shipping fee of 0.
        Dialog shipping = dialogAfterClicking(activity, R.id.cts_shipping_method);
        shipping.<android.widget.RadioButton>findViewById(R.id.ctssm_radio_free).setChecked(true);
        shipping.findViewById(R.id.ctssm_btn_confirm).performClick();

        // The GPS provider is enabled and given a last known fix before the location control is
        // tapped; the screen is expected to show it as 30.2741, 120.1551.
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        activity.findViewById(R.id.cts_ip_tv).performClick();
    }

    @After
    public void logOut() {
        Accounts.logOut();
    }

    @Test
    public void theVipGateRefusesOnStartAndBeforeSendingThenTheRealNameGateOnStart() throws Exception {
        Accounts.logIn("13800000191");
        // Counted before the screen opens, so the later equality proves the refused send created
        // no thread.
        int threads = StandIn.start().table("threads").all().size();
        MineCreateThreadActivity activity = open();
        // For a non-VIP the gate is already up when setup finishes, with the store button visible.
        Dialog gate = ShadowDialog.getLatestDialog();
        assertEquals("此功能仅限VIP用户使用，请升级VIP后再试",
                ((TextView) gate.findViewById(R.id.vip_required_message)).getText().toString());
        assertEquals(View.VISIBLE, gate.findViewById(R.id.go_vip_store_btn).getVisibility());

        // The form stays usable behind the gate, so a send can still be tried; it must stop with a
        // toast and add no thread.
        fillForm(activity);
        activity.findViewById(R.id.cts_send_btm).performClick();
        assertEquals("需要开通VIP才可发帖。", ShadowToast.getTextOfLatestToast());
        assertEquals(threads, StandIn.start().table("threads").all().size());

        assertFalse(activity.isFinishing());
        // Only confirming the gate dialog finishes the screen.
        gate.findViewById(R.id.vip_required_confirm_btn).performClick();
        assertTrue(activity.isFinishing());

        // a VIP whose real name is not verified yet
        Purchases.buyVip();
        // With VIP bought, the reopened screen shows the real-name gate instead, with the store
        // button hidden.
        activity = open();
        gate = ShadowDialog.getLatestDialog();
        assertEquals("使用该功能需实名", ((TextView) gate.findViewById(R.id.vip_required_message)).getText().toString());
        assertEquals(View.GONE, gate.findViewById(R.id.go_vip_store_btn).getVisibility());
        gate.findViewById(R.id.vip_required_confirm_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVerifiedVipPostsAThreadWithPictureCategoryPriceShippingAndLocation() throws Exception {
        int user = Accounts.logIn("13800000192").getId();
        // Approval and the VIP purchase both come before open(), because the screen checks both
        // conditions at start and either one missing would show a gate.
        StandIn.start().approveRealName(user);
        Purchases.buyVip(); // the profile the app refetches is VIP and verified
        MineCreateThreadActivity activity = open();
        // Passes when no gate is up: either none was ever shown or the latest one is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        fillForm(activity);
        // The location text fills in asynchronously after the tap, so it is polled.
        assertTrue(Await.until(() -> ((TextView) activity.findViewById(R.id.cts_ip_tv)).getText().toString()
                .equals("30.2741, 120.1551")));
        assertEquals("128元、库存2", ((TextView) activity.findViewById(R.id.cts_set_price_value)).getText().toString());
        assertEquals("包邮", ((TextView) activity.findViewById(R.id.cts_shipping_method_value)).getText().toString());
        activity.findViewById(R.id.cts_send_btm).performClick();
        assertTrue(Await.until(activity::isFinishing));
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

        // Rows are filtered by this user's id, so threads left by other tests do not affect the
        // count of one.
        List<JsonObject> threads = StandIn.start().table("threads").where(t -> t.get("user_id").getAsInt() == user);
        assertEquals(1, threads.size());
        JsonObject thread = threads.get(0);
        // The title is expected to be the content's first line, cut at the newline.
        assertEquals("出JT邮票一套", thread.get("title").getAsString());
        assertEquals("出JT邮票一套\n品相完好，原胶无贴", thread.get("content").getAsString());
        assertEquals(5, thread.get("category_id").getAsInt());
        assertEquals(128, thread.get("price").getAsInt());
        assertEquals(2, thread.get("stock").getAsInt());
        assertEquals(0, thread.get("shipping_fee").getAsInt());
        assertEquals("30.2741, 120.1551", thread.get("location").getAsString());
        // One stored image for the single picture picked from the gallery.
        assertEquals(1, thread.getAsJsonArray("images").size());
    }
}
