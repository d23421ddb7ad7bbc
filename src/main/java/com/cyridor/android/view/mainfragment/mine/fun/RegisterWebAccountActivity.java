/*
 * First screen of the web-account registration flow: it asks whether the user already has a web
 * account and records the answer in the shared RegisterWebAccountViewModel instance. If the view
 * model reports the user as not logged in, a non-cancelable dialog closes the screen. The next
 * menu item opens RegisterTypeSelectActivity only when
 * canProceedToNextInRegisterWebAccountActivity returns true. This screen destroys the shared
 * instance when it is destroyed.
 */
package com.cyridor.android.view.mainfragment.mine.fun;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cyridor.android.R;
import com.cyridor.android.databinding.ActivityRegisterWebAccountBinding;
import com.cyridor.android.util.UIUtils;
import com.cyridor.android.viewmodel.RegisterWebAccountViewModel;

public class RegisterWebAccountActivity extends AppCompatActivity {

    private ActivityRegisterWebAccountBinding binding;
    private RegisterWebAccountViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterWebAccountBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 获取共享ViewModel（而不是每次新建）
        viewModel = RegisterWebAccountViewModel.getInstance();

        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("网站账号注册");
        }

        setupRadioGroup();
        observeViewModel();
    }

    private void setupRadioGroup() {
        // The group is cleared before the listener is attached, so no callback fires and no answer
        // is recorded until the user picks one.
        binding.radioGroup.clearCheck();
        binding.radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Any checked id other than the existing-account option, including -1 from a cleared
            // group, records false.
            boolean hasAccount = (checkedId == R.id.radio_existing_account);
            viewModel.setHasExistingAccount(hasAccount);
        });
    }

    private void observeViewModel() {
        // 观察登录状态
        viewModel.getLoginStatus().observe(this, isLoggedIn -> {
            if (!isLoggedIn) {
                showLoginRequiredDialog();
            }
        });

        // 观察Toast消息
        viewModel.getToastMessage().observe(this, message -> {
            if (message != null && !message.isEmpty()) {
                UIUtils.show(message);
                viewModel.clearToastMessage();
            }
        });
    }

    private void showLoginRequiredDialog() {
        // Confirming the dialog finishes the activity, and setCancelable(false) stops back or
        // outside taps from dismissing it, so a logged-out user cannot stay on this screen.
        new AlertDialog.Builder(this)
                .setTitle("需要登录")
                .setMessage("请先登录App才能使用此功能")
                .setPositiveButton("确定", (dialog, which) -> finish())
                .setCancelable(false)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_register_web, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        if (item.getItemId() == R.id.action_next) {
            if (viewModel.canProceedToNextInRegisterWebAccountActivity()) {
                Intent intent = new Intent(this, RegisterTypeSelectActivity.class);
                startActivity(intent);
            }
            // The next item is consumed whether or not navigation happens.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Destroying the shared instance here ends the flow's stored state once this first screen
        // is gone; later screens that already called getInstance keep their own references.
        super.onDestroy();
        // 清理资源
        binding = null;
        // 销毁共享ViewModel实例
        RegisterWebAccountViewModel.destroyInstance();
    }
}
