/*
 * Shows another user's profile and their posts. The user id from the launching intent goes to a
 * presenter, which fetches basic and extended profile data and then pages of posts, and calls back
 * into this activity through the contract's View methods. Basic fields fill fixed views from the
 * inflated binding, while addresses and bank cards are built as rows of views at run time. The
 * post list gets its adapter and scroll listener on the first page of results, and scrolling near
 * the end asks the presenter for the next page. onDestroy drops the binding, adapter and presenter
 * references.
 */
package com.cyridor.android.view.mainfragment.mine.userinfo;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyridor.android.R;
import com.cyridor.android.bean.NewHomeData;
import com.cyridor.android.bean.UserInfo;
import com.cyridor.android.bean.UserInfoPro;
import com.cyridor.android.databinding.MineOtherUserInfoBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.util.MyUtils;
import com.cyridor.android.util.UIUtils;
import com.cyridor.android.view.user.UserThreadAdapter;

import java.util.List;

public class OtherUserInfoActivity extends AppCompatActivity implements OtherUserInfoContract.View {
    private String TAG = "OtherUserInfo-View";

    private int userId;
    /**
     * Created in init and cleared in onDestroy; the scroll listener reads its loading flag before
     * asking it for another page.
     */
    private OtherUserInfoPresenter presenter;
    private MineOtherUserInfoBinding binding;
    /**
     * Created in init and recreated in showSearchResult if it is null; it is attached to the
     * RecyclerView only on the first page of posts.
     */
    private UserThreadAdapter threadAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MineOtherUserInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // init must run after setContentView, because it reads views through the binding assigned
        // just above.
        init();

    }

    private void init() {
        // The adapter exists before the presenter starts any request, so showLoading and
        // hiddenLoading have something to call even before the list is attached.
        threadAdapter = new UserThreadAdapter(this);

        presenter = new OtherUserInfoPresenter(this, this);

        // If the intent has no "otherUserId" extra, the id defaults to 0 and that value is still
        // sent to both profile requests.
        userId = getIntent().getIntExtra("otherUserId", 0);
        // This starts two independent requests whose replies can arrive in either order, so
        // showUserInfo and showUserInfoPro each write only to their own views.
        presenter.initUI(userId);

        //返回上一界面
        binding.backBtm.setOnClickListener(v -> {
            AppLogger.d(TAG, "返回上一层");
            finish();
        });

        // INVISIBLE hides the more button but keeps its space in the layout, unlike GONE.
        binding.mineUserinfoMore.setVisibility(View.INVISIBLE);

    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        AppLogger.d(TAG,"正在设置UserInfo");
        
        // 设置头像
        if(userInfo.getAvatar() != null && !userInfo.getAvatar().isEmpty())
            Glide.with(this).load(MyUtils.getDrawableResourceIdWithAvatar(this,userInfo.getAvatar())).circleCrop().into(binding.imgAvatar);
        if(userInfo.getBackground() != null && !userInfo.getBackground().isEmpty()) {
            AppLogger.d(TAG,"正在设置图片" + MyUtils.fixUrl(userInfo.getBackground()));
            Glide.with(this).load(MyUtils.fixUrl(userInfo.getBackground())).into(binding.imgBackground);
        }
        // 昵称
        binding.tvUserNickName.setText(userInfo.getNickname());
        // 简介
        binding.mineUserinfoBio.setText(userInfo.getBio() != null ? userInfo.getBio() : "还没有设置简介");
        // 最新一次登录
        if(userInfo.getLoginAt() != null && !userInfo.getLoginAt().isEmpty())
            binding.tvTime.setText(String.format("%s来过", MyUtils.getFormattedTimeAgo(userInfo.getLoginAt())));
        // 是否实名
        binding.status.setText(userInfo.isVerified() ? "已经实名" : "未实名");
        // 手机号
        UIUtils.setText(binding.phoneContainer,binding.phone,userInfo.getMobile());
        // 真实姓名
        UIUtils.setText(binding.realNameContainer,binding.realName,userInfo.getRealname());
        // 分享
        binding.btnShare.setOnClickListener(v-> UIUtils.show("暂不开放"));
        // 注册时间
        String registerAt = userInfo.getCreatedAt();
        // A null or empty creation date shows an unknown placeholder; any other value goes through
        // MyUtils.formatDateString.
        binding.registerDate.setText(
                registerAt == null || registerAt.isEmpty() ? "未知" : MyUtils.formatDateString(registerAt)
        );
        // VIP等级
        String vipStatus = userInfo.getVipLevel() > 0 ? "已开通" : "未开通";
        // Any vipLevel above zero counts as activated, and zero or a negative value counts as not.
        // The same status text is written to both the activation view and the expiration view.
        AppLogger.d(TAG, "getVipLevel= " + userInfo.getVipLevel());
        binding.mineUserinfoVipActivationStatus.setText(vipStatus);
        binding.mineUserinfoVipExpirationTime.setText(vipStatus);
    }

    @Override
    public void showUserInfoPro(UserInfoPro userInfoPro) {
        AppLogger.d(TAG,"正在设置UserInfoPro");
        
        // 座机
        UIUtils.setText(binding.telephoneContainer,binding.telephone,userInfoPro.getDetailedInfoValue("座机"));
        // 性别
        UIUtils.setText(binding.genderContainer, binding.gender, userInfoPro.getDetailedInfoValue("性别"));
        // 微信
        UIUtils.setText(binding.wechatContainer,binding.wechat,userInfoPro.getDetailedInfoValue("微信"));
        // 支付宝
        UIUtils.setText(binding.alipayContainer,binding.alipay,userInfoPro.getDetailedInfoValue("支付宝"));
        // qq
        UIUtils.setText(binding.qqContainer,binding.qq,userInfoPro.getDetailedInfoValue("QQ"));
        // 邮箱
        UIUtils.setText(binding.emailContainer,binding.email,userInfoPro.getDetailedInfoValue("Email"));

        // Both list views are rebuilt from scratch on every call, because each display method
        // clears its container first.
        displayAddresses(userInfoPro);
        displayBankCards(userInfoPro);
    }

    /**
     * Clears the address container. A null object or a null or empty list gets one placeholder
     * row, and the method returns. Otherwise each entry with a non-empty address gets a label and
     * value row followed by a divider. If every entry is skipped, the container is left empty with
     * no placeholder.
     */
    private void displayAddresses(UserInfoPro userInfoPro) {
        // 使用预定义的父容器添加子容器
        binding.addressContainer.removeAllViews();  // 清除现有内容

        
        // 确保Addresses列表不为空
        if (userInfoPro == null || userInfoPro.getAddresses() == null || userInfoPro.getAddresses().isEmpty()) {
            // 如果地址列表为空，添加一个"未设置"条目
            LinearLayout emptyRow = new LinearLayout(this);
            // Each row fills the container's width and wraps its height.
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            emptyRow.setLayoutParams(rowParams);
            emptyRow.setOrientation(LinearLayout.HORIZONTAL);
            emptyRow.setGravity(Gravity.CENTER_VERTICAL);
            // dp2px converts density-independent units, giving the row 12dp side padding and 8dp
            // top and bottom padding.
            int paddingHorizontal = UIUtils.dp2px(12);
            int paddingVertical = UIUtils.dp2px(8);
            emptyRow.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            
            TextView typeText = new TextView(this);
            // A width of 0 with weight 1 makes the label take whatever width the value text leaves
            // free.
            LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f);
            typeText.setLayoutParams(typeParams);
            typeText.setText("地址");
            typeText.setTextColor(ContextCompat.getColor(this, R.color.main_gray));
            typeText.setTextSize(14);
            emptyRow.addView(typeText);
            
            TextView addressText = new TextView(this);
            LinearLayout.LayoutParams addressParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            addressText.setLayoutParams(addressParams);
            addressText.setText("(未设置)");
            addressText.setTextColor(ContextCompat.getColor(this, R.color.main_gray));
            addressText.setTextSize(14);
            addressText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            // A minimum width of 180dp keeps the value column at least that wide, so the label
            // column shrinks first on narrow screens.
            addressText.setMinWidth(UIUtils.dp2px(180));
            emptyRow.addView(addressText);
            
            binding.addressContainer.addView(emptyRow);
            return;
        }

        // 遍历Addresses列表中的每个地址对象
        for (UserInfoPro.AddressBean addressBean : userInfoPro.getAddresses()) {
            // Null entries and entries with a null or empty address add nothing at all, not even a
            // divider.
            if (addressBean == null || addressBean.getAddress() == null || addressBean.getAddress().isEmpty()) continue;
            
            // 创建地址项容器
            LinearLayout addressRow = new LinearLayout(this);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            addressRow.setLayoutParams(rowParams);
            addressRow.setOrientation(LinearLayout.HORIZONTAL);
            addressRow.setGravity(Gravity.CENTER_VERTICAL);
            int paddingHorizontal = UIUtils.dp2px(12);
            int paddingVertical = UIUtils.dp2px(8);
            addressRow.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            
            // 地址类型(家/公司等)
            TextView typeText = new TextView(this);
            LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f);
            typeText.setLayoutParams(typeParams);
            // When address_type is null, the label falls back to the same generic word used by the
            // placeholder row.
            typeText.setText(addressBean.getAddress_type() != null ? addressBean.getAddress_type() : "地址");
            typeText.setTextColor(ContextCompat.getColor(this, R.color.main_gray));
            typeText.setTextSize(14);
            addressRow.addView(typeText);
            
            // 详细地址
            TextView addressText = new TextView(this);
            LinearLayout.LayoutParams addressParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            addressText.setLayoutParams(addressParams);
            addressText.setText(addressBean.getAddress());
            addressText.setTextColor(ContextCompat.getColor(this, R.color.main_gray));
            addressText.setTextSize(14);
            addressText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            addressText.setMinWidth(UIUtils.dp2px(180));
            // Long addresses wrap instead of being cut to one line, and maxLines caps each row at
            // three lines.
            addressText.setSingleLine(false);
            addressText.setMaxLines(3);  // 最多显示3行
            addressRow.addView(addressText);

                   // 添加分隔线
            View divider = new View(this);
            // The divider height is 1 pixel, not 1dp, so its thickness does not scale with screen
            // density. It is inset 4dp on each side.
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1);
            dividerParams.setMargins(UIUtils.dp2px(4),0,UIUtils.dp2px(4),0);
            divider.setLayoutParams(dividerParams);
            divider.setBackgroundResource(R.color.light_gary_bg);

            // 将地址项添加到容器中
            binding.addressContainer.addView(addressRow);
            binding.addressContainer.addView(divider);
        }
    }

    private void displayBankCards(UserInfoPro userInfoPro) {
        // 使用预定义的父容器添加子容器
        binding.bankContainer.removeAllViews();  // 清除现有内容

        
        // 确保银行卡列表不为空
        if (userInfoPro == null || userInfoPro.getBank_cards() == null || userInfoPro.getBank_cards().isEmpty()) {
            // 如果银行卡列表为空，添加一个"未设置"条目
            LinearLayout emptyRow = new LinearLayout(this);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            emptyRow.setLayoutParams(rowParams);
            emptyRow.setOrientation(LinearLayout.HORIZONTAL);
            emptyRow.setGravity(Gravity.CENTER_VERTICAL);
            int paddingHorizontal = UIUtils.dp2px(12);
            int paddingVertical = UIUtils.dp2px(8);
            emptyRow.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            
            TextView typeText = new TextView(this);
            LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f);
            typeText.setLayoutParams(typeParams);
            typeText.setText("银行");
            typeText.setTextColor(ContextCompat.getColor(this, R.color.main_gray));
            typeText.setTextSize(14);
            emptyRow.addView(typeText);
            
            TextView addressText = new TextView(this);
            LinearLayout.LayoutParams addressParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            addressText.setLayoutParams(addressParams);
            addressText.setText("(未设置)");
            addressText.setTextColor(ContextCompat.getColor(this, R.color.main_gray));
            addressText.setTextSize(14);
            addressText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            addressText.setMinWidth(UIUtils.dp2px(180));
            emptyRow.addView(addressText);
            
            binding.bankContainer.addView(emptyRow);
            return;
        }

        // 遍历银行卡列表中的每张卡
        for (UserInfoPro.BankCardBean bankCard : userInfoPro.getBank_cards()) {
            // Cards with no card number are skipped entirely, including their divider.
            if (bankCard == null || bankCard.getBank_number() == null || bankCard.getBank_number().isEmpty()) continue;
            
            // 创建银行卡项容器
            LinearLayout addressRow = new LinearLayout(this);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            addressRow.setLayoutParams(rowParams);
            addressRow.setOrientation(LinearLayout.HORIZONTAL);
            addressRow.setGravity(Gravity.CENTER_VERTICAL);
            int paddingHorizontal = UIUtils.dp2px(12);
            int paddingVertical = UIUtils.dp2px(8);
            addressRow.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            
            // 银行名称
            TextView typeText = new TextView(this);
            LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f);
            typeText.setLayoutParams(typeParams);
            // When bank_name is null, the label falls back to a fixed literal.
            typeText.setText(bankCard.getBank_name() != null ? bankCard.getBank_name() : "地址");
            typeText.setTextColor(ContextCompat.getColor(this, R.color.main_gray));
            typeText.setTextSize(14);
            addressRow.addView(typeText);
            
            // 卡号
            TextView addressText = new TextView(this);
            LinearLayout.LayoutParams addressParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            addressText.setLayoutParams(addressParams);
            addressText.setText(bankCard.getBank_number());
            addressText.setTextColor(ContextCompat.getColor(this, R.color.main_gray));
            addressText.setTextSize(14);
            addressText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            addressText.setMinWidth(UIUtils.dp2px(180));
            addressText.setSingleLine(false);
            addressText.setMaxLines(3);  // 最多显示3行
            addressRow.addView(addressText);

                   // 添加分隔线
            View divider = new View(this);
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1);
            dividerParams.setMargins(UIUtils.dp2px(4),0,UIUtils.dp2px(4),0);
            divider.setLayoutParams(dividerParams);
            divider.setBackgroundResource(R.color.light_gary_bg);

            // 将银行卡项添加到容器中
            binding.bankContainer.addView(addressRow);
            binding.bankContainer.addView(divider);
        }
    }
    @Override
    public void showSearchResult(List<NewHomeData> dataList) {
        // 安全检查：确保binding没有被销毁
        if (binding == null) {
            // The presenter still holds this view after onDestroy, so a reply that arrives late
            // finds a null binding and stops here.
            AppLogger.e(TAG, "binding为null，无法显示搜索结果");
            return;
        }

        // 初始化adapter
        if (threadAdapter == null) {
            threadAdapter = new UserThreadAdapter(this);
        }

        // The getAdapter() check makes the setup below run only once, so only one scroll listener
        // is ever added however many pages arrive.
        if (binding.recyclerView.getAdapter() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            binding.recyclerView.setLayoutManager(layoutManager);
            binding.recyclerView.setAdapter(threadAdapter);

            // 添加滚动监听
            binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Example: with 20 items and the last visible position at 15, 15 >= 20 - 5 is
                    // true and the next page is requested. The presenter's isLoading flag blocks
                    // repeat requests while one is in flight, and it stays set for good after an
                    // empty page.
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();

                    if (!presenter.isLoading() && lastVisibleItem >= totalItemCount - 5) {
                        presenter.loadThreadList();
                    }
                }
            });
        }

        // Each page is handed to the adapter as it arrives; earlier pages are not passed again.
        threadAdapter.addData(dataList);
    }

    @Override
    public void hiddenLoading() {
        // 安全检查：确保threadAdapter存在
        if (threadAdapter != null) {
            threadAdapter.hiddenLoading();
        }
    }

    @Override
    public void showLoading() {
        // 安全检查：确保threadAdapter存在
        if (threadAdapter != null) {
            threadAdapter.showLoading();
        }
    }

    @Override
    public void showMessage(String message) {
        UIUtils.show(message);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // The fields are cleared after super.onDestroy(); showSearchResult and the loading methods
        // check for these nulls.
        super.onDestroy();
        // 清理资源，避免内存泄漏
        threadAdapter = null;
        presenter = null;
        binding = null;
    }
}
