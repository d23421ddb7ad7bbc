/*
 * Shows a read-only detail screen for one RegisterWebAccountResponse taken from the launching
 * Intent under the key "webAccountInfo". onCreate registers one observer on the ViewModel's
 * account value and then sets that value, so every view is filled from inside that observer. Two
 * string fields choose what shows: has_web_account decides whether the credentials block is
 * visible, and registration_type picks either a short buyer block or a full block with ID, bank
 * and image fields. Each image with a usable URL is loaded with Glide and appended to two parallel
 * lists. Tapping an image sends the URL list and a position to ImageViewerActivity so the viewer
 * can page through every image shown here.
 */
package com.cyridor.android.view.mainfragment.mine.fun;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.cyridor.android.R;
import com.cyridor.android.bean.RegisterWebAccountResponse;
import com.cyridor.android.databinding.ActivityWebAccountInfoDetailBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.util.UIUtils;
import com.cyridor.android.view.threaddetail.web.ImageViewerActivity;
import com.cyridor.android.viewmodel.WebAccountInfoViewModel;

import java.util.ArrayList;

/**
 * 网页账号详细信息页面
 * 显示注册后的账号详细信息，包括注册类型、联系信息、营业执照、身份证等
 */
public class WebAccountInfoDetailActivity extends AppCompatActivity {
    
    private static final String TAG = "WebAccountInfoDetail";
    
    /**
     * Inflated in onCreate and set to null in onDestroy; every view is reached through it, so
     * nothing may touch it after onDestroy.
     */
    private ActivityWebAccountInfoDetailBinding binding;
    /**
     * Obtained from a ViewModelProvider scoped to this activity, so the same instance and its
     * account value outlive configuration changes.
     */
    private WebAccountInfoViewModel viewModel;
    
    // 存储所有图片URL的列表
    private ArrayList<String> allImageUrls = new ArrayList<>();
    
    // 存储图片标题的列表
    private ArrayList<String> allImageTitles = new ArrayList<>();
    
    /**
     * The layout is set before any binding access, and the Intent extra is checked before
     * initViews, so a missing object closes the screen without wiring any view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebAccountInfoDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        
        // 隐藏ActionBar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        
        // 初始化ViewModel
        viewModel = new ViewModelProvider(this).get(WebAccountInfoViewModel.class);
        
        // 从Intent获取传递的数据
        RegisterWebAccountResponse webAccountInfo = (RegisterWebAccountResponse) 
                getIntent().getSerializableExtra("webAccountInfo");
        
        // The extra is null when the launcher did not put it; the screen logs, finishes and
        // returns before any view is filled.
        if (webAccountInfo == null) {
            AppLogger.e(TAG, "未接收到网页账号信息数据");
            finish();
            return;
        }
        
        AppLogger.d(TAG, "接收到网页账号详细信息: " + webAccountInfo.toString());
        
        // 初始化组件
        initViews();
        setupObservers();
        
        // 设置数据
        viewModel.setWebAccountInfo(webAccountInfo);
    }
    
    /**
     * 初始化视图
     */
    private void initViews() {
        // 返回按钮
        binding.ivBack.setOnClickListener(v -> finish());
    }
    
