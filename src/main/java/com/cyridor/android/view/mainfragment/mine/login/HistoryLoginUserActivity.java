/*
 * Lists previously logged-in accounts stored by LoginHistoryManager and lets the user switch to
 * one, delete one, or fall through to LoginActivity. loadHistoryUsers refills the list the adapter
 * holds and, when it comes back empty, replaces this screen with LoginActivity and forwards its
 * result. Picking a row writes the saved token and user info into TokenManager and UserInfoManager
 * and finishes with RESULT_HISTORY_LOGIN. A successful login through the other-login button
 * finishes with RESULT_OK instead.
 */
package com.cyridor.android.view.mainfragment.mine.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyridor.android.R;
import com.cyridor.android.api.TokenManager;
import com.cyridor.android.bean.HistoryLoginUser;
import com.cyridor.android.databinding.ActivityHistoryLoginUserBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.LoginHistoryManager;
import com.cyridor.android.manager.UserInfoManager;
import com.cyridor.android.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryLoginUserActivity extends AppCompatActivity {
    private static final String TAG = "HistoryLoginUserActivity";

    private ActivityHistoryLoginUserBinding binding;
    private LoginHistoryManager loginHistoryManager;
    /**
     * Same list instance the adapter reads; loadHistoryUsers clears and refills it in place, so
     * replacing it with a new list would leave the adapter showing stale rows.
     */
    private List<HistoryLoginUser> historyLoginUsers = new ArrayList<>();
    private HistoryLoginUserAdapter adapter;

    // 选择历史用户登录后返回的结果码
    public static final int RESULT_HISTORY_LOGIN = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHistoryLoginUserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 初始化历史登录管理器
        loginHistoryManager = LoginHistoryManager.getInstance(this);

        setupViews();
        loadHistoryUsers();
    }

    private void setupViews() {
        // 设置返回按钮
        binding.topBar.back.setOnClickListener(v -> finish());

        binding.topBar.title.setText(R.string.history_login_title);

        // 设置RecyclerView
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HistoryLoginUserAdapter(this, historyLoginUsers);
        binding.recyclerView.setAdapter(adapter);

        // 设置底部按钮为"其他方式登录"
        binding.btnLoginWithOther.setText(R.string.login_with_other);
        binding.btnLoginWithOther.setOnClickListener(v -> {
            // 跳转到正常登录界面
            Intent intent = new Intent(this, LoginActivity.class);
            // Request code 1001 is the one onActivityResult checks to forward LoginActivity's
            // success.
            startActivityForResult(intent, 1001);
        });

        // 刷新按钮
        binding.btnRefresh.setText(R.string.refresh);
        // Refresh reruns the whole load, including the token check and the empty-list redirect.
        binding.btnRefresh.setOnClickListener(v -> loadHistoryUsers());
    }

    private void loadHistoryUsers() {
        // 先检查是否有Token，如果有Token但UserInfoManager未登录，尝试恢复登录状态
        String token = TokenManager.getToken();
        if (token != null && !token.isEmpty()) {
            UserInfoManager userInfoManager = UserInfoManager.getInstance(this);
            // When a token is stored but UserInfoManager reports logged out, its state is reloaded
            // from preferences; with a null or empty token nothing is touched.
            if (!userInfoManager.isLoggedIn()) {
                AppLogger.d(TAG, "检测到Token存在但UserInfoManager未登录状态，尝试恢复登录状态");
                userInfoManager.loadFromPreferences();
            }
        }

        historyLoginUsers.clear();
        historyLoginUsers.addAll(loginHistoryManager.getHistoryLoginUsers());

        // 如果没有历史登录用户，跳转到LoginActivity登录界面
        if (historyLoginUsers.isEmpty()) {
            // 显示空状态
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
            // 直接跳转到LoginActivity登录界面
            Intent intent = new Intent(this, LoginActivity.class);
            // FLAG_ACTIVITY_FORWARD_RESULT hands LoginActivity's eventual result straight to this
            // activity's caller, which is why this screen can finish immediately.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
        } else {
            binding.emptyView.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
            // Full refresh because the list was rebuilt wholesale.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 从LoginActivity返回时，转发最终结果
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void onUserSelected(HistoryLoginUser user) {
        AppLogger.d(TAG, "选择历史登录用户: " + user.getUsername());

        // 保存token并更新用户信息
        TokenManager.saveToken(user.getToken());

        // 更新用户信息管理器
        UserInfoManager userInfoManager = UserInfoManager.getInstance(this);
        userInfoManager.updateUserInfo(user.getToken(), user.getUserInfo());
        // Token store and UserInfoManager are both written before the delayed result is set.
        userInfoManager.setLoggedIn(true);

        // 延迟100ms再设置结果并返回
        new android.os.Handler().postDelayed(() -> {
            // 检查token是否已保存
            String savedToken = TokenManager.getToken();
            AppLogger.d(TAG, "历史用户登录后检查token: " + (savedToken != null ? "有效" : "无效"));

            // 返回结果给上一页面
            setResult(RESULT_HISTORY_LOGIN);
            finish();
        }, 100);
    }

    private void showDeleteDialog(HistoryLoginUser user) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete_confirm)
                .setMessage(R.string.delete_confirm_message)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    loginHistoryManager.removeLoginUser(user.getUserId());
                    // Reloading after removal means deleting the last account takes the empty
                    // branch and jumps straight to LoginActivity.
                    loadHistoryUsers();
                    Toast.makeText(this, "已删除 " + user.getUsername() + " 的登录记录", Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    // 历史登录用户适配器
    private class HistoryLoginUserAdapter extends RecyclerView.Adapter<HistoryLoginUserAdapter.ViewHolder> {
        private Context context;
        private List<HistoryLoginUser> users;

        public HistoryLoginUserAdapter(Context context, List<HistoryLoginUser> users) {
            this.context = context;
            this.users = users;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_history_login_user, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            HistoryLoginUser user = users.get(position);

            // 绑定用户数据
            holder.tvNickname.setText(user.getNickname() != null && !user.getNickname().isEmpty() ?
                    user.getNickname() : "邮币卡网友");
            holder.tvUsername.setText(user.getUsername());
            holder.tvRegisterDate.setText("注册时间：" + (user.getRegisterDate() != null ?
                    MyUtils.formatDateString(user.getRegisterDate()) : "未知"));

            // VIP状态
            if (user.isVip()) {
                holder.tvVipStatus.setText("VIP");
                // Opaque red in ARGB; the non-VIP branch hides the label, so recycled rows never
                // keep a stale VIP badge.
                holder.tvVipStatus.setTextColor(0xFFFF0000);
                holder.tvVipStatus.setVisibility(View.VISIBLE);
            } else {
                holder.tvVipStatus.setVisibility(View.GONE);
            }

            // 加载头像
            if (user.getAvatar() != null && !user.getAvatar().isEmpty()) {
                // Non-empty avatar strings are mapped to a drawable resource id by MyUtils;
                // otherwise the default avatar is shown, both cropped to a circle.
                Glide.with(context)
                        .load(MyUtils.getDrawableResourceIdWithAvatar(context, user.getAvatar()))
                        .circleCrop()
                        .into(holder.ivAvatar);
            } else {
                // 默认头像
                Glide.with(context)
                        .load(R.drawable.ic_default_avatar)
                        .circleCrop()
                        .into(holder.ivAvatar);
            }

            // 点击事件
            holder.itemView.setOnClickListener(v -> onUserSelected(user));

            // 长按删除事件
            holder.itemView.setOnLongClickListener(v -> {
                showDeleteDialog(user);
                // Returning true consumes the long press so the click listener does not fire as
                // well.
                return true;
            });

            // 编辑按钮点击事件（显示删除对话框）
            holder.btnEdit.setOnClickListener(v -> showDeleteDialog(user));
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivAvatar;
            TextView tvNickname;
            TextView tvUsername;
            TextView tvRegisterDate;
            TextView tvVipStatus;
            ImageView btnEdit;

            public ViewHolder(View itemView) {
                super(itemView);
                // Views are looked up once per holder and reused across binds.
                ivAvatar = itemView.findViewById(R.id.iv_avatar);
                tvNickname = itemView.findViewById(R.id.tv_nickname);
                tvUsername = itemView.findViewById(R.id.tv_username);
                tvRegisterDate = itemView.findViewById(R.id.tv_register_date);
                tvVipStatus = itemView.findViewById(R.id.tv_vip_status);
                btnEdit = itemView.findViewById(R.id.btn_edit);
            }
        }
    }
}
