/*
 * Second step of the web-account registration flow: the user picks a registration type, and the
 * choice is stored in the shared RegisterWebAccountViewModel instance. The menu's next item opens
 * RegisterConfirmationActivity only when the view model reports that a type is selected; otherwise
 * it shows a toast. When this screen is destroyed, the selection is cleared on the shared
 * instance.
 */
package com.cyridor.android.view.mainfragment.mine.fun;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyridor.android.R;
import com.cyridor.android.databinding.ActivityRegisterTypeSelectBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.util.UIUtils;
import com.cyridor.android.viewmodel.RegisterWebAccountViewModel;

public class RegisterTypeSelectActivity extends AppCompatActivity {

    private static final String TAG = "RegisterTypeSelect";

    private ActivityRegisterTypeSelectBinding binding;
    private RegisterWebAccountViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterTypeSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 获取共享ViewModel
        viewModel = RegisterWebAccountViewModel.getInstance();

        setupToolbar();
        setupRadioGroup();
        observeViewModel();

        AppLogger.d(TAG, "Activity创建完成，使用共享ViewModel");
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("选择注册类型");
        }
    }

    private void setupRadioGroup() {
        binding.radioGroupType.setOnCheckedChangeListener((group, checkedId) -> {
            // Checked ids are compared with the bound radio views. Any other id, including -1
            // after the group is cleared, matches neither branch and leaves the stored type
            // unchanged.
            if (checkedId == binding.radioProfessional.getId()) {
                viewModel.selectProfessionalType();
                AppLogger.d(TAG, "选择营销员");
            } else if (checkedId == binding.radioBuyer.getId()) {
                viewModel.selectBuyerType();
                AppLogger.d(TAG, "选择纯买家");
            }
        });
    }

    private void observeViewModel() {
        // 观察Toast消息
        viewModel.getToastMessage().observe(this, message -> {
            if (message != null && !message.isEmpty()) {
                UIUtils.show(message);
                // The message is cleared after showing it because the LiveData lives on the shared
                // instance, which RegisterWebAccountActivity also observes. Otherwise the same
                // text would be shown again when an observer becomes active.
                viewModel.clearToastMessage();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_register_web, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // 返回按钮点击
            finish();
            return true;
        }

        // After handling next, control falls through to super.onOptionsItemSelected, and its
        // result is returned instead of true.
        if (item.getItemId() == R.id.action_next) {
            // 下一步按钮点击
            if (viewModel.isRegistrationTypeSelected()) {

                // 跳转到确认页
                Intent intent = new Intent(this, RegisterConfirmationActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(this, "请选择注册类型", Toast.LENGTH_SHORT).show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // When this screen is destroyed, for example on back, the type is cleared on the shared
        // instance, so re-entering the step starts with no type selected.
        super.onDestroy();

        // 清除选择的注册类型
        viewModel.clearType();

        // 清理资源
        binding = null;
        // Only this activity's reference is dropped; the shared instance itself is destroyed by
        // RegisterWebAccountActivity or RegisterSuccessActivity.
        viewModel = null;

        AppLogger.d(TAG, "Activity销毁");
    }
}
