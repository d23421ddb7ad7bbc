/*
 * Covers the VIP store in two states. In the first, Purchases.buyVip makes the user VIP, and the
 * store then shows the status card and hides the purchase card. In the second, the user is not
 * VIP. Buying without the agreement checked is refused with a toast and creates no payments row.
 * With it checked, the attempt shows a failure status and a retry button. A pause and resume then
 * turn the status into the waiting countdown with a continue button. The user's vip_level in
 * StandIn stays 0 throughout.
 */
package com.cyridor.android.view.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyridor.android.R;
import com.cyridor.android.bean.UserInfo;
import com.cyridor.android.standin.StandIn;
import com.cyridor.android.testsupport.Accounts;
import com.cyridor.android.testsupport.Await;
import com.cyridor.android.testsupport.Purchases;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Buying VIP in the store: only a payment the test marks paid on the stand-in makes the user VIP. */
@RunWith(RobolectricTestRunner.class)
public class VipStoreActivityTest {

    @After
    public void logOut() {
        Accounts.logOut();
    }

    @Test
    public void paidOrderMakesTheProfileVipAndTheStoreShowsTheStatusCard() {
        Accounts.logIn("13700000101");
        // buyVip returns the profile after the purchase, and the test checks the VIP flag on it.
        UserInfo profile = Purchases.buyVip();
        assertTrue(profile.isVip());

        VipStoreActivity store = Robolectric.buildActivity(VipStoreActivity.class).setup().get();
        View status = store.findViewById(R.id.vip_status_container);
        assertNotNull(status);
        assertEquals("尊贵VIP会员", ((TextView) status.findViewById(R.id.vip_status_title)).getText().toString());
        // A VIP user gets the status card, and the card for buying is hidden.
        assertEquals(View.GONE, store.findViewById(R.id.vip_card).getVisibility());
    }

    @Test
    public void unpaidOrderStaysUnpaidAndBuyingNeedsTheAgreement() {
        // logIn returns the user, and its id is used to look up this user's rows in StandIn.
        int userId = Accounts.logIn("13700000102").getId();
        // The controller is kept so the test can drive pause, resume and destroy later.
        ActivityController<VipStoreActivity> controller = Robolectric.buildActivity(VipStoreActivity.class).setup();
        VipStoreActivity store = controller.get();
        TextView price = store.findViewById(R.id.app_vipPrice);
        // The price is filled in after load, so the test waits for the formatted text.
        assertTrue(Await.until(() -> "¥98.00".equals(price.getText().toString())));

        store.findViewById(R.id.buy_btn).performClick();
        assertEquals("请先阅读并同意《会员服务协议》", ShadowToast.getTextOfLatestToast());
        // No payments row exists for this user, so the refusal happened before any order was made.
        assertTrue(StandIn.start().table("payments").where(p -> p.get("user_id").getAsInt() == userId).isEmpty());

        ((CheckBox) store.findViewById(R.id.checkbox_agreement)).setChecked(true);
        store.findViewById(R.id.buy_btn).performClick();
        TextView status = store.findViewById(R.id.payment_status_text);
        // The status must show this exact failure text, and a retry button must then exist.
        assertTrue(Await.until(() -> status.getText().toString().equals("支付失败：4000")));
        assertNotNull(store.findViewById(R.id.btn_retry_payment));

        // The waiting text appears only after this pause and resume. The user's vip_level stays 0,
        // so the order remains unpaid.
        controller.pause().resume();
        assertTrue(Await.until(() -> status.getText().toString().startsWith("等待支付，剩余时间")));
        assertNotNull(store.findViewById(R.id.btn_continue_payment));
        assertFalse(store.isFinishing());
        assertEquals(0, StandIn.start().table("users").get(userId).get("vip_level").getAsInt());
        // Destroys the activity before the test ends.
        controller.destroy();
    }
}
