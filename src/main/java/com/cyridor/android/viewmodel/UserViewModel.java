/*
 * Drives phone-number login with an SMS verification code and keeps the signed-in user's profile
 * current, exposing only loading and error state of its own. The constructor restores saved state
 * through UserInfoManager and, when a token exists but the username is missing or still the login
 * placeholder, fetches the profile. login posts the request, stores the returned token with a
 * placeholder UserInfo, then chains into getUserInfoFromServer, which writes the real profile to
 * UserInfoManager and login history and re-checks persistence one second later. User, login-state
 * and token LiveData come straight from UserInfoManager. Every failure path sets errorMessage,
 * logs it and shows a Toast.
 */
package com.cyridor.android.viewmodel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyridor.android.api.TokenManager;
import com.cyridor.android.bean.LoginRequest;
import com.cyridor.android.bean.LoginResponse;
import com.cyridor.android.bean.SingleObjectResponse;
import com.cyridor.android.bean.UserInfo;
import com.cyridor.android.bean.UserInfoResponse;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.LoginHistoryManager;
import com.cyridor.android.manager.UserInfoManager;
import com.cyridor.android.network.ApiClient;
import com.cyridor.android.network.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户视图模型，处理用户相关数据和业务逻辑
 * <p>
 * 用户状态由UserInfoManager管理
 */
public class UserViewModel extends AndroidViewModel {
    private static final String TAG = "UserViewModel";

    /**
     * Shared holder of user, token and login state; every read and write of those goes through it
     * rather than through fields here.
     */
    private UserInfoManager userInfoManager;
    /**
     * Retrofit service used by all three network calls; both collaborators are assigned once in
     * the constructor.
     */
    private ApiService apiService;

    // 错误消息
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();

    // 加载状态
    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>(false);

    /**
     * 构造函数
     */
    public UserViewModel(Application application) {
        // Both collaborators are fetched before initUserData runs, because the restore path may
        // call getUserInfoFromServer right away, which needs apiService.
        super(application);

        // 获取应用内唯一的用户信息管理器
        userInfoManager = UserInfoManager.getInstance(application);

        // 获取API服务
        apiService = ApiClient.getInstance().getApiService();

        // 初始化时确保用户状态恢复
        initUserData();
    }

    /**
     * 初始化用户数据，尝试恢复用户状态
     */
    private void initUserData() {
        // 尝试从SharedPreferences恢复用户状态
        userInfoManager.attemptToRestoreUserState();

        // 已登录时检查用户信息是否完整
        if (userInfoManager.isLoggedIn()) {
            String token = userInfoManager.getToken();
            if (token == null || token.isEmpty()) {
                // With no usable token nothing is fetched and the restore log below is skipped
                // too.
                return;
            }

            // 尝试主动获取完整的用户信息
            UserInfo currentInfo = userInfoManager.getUserInfo();
            // Null, empty or the placeholder name written by login all count as incomplete; the
            // placeholder case covers a restart after login saved the token but before the profile
            // arrived.
            if (currentInfo == null || currentInfo.getUsername() == null ||
                    currentInfo.getUsername().isEmpty() || currentInfo.getUsername().equals("登录中...")) {

                // 有token但没有完整用户信息，尝试从服务器获取
                AppLogger.d(TAG, "用户已登录但信息不完整，尝试从服务器获取用户信息");
                // The fetch is asynchronous, so the log below still reports the username read
                // before it, possibly the placeholder.
                getUserInfoFromServer(token);
            }

            AppLogger.d(TAG, "已从本地存储恢复用户登录状态：" +
                    (currentInfo != null ? currentInfo.getUsername() : "未知用户"));
        }
    }

    /**
     * 获取用户信息LiveData
     */
    public LiveData<UserInfo> getUserInfo() {
        // Returns the manager's LiveData itself, so observers also see updates made by other users
        // of UserInfoManager.
        return userInfoManager.getUserInfoLiveData();
    }

    /**
     * 获取登录状态LiveData
     */
    public LiveData<Boolean> getLoginState() {
        return userInfoManager.getLoginStateLiveData();
    }

    /**
     * 获取当前token
     */
    public LiveData<String> getToken() {
        return userInfoManager.getTokenLiveData();
    }

