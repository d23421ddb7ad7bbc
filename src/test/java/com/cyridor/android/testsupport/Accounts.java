/*
 * Wraps the app's SMS-code login in calls that block until the result is visible. logIn first
 * waits for the code the StandIn server recorded for that phone, then for the kept profile to
 * carry that phone.
 */
package com.cyridor.android.testsupport;

import static org.junit.Assert.assertTrue;

import com.cyridor.android.MyApplication;
import com.cyridor.android.bean.UserInfo;
import com.cyridor.android.standin.StandIn;
import com.cyridor.android.viewmodel.UserViewModel;

import org.robolectric.RuntimeEnvironment;

/**
 * Test support: logs a user in and out the way the app does (UserViewModel: SMS code from the
 * stand-in, login, profile fetched and kept). A phone the stand-in has not seen becomes a new user.
 */
public final class Accounts {
    private Accounts() {
    }

    public static UserInfo logIn(String phone) {
        UserViewModel viewModel = new UserViewModel(RuntimeEnvironment.getApplication());
        viewModel.sendVerifyCode(phone);
        // Sending the code is asynchronous, so login cannot be called until the StandIn server has
        // recorded a code for this phone.
        assertTrue(Await.until(() -> StandIn.start().lastSmsCode(phone) != null));
        viewModel.login(phone, StandIn.start().lastSmsCode(phone));
        assertTrue(Await.until(() -> MyApplication.getUserInfoManager().getUserInfo() != null
                && phone.equals(MyApplication.getUserInfoManager().getUserInfo().getMobile())));
        return MyApplication.getUserInfoManager().getUserInfo();
    }

    public static void logOut() {
        new UserViewModel(RuntimeEnvironment.getApplication()).logout();
    }
}