    /**
     * 设置数据观察者
     */
    private void setupObservers() {
        // 每次创建新界面时，先清空之前的数据
        allImageUrls.clear();
        // Both lists are emptied before the observer is registered; setImageOrHide appends to them
        // in pairs, so index i of the titles matches index i of the URLs.
        allImageTitles.clear();
        
        // 观察网页账号信息
        viewModel.getWebAccountInfo().observe(this, webAccountInfo -> {
            // 设置基础信息 - 空数据隐藏
            UIUtils.setTextOrHide(binding.tvHasWebAccount, webAccountInfo.getHas_web_account(), "有无网站账号");
            UIUtils.setTextOrHide(binding.tvRegistrationType, webAccountInfo.getRegistration_type(), "注册类型");
            // The web fee text is the constant 220 turned into a string, not a field of the
            // account object, so it is the same for every account.
            UIUtils.setTextOrHide(binding.tvWebFee, String.valueOf(220), "网站价格");
            UIUtils.setTextOrHide(binding.tvServerFee, webAccountInfo.getCommission(), "手续费");
            
            // 设置网络账号信息（根据 has_web_account 字段判断）
            if ("未拥有账号".equals(webAccountInfo.getHas_web_account())) {
                // equals is called on the literal, so only that exact has_web_account value shows
                // the credentials block; any other value, null included, takes the else branch and
                // hides it.
                binding.layoutWebAccountInfo.setVisibility(View.VISIBLE);
                
                // 设置所有字段的数据，空数据隐藏
                UIUtils.setTextOrHide(binding.tvUserName, webAccountInfo.getUser_name(), "用户名");
                UIUtils.setTextOrHide(binding.tvGender, webAccountInfo.getGender(), "性别");
                UIUtils.setTextOrHide(binding.tvPassword, webAccountInfo.getPassword(), "密码");
                UIUtils.setTextOrHide(binding.tvPasswordQuestion, webAccountInfo.getPassword_question(), "密码问题");
                UIUtils.setTextOrHide(binding.tvPasswordAnswer, webAccountInfo.getPassword_answer(), "问题答案");
                UIUtils.setTextOrHide(binding.tvEmailAddress, webAccountInfo.getEmail_address(), "邮箱/QQ");
                
            } else {
                binding.layoutWebAccountInfo.setVisibility(View.GONE);
            }
            
            // 根据注册类型设置不同的界面布局
            if ("纯买家".equals(webAccountInfo.getRegistration_type())) {
                // 纯买家：显示简化界面
                binding.layoutBuy.setVisibility(View.VISIBLE);
                // Only the buyer-only registration type gets this short block; any other
                // registration_type, null included, falls to the else branch with the full
                // professional block.
                binding.layoutProfessionalInfo.setVisibility(View.GONE);
                
                // 设置买家简化信息
                UIUtils.setTextOrHide(binding.tvUserNameBuyer, webAccountInfo.getUser_name(), "用户名");
                
                // 姓名字段 - real_name为空时使用full_name
                if (webAccountInfo.getReal_name() != null && !webAccountInfo.getReal_name().isEmpty()) {
                    // real_name is used only when it is non-null and non-empty; otherwise
                    // full_name is passed as is, even if it is also empty, and
                    // UIUtils.setTextOrHide receives that value.
                    UIUtils.setTextOrHide(binding.tvRealNameBuyer, webAccountInfo.getReal_name(), "姓名");
                } else {
                    UIUtils.setTextOrHide(binding.tvRealNameBuyer, webAccountInfo.getFull_name(), "姓名");
                }
                
                UIUtils.setTextOrHide(binding.tvPhoneNumberBuyer, webAccountInfo.getPhone_number(), "电话");
                
                // 地址字段 - address为空时使用mailing_address
                if (webAccountInfo.getAddress() != null && !webAccountInfo.getAddress().isEmpty()) {
                    // Same fallback for the address: for example, address "" with mailing_address
                    // "12 Main St" shows "12 Main St".
                    UIUtils.setTextOrHide(binding.tvAdressBuyer, webAccountInfo.getAddress(), "地址");
                } else {
                    UIUtils.setTextOrHide(binding.tvAdressBuyer, webAccountInfo.getMailing_address(), "地址");
                }
                
                UIUtils.setTextOrHide(binding.tvPostalCodeBuyer, webAccountInfo.getPostal_code(), "邮编");
            } else {
                // 其他类型：显示完整界面
                binding.layoutBuy.setVisibility(View.GONE);
                // The full block repeats the buyer fields with their own views and adds ID card,
                // bank and image fields below them.
                binding.layoutProfessionalInfo.setVisibility(View.VISIBLE);
                
                // 设置专业信息
                UIUtils.setTextOrHide(binding.tvUserNameProfessional, webAccountInfo.getUser_name(), "用户名");
                
                // 姓名字段 - real_name为空时使用full_name
                if (webAccountInfo.getReal_name() != null && !webAccountInfo.getReal_name().isEmpty()) {
                    // Uses the same real_name then full_name fallback as the buyer branch, applied
                    // to the professional view.
                    UIUtils.setTextOrHide(binding.tvRealNameProfessional, webAccountInfo.getReal_name(), "姓名");
                } else {
                    UIUtils.setTextOrHide(binding.tvRealNameProfessional, webAccountInfo.getFull_name(), "姓名");
                }
                
                UIUtils.setTextOrHide(binding.tvPhoneNumberProfessional, webAccountInfo.getPhone_number(), "电话");
                
                // 地址字段 - address为空时使用mailing_address
                if (webAccountInfo.getAddress() != null && !webAccountInfo.getAddress().isEmpty()) {
                    UIUtils.setTextOrHide(binding.tvAdressProfessional, webAccountInfo.getAddress(), "地址");
                } else {
                    UIUtils.setTextOrHide(binding.tvAdressProfessional, webAccountInfo.getMailing_address(), "地址");
                }
                
                UIUtils.setTextOrHide(binding.tvPostalCodeProfessional, webAccountInfo.getPostal_code(), "邮编");
                
                // Unlike name and address, the ID card address, ID number and bank fields have no
                // fallback field.
                UIUtils.setTextOrHide(binding.tvIdCardAddress, webAccountInfo.getId_card_address(), "身份证地址");
                
                // 身份证号码
                UIUtils.setTextOrHide(binding.tvIdCardNumber, webAccountInfo.getId_card_number(), "身份证号码");
                
                UIUtils.setTextOrHide(binding.tvBankAccount, webAccountInfo.getBank_account(), "银行账号");
                UIUtils.setTextOrHide(binding.tvBankCardNumber, webAccountInfo.getBank_card_number(), "银行卡号");
                
                // 设置图片显示 - 根据URL有无决定显示隐藏
                setImageOrHide(binding.ivIdCardFront, binding.layoutIdCardFront, webAccountInfo.getId_card_front_url(), "身份证正面");
                // Images are appended to the lists in call order: front, back, member fee, mobile
                // bill, licence. If only the back and licence URLs exist, the back image is
                // position 0 and the licence is position 1.
                setImageOrHide(binding.ivIdCardBack, binding.layoutIdCardBack, webAccountInfo.getId_card_back_url(), "身份证背面");
                setImageOrHide(binding.ivMemberFee, binding.layoutMemberFee, webAccountInfo.getMember_fee_url(), "会员费");
                setImageOrHide(binding.ivMobileBill, binding.layoutMobileBill, webAccountInfo.getMobile_bill_url(), "手机账单");
                setImageOrHide(binding.ivBusinessLicense, binding.layoutBusinessLicense, webAccountInfo.getBusiness_license_url(), "营业执照");
            }
        });
    }
    
