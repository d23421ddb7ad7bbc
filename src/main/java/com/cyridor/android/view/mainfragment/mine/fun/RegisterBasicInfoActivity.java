/*
 * Collects the registrant's basic and professional details on one form, pushing every edit
 * straight into the shared RegisterWebAccountViewModel instance, which also decides which fields
 * are shown. Each upload button records a target preview ImageView and opens a content picker. The
 * picker's result is displayed in that view and stored as a URI string against it. Submitting from
 * the menu validates through the ViewModel and then calls register. LiveData observers then show
 * or hide a blocking progress dialog, show toasts, mark mismatched passwords and, on success, open
 * RegisterSuccessActivity and finish this screen.
 */
package com.cyridor.android.view.mainfragment.mine.fun;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.cyridor.android.R;
import com.cyridor.android.databinding.ActivityRegisterBasicInfoBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.util.UIUtils;
import com.cyridor.android.viewmodel.RegisterWebAccountViewModel;

public class RegisterBasicInfoActivity extends AppCompatActivity {
    private static final String TAG = "RegisterBasicInfo";
    private ActivityRegisterBasicInfoBinding binding;
    private RegisterWebAccountViewModel viewModel;
    private ActivityResultLauncher<String> imagePickerLauncher;
    /**
     * Set by an upload button just before the picker opens. The picker callback and saveImageUri
     * compare it by identity to know which document slot was requested. It is null until the first
     * upload click and keeps its last value afterwards.
     */
    private ImageView currentImageView;
    /**
     * Created last in onCreate and non-cancelable, so the user cannot dismiss it while a
     * registration is running. It is set to null in onDestroy, which is why showLoading and
     * hideLoading check for null.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterBasicInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 获取共享ViewModel
        viewModel = RegisterWebAccountViewModel.getInstance();
        AppLogger.d(TAG, "基本信息页面创建，使用共享ViewModel");

        // registerForActivityResult has to run while the activity is being created. The upload
        // lambdas from setupViews only read imagePickerLauncher on click, so setting it afterwards
        // is fine. LiveData delivers to these observers only once the activity is started, which
        // is after initProgressDialog has already run.
        setupToolbar();
        setupViews();
        setupImagePicker();
        observeViewModel();
        initProgressDialog();
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交注册信息...");
        progressDialog.setCancelable(false);
    }

    private void showLoading() {
        // Guarding on isShowing makes repeated true values from isRegistering harmless. It also
        // covers a false value arriving before any show.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("基础信息");
        }
    }

    private void setupViews() {
        // 根据ViewModel设置各字段的可见性和输入监听
        binding.tilUsername.setVisibility(viewModel.shouldShowUserName() ? View.VISIBLE : View.GONE);
        binding.etUsername.addTextChangedListener(new SimpleTextWatcher(s ->
                viewModel.setUsername(s.toString())
        ));

        binding.radioGroupGender.setVisibility(viewModel.shouldShowGender() ? View.VISIBLE : View.GONE);
        // Gender is stored as a boolean that is true only when radio_male is checked. Any other
        // id, including -1 when the selection is cleared, stores false.
        binding.radioGroupGender.setOnCheckedChangeListener((group, checkedId) ->
                viewModel.setGender(checkedId == R.id.radio_male)
        );

        // 密码设置
        binding.tilPassword.setVisibility(viewModel.shouldShowPassword() ? View.VISIBLE : View.GONE);
        // Each watcher forwards the entire current text on every change, not the edited range.
        // Typing "ab" therefore sends "a" and then "ab".
        binding.etPassword.addTextChangedListener(new SimpleTextWatcher(s ->
                viewModel.setPassword(s.toString())
        ));

        binding.tilConfirmPassword.setVisibility(viewModel.shouldShowPassword() ? View.VISIBLE : View.GONE);
        binding.etConfirmPassword.addTextChangedListener(new SimpleTextWatcher(s ->
                viewModel.setConfirmPassword(s.toString())
        ));

        // 安全问题设置
        binding.tilSecurityQuestion.setVisibility(viewModel.shouldShowQuestion() ? View.VISIBLE : View.GONE);
        binding.etSecurityQuestion.addTextChangedListener(new SimpleTextWatcher(s ->
                viewModel.setSecurityQuestion(s.toString())
        ));

        binding.tilSecurityAnswer.setVisibility(viewModel.shouldShowQuestion() ? View.VISIBLE : View.GONE);
        binding.etSecurityAnswer.addTextChangedListener(new SimpleTextWatcher(s ->
                viewModel.setSecurityAnswer(s.toString())
        ));

        // 邮箱和真实姓名设置
        binding.tilEmail.setVisibility(viewModel.shouldShowEmail() ? View.VISIBLE : View.GONE);
        binding.etEmail.addTextChangedListener(new SimpleTextWatcher(s ->
                viewModel.setEmail(s.toString())
        ));

        binding.tilRealName.setVisibility(viewModel.shouldShowRealName() ? View.VISIBLE : View.GONE);
        binding.etRealName.addTextChangedListener(new SimpleTextWatcher(s ->
                viewModel.setRealName(s.toString())
        ));

        // 电话设置
        binding.tilPhone.setVisibility(viewModel.shouldShowPhoneNumber() ? View.VISIBLE : View.GONE);
        binding.etPhone.addTextChangedListener(new SimpleTextWatcher(s ->
                viewModel.setPhone(s.toString())
        ));

        // 地址设置
        binding.tilAddress.setVisibility(viewModel.shouldShowAddress() ? View.VISIBLE : View.GONE);
        binding.etAddress.addTextChangedListener(new SimpleTextWatcher(s ->
                viewModel.setAddress(s.toString())
        ));

        // 邮编设置
        binding.tilPostalCode.setVisibility(viewModel.shouldShowPostalCode() ? View.VISIBLE : View.GONE);
        binding.etPostalCode.addTextChangedListener(new SimpleTextWatcher(s ->
                viewModel.setPostalCode(s.toString())
        ));

        // 显示/隐藏专业个人信息区域和文档上传区域
        binding.layoutDocuments.setVisibility(viewModel.shouldShowProfessionalSection() ? View.VISIBLE : View.GONE);
        binding.layoutProfessionalInfo.setVisibility(viewModel.shouldShowProfessionalSection() ? View.VISIBLE : View.GONE);

        // 专业个人信息设置
        binding.etFullName.addTextChangedListener(new SimpleTextWatcher(s ->
                viewModel.setFullName(s.toString())
        ));

        binding.etMailingAddress.addTextChangedListener(new SimpleTextWatcher(s ->
                viewModel.setMailingAddress(s.toString())
        ));

        binding.etIdNumber.addTextChangedListener(new SimpleTextWatcher(s ->
                viewModel.setIdNumber(s.toString())
        ));

        binding.etBankAccount.addTextChangedListener(new SimpleTextWatcher(s ->
                viewModel.setBankAccount(s.toString())
        ));

        // 文档上传按钮
        binding.btnUploadIdFront.setOnClickListener(v -> {
            // The target must be assigned before launch, because the picker result carries only a
            // URI. If another button is clicked before a result arrives, the later target wins.
            currentImageView = binding.ivIdFront;
            imagePickerLauncher.launch("image/*");
        });

        binding.btnUploadIdBack.setOnClickListener(v -> {
            currentImageView = binding.ivIdBack;
            imagePickerLauncher.launch("image/*");
        });

        binding.btnUploadMemberFee.setOnClickListener(v -> {
            currentImageView = binding.ivMemberFee;
            imagePickerLauncher.launch("image/*");
        });

        binding.btnUploadMobileBill.setOnClickListener(v -> {
            currentImageView = binding.ivMobileBill;
            imagePickerLauncher.launch("image/*");
        });

        binding.btnUploadBusinessLicense.setOnClickListener(v -> {
            currentImageView = binding.ivBusinessLicense;
            imagePickerLauncher.launch("image/*");
        });

        // 银行卡卡号字段
        binding.tilBankCardNumber.setVisibility(viewModel.shouldShowProfessionalSection() ? View.VISIBLE : View.GONE);
        binding.etBankCardNumber.addTextChangedListener(new SimpleTextWatcher(s ->
                viewModel.setBankCardNumber(s.toString())
        ));

        // 身份证户籍地址字段
        binding.tilIdCardAddress.setVisibility(viewModel.shouldShowProfessionalSection() ? View.VISIBLE : View.GONE);
        binding.etIdCardAddress.addTextChangedListener(new SimpleTextWatcher(s ->
                viewModel.setIdCardAddress(s.toString())
        ));
    }

    private void setupImagePicker() {
        imagePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> {
                    // A cancelled pick delivers a null URI, which leaves both the preview and the
                    // ViewModel unchanged.
                    if (uri != null && currentImageView != null) {
                        currentImageView.setImageURI(uri);
                        // 保存图片URI到ViewModel
                        saveImageUri(uri);
                        AppLogger.d(TAG, "选择图片: " + uri.toString());
                    }
                }
        );
    }

    /**
     * Dispatches on reference identity against the binding's five preview views. For example,
     * after btnUploadIdBack, currentImageView is ivIdBack, so only setIdCardBackUri receives the
     * string. A view matching none of the five stores nothing.
     */
    private void saveImageUri(Uri uri) {
        if (uri != null) {
            String uriString = uri.toString();
            
            // 根据当前ImageView确定保存的是哪个图片
            if (currentImageView == binding.ivIdFront) {
                viewModel.setIdCardFrontUri(uriString);
                AppLogger.d(TAG, "保存身份证正面照片URI");
            } else if (currentImageView == binding.ivIdBack) {
                viewModel.setIdCardBackUri(uriString);
                AppLogger.d(TAG, "保存身份证反面照片URI");
            } else if (currentImageView == binding.ivMemberFee) {
                viewModel.setMemberFeeUri(uriString);
                AppLogger.d(TAG, "保存会费转账截图URI");
            } else if (currentImageView == binding.ivMobileBill) {
                viewModel.setMobileBillUri(uriString);
                AppLogger.d(TAG, "保存手机号话费账单截图URI");
            } else if (currentImageView == binding.ivBusinessLicense) {
                viewModel.setBusinessLicenseUri(uriString);
                AppLogger.d(TAG, "保存营业执照URI");
            }
        }
    }