    /**
     * 获取错误消息LiveData
     */
    public LiveData<String> getErrorMessage() {
        // Exposed as read-only LiveData; only the callbacks in this class set it.
        return errorMessage;
    }

    /**
     * 获取加载状态LiveData
     */
    public LiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    /**
     * 判断是否已登录
     */
    public boolean isLoggedIn() {
        // Synchronous check against the manager, independent of whether any LiveData observer has
        // been notified yet.
        return userInfoManager.isLoggedIn();
    }

    /**
     * 从服务器获取用户信息
     */
    public void getUserInfoFromServer(String token) {
        // Every path below resets isLoading to false: the null-token branch here and the start of
        // both callbacks. setValue requires the main thread, so callers must be on it.
        isLoading.setValue(true);

        // Only null is rejected here; an empty token would be sent, though both callers in this
        // class filter empties out first.
        if (token == null) {
            isLoading.setValue(false);
            String error = "获取用户信息失败: token为空";
            errorMessage.setValue(error);
            AppLogger.e(TAG, error);

            // 在主线程显示Toast
            Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
            return;
        }

        // At most the first 10 characters are logged, followed by "..."; a 32-character token logs
        // 10 characters, a 6-character one logs whole.
        AppLogger.d(TAG, "开始获取用户信息，使用token: " + (token.length() > 10 ? token.substring(0, 10) + "..." : token));

        apiService.getUserInfo(token).enqueue(new Callback<UserInfoResponse>() {
            @Override
            public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                // Cleared before inspecting the response, so success and both error branches end
                // with loading false.
                isLoading.setValue(false);

                if (response.isSuccessful() && response.body() != null) {
                    UserInfoResponse userInfoResponse = response.body();
                    // This endpoint signals success with business code 0, while login in this
                    // class checks for 200.
                    if (userInfoResponse.getCode() == 0 && userInfoResponse.getData() != null) {
                        UserInfo userInfo = userInfoResponse.getData();

                        // 更新用户信息管理器 - 这是关键步骤
                        AppLogger.d(TAG, "获取用户信息成功，开始更新UserInfoManager");

                        // 第一步：更新用户信息
                        userInfoManager.updateUserInfo(token, userInfo);

                        // 第二步：添加到登录历史
                        LoginHistoryManager.getInstance(getApplication())
                                .addOrUpdateLoginUser(token, userInfo);

                        // 第三步：主动验证登录状态是否保存成功
                        final UserInfo finalUserInfo = userInfo;
                        // One second later on the main looper, the saved state is reloaded and, if
                        // it still reads as logged out, the same token and profile are written
                        // once more; that retry is not checked again.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            // Reloading first makes isLoggedIn reflect what was persisted, not
                            // only the in-memory state set moments ago.
                            userInfoManager.loadFromPreferences();
                            boolean isLoggedIn = userInfoManager.isLoggedIn();
                            AppLogger.d(TAG, "延迟检查登录状态保存结果: 登录=" + isLoggedIn +
                                    (isLoggedIn ? ", token有效" : ", token无效或登录状态错误"));

                            // 如果延迟检查仍然没有登录状态，再次尝试更新
                            if (!isLoggedIn && finalUserInfo != null) {
                                AppLogger.d(TAG, "登录状态保存失败，尝试重新保存用户信息");
                                userInfoManager.updateUserInfo(token, finalUserInfo);
                            }
                        }, 1000); // 1秒后检查

                        // Logged immediately, before the delayed check has run.
                        AppLogger.d(TAG, "用户信息获取成功: " + userInfo.getUsername());
                    } else {
                        // 请求成功但业务逻辑错误
                        String error = "获取用户信息失败: " + userInfoResponse.getMsg();
                        // HTTP succeeded but the body reported a business error; its message is
                        // shown as given.
                        errorMessage.setValue(error);
                        AppLogger.e(TAG, error);

                        // 在主线程显示Toast
                        Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 获取用户信息失败
                    String error = "获取用户信息失败，状态码: " + response.code();
                    // Covers non-2xx responses and a 2xx with an empty body.
                    errorMessage.setValue(error);
                    AppLogger.e(TAG, error);

                    // 在主线程显示Toast
                    Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                isLoading.setValue(false);
                // getMessage can be null, which is concatenated as the text "null".
                String error = "网络错误: " + t.getMessage();
                errorMessage.setValue(error);
                AppLogger.e(TAG, error);

                // 在主线程显示Toast
                Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 执行登录操作
     */
    public void login(String phoneNumber, String verifyCode) {
        // On success isLoading stays true and is handed on to getUserInfoFromServer, which clears
        // it when the profile request completes.
        isLoading.setValue(true);

        // Login by SMS code: password and the last identifier are empty strings and the type is
        // "code".
        LoginRequest request = new LoginRequest(
                phoneNumber,
                "",  // 密码为空
                verifyCode,
                "code",  // 验证类型为短信
                ""   // 验证标识为空
        );

        AppLogger.d(TAG, "开始执行登录请求: phone=" + phoneNumber);

        apiService.login(request).enqueue(new Callback<SingleObjectResponse<LoginResponse>>() {
            @Override
            public void onResponse(Call<SingleObjectResponse<LoginResponse>> call, Response<SingleObjectResponse<LoginResponse>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    SingleObjectResponse<LoginResponse> loginResponse = response.body();
                    // Login success requires business code 200 and a data object.
                    if (loginResponse.getCode() == 200 && loginResponse.getData() != null) {
                        LoginResponse data = loginResponse.getData();
                        String token = data.getToken();

                        // An empty token is handled the same as a missing one.
                        if (token != null && !token.isEmpty()) {
                            AppLogger.d(TAG, "登录成功，获取到token: " + (token.length() > 10 ? token.substring(0, 10) + "..." : token));

                            // 先创建一个临时UserInfo对象，确保用户被标记为已登录
                            UserInfo tempUserInfo = new UserInfo();
                            // The placeholder name is what initUserData treats as an incomplete
                            // profile; token save and the placeholder write happen before the
                            // fetch so the user already reads as logged in while it runs.
                            tempUserInfo.setUsername("登录中..."); // 临时用户名，避免和真实用户信息混淆

                            // 首先保存token和基本登录状态
                            TokenManager.saveToken(token); // 确保token被保存

                            // 关键步骤：生成临时用户信息，确保系统中有登录标记
                            userInfoManager.updateUserInfo(token, tempUserInfo);

                            // 第二步：获取完整用户信息
                            getUserInfoFromServer(token);
                        } else {
                            // 未获取到token
                            isLoading.setValue(false);
                            String error = "登录失败: 未获取到有效token";
                            errorMessage.setValue(error);
                            AppLogger.e(TAG, error);

                            // 在主线程显示Toast
                            Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 登录失败
                        isLoading.setValue(false);
                        // Each failure branch clears isLoading itself, since no follow-up request
                        // will do it.
                        String error = "登录失败: " + loginResponse.getMsg();
                        errorMessage.setValue(error);
                        AppLogger.e(TAG, error);

                        // 在主线程显示Toast
                        Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 请求失败
                    isLoading.setValue(false);
                    String error = "登录请求失败，状态码: " + response.code();
                    errorMessage.setValue(error);
                    AppLogger.e(TAG, error);

                    // 在主线程显示Toast
                    Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SingleObjectResponse<LoginResponse>> call, Throwable t) {
                isLoading.setValue(false);
                // Network or conversion failure; like the other paths it clears loading, records
                // the error and shows a Toast.
                String error = "网络错误: " + t.getMessage();
                errorMessage.setValue(error);
                AppLogger.e(TAG, error);

                // 在主线程显示Toast
                Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode(String phoneNumber) {
        // Leaves isLoading untouched and ignores the response body; any 2xx counts as sent.
        apiService.sendVerifyCode(phoneNumber).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.isSuccessful()) {
                    AppLogger.d(TAG, "验证码发送成功");
                    Toast.makeText(getApplication(), "验证码已发送", Toast.LENGTH_SHORT).show();
                } else {
                    String error = "发送验证码失败，状态码: " + response.code();
                    errorMessage.setValue(error);
                    AppLogger.e(TAG, error);

                    // 在主线程显示Toast
                    Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                String error = "网络错误: " + t.getMessage();
                // Errors go to the same errorMessage LiveData that login and profile fetch use.
                errorMessage.setValue(error);
                AppLogger.e(TAG, error);

                // 在主线程显示Toast
                Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Delegates entirely; errorMessage and isLoading keep their last values.
        userInfoManager.logout();
    }
}
