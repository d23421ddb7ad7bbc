/*
 * Drives a payment flow through LiveData. It fetches pay parameters from the server and publishes
 * them for the payment SDK, reads the SDK's result, then polls the server until the order is
 * confirmed paid or failed, or the user cancels. State normally moves IDLE, LOADING, READY_TO_PAY,
 * PAYING, QUERYING, SUCCESS, and handleError or cancelPayment can end it in FAILED or CANCELLED.
 * The cancel flag, currentCall and queryHandler are shared by every step, so a cancel stops the
 * live request and keeps late responses and queued polls from changing state.
 */
package com.cyridor.android.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cyridor.android.api.ApiClient;
import com.cyridor.android.manager.AppLogger;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 支付业务ViewModel
 * 负责支付流程的状态管理和业务逻辑处理
 */
public class PaymentViewModel extends ViewModel {

    private static final String TAG = "PaymentViewModel";
    private static final Log log = LogFactory.getLog(PaymentViewModel.class);
    
    // 支付状态枚举
    public enum PaymentState {
        IDLE,           // 空闲状态
        LOADING,        // 加载中
        READY_TO_PAY,   // 准备支付
        PAYING,         // 支付中
        QUERYING,       // 查询中
        SUCCESS,        // 支付成功
        FAILED,         // 支付失败
        CANCELLED       // 支付取消
    }
    
    // 状态流
    private final MutableLiveData<PaymentState> paymentState = new MutableLiveData<>(PaymentState.IDLE);
    /**
     * Holds the progress text shown during LOADING, PAYING and QUERYING and during network
     * retries; nothing in this class ever clears it.
     */
    private final MutableLiveData<String> loadingMessage = new MutableLiveData<>();
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    /**
     * Holds the server's pay_param string from READY_TO_PAY until onPaymentSDKStarted sets it back
     * to null.
     */
    private final MutableLiveData<String> payParam = new MutableLiveData<>();
    /**
     * Becomes true only when an order query returns code 0; startPayment and resetPaymentState set
     * it back to false.
     */
    private final MutableLiveData<Boolean> paymentSuccess = new MutableLiveData<>(false);
    
    // 业务状态
    private boolean userCanceledPayment = false;
    /**
     * Counts network failures of the order query in a row; any server reply sets it back to 0, so
     * MAX_RETRY_COUNT limits consecutive failures, not the total.
     */
    private int currentRetryCount = 0;
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * The latest request, either the parameter fetch or an order query; each new request
     * overwrites it, so a cancel reaches only that one.
     */
    private Call<ResponseBody> currentCall;
    /**
     * Bound to the main looper, so delayed polls run on the main thread, where LiveData.setValue
     * may be called.
     */
    private final Handler queryHandler = new Handler(Looper.getMainLooper());

    // 公开getter方法
    public LiveData<PaymentState> getPaymentState() { return paymentState; }
    public LiveData<String> getLoadingMessage() { return loadingMessage; }
    public LiveData<String> getErrorMessage() { return errorMessage; }
    public LiveData<String> getPayParam() { return payParam; }
    public LiveData<Boolean> getPaymentSuccess() { return paymentSuccess; }

    /**
     * 开始支付
     */
    public void startPayment() {
        // A payment can start only from IDLE or FAILED; after CANCELLED or SUCCESS,
        // resetPaymentState must run first, and any in-flight state returns without action.
        if (paymentState.getValue() != PaymentState.IDLE && 
            paymentState.getValue() != PaymentState.FAILED) {
            AppLogger.w(TAG, "支付已在进行中，当前状态: " + paymentState.getValue());
            return;
        }

        // 重置状态
        userCanceledPayment = false;
        // Clearing the flag and count here lets the query steps run again after an earlier failed
        // attempt.
        currentRetryCount = 0;
        paymentSuccess.setValue(false);
        
        // 获取支付参数
        getPaymentParams();
    }

