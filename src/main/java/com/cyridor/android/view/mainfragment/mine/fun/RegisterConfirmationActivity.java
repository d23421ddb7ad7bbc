/*
 * Shows a read-only summary of the chosen registration type, registration fee, service fee, total
 * and account status from the shared RegisterWebAccountViewModel instance, then leads on to
 * RegisterBasicInfoActivity. onCreate first copies the current LiveData values into the views,
 * then observes the same LiveData so that later changes refresh them. The menu's action_next,
 * relabelled as confirm, starts the basic info form without finishing this screen.
 */
package com.cyridor.android.view.mainfragment.mine.fun;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.cyridor.android.R;
import com.cyridor.android.databinding.ActivityRegisterConfirmationBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.util.UIUtils;
import com.cyridor.android.viewmodel.RegisterWebAccountViewModel;

public class RegisterConfirmationActivity extends AppCompatActivity {
    private static final String TAG = "RegisterConfirmation";
    private ActivityRegisterConfirmationBinding binding;
    private RegisterWebAccountViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.d(TAG, "创建确认页面");
        binding = ActivityRegisterConfirmationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 获取共享ViewModel
        viewModel = RegisterWebAccountViewModel.getInstance();

        setupToolbar();
        // The direct read fills the views during creation. The observers registered next also
        // receive the current values once the activity is started.
        updateUIFromViewModel(); // 从共享ViewModel获取数据
        observeViewModel(); // 观察数据变化

        AppLogger.d(TAG, "确认页面初始化完成，使用共享ViewModel");
    }

    private void setupToolbar() {
        AppLogger.d(TAG, "设置工具栏");
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("注册确认");
        }
    }

    // 从共享ViewModel获取数据
    private void updateUIFromViewModel() {
        AppLogger.d(TAG, "从ViewModel加载数据到界面");

        // 获取注册类型
        String registerType = viewModel.getSelectedRegisterType().getValue();
        if (registerType != null) {
            AppLogger.d(TAG, "注册类型: " + registerType);
            binding.tvSelectedType.setText(registerType);
        }

        // 获取注册费
        Integer registrationFee = viewModel.getRegistrationFee().getValue();
        if (registrationFee != null) {
            AppLogger.d(TAG, "注册费: " + registrationFee);
            // Formats a whole number with a yuan sign, so a fee of 30 shows as "¥30". A null fee
            // leaves the view's text untouched.
            binding.tvRegistrationFee.setText(String.format("¥%d", registrationFee));
        }

        // 获取服务费
        Integer serviceFee = viewModel.getServiceFee().getValue();
        if (serviceFee != null) {
            AppLogger.d(TAG, "服务费: " + serviceFee);
            binding.tvServiceFee.setText(String.format("¥%d", serviceFee));
        }

        // 计算并显示总费用
        int totalFee = viewModel.getTotalFee();
        AppLogger.d(TAG, "总费用: " + totalFee);
        binding.tvTotalFee.setText(String.format("¥%d", totalFee));

        // 获取账号状态
        Boolean hasExistingAccount = viewModel.getHasExistingAccount().getValue();
        if (hasExistingAccount != null) {
            String status = hasExistingAccount ? "已有网站账号" : "新注册账号";
            AppLogger.d(TAG, "账号状态: " + status);
            binding.tvAccountStatus.setText(status);
        }
    }

    // 观察ViewModel数据变化
    private void observeViewModel() {
        AppLogger.d(TAG, "开始观察ViewModel数据变化");

        // 观察注册类型变化
        viewModel.getSelectedRegisterType().observe(this, type -> {
            if (type != null) {
                AppLogger.d(TAG, "更新注册类型显示: " + type);
                binding.tvSelectedType.setText(type);
            }
        });

        // 观察注册费变化
        viewModel.getRegistrationFee().observe(this, fee -> {
            AppLogger.d(TAG, "更新注册费用显示: " + fee);
            binding.tvRegistrationFee.setText(String.format("¥%d", fee));
        });

        // 观察服务费变化
        viewModel.getServiceFee().observe(this, fee -> {
            // The total is refreshed only inside the service-fee observer. A change to the
            // registration fee alone updates its own line but not the total.
            AppLogger.d(TAG, "更新服务费显示: " + fee);
            binding.tvServiceFee.setText(String.format("¥%d", fee));

            // 总费用也需要更新
            int totalFee = viewModel.getTotalFee();
            AppLogger.d(TAG, "更新总费用显示: " + totalFee);
            binding.tvTotalFee.setText(String.format("¥%d", totalFee));
        });

        // 观察账号状态变化
        viewModel.getHasExistingAccount().observe(this, hasAccount -> {
            // True shows the existing-website-account label; false shows the new-account label.
            String status = hasAccount ? "已有网站账号" : "新注册账号";
            AppLogger.d(TAG, "更新账号状态显示: " + status);
            binding.tvAccountStatus.setText(status);
        });

        // 观察Toast消息
        viewModel.getToastMessage().observe(this, message -> {
            // The same toast LiveData is shared with the basic info form, so clearing it here
            // keeps that form from showing it again.
            if (message != null && !message.isEmpty()) {
                UIUtils.show(message);
                viewModel.clearToastMessage();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_register_web, menu);

        // 修改菜单按钮文字为"确认"
        MenuItem menuItem = menu.findItem(R.id.action_next);
        if (menuItem != null) {
            menuItem.setTitle("确认");
            AppLogger.d(TAG, "修改菜单按钮文字为'确认'");
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            AppLogger.d(TAG, "点击返回按钮");
            // Goes back exactly as the system back key would, returning to the previous
            // registration screen.
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_next) {
            AppLogger.d(TAG, "点击确认按钮，准备进入基本信息页面");
            // 直接跳转到基本信息页面
            Intent nextIntent = new Intent(this, RegisterBasicInfoActivity.class);
            startActivity(nextIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.d(TAG, "确认页面被销毁");
        // Unlike the basic info form, this screen does not clear the ViewModel's user data when
        // destroyed.
        binding = null;
    }
}