    private void observeViewModel() {
        viewModel.getIsPasswordMatch().observe(this, isMatch -> {
            // The error appears only when the passwords differ and the confirm field already has
            // text. An empty confirm field always clears it.
            if (!isMatch && binding.etConfirmPassword.getText().length() > 0) {
                binding.etConfirmPassword.setError("密码不一致");
            } else {
                binding.etConfirmPassword.setError(null);
            }
        });

        viewModel.getToastMessage().observe(this, message -> {
            // Clearing after showing stops LiveData from re-delivering the same message when this
            // or the confirmation screen becomes active again. The non-empty check skips the
            // cleared value.
            if (message != null && !message.isEmpty()) {
                UIUtils.show(message);
                viewModel.clearToastMessage();
            }
        });

        // 观察注册状态
        viewModel.getIsRegistering().observe(this, isRegistering -> {
            if (isRegistering) {
                showLoading();
            } else {
                hideLoading();
            }
        });

        // 观察注册成功标志
        viewModel.getRegisterSuccess().observe(this, success -> {
            // finish() removes this form, and its onDestroy then clears the shared user data
            // because it is not a configuration change.
            if (success != null && success) {

                // 跳转到注册成功页面
                Intent successIntent = new Intent(this, RegisterSuccessActivity.class);
                startActivity(successIntent);
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the shared registration menu and relabels action_next as the submit action.
        // Returning true makes the menu display.
        getMenuInflater().inflate(R.menu.menu_register_web, menu);

        // 修改提交按钮文字为"提交"
        MenuItem menuItem = menu.findItem(R.id.action_next);
        if (menuItem != null) {
            menuItem.setTitle("提交");
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home just closes the form. action_next calls register only when validateRegistration
        // returns true; otherwise it falls through to the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_next && viewModel.validateRegistration()) {
            // 验证通过后调用注册接口
            viewModel.register();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, including back, success and configuration changes. Only a destroy
        // that is no configuration change resets the shared ViewModel's user data.
        super.onDestroy();
        // 清理ViewModel中的用户数据
        if (!isChangingConfigurations()) viewModel.clearUserData();
        // The dialog is dismissed before the window goes away, and binding is released. The
        // observers bound to this lifecycle are already removed once it reaches the destroyed
        // state.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        binding = null;
        AppLogger.d(TAG, "基本信息页面销毁");
    }

    // 简单的TextWatcher实现
    private static class SimpleTextWatcher implements TextWatcher {
        /**
         * Only onTextChanged forwards anything; the before and after callbacks are intentionally
         * empty.
         */
        private final java.util.function.Consumer<CharSequence> onTextChanged;

        SimpleTextWatcher(java.util.function.Consumer<CharSequence> onTextChanged) {
            this.onTextChanged = onTextChanged;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onTextChanged.accept(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
