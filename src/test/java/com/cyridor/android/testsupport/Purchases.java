/*
 * Turns the user kept by Accounts.logIn into a VIP through the real store screen, then refreshes
 * the profile. It must run after a login, because the user id is read from the kept profile.
 */
package com.cyridor.android.testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyridor.android.MyApplication;
import com.cyridor.android.R;
import com.cyridor.android.api.TokenManager;
import com.cyridor.android.bean.UserInfo;
import com.cyridor.android.standin.StandIn;
import com.cyridor.android.view.store.VipStoreActivity;
import com.cyridor.android.viewmodel.UserViewModel;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Test support: buys VIP for the user logged in with Accounts.logIn, the way the app does. The
 * app's VipStoreActivity creates the order on the stand-in (agreement ticked, "立即开通会员"); the
 * Alipay SDK stand-in reports no payment, so the store shows the payment as failed; the test's own
 * call markPaid marks the order paid, as the provider's notice would; coming back to the store
 * (onResume within five minutes of paying) makes the app query the order, which now succeeds and
 * closes the store; the profile is then fetched from the server as the Mine tab does on start.
 */
public final class Purchases {
    private Purchases() {
    }

    /** Returns the refreshed profile, which now reads as VIP. */
    public static UserInfo buyVip() {
        int userId = MyApplication.getUserInfoManager().getUserInfo().getId();
        ActivityController<VipStoreActivity> store = Robolectric.buildActivity(VipStoreActivity.class).setup();
        VipStoreActivity activity = store.get();
        TextView status = activity.findViewById(R.id.payment_status_text);
        ((CheckBox) activity.findViewById(R.id.checkbox_agreement)).setChecked(true);
        activity.findViewById(R.id.buy_btn).performClick();
        // Waiting for the failed status makes sure the order exists on the server before markPaid
        // looks for it.
        assertTrue(Await.until(() -> status.getText().toString().startsWith("支付失败")));

        // markPaid must return 1 here; any other result fails before the store is resumed.
        assertEquals(1, StandIn.start().markPaid(userId, "vip"));
        // Pausing and resuming runs onResume, which is the step that makes the store query the
        // order again.
        store.pause().resume();
        assertTrue(Await.until(() -> "支付成功！".equals(status.getText().toString())));
        // Advances main-looper time by two seconds so delayed work from the success can run;
        // idleMainLooper alone runs only tasks that are already due.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        store.destroy();

        // The purchase does not change the kept profile by itself, so the profile is fetched again
        // and isVip is polled.
        new UserViewModel(RuntimeEnvironment.getApplication()).getUserInfoFromServer(TokenManager.getToken());
        assertTrue(Await.until(() -> MyApplication.getUserInfoManager().isVip()));
        return MyApplication.getUserInfoManager().getUserInfo();
    }
}
