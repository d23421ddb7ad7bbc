/*
 * Shows the signed-in user's profile and lets the user edit the nickname and bio in place, log
 * out, open the detail page or VIP store, and go through a two-step account deletion. onCreate
 * inflates the binding and calls init, which creates the presenter with this activity as its view,
 * asks it to load the user, and wires every listener. showUserInfo fills every field, caches the
 * user and writes VIP data to SharedPreferences. onStart calls it again with the user held by the
 * application's manager, so the page is refilled each time it becomes visible. One "complete"
 * button commits whichever of the nickname or bio field has focus.
 */
package com.cyridor.android.view.mainfragment.mine.userinfo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.cyridor.android.MyApplication;
import com.cyridor.android.R;
import com.cyridor.android.bean.UserInfo;
import com.cyridor.android.databinding.MineUserInfoBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.LoginHistoryManager;
import com.cyridor.android.manager.UserInfoManager;
import com.cyridor.android.presenter.MineUserInfoPresenter;
import com.cyridor.android.util.MyUtils;
import com.cyridor.android.util.UIUtils;
import com.cyridor.android.view.store.VipStoreActivity;

/**
 * MineUserInfoActivity 是用户个人信息页面。
 * 它实现了 MineUserInfoContract.View 接口，用于展示用户的详细信息。
 */
public class MineUserInfoActivity extends AppCompatActivity implements MineUserInfoContract.View {

    private MineUserInfoBinding binding;  // ViewBinding 对象
    private MineUserInfoPresenter presenter;  // Presenter 对象

