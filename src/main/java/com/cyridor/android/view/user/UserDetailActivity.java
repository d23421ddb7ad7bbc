/*
 * Displays one user's profile, passed in as a Serializable YBKThreadDetailData.User under the
 * "user" extra, and closes the screen if the extra is absent. A custom top bar with its own back
 * button takes the place of the action bar. onCreate looks up the views through initViews before
 * displayUserData fills them, and that order must hold because displayUserData writes straight
 * into those fields.
 */
package com.cyridor.android.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.cyridor.android.R;
import com.cyridor.android.bean.YBKThreadDetailData;
import com.cyridor.android.manager.AppLogger;

public class UserDetailActivity extends AppCompatActivity {
    
    private static final String TAG = "UserDetailActivity";
    
    // 视图组件
    private ImageView userAvatar;
    private TextView userName;
    private TextView userIdentity;
    private TextView userStatus;
    private TextView userRatingTimes;
    private TextView userCreateTime;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        
        // 隐藏系统ActionBar，因为使用自定义top_bar
        if (getSupportActionBar() != null) {
            // The layout has its own top bar, so the system action bar is hidden to avoid showing
            // two bars.
            getSupportActionBar().hide();
        }
        
        // 初始化视图
        initViews();
        
        // 获取用户数据
        Intent intent = getIntent();
        // getSerializableExtra returns null when no "user" extra was put in the intent, and that
        // case is handled below.
        YBKThreadDetailData.User user = (YBKThreadDetailData.User) intent.getSerializableExtra("user");
        
        if (user != null) {
            // 显示用户信息
            AppLogger.d("UserDetailActivity", "接收到用户数据: " + user.toString());
            displayUserData(user);
        } else {
            AppLogger.e("UserDetailActivity", "未接收到用户数据!");
            // Without user data there is nothing to display, so the activity closes after logging
            // the error.
            finish();
        }
    }
    
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    
    /**
     * 初始化视图组件
     */
    private void initViews() {
        // 设置顶部栏
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        // The title is set in code because the top bar is part of the layout and not the action
        // bar.
        TextView topBarTitle = findViewById(R.id.top_bar_title);
        topBarTitle.setText("用户详情");
        
        // 初始化视图组件
        userAvatar = findViewById(R.id.user_avatar);
        userName = findViewById(R.id.user_username);
        userIdentity = findViewById(R.id.user_user_group);
        // This field is bound to the user_credit_points view and is later filled with getStatus()
        // under a credit-points label.
        userStatus = findViewById(R.id.user_credit_points);
        userRatingTimes = findViewById(R.id.user_rating_times);
        userCreateTime = findViewById(R.id.user_create_time);
    }
    
    /**
     * 显示用户数据
     */
    private void displayUserData(YBKThreadDetailData.User user) {
        // 加载头像
        if (user.getAvatar() != null && !user.getAvatar().isEmpty()) {
            // An avatar is loaded only when a URL is present; circle_bg shows both while loading
            // and when loading fails.
            Glide.with(this)
                .load(user.getAvatar())
                .placeholder(R.drawable.circle_bg)
                .error(R.drawable.circle_bg)
                .into(userAvatar);
        }
        
        // 设置用户名
        userName.setText(user.getUsername());
        
        // 设置用户身份
        String identity = user.getIdentity() != null ? user.getIdentity() : "普通用户";
        // A null identity falls back to the ordinary-user label.
        userIdentity.setText(identity);
        
        // 设置积分状态
        userStatus.setText("信用积分: " + user.getStatus());
        
        // 设置评分次数
        userRatingTimes.setText("评分次数: " + user.getLiked_count() + "次");
        
        // 设置创建时间
        userCreateTime.setText("注册时间: " + user.getCreated_at());
    }
}
