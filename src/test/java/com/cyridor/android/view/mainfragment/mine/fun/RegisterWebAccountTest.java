package com.cyridor.android.view.mainfragment.mine.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.cyridor.android.R;
import com.cyridor.android.bean.RegisterWebAccountResponse;
import com.cyridor.android.standin.StandIn;
import com.cyridor.android.testsupport.Accounts;
import com.cyridor.android.testsupport.Await;
import com.cyridor.android.testsupport.Purchases;
import com.cyridor.android.view.MainActivity;
import com.cyridor.android.view.threaddetail.web.ImageViewerActivity;
import com.cyridor.android.viewmodel.PaymentViewModel;
import com.cyridor.android.viewmodel.RegisterWebAccountViewModel;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Website-account registration from the Mine tab: status, the five steps, the info screens, the fee. */
@RunWith(RobolectricTestRunner.class)
public class RegisterWebAccountTest {

    @After
    public void tearDown() {
        Accounts.logOut();
        RegisterWebAccountViewModel.destroyInstance();
    }

    private static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        assertTrue(Await.until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        return next[0];
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = started(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    private static void check(Activity activity, int id) {
        ((CompoundButton) activity.findViewById(id)).setChecked(true);
    }

    private static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.<com.google.android.material.bottomnavigation.BottomNavigationView>findViewById(R.id.main_bottom_nav)
                .setSelectedItemId(R.id.nav_mine);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.register_web_account).performClick();
        return main;
    }

    /** Steps 1 to 3 for a new site account: the confirmation screen. */
    private static RegisterConfirmationActivity chooseNewAccount(RegisterWebAccountActivity first, int typeRadio) {
        check(first, R.id.radio_new_account);
        shadowOf(first).clickMenuItem(R.id.action_next);
        RegisterTypeSelectActivity types = next(first, RegisterTypeSelectActivity.class);
        check(types, typeRadio);
        shadowOf(types).clickMenuItem(R.id.action_next);
        return next(types, RegisterConfirmationActivity.class);
    }

