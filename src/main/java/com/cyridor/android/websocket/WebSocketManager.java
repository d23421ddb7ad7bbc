/*
 * Keeps one app-wide OkHttp WebSocket session to a fixed endpoint, authenticated by a token in the
 * query string, and delivers its traffic to the UI. connect() stores the token and calls
 * connectInternal(), whose listener callbacks update the shared connection flags and start or stop
 * the ping loop on a single-thread scheduler. On an unexpected close or a failure they hand off to
 * scheduleReconnect(), which retries with doubling delays on the main Handler. Outgoing messages
 * are serialized with Gson, and incoming JSON is parsed in handleMessage(). Parsed messages, state
 * changes and errors are all posted to the main thread into LiveData and an optional listener,
 * while disconnect() and destroy() clear shouldReconnect so no retry follows.
 */
package com.cyridor.android.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.websocket.model.WebSocketMessage;
import com.cyridor.android.websocket.model.WebSocketResponse;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * WebSocket管理类
 * 负责WebSocket连接的管理、消息的发送和接收
 */
public class WebSocketManager {

    private static final String TAG = "WebSocketManager";
    private static final String WS_BASE_URL = "wss://chat.example:9196/ws";
    /**
     * Used both as the initial delay and as the gap between pings, so the first ping goes out 54 s
     * after the connection opens.
     */
    private static final long PING_INTERVAL = 54000; // 54秒心跳间隔
    private static final long INITIAL_RECONNECT_DELAY = 1000; // 初始重连延迟1秒
    private static final long MAX_RECONNECT_DELAY = 30000; // 最大重连延迟30秒
    /**
     * Delays start at 1 s and double, so the five attempts wait 1, 2, 4, 8 and 16 s.
     */
    private static final int MAX_RECONNECT_ATTEMPTS = 5; // 最大重连次数

    /**
     * volatile so the double-checked locking in getInstance() does not hand out a partly built
     * instance.
     */
    private static volatile WebSocketManager instance;
    
    private OkHttpClient okHttpClient;
    private WebSocket webSocket;
    private Context context;
    private Handler mainHandler;
    private ScheduledExecutorService heartbeatExecutor;
    /**
     * Handle of the running ping loop; null when none is scheduled, which stopHeartbeat() relies
     * on.
     */
    private ScheduledFuture<?> pingTask;
    
    // 连接状态
    private volatile boolean isConnected = false;
    /**
     * Written from OkHttp's listener threads and read from the main and ping threads, hence
     * volatile; isConnecting makes connect() and connectInternal() refuse a second handshake while
     * one is pending.
     */
    private volatile boolean isConnecting = false;
    /**
     * Set to false only by disconnect() and destroy() and back to true by connect(); when false,
     * neither a close nor a failure schedules a retry, and a pending delayed retry does nothing.
     */
    private volatile boolean shouldReconnect = true;
    
    // 重连相关
    private int reconnectAttempts = 0;
    /**
     * Doubled after each scheduled retry and reset to the initial value on open, in connect() and
     * in reconnect().
     */
    private long reconnectDelay = INITIAL_RECONNECT_DELAY;
    
    // 认证相关
    private String token;
    /**
     * Full URL including the token, built in connectInternal(); only the base URL is logged.
     */
    private String serverUrl;
    
    // LiveData观察者
    private final MutableLiveData<Boolean> connectionStateLiveData = new MutableLiveData<>();
    private final MutableLiveData<WebSocketResponse> messageLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> errorLiveData = new MutableLiveData<>();
    
    // JSON解析器
    private final Gson gson = new Gson();

    /**
     * Private so instances come only from getInstance(), which passes the application context.
     */
    private WebSocketManager(Context context) {
        this.context = context;
        // Main-looper Handler used both to publish LiveData updates and to run delayed reconnects
        // on the main thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.okHttpClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
        // A single thread, so ping runs do not overlap one another.
        this.heartbeatExecutor = Executors.newSingleThreadScheduledExecutor();
        
        AppLogger.d(TAG, "WebSocketManager初始化完成");
    }