    private String TAG = "MineUserInfo-V";  // 日志标签
    /**
     * Set on each showUserInfo call and null before the first one; the complete button reads it to
     * restore the old nickname when the edited one is blank.
     */
    private UserInfo userInfo;  // 缓存的用户信息
    /**
     * Carries the delayed deletion notice; onDestroy empties its queue so the notice cannot appear
     * after the activity is destroyed.
     */
    private final Handler deletionHandler = new Handler();  // 注销结果延时提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = MineUserInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // init reads binding in every listener, so it must run after the binding is inflated and
        // set as the content view.
        init();
    }
    private void init() {
        // The activity is passed both as the view and as the context; the loaded user comes back
        // through showUserInfo.
        presenter = new MineUserInfoPresenter(this, this);
        presenter.loadUserInfo();
        binding.backBtm.setOnClickListener(v -> {
            AppLogger.d(TAG, "返回上一层");
            finish();
        });

        // A view keeps only its last click listener, so the share listener set further down
        // replaces this one.
        binding.btnShare.setOnClickListener(v -> {
            AppLogger.d(TAG, "分享按钮点击");
            showMessage("暂未开放");
        });

        // 设置个人信息点击事件（编辑昵称）
        binding.mineDetailNickname.setEnabled(true);
        // Tapping the nickname moves focus to it and shows the complete button; the focus listener
        // below also shows the button when focus arrives by other means.
        binding.mineDetailNickname.setOnClickListener(v -> {
            binding.mineDetailNickname.requestFocus();
            binding.btnCompleteBio.setVisibility(View.VISIBLE);
        });
        binding.mineDetailNickname.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                binding.btnCompleteBio.setVisibility(View.VISIBLE);
            }
        });

        // 设置退出登录点击事件
        binding.mineUserinfoLogout.setOnClickListener(v -> {
            // 在退出登录之前保存当前用户信息到登录历史
            if (UserInfoManager.getInstance(this).isLoggedIn() && UserInfoManager.getInstance(this).getUserInfo() != null) {
                // Runs before presenter.logout() so the token and user are still readable from the
                // manager; it is skipped when not logged in or when no user object exists.
                LoginHistoryManager.getInstance(this).addOrUpdateLoginUser(
                    UserInfoManager.getInstance(this).getToken(), 
                    UserInfoManager.getInstance(this).getUserInfo()
                );
            }
            presenter.logout();
            finish(); // 结束当前Activity
        });

        // 找到 "更多" 的 TextView 并设置点击事件
        binding.mineUserinfoMore.setOnClickListener(v -> {
            Intent intent = new Intent(this, MineUserInfoMoreActivity.class);
            startActivity(intent);
        });

        // 设置 "VIP 商店" 点击事件
        binding.mineUserinfoShop.setOnClickListener(v -> {
            // 启动 VIP 商店活动
            Intent intent = new Intent(this, VipStoreActivity.class);
            startActivity(intent);
            AppLogger.d(TAG, "跳转到VIP商店");
        });

        // Replaces the share listener set above, so a share tap shows this message without
        // logging.
        binding.btnShare.setOnClickListener(v -> UIUtils.show("暂不开放"));

        // 给简介编辑框设置触摸监听器
        binding.mineUserinfoBio.setOnTouchListener((v, event) -> {
            AppLogger.i(TAG, "简介编辑触摸事件");
            binding.btnCompleteBio.setVisibility(View.VISIBLE);
            // Returning false leaves the touch to the bio field itself, so it still takes focus
            // and places the cursor.
            return false; // 返回 false，继续传递事件
        });

        // 注销账号按钮点击事件
        binding.btnDeleteAccount.setOnClickListener(v -> {
            showDeleteAccountConfirmDialog();
        });

        // 给完成按钮设置点击监听器
        binding.btnCompleteBio.setOnClickListener(v -> {
            // Only the focused field is committed. If neither has focus, nothing is sent but the
            // button is still hidden.
            if (binding.mineUserinfoBio.hasFocus()) {
                // 获取简介内容
                String bio = binding.mineUserinfoBio.getText().toString();
                AppLogger.i(TAG, "Bio 完成编辑: " + bio);
                presenter.updateUserBio(bio);
                // 清除焦点
                binding.mineUserinfoBio.clearFocus();
            } else if (binding.mineDetailNickname.hasFocus()) {
                // 获取昵称内容
                String nickname = binding.mineDetailNickname.getText().toString().trim();
                // The nickname is trimmed first, so "  " becomes "" and lands here. The old
                // nickname is restored only if the cache holds a non-empty one. The early return
                // keeps the button visible and the focus in place.
                if (nickname.isEmpty()) {
                    // 如果昵称为空，显示提示信息并恢复原数据
                    showMessage("请输入有效的昵称");
                    // 恢复原用户昵称
                    if (userInfo != null && userInfo.getNickname() != null && !userInfo.getNickname().isEmpty()) {
                        binding.mineDetailNickname.setText(userInfo.getNickname());
                    }
                    return;
                } else {
                    // 如果昵称不为空，则发送数据到后台
                    AppLogger.i(TAG, "Nickname 完成编辑: " + nickname);
                    // The trimmed value is sent, so " Tom " is saved as "Tom".
                    presenter.updateUserNickname(nickname);
                    // 清除焦点
                    binding.mineDetailNickname.clearFocus();
                }
            }
            // 隐藏完成按钮
            binding.btnCompleteBio.setVisibility(View.GONE);
        });
    }

    // 显示用户信息
    @Override
    public void showUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        AppLogger.d(TAG, "正在设置UserInfo");
        // showUserAvatar also sets tvUserNickName with the same fallback, and the lines below set
        // it again.
        showUserAvatar(userInfo);

        // status
        String status = userInfo.isVerified() ? "已经实名" : "未实名";
        binding.status.setText(status);

        // tv USERNAME
        String tvUserNickname = userInfo.getNickname() != null && !userInfo.getNickname().isEmpty() ? userInfo.getNickname() : "邮币卡网友";
        binding.tvUserNickName.setText(tvUserNickname);

        // bio
        String bio = userInfo.getBio() != null ? userInfo.getBio() : "";
        binding.mineUserinfoBio.setText(bio);
        binding.mineUserinfoBio.setHint("还没有设置简介");

        // 驳回原因
        binding.rejectReason.setText(userInfo.getRejectReason());

        // tvTime
        if (userInfo.getLoginAt() != null && !userInfo.getLoginAt().isEmpty()) {
            // Only set when loginAt is non-empty; otherwise tvTime keeps whatever text it already
            // had.
            String timeAgo = MyUtils.getFormattedTimeAgo(userInfo.getLoginAt());
            String time = String.format("%s来过", timeAgo);
            binding.tvTime.setText(time);
        }

        // 基本信息
        String nickname = userInfo.getNickname() != null ? userInfo.getNickname() : "";
        // A null nickname is mapped to "" here, so the empty check below covers both null and
        // empty and shows the red prompt.
        binding.mineDetailNickname.setText(nickname);
        
        // 根据昵称情况更新标题文本和颜色
        if (nickname == null || nickname.isEmpty()) {
            binding.textView2.setText("基本信息（需要完善昵称）");
            binding.textView2.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        } else {
            binding.textView2.setText("基本信息");
            binding.textView2.setTextColor(getResources().getColor(R.color.main_gray));
        }
        // real name
        String realName = userInfo.getRealname() != null ? userInfo.getRealname() : "未设置";
        binding.mineUserinfoRealname.setText(realName);
        // phone
        String mobile = userInfo.getMobile() != null ? userInfo.getMobile() : "未设置";
        binding.mineUserinfoPhoneNumber.setText(mobile);
        // register time
        String formattedCreatedAt = userInfo.getCreatedAt() != null ? 
                MyUtils.formatDateString(userInfo.getCreatedAt()) : "未知";
        binding.mineUserinfolCreatedAt.setText(formattedCreatedAt);

        // vip active status
        boolean isVipActive = userInfo.getVipLevel() > 0;
        String vipStatus = isVipActive ? "已开通" : "未开通";
        // 添加日志检查VIP等级
        AppLogger.d(TAG, "getVipLevel= " + userInfo.getVipLevel());
        binding.mineUserinfoVipActivationStatus.setText(vipStatus);

        // vip expiration time
        if (isVipActive) {
            // Active VIPs get no store entry, and their expiry date is formatted for display.
            binding.mineUserinfoShop.setVisibility(View.GONE); // 隐藏VIP商店入口
            String formattedVipExpiredDate = MyUtils.formatDateString(userInfo.getVipExpiredAt());
            binding.mineUserinfoVipExpirationTime.setText(formattedVipExpiredDate);
        } else {
            binding.mineUserinfoShop.setVisibility(View.VISIBLE); // 显示VIP商店入口
            String vipExpiredDate = "未开通";
            binding.mineUserinfoVipExpirationTime.setText(vipExpiredDate);
        }

        // 保存VIP信息到SharedPreferences
        saveVipInfo(userInfo.getVipLevel(), userInfo.getVipExpiredAt());
    }

    // 显示消息
    @Override
    public void showMessage(String message) {
        UIUtils.show(message);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the detail page or the store, so the page
        // shows whatever user the application manager holds at that moment.
        showUserInfo(MyApplication.getUserInfoManager().getUserInfo());      // 显示用户信息
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pending deletion notice before the binding is released, since both it and the
        // listeners reference this activity.
        deletionHandler.removeCallbacksAndMessages(null);
        binding = null;  // 释放 ViewBinding
    }

    // 显示用户头像
    private void showUserAvatar(UserInfo userInfo) {
        AppLogger.d(TAG, "正在设置用户头像和背景");
        if (userInfo.getAvatar() != null && !userInfo.getAvatar().isEmpty()) {
            // The avatar string is mapped to a local drawable id and loaded circle-cropped. An
            // empty or null avatar leaves the image view unchanged, and so does the background
            // below.
            int resourceId = MyUtils.getDrawableResourceIdWithAvatar(this, userInfo.getAvatar());
            Glide.with(this)
                    .load(resourceId)  // 加载资源图片
                    .circleCrop()
                    .into(binding.imgAvatar);
        }
        if (userInfo.getBackground() != null && !userInfo.getBackground().isEmpty()) {
            // The background string goes through fixUrl before Glide loads it as a URL.
            String backgroundStr = MyUtils.fixUrl(userInfo.getBackground());
            AppLogger.d(TAG, "正在设置背景图片" + backgroundStr);
            Glide.with(this) // 使用 Activity 的上下文
                    .load(backgroundStr)
                    .into(binding.imgBackground);
        }
        String userNickname = userInfo.getNickname() != null && !userInfo.getNickname().isEmpty() ? userInfo.getNickname() : "邮币卡网友";
        binding.tvUserNickName.setText(userNickname);
    }

    // 更新用户简介
    private void updateUserBio(String bio) {
        // 调用 Presenter 更新简介
        presenter.updateUserBio(bio);
    }

    // 更新用户昵称
    private void updateUserNickname(String nickname) {
        // 更新显示
        binding.tvUserNickName.setText(nickname);
        // 调用 Presenter 更新昵称
        presenter.updateUserNickname(nickname);
    }

    // 显示注销账号确认对话框
    private void showDeleteAccountConfirmDialog() {
        // 创建AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // First of two confirmations; its positive button opens the final one, and either dialog
        // can be cancelled by touching outside or pressing back.
        builder.setTitle("注销账号确认");
        builder.setMessage("您确定要注销账号吗？这将会删除您的账号数据。");
        
        // 确定按钮
        builder.setPositiveButton("确定", (dialog, which) -> {
            // 关闭当前对话框
            dialog.dismiss();
            // 显示最终确认对话框
            showFinalDeleteAccountConfirmDialog();
        });
        
        // 取消按钮
        builder.setNegativeButton("取消", (dialog, which) -> {
            // 关闭对话框
            dialog.dismiss();
        });
        
        // 设置对话框可以点击外部或返回键关闭
        builder.setCancelable(true);
        
        // 显示对话框
        builder.show();
    }

    // 显示最终确认对话框
    private void showFinalDeleteAccountConfirmDialog() {
        // 创建AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("最终确认");
        builder.setMessage("警告：这是最后一次提醒！确认注销后，您的账号将进入注销流程，并将在1个月后被彻底删除。此操作不可撤销！");
        
        // 确定按钮
        builder.setPositiveButton("确定注销", (dialog, which) -> {
            // 关闭当前对话框
            dialog.dismiss();
            // 执行注销账号流程
            processAccountDeletion();
        });
        
        // 取消按钮
        builder.setNegativeButton("取消", (dialog, which) -> {
            // 关闭对话框
            dialog.dismiss();
        });
        
        // 设置对话框可以点击外部或返回键关闭
        builder.setCancelable(true);
        
        // 显示对话框
        builder.show();
    }

    // 执行账号注销流程（延时后显示结果）
    private void processAccountDeletion() {
        // After 2000 ms a notice appears that cannot be cancelled; its only button finishes the
        // activity.
        deletionHandler.postDelayed(() -> {
            // 显示注销流程已启动的提示
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("注销流程已启动");
            builder.setMessage("您的账号已进入注销流程，将在1个月后被彻底删除。在此期间，您可以联系客服取消注销流程。");
            
            // 确定按钮
            builder.setPositiveButton("我知道了", (dialog, which) -> {
                // 关闭对话框
                dialog.dismiss();
                // 返回上一级页面
                finish();
            });
            
            // 设置对话框不可取消
            builder.setCancelable(false);
            
            // 显示对话框
            builder.show();
        }, 2000); // 2秒后显示结果
    }

    /**
     * 保存VIP信息到SharedPreferences
     * @param vipLevel VIP等级
     * @param vipExpiredAt VIP到期时间
     */
    private void saveVipInfo(int vipLevel, String vipExpiredAt) {
        // Writes to the private "user_info" preferences, which other code can read back by the
        // keys vip_level, vip_expired_at and username.
        SharedPreferences prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("vip_level", vipLevel);
        editor.putString("vip_expired_at", vipExpiredAt);
        
        // 同时保存用户名（如果有的话）
        if (binding.tvUserNickName.getText() != null && !binding.tvUserNickName.getText().toString().isEmpty()) {
            editor.putString("username", binding.tvUserNickName.getText().toString());
        }
        
        // apply() writes in the background without blocking the UI thread.
        editor.apply();
        AppLogger.d(TAG, "已保存用户信息 - 用户名: " + binding.tvUserNickName.getText() + 
                   ", VIP等级: " + vipLevel + ", 到期时间: " + vipExpiredAt);
    }
}