    /**
     * 获取支付参数
     */
    private void getPaymentParams() {
        paymentState.setValue(PaymentState.LOADING);
        loadingMessage.setValue("正在获取支付信息...");

        currentCall = ApiClient.getInstance()
                .getApiService()
                .getAgentRegisterPayParams();

        currentCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The body is read once and parsed with org.json; an IOException or
                        // JSONException is reported as a parse failure.
                        String responseBody = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int code = jsonObject.optInt("code", -1);

                        // Only code 0 with a data object holding pay_param leads to READY_TO_PAY.
                        // The state is set before payParam, so an observer reacting to the
                        // parameters already reads READY_TO_PAY.
                        if (code == 0) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null && data.has("pay_param")) {
                                String params = data.getString("pay_param");
                                paymentState.setValue(PaymentState.READY_TO_PAY);
                                payParam.setValue(params);
                                AppLogger.d(TAG, "获取支付参数成功");
                            } else {
                                handleError("支付参数获取失败");
                            }
                        } else {
                            // A nonzero code shows the server's msg, or a fixed default text when
                            // msg is absent.
                            String msg = jsonObject.optString("msg", "获取支付参数失败");
                            handleError(msg);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        handleError("解析支付参数失败");
                    }
                } else {
                    try {
                        // A JSON error body with a msg shows that message and returns early, so
                        // the generic text below does not overwrite it; a body that is not JSON or
                        // has no msg falls through to the generic text.
                        if (response.errorBody() != null) {
                            String errorBody = response.errorBody().string();
                            AppLogger.e(TAG, "支付API错误响应: " + errorBody);
                            try {
                                JSONObject errorJson = new JSONObject(errorBody);
                                if (errorJson.has("msg")) {
                                    String msg = errorJson.getString("msg");
                                    handleError(msg);
                                    return;
                                }
                            } catch (JSONException jsonException) {
                                // 忽略JSON解析错误，使用默认错误信息
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    handleError("获取支付参数失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A canceled fetch, from cancelPayment, resetPaymentState or onCleared, is only
                // logged, so the state that caller set stays.
                if (call.isCanceled()) {
                    AppLogger.d(TAG, "获取支付参数请求被取消");
                } else {
                    AppLogger.e(TAG, "网络请求失败: " + t.getMessage());
                    handleError("网络请求失败，请检查网络连接");
                }
            }
        });
    }

    /**
     * 支付SDK启动成功
     */
    public void onPaymentSDKStarted() {
        // The parameters pay once: a screen made again after a configuration change is not
        // handed them again.
        payParam.setValue(null);
        paymentState.setValue(PaymentState.PAYING);
        loadingMessage.setValue("正在启动支付");
    }

    /**
     * 处理支付宝回调结果
     */
    public void handleAlipayResult(String resultStatus, String resultBody) {
        AppLogger.d(TAG, "处理支付宝结果: " + resultStatus);
        
        // Only the 9000 branch goes on to confirm the order with the server; every other status,
        // unknown ones included, ends in FAILED, and 6001 also sets the cancel flag so no later
        // query runs.
        switch (resultStatus) {
            case "9000": // 支付成功
                AppLogger.d(TAG, "支付宝回调显示支付成功");
                queryOrderStatus(false);
                break;
            case "6001": // 用户取消
                userCanceledPayment = true;
                handleError("支付已取消");
                break;
            case "6002": // 网络连接出错
                handleError("网络连接出错");
                break;
            case "4000": // 系统异常
                handleError("系统异常");
                break;
            default: // 其他错误
                handleError("支付失败：" + resultBody);
                break;
        }
    }

    /**
     * 处理SDK调用异常
     */
    public void handleAlipayException(String errorMessage) {
        AppLogger.e(TAG, "支付宝SDK异常: " + errorMessage);
        // Sets FAILED directly instead of through handleError; the SDK's message is only logged,
        // and the user sees a fixed prompt.
        paymentState.setValue(PaymentState.FAILED);
        this.errorMessage.setValue("无法启动支付宝，请确保已安装最新版本");
    }

    /**
     * 查询订单状态
     */
    public void queryOrderStatus(boolean isRetry) {
        // 检查用户是否已经取消支付（双重检查）
        if (userCanceledPayment) {
            AppLogger.d(TAG, "用户已取消支付，不再查询订单状态");
            return;
        }

        // 只有首次查询时才重置重试计数和更新状态
        if (!isRetry) {
            // A first query resets the retry count and shows QUERYING; retries from
            // postDelayedQuery keep both, so the retry text stays on screen.
            currentRetryCount = 0;
            paymentState.setValue(PaymentState.QUERYING);
            loadingMessage.setValue("正在确认支付状态...");
        }

        // Each poll replaces currentCall, so cancelPayment cancels the newest poll rather than an
        // old one.
        currentCall = ApiClient.getInstance()
                .getApiService()
                .queryAgentRegisterOrderStatus("agent_registration");

        currentCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // 检查用户是否已经取消支付（防止竞态条件）
                if (userCanceledPayment) {
                    AppLogger.d(TAG, "查询返回时用户已取消支付，不处理结果");
                    return;
                }

                // Any server reply restarts the backoff, so a later network failure waits 1 s
                // again.
                currentRetryCount = 0;
                
                if (response.isSuccessful()) {
                    try {
                        String responseBody = response.body().string();
                        AppLogger.d(TAG, "查询订单状态响应: " + responseBody);

                        // An empty body counts as "not ready yet" and is polled again after 1 s
                        // rather than failed.
                        if (responseBody.isEmpty()) {
                            AppLogger.e(TAG, "返回体为空");
                            postDelayedQuery(1000);
                            return;
                        }

                        JSONObject jsonObject = new JSONObject(responseBody);
                        int code = jsonObject.optInt("code", -1);
                        String msg = jsonObject.optString("msg", "未知状态");

                        // Code 0 ends in SUCCESS, code 3 ends in FAILED, and code 2 or any other
                        // code polls again after 1 s. Polling goes on until one of those end codes
                        // arrives, or a parse error, an HTTP error, the retry limit or a cancel
                        // stops it.
                        if (code == 0) {
                            // 支付成功
                            paymentState.setValue(PaymentState.SUCCESS);
                            paymentSuccess.setValue(true);
                            AppLogger.d(TAG, "订单查询确认：支付成功");
                        } else if (code == 2) {
                            // 继续查询
                            AppLogger.w(TAG, "1S之后重新尝试");
                            postDelayedQuery(1000);
                        } else if (code == 3) {
                            // 支付失败
                            AppLogger.e(TAG, "服务器返回支付失败");
                            handleError("支付失败，请联系客服");
                        } else {
                            // 未知CODE，继续查询
                            AppLogger.w(TAG, "未知CODE:" + code + "-1S之后重新尝试");
                            postDelayedQuery(1000);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        handleError("解析订单状态失败");
                    }
                } else {
                    try {
                        if (response.errorBody() != null) {
                            String errorBody = response.errorBody().string();
                            AppLogger.e(TAG, "查询订单状态错误: " + errorBody);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    handleError("查询订单状态失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A canceled query is only logged, leaving the state set by whoever canceled it.
                if (call.isCanceled()) {
                    AppLogger.d(TAG, "网络出现问题");
                } else {
                    AppLogger.e(TAG, "查询订单状态网络请求失败: " + t.getMessage());

                    // 检查用户是否已取消支付，如果已取消就不再重试
                    if (userCanceledPayment || currentRetryCount >= MAX_RETRY_COUNT) {
                        handleError("网络异常，无法查询订单状态");
                        return;
                    }

                    // 重试逻辑
                    currentRetryCount++;
                    long delayMillis = currentRetryCount * 1000;
                    AppLogger.d(TAG, "网络请求失败，" + (delayMillis / 1000) + "秒后进行第" + currentRetryCount + "次重试");
                    loadingMessage.setValue("网络连接中断，正在重试(" + currentRetryCount + "/" + MAX_RETRY_COUNT + ")...");
                    postDelayedQuery(delayMillis);
                }
            }
        });
    }

    /**
     * 延迟查询订单状态
     */
    private void postDelayedQuery(long delayMillis) {
        // cancelPayment does not remove queued polls, so the runnable checks the flag itself
        // before querying; resetPaymentState and onCleared remove them instead.
        queryHandler.postDelayed(() -> {
            // 再次检查用户是否已取消支付，防止在延时期间用户取消了支付
            if (!userCanceledPayment) {
                queryOrderStatus(true);
            }
        }, delayMillis);
    }

    /**
     * 取消支付
     */
    public void cancelPayment() {
        // The flag is set first so late callbacks and queued polls stop. Canceling the call makes
        // Retrofit call onFailure with isCanceled true, which is only logged, so CANCELLED stays.
        userCanceledPayment = true;
        if (currentCall != null && !currentCall.isCanceled()) {
            currentCall.cancel();
        }
        paymentState.setValue(PaymentState.CANCELLED);
        errorMessage.setValue("已取消支付");
        AppLogger.d(TAG, "用户手动取消了支付");
    }

    /**
     * 重置支付状态
     */
    public void resetPaymentState() {
        // Queued polls are removed before the flag is cleared; otherwise a pending poll would see
        // the flag false and query again after the reset. errorMessage, loadingMessage and
        // payParam keep their last values.
        queryHandler.removeCallbacksAndMessages(null);
        userCanceledPayment = false;
        currentRetryCount = 0;
        paymentState.setValue(PaymentState.IDLE);
        paymentSuccess.setValue(false);
        if (currentCall != null && !currentCall.isCanceled()) {
            currentCall.cancel();
        }
    }

    /**
     * 处理错误
     */
    private void handleError(String message) {
        // The state is set before the message, so an observer of errorMessage already reads
        // FAILED; handleAlipayException and cancelPayment set their state without coming here.
        paymentState.setValue(PaymentState.FAILED);
        errorMessage.setValue(message);
        AppLogger.e(TAG, "支付错误: " + message);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Removing queued polls and canceling the live call keeps callbacks from setting LiveData
        // after the ViewModel is cleared.
        queryHandler.removeCallbacksAndMessages(null);
        if (currentCall != null && !currentCall.isCanceled()) {
            currentCall.cancel();
        }
        AppLogger.d(TAG, "PaymentViewModel已清理");
    }
}
