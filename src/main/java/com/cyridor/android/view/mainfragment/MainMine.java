/*
 * The "mine" tab screen: it shows the current user's profile and sends taps to feature screens,
 * web pages and the login flow. UserViewModel is scoped to the host activity, so its user state is
 * shared beyond this fragment, while MineWebAccountViewModel lives only as long as this fragment.
 * onCreate obtains both view models, onCreateView inflates the binding and then wires every click
 * listener and LiveData observer, and onStart asks UserViewModel to reload the user from a stored
 * token. The reloaded UserInfo flows back through the observer into showUserInfo, and returns from
 * the login screen trigger the same reload in onActivityResult.
 */
package com.cyridor.android.view.mainfragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.cyridor.android.R;
import com.cyridor.android.activity.ChatActivity;
import com.cyridor.android.bean.UserInfo;
import com.cyridor.android.databinding.MainMineBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.UserInfoManager;
import com.cyridor.android.util.MyUtils;
import com.cyridor.android.util.UIUtils;
import com.cyridor.android.view.mainfragment.mine.fun.BrowseHistoryActivity;
import com.cyridor.android.view.mainfragment.mine.fun.FeedbackActivity;
import com.cyridor.android.view.mainfragment.mine.fun.MineAccountBindActivity;
import com.cyridor.android.view.mainfragment.mine.fun.MineCreateThreadActivity;
import com.cyridor.android.view.mainfragment.mine.fun.RegisterWebAccountActivity;
import com.cyridor.android.view.mainfragment.mine.fun.WebAccountInfoDisplayActivity;
import com.cyridor.android.view.mainfragment.mine.login.HistoryLoginUserActivity;
import com.cyridor.android.view.mainfragment.mine.setting.MineSettingActivity;
import com.cyridor.android.view.mainfragment.mine.userinfo.MineThreadActivity;
import com.cyridor.android.view.mainfragment.mine.userinfo.MineUserInfoActivity;
import com.cyridor.android.view.web.WebViewActivity;
import com.cyridor.android.viewmodel.MineWebAccountViewModel;
import com.cyridor.android.viewmodel.UserViewModel;

public class MainMine extends Fragment {
    /**
     * Activity-scoped, so its login state and UserInfo LiveData are the same instance other
     * fragments of the host activity get; isLoggedIn() here gates several entries.
     */
    private UserViewModel userViewModel;
    private MineWebAccountViewModel mineWebAccountViewModel;
    private final String TAG = "MainMine-V";
    private MainMineBinding mainMineBinding;
    /**
     * Sent with startActivityForResult from the top bar and matched in onActivityResult; the
     * result code 1002 checked there is compared against resultCode, not this value.
     */
    private static final int LOGIN_REQUEST_CODE = 1001;

    /**
     * Only matched in onActivityResult; a RESULT_OK return with this code shows a toast and
     * triggers a user info reload.
     */
    private static final int VIP_STORE_REQUEST_CODE = 1002;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The view models are fetched here, before onCreateView, because init() registers
        // observers on both and would dereference null fields otherwise; requireActivity() throws
        // if the fragment is not attached.
        super.onCreate(savedInstanceState);
        // 初始化UserViewModel，绑定到Activity范围
        userViewModel = new ViewModelProvider(requireActivity()).get(UserViewModel.class);
        // 初始化MineWebAccountViewModel，绑定到Fragment范围
        mineWebAccountViewModel = new ViewModelProvider(this).get(MineWebAccountViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        mainMineBinding = MainMineBinding.inflate(inflater, container, false);
        // Must run after inflate, since every listener and observer in init() is attached through
        // mainMineBinding.
        init();
        return mainMineBinding.getRoot();
    }