    /**
     * 获取单例实例
     */
    public static WebSocketManager getInstance(Context context) {
        // The unlocked first check keeps later calls cheap; the second check inside the lock stops
        // two threads that both saw null from building two managers. Only the first caller's
        // context is used.
        if (instance == null) {
            synchronized (WebSocketManager.class) {
                if (instance == null) {
                    // The application context is stored, so the singleton does not hold on to an
                    // Activity.
                    instance = new WebSocketManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 连接WebSocket服务器
     * @param token 认证令牌
     */
    public void connect(String token) {
        if (token == null || token.isEmpty()) {
            AppLogger.e(TAG, "连接失败：token为空");
            postError("连接失败：用户未登录");
            return;
        }

        // A call during an open or pending connection is dropped silently, so it also does not
        // replace the stored token.
        if (isConnecting || isConnected) {
            AppLogger.d(TAG, "WebSocket已连接或正在连接中，忽略连接请求");
            return;
        }

        this.token = token;
        // A fresh connect re-enables retries after an earlier disconnect() and restarts the
        // backoff from the first attempt.
        this.shouldReconnect = true;
        this.reconnectAttempts = 0;
        this.reconnectDelay = INITIAL_RECONNECT_DELAY;
        
        AppLogger.d(TAG, "开始连接WebSocket服务器");
        connectInternal();
    }

    /**
     * 内部连接方法
     */
    private void connectInternal() {
        // Guards the delayed-retry and reconnect() paths, which call here directly without going
        // through connect().
        if (isConnecting || isConnected) {
            return;
        }

        // Set before newWebSocket so a call arriving during the handshake is refused.
        isConnecting = true;
        serverUrl = WS_BASE_URL + "?token=" + token;
        
        Request request = new Request.Builder()
                .url(serverUrl)
                .build();

        // 日志中不输出token
        AppLogger.d(TAG, "正在连接WebSocket: " + WS_BASE_URL);
        
        // OkHttp runs the handshake asynchronously and calls the listener on its own thread. The
        // returned socket is stored so callbacks can tell whether they belong to the current
        // connection.
        webSocket = okHttpClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                AppLogger.d(TAG, "WebSocket连接已建立");
                isConnected = true;
                isConnecting = false;
                // A successful open clears earlier failures, so a later drop gets all five
                // attempts again starting from 1 s.
                reconnectAttempts = 0;
                reconnectDelay = INITIAL_RECONNECT_DELAY;
                
                postConnectionState(true);
                startHeartbeat();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                AppLogger.d(TAG, "收到WebSocket消息: " + text);
                handleMessage(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                // Binary frames are only logged; they never reach handleMessage() or the
                // observers.
                AppLogger.d(TAG, "收到WebSocket二进制消息: " + bytes.hex());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                AppLogger.d(TAG, "WebSocket连接正在关闭: code=" + code + ", reason=" + reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                AppLogger.d(TAG, "WebSocket连接已关闭: code=" + code + ", reason=" + reason);
                // Callbacks from a socket that reconnect() replaced or disconnect() nulled are
                // ignored, so an old close cannot reset the flags or start a retry for the current
                // session.
                if (webSocket != WebSocketManager.this.webSocket) {
                    return;
                }
                isConnected = false;
                isConnecting = false;
                
                stopHeartbeat();
                postConnectionState(false);
                
                // 如果不是主动关闭，尝试重连
                if (shouldReconnect && code != 1000) {
                    scheduleReconnect();
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                AppLogger.e(TAG, "WebSocket连接失败: " + t.getMessage(), t);
                // Same stale-socket check as in onClosed.
                if (webSocket != WebSocketManager.this.webSocket) {
                    return;
                }
                isConnected = false;
                isConnecting = false;
                
                stopHeartbeat();
                postConnectionState(false);
                
                String errorMsg = "连接失败: " + (t.getMessage() != null ? t.getMessage() : "未知错误");
                if (response != null) {
                    // A response is present when the handshake itself was rejected, so a status of
                    // 401 would append " (HTTP 401)" to the message.
                    errorMsg += " (HTTP " + response.code() + ")";
                }
                postError(errorMsg);
                
                // 尝试重连
                if (shouldReconnect) {
                    scheduleReconnect();
                }
            }
        });
    }

    /**
     * 断开WebSocket连接
     */
    public void disconnect() {
        AppLogger.d(TAG, "主动断开WebSocket连接");
        // Cleared first so the close that follows cannot lead to a retry.
        shouldReconnect = false;
        stopHeartbeat();
        
        if (webSocket != null) {
            webSocket.close(1000, "用户主动断开");
            // Nulling the field before OkHttp reports the close makes the listener treat that
            // onClosed as stale, so state is published here rather than by the callback.
            webSocket = null;
        }
        
        isConnected = false;
        isConnecting = false;
        postConnectionState(false);
    }

    /**
     * 发送消息
     * @param message WebSocket消息对象
     * @return 是否发送成功
     */
    public boolean sendMessage(WebSocketMessage message) {
        // Both are checked because webSocket is assigned when the handshake starts, while
        // isConnected becomes true only in onOpen.
        if (!isConnected || webSocket == null) {
            AppLogger.e(TAG, "发送消息失败：WebSocket未连接");
            postError("发送消息失败：连接已断开");
            return false;
        }

        try {
            String messageJson = gson.toJson(message);
            // send() only enqueues the text; true means it was queued, not that the server
            // received it.
            boolean sent = webSocket.send(messageJson);
            
            if (sent) {
                AppLogger.d(TAG, "发送消息成功: " + messageJson);
            } else {
                AppLogger.e(TAG, "发送消息失败: " + messageJson);
                postError("发送消息失败：消息队列已满");
            }
            
            return sent;
        } catch (Exception e) {
            AppLogger.e(TAG, "发送消息异常", e);
            postError("发送消息失败：" + e.getMessage());
            return false;
        }
    }

    /**
     * 发送文本消息
     * @param type 消息类型
     * @param content 消息内容
     * @return 是否发送成功
     */
    public boolean sendTextMessage(String type, String content) {
        WebSocketMessage message = new WebSocketMessage();
        message.setType(type);
        message.setContent(content);
        message.setTimestamp(System.currentTimeMillis());
        
        return sendMessage(message);
    }

    /**
     * 发送聊天消息
     * @param toUserId 接收用户ID
     * @param content 消息内容
     * @param msgType 消息类型
     * @param clientMsgId 客户端消息ID
     * @return 是否发送成功
     */
    public boolean sendChatMessage(int toUserId, String content, String msgType, String clientMsgId) {
        WebSocketMessage message = new WebSocketMessage();
        // Chat messages always carry type "message" and a recipient; sendTextMessage leaves the
        // type to the caller and sets no recipient.
        message.setType("message");
        message.setTo(toUserId);
        message.setContent(content);
        message.setMsgType(msgType);
        message.setClientMsgId(clientMsgId);
        message.setTimestamp(System.currentTimeMillis());
        
        return sendMessage(message);
    }

    /**
     * 处理接收到的消息
     * @param messageText JSON格式的消息文本
     */
    private void handleMessage(String messageText) {
        try {
            // Runs on OkHttp's reader thread; only the final publishing moves to the main thread.
            WebSocketResponse response = gson.fromJson(messageText, WebSocketResponse.class);
            
            // A null parse result, which Gson returns for empty input, is dropped without any
            // post.
            if (response != null) {
                // 处理特殊消息类型
                switch (response.getType()) {
                    // auth_success is only logged and error becomes an error post; neither reaches
                    // messageLiveData.
                    case "auth_success":
                        AppLogger.d(TAG, "认证成功: " + response.getMessage());
                        break;
                    case "error":
                        AppLogger.e(TAG, "服务器错误: " + response.getMessage());
                        postError("服务器错误: " + response.getMessage());
                        break;
                    default:
                        // 广播所有其他消息类型
                        postMessage(response);
                        break;
                }
            }
        } catch (JsonSyntaxException e) {
            // Only JSON syntax errors are caught here: the raw text is logged and a generic error
            // is posted.
            AppLogger.e(TAG, "解析消息JSON失败: " + messageText, e);
            postError("消息解析失败");
        }
    }

    /**
     * 启动心跳机制
     */
    private void startHeartbeat() {
        // Cancelling first keeps at most one ping loop even if onOpen runs again.
        stopHeartbeat(); // 先停止之前的心跳
        
        AppLogger.d(TAG, "启动心跳机制");
        // With a fixed delay, the 54 s are counted from the end of one run to the start of the
        // next.
        pingTask = heartbeatExecutor.scheduleWithFixedDelay(() -> {
            // Rechecked on each run because the flags can change while a run is already under way.
            if (isConnected && webSocket != null) {
                AppLogger.d(TAG, "发送心跳ping");
                WebSocketMessage pingMessage = new WebSocketMessage();
                pingMessage.setType("ping");
                pingMessage.setTimestamp(System.currentTimeMillis());
                
                // The ping goes through sendMessage(), so a failed ping also posts an error to
                // observers.
                if (!sendMessage(pingMessage)) {
                    AppLogger.e(TAG, "心跳ping发送失败");
                }
            }
        }, PING_INTERVAL, PING_INTERVAL, TimeUnit.MILLISECONDS);
    }

    /**
     * 停止心跳机制
     */
    private void stopHeartbeat() {
        if (pingTask != null && !pingTask.isCancelled()) {
            // cancel(true) may interrupt a ping in progress; nulling the field lets the next call
            // skip the cancel.
            pingTask.cancel(true);
            pingTask = null;
        }
        AppLogger.d(TAG, "心跳机制已停止");
    }

    /**
     * 手动触发重连
     */
    public void reconnect() {
        AppLogger.d(TAG, "手动触发重连");
        if (webSocket != null) {
            // When a token exists, connectInternal() below replaces webSocket, so this old
            // socket's close callbacks are treated as stale.
            webSocket.close(1001, "手动重连");
        }
        
        // Flags are cleared here because the stale-socket check stops the old socket's callbacks
        // from doing it, and connectInternal() would otherwise return early.
        isConnected = false;
        isConnecting = false;
        reconnectAttempts = 0;
        reconnectDelay = INITIAL_RECONNECT_DELAY;
        
        // Before any connect() there is no token, so only the close happens.
        if (token != null) {
            connectInternal();
        }
    }

    /**
     * 安排重连
     */
    private void scheduleReconnect() {
        // Both cases end here: retries turned off, or five attempts already scheduled. Each
        // scheduled attempt counts, even one that later fails.
        if (!shouldReconnect || reconnectAttempts >= MAX_RECONNECT_ATTEMPTS) {
            AppLogger.e(TAG, "达到最大重连次数，停止重连");
            postError("连接失败：已达到最大重连次数");
            return;
        }

        reconnectAttempts++;
        AppLogger.d(TAG, "安排重连，第" + reconnectAttempts + "次尝试，延迟" + reconnectDelay + "ms");

        // Runs on the main thread and skips the attempt if disconnect() ran or another connection
        // started during the wait.
        mainHandler.postDelayed(() -> {
            if (shouldReconnect && !isConnected && !isConnecting) {
                AppLogger.d(TAG, "开始第" + reconnectAttempts + "次重连");
                connectInternal();
            }
        }, reconnectDelay);

        // 指数退避，增加重连延迟
        reconnectDelay = Math.min(reconnectDelay * 2, MAX_RECONNECT_DELAY);
    }

    /**
     * 获取连接状态
     */
    public boolean isConnected() {
        return isConnected;
    }

    /**
     * 获取连接状态LiveData
     */
    public LiveData<Boolean> getConnectionStateLiveData() {
        return connectionStateLiveData;
    }

    /**
     * 获取消息LiveData
     */
    public LiveData<WebSocketResponse> getMessageLiveData() {
        return messageLiveData;
    }

    /**
     * 获取错误消息LiveData
     */
    public LiveData<String> getErrorLiveData() {
        return errorLiveData;
    }

    /**
     * 设置消息监听器
     */
    public void setMessageListener(MessageListener listener) {
        // Only one listener is held: a new call replaces the previous one, and null removes it.
        this.messageListener = listener;
    }

    private MessageListener messageListener;

    /**
     * 消息监听器接口
     */
    public interface MessageListener {
        void onConnectionStateChanged(boolean connected);
        void onMessageReceived(WebSocketResponse message);
        void onError(String error);
    }

    /**
     * 在主线程中发布连接状态
     */
    private void postConnectionState(boolean connected) {
        // LiveData.setValue must run on the main thread, so every publish goes through
        // mainHandler.
        mainHandler.post(() -> {
            connectionStateLiveData.setValue(connected);
            if (messageListener != null) {
                messageListener.onConnectionStateChanged(connected);
            }
        });
    }

    /**
     * 在主线程中发布消息
     */
    private void postMessage(WebSocketResponse message) {
        mainHandler.post(() -> {
            messageLiveData.setValue(message);
            if (messageListener != null) {
                messageListener.onMessageReceived(message);
            }
        });
    }

    /**
     * 在主线程中发布错误
     */
    private void postError(String error) {
        mainHandler.post(() -> {
            errorLiveData.setValue(error);
            if (messageListener != null) {
                messageListener.onError(error);
            }
        });
    }

    /**
     * 销毁WebSocketManager
     */
    public void destroy() {
        AppLogger.d(TAG, "销毁WebSocketManager");
        shouldReconnect = false;
        disconnect();
        
        // The executor is shut down only here, so it accepts no new ping loop afterwards.
        if (heartbeatExecutor != null && !heartbeatExecutor.isShutdown()) {
            heartbeatExecutor.shutdown();
        }
        
        // Dropped so this long-lived singleton does not keep the listener's owner alive.
        messageListener = null;
    }
}
