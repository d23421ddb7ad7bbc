/*
 * Checks whether the signed-in user already has a web account and publishes the outcome through
 * LiveData for an observing screen. checkCanRegisterWebAccount reads the token, calls the
 * agent-registration endpoint and routes the result to exactly one of webAccountInfo, canRegister
 * or errorMessage. isLoading is true from the start of the check until that result is set. The
 * getters expose these fields as read-only LiveData.
 */
package com.cyridor.android.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cyridor.android.MyApplication;
import com.cyridor.android.bean.BaseSingleDataReponse;
import com.cyridor.android.bean.RegisterWebAccountResponse;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.model.base.ApiClient;
import com.cyridor.android.model.base.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的网页版账号ViewModel
 * 负责处理用户注册状态检查和账号信息获取逻辑
 */
public class MineWebAccountViewModel extends ViewModel {
    private static final String TAG = "MineWebAccountViewModel";
    
    /**
     * Only ever set to true, when the server returns a code other than 200, so observers receive
     * no false value from this class.
     */
    private final MutableLiveData<Boolean> canRegister = new MutableLiveData<>();
    /**
     * Starts false; it is set true at the start of each check and false on every exit path,
     * including the early return for a missing token.
     */
    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>(false);
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private final MutableLiveData<RegisterWebAccountResponse> webAccountInfo = new MutableLiveData<>();
    
    /**
     * 检查用户是否可以注册网页版账号
     * 先尝试获取注册信息（即检查是否已经注册过）
     */
    public void checkCanRegisterWebAccount() {
        AppLogger.d(TAG, "开始检查用户网页账号注册状态");
        isLoading.setValue(true);
        
        // 获取用户Token
        String token = MyApplication.getUserInfoManager().getToken();
        // Without a token no request is made; the error is reported and loading is cleared at
        // once.
        if (token == null || token.isEmpty()) {
            AppLogger.e(TAG, "Token为空，无法检查注册状态");
            isLoading.setValue(false);
            errorMessage.setValue("用户未登录，无法检查注册状态");
            return;
        }
        
        // 获取API服务
        ApiService apiService = ApiClient.getClient(token).create(ApiService.class);
        
        // 先尝试获取注册信息，返回码200则说明已经注册过
        apiService.getAgentRegistration().enqueue(new Callback<BaseSingleDataReponse<RegisterWebAccountResponse>>() {
            @Override
            public void onResponse(Call<BaseSingleDataReponse<RegisterWebAccountResponse>> call,
                                 Response<BaseSingleDataReponse<RegisterWebAccountResponse>> response) {
                isLoading.setValue(false);
                
                // The HTTP status and the body's own code are checked separately: a successful
                // HTTP response whose code is not 200 means the user can register, while a failed
                // HTTP status or an empty body is an error.
                if (response.isSuccessful() && response.body() != null) {
                    BaseSingleDataReponse<RegisterWebAccountResponse> reponse = response.body();
                    int code = reponse.getCode();
                    AppLogger.d(TAG, "获取注册状态成功，返回码: " + code);
                    
                    // 检查返回码
                    if (code == 200) {
                        // 返回码200：用户已注册网页账号，发布账号信息
                        AppLogger.d(TAG, "用户已注册网页账号，返回码200，跳转到展示页面");
                        // Code 200 without data is reported as an error, not treated as registered
                        // or as able to register.
                        RegisterWebAccountResponse data = reponse.getData();
                        if (data != null) {
                            webAccountInfo.setValue(data);
                        } else {
                            AppLogger.w(TAG, "返回码200但数据为空");
                            errorMessage.setValue("获取账号信息失败：数据为空");
                        }
                    } else {
                        // 其他返回码：用户可以注册网页账号
                        AppLogger.d(TAG, "用户可以注册网页账号，返回码: " + code);
                        canRegister.setValue(true);
                    }
                } else {
                    AppLogger.e(TAG, "检查注册状态失败，HTTP状态码: " + response.code());
                    errorMessage.setValue("检查注册状态失败: HTTP " + response.code());
                }
            }
            
            @Override
            public void onFailure(Call<BaseSingleDataReponse<RegisterWebAccountResponse>> call, Throwable t) {
                // Transport failures leave canRegister and webAccountInfo untouched and surface
                // the exception message instead.
                isLoading.setValue(false);
                AppLogger.e(TAG, "网络请求失败: " + t.getMessage());
                errorMessage.setValue("网络请求失败: " + t.getMessage());
            }
        });
    }
    
    /**
     * The getters return the mutable fields typed as LiveData, so only this class can set values.
     */
    public LiveData<Boolean> getCanRegister() {
        return canRegister;
    }
    
    public LiveData<Boolean> getIsLoading() {
        return isLoading;
    }
    
    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }
    
    public LiveData<RegisterWebAccountResponse> getWebAccountInfo() {
        return webAccountInfo;
    }
    
    @Override
    protected void onCleared() {
        super.onCleared();
        AppLogger.d(TAG, "MineWebAccountViewModel被清除");
    }
}