    private void init() {
        // 初始化TopBar
        setTopBar();

        // 设置设置按钮点击事件
        mainMineBinding.ibSettings.setOnClickListener(v -> {
            // 跳转到设置页面
            Intent intent = new Intent(getContext(), MineSettingActivity.class);
            startActivity(intent);
        });

        // Logged-out users get a toast instead of the screen; the same login check guards account
        // binding and favorites below.
        mainMineBinding.mineCreateThread.setOnClickListener(v -> {
            if (userViewModel.isLoggedIn()) {
                // 跳转到我的创建帖子页面
                Intent intent = new Intent(getContext(), MineCreateThreadActivity.class);
                startActivity(intent);
            } else {
                showMessage("登录之后才能使用改功能");
            }
        });

        mainMineBinding.mineAccountBindBtn.setOnClickListener(v -> {
            if (userViewModel.isLoggedIn()) {
                // 跳转到账号绑定页面
                Intent intent = new Intent(getContext(), MineAccountBindActivity.class);
                // The bind screen receives needReturn=false when opened from this tab.
                intent.putExtra("needReturn", false);
                startActivity(intent);
            } else {
                showMessage("登录之后才能使用改功能");
            }
        });

        // Browse history is not login-gated, unlike favorites, which opens the same activity with
        // type 100 instead of 101.
        mainMineBinding.browseHistoryBtn.setOnClickListener(v -> {
                    // 跳转到历史记录页面BrowseHistory
                    Intent intent = new Intent(getContext(), BrowseHistoryActivity.class);
                    intent.putExtra("type", 101);
                    startActivity(intent);
                }
        );

        // 我的收藏
        mainMineBinding.favThreadBtn.setOnClickListener(v -> {
            if (userViewModel.isLoggedIn()) {
                // 跳转到收藏页面
                Intent intent = new Intent(getContext(), BrowseHistoryActivity.class);
                // Type 100 selects the favorites list in BrowseHistoryActivity; 101 above selects
                // history.
                intent.putExtra("type", 100);
                startActivity(intent);
            } else {
                showMessage("登录之后才能使用改功能");
            }
        });

        // 意见反馈按钮点击事件
        mainMineBinding.feedbackBtn.setOnClickListener(v -> {
            // 跳转到意见反馈页面
            Intent intent = new Intent(getContext(), FeedbackActivity.class);
            startActivity(intent);
        });

        // 关于我们按钮点击事件
        mainMineBinding.aboutUsBtn.setOnClickListener(v -> {
            // 跳转到关于我们页面
            String url = "https://www.app-site.example/page/about_us.html";
            // Each info entry opens the in-app web view with a fixed page address and the given
            // title.
            WebViewActivity.start(getContext(), url, "关于我们");
        });

        // 更新记录按钮点击事件
        mainMineBinding.updateMessageBtn.setOnClickListener(v -> {
            // 跳转到更新记录页面
            String url = "https://www.app-site.example/page/update.php";
            WebViewActivity.start(getContext(), url, "更新记录");
        });

        // 商务合作按钮点击事件
        mainMineBinding.cooperationBtn.setOnClickListener(v -> {
            // 跳转到商务合作页面
            String url = "https://www.app-site.example/page/cooperation.html";
            WebViewActivity.start(getContext(), url, "商务合作");
        });

        // 如何交易按钮点击事件
        mainMineBinding.howToTrade.setOnClickListener(v -> {
            // 跳转到如何交易页面
            String url = "https://www.app-site.example/page/how_to_trade.html";
            WebViewActivity.start(getContext(), url, "如何交易");
        });

        // 注册网页账号
        mainMineBinding.registerWebAccount.setOnClickListener(v -> {
            // 检查用户是否可以注册网页账号
            mineWebAccountViewModel.checkCanRegisterWebAccount();
        });

        // 订阅功能暂未开放
        mainMineBinding.subscriptionsBtn.setOnClickListener(v -> {
            // Subscriptions only show a "coming soon" message.
            showMessage("近期开放");
        });


        // The chat button is hidden unconditionally and gets no click listener in init().
        mainMineBinding.btnChat.setVisibility(View.GONE);

        // 观察UserViewModel中的UserInfo变化
        userViewModel.getUserInfo().observe(getViewLifecycleOwner(), this::showUserInfo);

        // 设置MineWebAccountViewModel的观察者
        // 观察是否可以注册网页账号的状态
        mineWebAccountViewModel.getCanRegister().observe(getViewLifecycleOwner(), canRegister -> {
            // The registration click only asks the view model to check; navigation happens here
            // once the result arrives. A null value is ignored, false only logs, and true opens
            // the registration screen. LiveData hands its latest value to each newly registered
            // observer, so a stored result is delivered again whenever the view is recreated.
            if (canRegister != null) {
                if (canRegister) {
                    // 用户可以注册网页账号，跳转到注册页面
                    AppLogger.d(TAG, "检查通过，跳转到网页账号注册页面");
                    Intent intent = new Intent(getContext(), RegisterWebAccountActivity.class);
                    startActivity(intent);
                } else {
                    // 用户已注册网页账号或存在其他状态
                    AppLogger.d(TAG, "用户已注册网页账号或存在其他状态，无需再次注册");
                }
            }
        });

        // 观察注册成功后的网页账号信息，跳转到展示页面
        mineWebAccountViewModel.getWebAccountInfo().observe(getViewLifecycleOwner(), webAccountInfo -> {
            // Non-null account info opens the display screen with the info passed as the
            // "webAccountInfo" extra.
            if (webAccountInfo != null) {
                // 网页账号信息已获取，跳转到展示页面
                AppLogger.d(TAG, "获取到网页账号信息，跳转到展示页面");
                Intent intent = new Intent(getContext(), WebAccountInfoDisplayActivity.class);
                intent.putExtra("webAccountInfo", webAccountInfo);
                startActivity(intent);
            }
        });

        // 观察错误信息
        mineWebAccountViewModel.getErrorMessage().observe(getViewLifecycleOwner(), errorMessage -> {
            // Null or empty messages are skipped, so clearing the error with either value shows
            // nothing.
            if (errorMessage != null && !errorMessage.isEmpty()) {
                // 显示错误信息给用户
                AppLogger.e(TAG, "检查网页账号注册状态出错: " + errorMessage);
                showMessage(errorMessage);
            }
        });

        // 观察加载状态
        mineWebAccountViewModel.getIsLoading().observe(getViewLifecycleOwner(), isLoading -> {
            // The loading state is only logged and no spinner is shown; a null value takes the
            // "finished" branch.
            if (isLoading != null && isLoading) {
                // 显示加载中状态
                AppLogger.d(TAG, "正在检查网页账号注册状态...");
            } else {
                // 加载完成
                AppLogger.d(TAG, "网页账号注册状态检查完成");
            }
        });
    }

