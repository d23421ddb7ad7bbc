/*
 * SMS login tests that call UserViewModel while the server from StandIn.start() records the codes
 * it sends. A test sends a code, waits for the toast or for the server's record, logs in with that
 * code or a changed one, then checks the profile, the token and the login history, or the error.
 * JUnit builds a new instance for each test, so each test gets its own view model and server
 * state.
 */
package com.cyridor.android.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyridor.android.api.TokenManager;
import com.cyridor.android.bean.UserInfo;
import com.cyridor.android.manager.LoginHistoryManager;
import com.cyridor.android.standin.StandIn;
import com.cyridor.android.standin.State;
import com.cyridor.android.testsupport.Await;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** SMS login through UserViewModel against the stand-in server: code, login, the profile kept. */
@RunWith(RobolectricTestRunner.class)
public class UserViewModelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final State server = StandIn.start();
    private final UserViewModel viewModel = new UserViewModel(app);

    @After
    public void logOut() {
        // Logging out after each test keeps the session from the login test out of the next one.
        viewModel.logout();
    }

    @Test
    public void smsCodeLogsInANewUserAndKeepsTheProfile() {
        String phone = "13912345678";
        viewModel.sendVerifyCode(phone);
        // The wait ends when the toast confirming the code was sent appears.
        assertTrue(Await.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));

        // The code is taken from the server's record of the last SMS to this phone.
        viewModel.login(phone, server.lastSmsCode(phone));
        assertTrue(Await.until(() -> viewModel.getUserInfo().getValue() != null
                && phone.equals(viewModel.getUserInfo().getValue().getMobile())));

        UserInfo profile = viewModel.getUserInfo().getValue();
        // A new user's username is u followed by the phone number.
        assertEquals("u" + phone, profile.getUsername());
        assertFalse(profile.isVip());
        assertTrue(viewModel.isLoggedIn());
        String token = TokenManager.getToken();
        assertNotNull(token);
        // The login history entry for this user id must hold the same token that TokenManager
        // returns.
        assertEquals(token, LoginHistoryManager.getInstance(app)
                .getHistoryUserById(String.valueOf(profile.getId())).getToken());
    }

    @Test
    public void wrongCodeIsRefused() {
        String phone = "13987654321";
        viewModel.sendVerifyCode(phone);
        // The wait is on the server's record rather than the toast, since the code itself is
        // needed.
        assertTrue(Await.until(() -> server.lastSmsCode(phone) != null));
        String code = server.lastSmsCode(phone);
        // Only the first digit changes, so the code always differs: 123456 becomes 923456, and
        // 912345 becomes 012345.
        String wrong = (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);

        viewModel.login(phone, wrong);
        assertTrue(Await.until(() -> viewModel.getErrorMessage().getValue() != null));
        assertEquals("登录失败: 验证码错误或已失效", viewModel.getErrorMessage().getValue());
        // A refused code must leave no session behind.
        assertFalse(viewModel.isLoggedIn());
    }
}
