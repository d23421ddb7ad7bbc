package com.cyridor.android.view.mainfragment.mine.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cyridor.android.MyApplication;
import com.cyridor.android.R;
import com.cyridor.android.api.TokenManager;
import com.cyridor.android.manager.LoginHistoryManager;
import com.cyridor.android.standin.StandIn;
import com.cyridor.android.testsupport.Accounts;
import com.cyridor.android.testsupport.Await;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** SMS login on its screen: the agreement first, the code with its countdown, the result to the caller. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private ActivityController<LoginActivity> screen;

    @After
    public void logOut() {
        screen.destroy(); // stops the countdown's thread
        Accounts.logOut();
    }

    private LoginActivity sendCode(String phone) {
        screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = screen.get();
        Button getCode = activity.findViewById(R.id.btn_get_code);
        activity.<EditText>findViewById(R.id.et_phone).setText(phone);
        getCode.performClick();
        assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertTrue(getCode.isEnabled());

        activity.<CheckBox>findViewById(R.id.cb_agreement).setChecked(true);
        getCode.performClick();
        assertTrue(Await.until(() -> StandIn.start().lastSmsCode(phone) != null && "60秒".equals(getCode.getText().toString())));
        assertFalse(getCode.isEnabled());
        return activity;
    }

    @Test
    public void smsCodeLogsInKeepsTheProfileAndReturnsTheToken() throws Exception {
        String phone = "13700000001";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LoginActivity activity = sendCode(phone);
        Button getCode = activity.findViewById(R.id.btn_get_code);
        assertTrue(Await.until(() -> "59秒".equals(getCode.getText().toString())));

        activity.<EditText>findViewById(R.id.et_code).setText(StandIn.start().lastSmsCode(phone));
        activity.findViewById(R.id.btn_login).performClick();
        assertTrue(Await.until(() -> MyApplication.getUserInfoManager().getUserInfo() != null
                && phone.equals(MyApplication.getUserInfoManager().getUserInfo().getMobile())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String token = shadowOf(activity).getResultIntent().getStringExtra("token");
        assertNotNull(token);
        assertEquals(token, TokenManager.getToken());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        String id = String.valueOf(MyApplication.getUserInfoManager().getUserInfo().getId());
        assertEquals(token, LoginHistoryManager.getInstance(activity).getHistoryUserById(id).getToken());
        // the copy of the login in the app's external folder, which other apps may read, has no token
        String external = Files.readString(new File(activity.getExternalFilesDir(null), "ybk_login_backup.data").toPath());
        assertTrue(external.contains(phone));
        assertFalse(external.contains(token));
    }

    @Test
    public void aWrongCodeKeepsTheScreenOpen() {
        String phone = "13700000002";
        LoginActivity activity = sendCode(phone);
        String code = StandIn.start().lastSmsCode(phone);
        activity.<EditText>findViewById(R.id.et_code).setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_login).performClick();

        assertTrue(Await.until(() -> "登录失败: 验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(activity.isFinishing());
        assertFalse(MyApplication.getUserInfoManager().isLoggedIn());
    }
}