    /**
     * Login-gated entry to chat; the host activity is cast to AppCompatActivity, and that cast
     * throws if the host is another FragmentActivity type.
     */
    private void onChatButtonClick(View view) {
        AppLogger.d("MainMine", "用户点击聊天按钮，准备跳转到聊天Activity");

        // 检查用户登录状态
        if (userViewModel.isLoggedIn()) {
            AppLogger.d("MainMine", "用户已登录，启动聊天Activity");
            AppCompatActivity AA = (AppCompatActivity) getActivity();
            ChatActivity.startChatActivity(AA);
        } else {
            AppLogger.w("MainMine", "用户未登录，无法使用聊天功能");
            showMessage("请先登录后再使用聊天功能");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Branches by request and result code; any other combination is ignored. Example:
        // requestCode 1001 with resultCode -1 (RESULT_OK) takes the first branch, while 1001 with
        // 1002 takes the history-account branch, which refetches only if UserViewModel already
        // reports a login. In all branches the token is read from UserInfoManager, and a fetch is
        // made only for a non-null, non-empty token.
        super.onActivityResult(requestCode, resultCode, data);

        // 处理登录成功返回
        if (requestCode == LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            AppLogger.d(TAG, "从登录页面返回，登录成功");

            // 登录成功后，从UserInfoManager获取token并刷新用户信息
            String token = UserInfoManager.getInstance(getContext()).getToken();
            if (token != null && !token.isEmpty()) {
                // 使用token获取用户信息
                userViewModel.getUserInfoFromServer(token);
            }
        } else if (requestCode == LOGIN_REQUEST_CODE && resultCode == 1002) {
            AppLogger.d(TAG, "从历史登录页面返回，选择了历史登录账号");

            // 选择历史账号成功后，刷新用户信息
            if (userViewModel.isLoggedIn()) {
                String token = UserInfoManager.getInstance(getContext()).getToken();
                if (token != null && !token.isEmpty()) {
                    AppLogger.d(TAG, "刷新历史登录用户信息");
                    userViewModel.getUserInfoFromServer(token);
                }
            }
        } else if (requestCode == VIP_STORE_REQUEST_CODE) {
            // VIP会员商店返回结果
            FragmentActivity activity = getActivity();
            // For the VIP code, only RESULT_OK triggers the reload, and here login is checked
            // through UserInfoManager instead of UserViewModel.
            if (resultCode == Activity.RESULT_OK) {
                // 会员开通成功，刷新用户信息
                Toast.makeText(getContext(), "会员开通成功！", Toast.LENGTH_SHORT).show();

                // 刷新用户信息以更新VIP状态
                if (UserInfoManager.getInstance(getContext()).isLoggedIn()) {
                    // 从UserInfoManager获取token
                    String token = UserInfoManager.getInstance(getContext()).getToken();
                    if (token != null && !token.isEmpty()) {
                        userViewModel.getUserInfoFromServer(token);
                    } else {
                        AppLogger.e("MainMine", "更新用户信息失败: token为空");
                    }
                }
            }
        }
    }

    //TopBar
    public void setTopBar() {
        // Called from init() on every view creation; the listener reads the login state when
        // tapped, not when it is set.
        AppLogger.d(TAG, "正在更新topBar点击事件");
        mainMineBinding.topBar.setOnClickListener(view -> {
            if (userViewModel.isLoggedIn()) {
                // 已经登录，跳转到用户信息页面
                AppLogger.d(TAG, "检测到用户已经登入，topBar→→→用户详情界面");
                // 跳转到用户信息页面
                Intent intent = new Intent(getActivity(), MineUserInfoActivity.class);
                startActivity(intent);
            } else {
                // 没有登录，跳转到历史登录用户选择界面
                AppLogger.d(TAG, "检测到用户未登入，topBar→→→历史登录用户选择界面");
                Intent intent = new Intent(getActivity(), HistoryLoginUserActivity.class);
                // Launched from the fragment so the result comes back to this fragment's
                // onActivityResult with LOGIN_REQUEST_CODE.
                startActivityForResult(intent, LOGIN_REQUEST_CODE);
            }
        });

    }

    /**
     * Observer target for UserViewModel's UserInfo and also called directly from onStart with
     * null. The guard skips updates while the fragment is detached, since Glide.with(this) and
     * getContext() need an attached fragment.
     */
    public void showUserInfo(UserInfo userInfo) {
        // 检查Fragment是否已经附加到Activity，防止崩溃
        if (!isAdded() || getContext() == null) {
            AppLogger.e(TAG, "Fragment 未附加到 Activity，无法更新用户信息");
            return;
        }
        // 更新UI
        AppLogger.d(TAG, "更新UserInfo");

        // 默认值
        String defaultNickname = "邮币卡网友";
        // A missing creation time is replaced by this value before it is formatted, so
        // formatDateString never receives null from here.
        String defaultCreatedAt = "";

        // Null means logged out: every field is reset to guest text and the stats layout is
        // hidden, so no data from the previous user stays visible.
        if (userInfo == null) {
            // 未登录状态
            mainMineBinding.tvUserNickName.setText(defaultNickname);
            mainMineBinding.tvCreatedId.setText("点击登录");
            mainMineBinding.tvRegisterIp.setText("");
            mainMineBinding.tvStatus.setText("");
            mainMineBinding.tvTitle.setText("游客");
            mainMineBinding.tvTitle.setTextColor(Color.GRAY);

            // 设置默认头像
            Glide.with(this)
                    .load(R.drawable.ic_default_avatar)
                    .circleCrop()
                    .into(mainMineBinding.ivAvatar);

            // 隐藏详细信息布局
            mainMineBinding.mineUserinfoInfoLayout.setVisibility(View.GONE);
        } else {
            // 头像
            if (userInfo.getAvatar() != null && !userInfo.getAvatar().isEmpty()) {
                // The avatar string is mapped to a local drawable resource id by MyUtils, not
                // loaded as a URL; a null or empty avatar leaves the image already shown.
                Glide.with(this)
                        .load(MyUtils.getDrawableResourceIdWithAvatar(getContext(), userInfo.getAvatar()))
                        .circleCrop()
                        .into(mainMineBinding.ivAvatar);
            }

            // 昵称
            String nickname = userInfo.getNickname() == null ? "" : userInfo.getNickname();
            // A null nickname becomes "" first, so null and empty both fall back to the default
            // nickname.
            mainMineBinding.tvUserNickName.setText(nickname.isEmpty() ? defaultNickname : nickname);

            // 注册时间
            String createdAt = userInfo.getCreatedAt() == null ? defaultCreatedAt : userInfo.getCreatedAt();
            createdAt = MyUtils.formatDateString(createdAt);
            mainMineBinding.tvCreatedId.setText(String.format("注册时间：%s", createdAt));

            // 实名认证状态
            if (userInfo.getStatus() == 1) {
                // Only status 1 and 0 are mapped; any other value leaves the text from the
                // previous update, or blank after a guest reset.
                mainMineBinding.tvStatus.setText("已实名认证");
            } else if (userInfo.getStatus() == 0) {
                mainMineBinding.tvStatus.setText("未实名认证");
            }

            // 会员等级
            if (userInfo.getVipLevel() > 0) {
                // Any level above 0 shows VIP in red and 0 shows a regular user in blue; a
                // negative level leaves the previous title and colour.
                mainMineBinding.tvTitle.setText("VIP");
                mainMineBinding.tvTitle.setTextColor(Color.RED);
            } else if (userInfo.getVipLevel() == 0) {
                mainMineBinding.tvTitle.setText("普通用户");
                mainMineBinding.tvTitle.setTextColor(Color.BLUE);
            }

            // 显示详细信息布局
            mainMineBinding.mineUserinfoInfoLayout.setVisibility(View.VISIBLE);

            // 更新统计数据
            mainMineBinding.mineThreadCountTv.setText(String.valueOf(userInfo.getThreadCount()));
            // The counts are shown as plain integers via String.valueOf, so 0 displays as "0".
            mainMineBinding.minePostCountTv.setText(String.valueOf(userInfo.getPost_count()));
            mainMineBinding.mineFollowCountTv.setText(String.valueOf(userInfo.getFollowCount()));
            mainMineBinding.mineFansCountTv.setText(String.valueOf(userInfo.getFansCount()));


            // 设置点击事件
            mainMineBinding.mineThreadCountTv.setOnClickListener(v -> {
                // The four stat listeners are replaced on every update; each opens
                // MineThreadActivity and only the "type" extra differs: thread, post, follow or
                // fans.
                Intent intent = new Intent(getContext(), MineThreadActivity.class);
                intent.putExtra("type", "thread");
                startActivity(intent);
            });

            mainMineBinding.minePostCountTv.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), MineThreadActivity.class);
                intent.putExtra("type", "post");
                startActivity(intent);
            });

            mainMineBinding.mineFollowCountTv.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), MineThreadActivity.class);
                intent.putExtra("type", "follow");
                startActivity(intent);
            });

            mainMineBinding.mineFansCountTv.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), MineThreadActivity.class);
                intent.putExtra("type", "fans");
                startActivity(intent);
            });

            // 显示注册IP，如果为空则显示"未知"
            if (userInfo.getRegisterIp() != null && !userInfo.getRegisterIp().isEmpty()) {
                // 显示注册IP
                mainMineBinding.tvRegisterIp.setText(userInfo.getRegisterIp());
                // The IP is only logged when present; a null or empty IP shows the fixed "unknown"
                // text instead.
                AppLogger.d(TAG, "更新注册IP：" + userInfo.getRegisterIp());
            } else {
                // 如果注册IP为空，显示"未知"
                mainMineBinding.tvRegisterIp.setText("未知");
            }

            AppLogger.d(TAG, "用户信息更新完成");
        }
    }

    public void showMessage(String msg) {
        // All user messages go through UIUtils.show with the given text.
        UIUtils.show(msg);
    }

    @Override
    public void onStart() {
        // Reloads on every start. If TokenManager has a token, it fetches with it. If not but
        // UserViewModel still reports a login, it tries the UserInfoManager token. If neither
        // source has a token, it shows the guest state. Example: empty TokenManager, isLoggedIn()
        // true, UserInfoManager token "abc" leads to saveToken("abc") and then a fetch with "abc".
        AppLogger.d("ActivityLife", "MainMine onStart()");
        // 在onStart生命周期中确保UserInfo被正确加载和显示
        // 从TokenManager获取token，再从token获取用户信息
        String token = com.cyridor.android.api.TokenManager.getToken();
        if (token != null && !token.isEmpty()) {
            // 使用token获取用户信息
            AppLogger.d(TAG, "onStart: 检测到token，强制更新登录状态");
            userViewModel.getUserInfoFromServer(token);
        } else {
            // 检查ViewModel中的登录状态
            if (userViewModel.isLoggedIn()) {
                // 状态不一致，可能是token丢失，尝试重新从UserInfoManager获取token
                AppLogger.d(TAG, "onStart: 检测到状态不一致，尝试重新从UserInfoManager获取token");
                String presentationToken = com.cyridor.android.manager.UserInfoManager.getInstance(getContext()).getToken();
                if (presentationToken != null && !presentationToken.isEmpty()) {
                    // 如果有token，确保同步到TokenManager并使用它更新用户信息
                    com.cyridor.android.api.TokenManager.saveToken(presentationToken);
                    AppLogger.d(TAG, "onStart: 已同步token到TokenManager");
                    userViewModel.getUserInfoFromServer(presentationToken);
                } else {
                    // 没有token，重置登录状态
                    AppLogger.e(TAG, "无法更新用户信息：Token为空，重置登录状态");
                    // With no token from either source the screen is reset to guest locally;
                    // UserViewModel's own state is not changed here.
                    showUserInfo(null);
                }
            } else {
                // 当没有token也没有用户信息时，显示未登录状态
                showUserInfo(null);
            }
        }
        // super.onStart() runs after the reload is requested rather than first.
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Lifecycle logging only, under the shared "ActivityLife" tag.
        AppLogger.d("ActivityLife", "MainMine onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Logs the stop under the same tag; the observers need no manual removal because they are
        // bound to the view lifecycle.
        AppLogger.d("ActivityLife", "MainMine onStop()");
        super.onStop();
    }
}