    /**
     * 设置图片显示或隐藏
     */
    private void setImageOrHide(ImageView imageView, LinearLayout layout, String imageUrl, String fieldName) {
        // A URL counts only when it is non-null and not blank after trim; a whitespace-only URL
        // hides the layout just like null does.
        if (imageUrl != null && !imageUrl.trim().isEmpty()) {
            // 有图片URL：显示布局和图片
            layout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            
            // 添加到图片列表用于左右切换
            allImageUrls.add(imageUrl);
            // The title is added right after its URL, which keeps the two lists the same length
            // and in the same order.
            allImageTitles.add(fieldName);
            
            // 使用Glide加载图片
            Glide.with(this)
                    .load(imageUrl)
                    .placeholder(R.drawable.glide_placeholder)
                    .error(R.drawable.glide_placeholder)
                    .into(imageView);
                    
            // 设置图片点击事件 
            imageView.setOnClickListener(v -> {
                // The position is looked up when the image is tapped, not when the listener is
                // set, using indexOf on the titles, which returns the first matching title.
                AppLogger.d(TAG, "点击图片: " + fieldName);
                // 跳转到图片查看器，传递所有图片数据用于左右切换
                openImageViewer(imageUrl, allImageTitles.indexOf(fieldName));
            });
            
            AppLogger.d(TAG, fieldName + " URL: " + imageUrl);
        } else {
            // 无图片URL：隐藏布局
            layout.setVisibility(View.GONE);
            // A missing image adds nothing to either list, so the positions of the images after it
            // move down by one.
            AppLogger.d(TAG, fieldName + ": 无图片数据");
        }
    }
    
    /**
     * 打开图片查看器
     * @param imageUrl 当前图片URL
     * @param position 当前图片位置
     */
    private void openImageViewer(String imageUrl, int position) {
        // Sends the tapped URL, its position and the whole URL list; the titles list is not put in
        // the Intent.
        Intent intent = new Intent(this, ImageViewerActivity.class);
        intent.putExtra("image_url", imageUrl);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("image_urls", allImageUrls);
        startActivity(intent);
        
        AppLogger.d(TAG, "启动图片查看器，位置: " + position + "，总图片数: " + allImageUrls.size());
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field drops the activity's reference to the inflated view tree once the
        // screen is destroyed.
        binding = null;
    }
    
    @Override
    public boolean onSupportNavigateUp() {
        // Back navigation from the toolbar goes through onBackPressed, and returning true reports
        // the event as handled.
        onBackPressed();
        return true;
    }
}