    /** Steps 1 to 4 for a new account of the professional type with all five images: the summary. */
    private static ActivityController<RegisterSuccessActivity> submitProfessional(String totalFee) {
        RegisterConfirmationActivity confirm = chooseNewAccount(
                Robolectric.buildActivity(RegisterWebAccountActivity.class).setup().get(), R.id.radioProfessional);
        assertEquals(totalFee, text(confirm, R.id.tvTotalFee));
        shadowOf(confirm).clickMenuItem(R.id.action_next);
        ActivityController<RegisterBasicInfoActivity> turned = Robolectric.buildActivity(RegisterBasicInfoActivity.class, started(confirm)).setup();
        RegisterBasicInfoActivity form = turned.get();
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_documents).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.til_real_name).getVisibility());
        type(form, R.id.et_username, "collector01");
        check(form, R.id.radio_male);
        type(form, R.id.et_password, "site-pass-1");
        type(form, R.id.et_confirm_password, "site-pass-1");
        type(form, R.id.et_security_question, "第一枚邮票");
        type(form, R.id.et_security_answer, "猴票");
        type(form, R.id.et_email, "c01@example.com");
        type(form, R.id.et_phone, "13700000000");
        type(form, R.id.et_postal_code, "200000");
        type(form, R.id.et_full_name, "张三");
        type(form, R.id.et_mailing_address, "上海市黄浦区一号");
        type(form, R.id.et_id_number, "310101199001011234");
        type(form, R.id.et_bank_account, "中国工商银行");
        type(form, R.id.et_bank_card_number, "6222020000000000");
        type(form, R.id.et_id_card_address, "上海市黄浦区二号");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        for (int button : new int[]{R.id.btn_upload_id_front, R.id.btn_upload_id_back, R.id.btn_upload_member_fee,
                R.id.btn_upload_mobile_bill, R.id.btn_upload_business_license}) {
            Uri image = Uri.parse("content://com.example.gallery/picked/" + button);
            shadowOf(form.getContentResolver()).registerInputStreamSupplier(image,
                    () -> new ByteArrayInputStream(png.toByteArray()));
            form.findViewById(button).performClick();
            Intent picker = shadowOf(form).getNextStartedActivity();
            shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
        }
        // the device turned before the submit: the new form keeps what was entered and picked
        form = turned.recreate().get();
        shadowOf(form).clickMenuItem(R.id.action_next);
        Intent summary = started(form);
        assertTrue(form.isFinishing());
        return Robolectric.buildActivity(RegisterSuccessActivity.class, summary).setup();
    }

    private static JsonObject registrationOf(int userId) {
        return StandIn.start().table("agent_registrations").first(r -> r.get("user_id").getAsInt() == userId);
    }

    @Test
    public void mineTabSendsAnUnregisteredUserToStepOneWhichNeedsLoginAndAnAnswer() {
        RegisterWebAccountActivity gated = Robolectric.buildActivity(RegisterWebAccountActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Await.until(gated::isFinishing));
        RegisterWebAccountViewModel.destroyInstance();
        mineTab();
        assertTrue(Await.until(() -> "用户未登录，无法检查注册状态".equals(ShadowToast.getTextOfLatestToast())));

        Accounts.logIn("13700000103");
        RegisterWebAccountActivity first = next(mineTab(), RegisterWebAccountActivity.class);
        shadowOf(first).clickMenuItem(R.id.action_next);
        assertEquals("请选择：是否有网站账号", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(first).getNextStartedActivity() == null);
    }

    @Test
    public void formRefusesAnEmptyRequiredFieldAndMismatchedPasswords() {
        Accounts.logIn("13700000104");
        RegisterConfirmationActivity confirm = chooseNewAccount(
                Robolectric.buildActivity(RegisterWebAccountActivity.class).setup().get(), R.id.radioBuyer);
        assertEquals("新注册账号", text(confirm, R.id.tvAccountStatus));
        assertEquals("¥50", text(confirm, R.id.tvTotalFee));
        shadowOf(confirm).clickMenuItem(R.id.action_next);
        RegisterBasicInfoActivity form = next(confirm, RegisterBasicInfoActivity.class);
        assertEquals(View.VISIBLE, form.findViewById(R.id.til_real_name).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.layout_professional_info).getVisibility());

        shadowOf(form).clickMenuItem(R.id.action_next);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_username, "buyer01");
        check(form, R.id.radio_female);
        type(form, R.id.et_password, "abc123");
        type(form, R.id.et_confirm_password, "abc124");
        shadowOf(form).clickMenuItem(R.id.action_next);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("密码不一致", ((TextView) form.findViewById(R.id.et_confirm_password)).getError().toString());
        assertTrue(shadowOf(form).getNextStartedActivity() == null);
        assertTrue(StandIn.start().table("agent_registrations").where(r -> "buyer01".equals(r.get("user_name").getAsString())).isEmpty());
    }

    @Test
    public void fiveStepsSubmitTheRegistrationAndOnlyAPaymentMarkedPaidSettlesTheFee() {
        int userId = Accounts.logIn("13700000105").getId();
        ActivityController<RegisterSuccessActivity> controller = submitProfessional("¥320");
        RegisterSuccessActivity summary = controller.get();
        assertTrue(text(summary, R.id.tv_registration_info).contains("网名: collector01"));
        assertEquals("¥320", text(summary, R.id.tv_total_fee));
        JsonObject stored = registrationOf(userId);
        assertEquals("100", stored.get("commission").getAsString());
        assertTrue(stored.get("business_license_url").getAsString().endsWith("-business_license.jpg"));

        summary.findViewById(R.id.btn_pay).performClick();
        assertTrue(Await.until(() -> "系统异常".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("false", registrationOf(userId).get("is_paid").getAsString());

        assertEquals(1, StandIn.start().markPaid(userId, "agent_registration"));
        controller.pause().resume();
        assertTrue(Await.until(() -> ShadowToast.showedToast("注册费用支付成功，自动返回主页")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), started(summary).getComponent().getClassName());
        assertEquals("true", registrationOf(userId).get("is_paid").getAsString());
    }

    @Test
    public void registeredUserSeesTheInfoWithItsPayCardAndTheDetailOpensTheImages() {
        Accounts.logIn("13700000106");
        submitProfessional("¥320");
        ActivityController<WebAccountInfoDisplayActivity> turned = Robolectric.buildActivity(WebAccountInfoDisplayActivity.class, started(mineTab())).setup();
        WebAccountInfoDisplayActivity info = turned.get();
        assertEquals("营销员/业余集藏交流爱好者", text(info, R.id.tv_registration_type));
        assertEquals("未支付", text(info, R.id.tv_payment_status));
        assertEquals("正在受理", text(info, R.id.tv_progress));
        assertEquals(View.VISIBLE, info.findViewById(R.id.card_payment).getVisibility());
        info.findViewById(R.id.btn_payment).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the device turns while the payment loads, which goes on; after it failed, a turn starts none again
        info = turned.recreate().get();
        assertTrue(Await.until(() -> "系统异常".equals(ShadowToast.getTextOfLatestToast())));
        List<PaymentViewModel.PaymentState> states = new ArrayList<>();
        new ViewModelProvider(info).get(PaymentViewModel.class).getPaymentState().observeForever(states::add);
        info = turned.recreate().get();
        assertEquals(List.of(PaymentViewModel.PaymentState.FAILED), states);

        info.findViewById(R.id.btn_more).performClick();
        WebAccountInfoDetailActivity detail = next(info, WebAccountInfoDetailActivity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_web_account_info).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_buy).getVisibility());
        assertEquals("310101199001011234", text(detail, R.id.tv_id_card_number));
        detail.findViewById(R.id.iv_id_card_back).performClick();
        Intent viewer = started(detail);
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", -1));
        assertEquals(5, viewer.getStringArrayListExtra("image_urls").size());
        assertTrue(viewer.getStringExtra("image_url").endsWith("-id_card_back.jpg"));
    }

    @Test
    public void vipPaysNoServiceFeeAndIsNotAskedToPay() {
        Accounts.logIn("13700000107");
        Purchases.buyVip();
        RegisterSuccessActivity summary = submitProfessional("¥220").get();
        assertEquals(View.GONE, summary.findViewById(R.id.btn_pay).getVisibility());

        WebAccountInfoDisplayActivity info = next(mineTab(), WebAccountInfoDisplayActivity.class);
        RegisterWebAccountResponse shown = (RegisterWebAccountResponse) info.getIntent().getSerializableExtra("webAccountInfo");
        assertNotNull(shown);
        assertEquals("0", shown.getCommission());
        assertEquals("免支付", text(info, R.id.tv_payment_status));
        assertEquals(View.GONE, info.findViewById(R.id.card_payment).getVisibility());
    }
}
