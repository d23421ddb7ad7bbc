/*
 * Keeps one shared chat controller per process that ties the user's login state to a WebSocket
 * session and exposes incoming chat traffic as LiveData. Login and token LiveData from
 * UserInfoManager drive connect and disconnect calls on WebSocketManager. This object registers
 * itself as that manager's message listener and routes each incoming response type into its own
 * LiveData field. Outgoing actions build WebSocketMessage objects, hand them to the manager and
 * return its result; image sending first uploads the file over Retrofit and only then sends the
 * returned URL and attachment id. Callers obtain it with getInstance(Application), which counts
 * references, and balance each call with releaseInstance so that the last release removes the
 * observers and the listener.
 */
package com.cyridor.android.viewmodel;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.cyridor.android.bean.SingleObjectResponse;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.UserInfoManager;
import com.cyridor.android.network.ApiClient;
import com.cyridor.android.network.ApiService;
import com.cyridor.android.websocket.WebSocketManager;
import com.cyridor.android.websocket.model.WebSocketMessage;
import com.cyridor.android.websocket.model.WebSocketResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 聊天ViewModel（单例模式）
 * 负责聊天相关的UI逻辑和数据管理
 *
 * 单例实现：
 * - 采用double-check locking初始化
 * - 使用引用计数跟踪实例的使用
 *
 * 会话生命周期管理：
 * 1. 使用Observer监听 UserInfoManager.getLoginStateLiveData() 和 getTokenLiveData()
 * 2. 用户登录或token有效 -> 自动连接WebSocket
 * 3. 用户登出或token无效 -> 自动断开WebSocket
 *
 * 核心功能：
 * - 消息发送和接收管理
 * - 会话列表管理
 * - 历史消息加载
 * - 在线状态管理
 * - 图片上传并发送
 *
 * 生命周期：
 * - 通过 getInstance(application) 获取单例
 * - Activity/Fragment销毁时调用 releaseInstance() 减少引用
 * - 可通过 destroyInstance() 强制清理单例
 */
public class ChatViewModel implements WebSocketManager.MessageListener {

    private static final String TAG = "ChatViewModel";

    // ==================== 单例模式实现 ====================
    private static volatile ChatViewModel instance;
    /**
     * Guards creation, the reference count and the observer flag; every read or write of
     * referenceCount happens inside a block synchronized on this object.
     */
    private static final Object lock = new Object();
    /**
     * Incremented once per getInstance(Application) call, even when the instance already exists,
     * and decremented by releaseInstance without going below zero; two getInstance calls followed
     * by two releases go 2 -> 1 -> 0, and the second release tears the instance down.
     */
    private static int referenceCount = 0;
    /**
     * Static so that it outlives a single instance: the constructor registers the listener and the
     * login observers only while this is false, and both teardown paths reset it so the next
     * instance registers them again.
     */
    private static boolean isObserversInitialized = false;

    // ==================== WebSocket管理器 ====================
    private WebSocketManager webSocketManager;

    // ==================== LiveData ====================
    // WebSocket连接状态通过WebSocketManager的LiveData直接观察
    private final MutableLiveData<String> webSocketError = new MutableLiveData<>();

    // 新消息
    private final MutableLiveData<WebSocketResponse> newMessage = new MutableLiveData<>();

    // 消息确认
    private final MutableLiveData<WebSocketResponse> messageAck = new MutableLiveData<>();

    // 输入状态
    private final MutableLiveData<WebSocketResponse> typingStatus = new MutableLiveData<>();

    // 图片上传相关
    private final MutableLiveData<Boolean> imageUploading = new MutableLiveData<>();
    /**
     * Both hold only the latest text; imageUploadError is written by every failure path of
     * uploadAndSendImage, including the checks before any request is made, and imageUploadProgress
     * by the steps before, during and after the upload.
     */
    private final MutableLiveData<String> imageUploadError = new MutableLiveData<>();
    private final MutableLiveData<String> imageUploadProgress = new MutableLiveData<>();

    // 会话列表
    private final MutableLiveData<List<WebSocketResponse.ChatSession>> sessionsList = new MutableLiveData<>();

    // 会话操作（置顶/删除）
    private final MutableLiveData<WebSocketResponse> sessionOperation = new MutableLiveData<>();

    // 历史消息
    private final MutableLiveData<List<WebSocketResponse.ChatMessage>> historyMessages = new MutableLiveData<>();
    /**
     * Written together with historyMessages on each history_list reply that carries messages, and
     * reset to false by clearChatData; it stays null until one of those happens.
     */
    private final MutableLiveData<Boolean> hasMoreHistory = new MutableLiveData<>();

    // 在线用户
    private final MutableLiveData<List<WebSocketResponse.OnlineUser>> onlineUsers = new MutableLiveData<>();

    // 用户状态变化
    private final MutableLiveData<WebSocketResponse> userStatusChange = new MutableLiveData<>();

    // 已读回执
    private final MutableLiveData<WebSocketResponse> readMarkUpdate = new MutableLiveData<>();

    // ==================== 会话生命周期管理 ====================
    private Context applicationContext;
    /**
     * Supplies both the login-state and token LiveData that drive connect and disconnect, and the
     * token read for manual connects, reconnects and image uploads.
     */
    private UserInfoManager userInfoManager;
    // 用于清理观察者的成员变量
    private Observer<Boolean> loginStateObserver;
    /**
     * Kept as fields, like loginStateObserver, because observeForever registrations are not tied
     * to any lifecycle and must be removed explicitly in cleanup.
     */
    private Observer<String> tokenObserver;

    /**
     * 私有构造函数（单例模式）
     *
     * 使用getInstance(application)获取单例实例
     *
     * @param application 应用实例
     */
    private ChatViewModel(Application application) {
        // 获取ApplicationContext，避免内存泄漏
        this.applicationContext = application.getApplicationContext();

        // 初始化UserInfoManager和WebSocketManager
        userInfoManager = UserInfoManager.getInstance(applicationContext);
        // Both managers are fetched with the application context, so this long-lived object holds
        // no Activity reference.
        webSocketManager = WebSocketManager.getInstance(applicationContext);

        // ==================== 单例模式关键：只初始化一次监听器 ====================
        if (!isObserversInitialized) {
            // The constructor only runs inside the lock taken by getInstance, so the flag is
            // checked and set without another thread racing between the check and the registration
            // of observers.
            AppLogger.d(TAG, "首次创建ChatViewModel单例，开始设置监听器");
            // 设置WebSocket消息监听器（仅一次）
            webSocketManager.setMessageListener(this);

            // **核心功能：开始监听用户登录状态变化（仅一次）**
            startObservingUserLoginState();
            isObserversInitialized = true;
        } else {
            // When the flag is already set, no second pair of observers is added; only the
            // listener is pointed at this instance so responses reach the object callers now hold.
            AppLogger.d(TAG, "ChatViewModel单例已存在，跳过监听器初始化");
            // 确保监听器仍指向当前实例
            webSocketManager.setMessageListener(this);
            updateConnectionStatusFromManager();
        }

        boolean isConnected = webSocketManager.isConnected();
        AppLogger.d(TAG, "ChatViewModel单例初始化完成，当前连接状态: " + isConnected);
    }

    /**
     * 获取ChatViewModel单例实例
     *
     * 使用双重检查锁定（double-check locking）避免重复创建
     * 采用引用计数追踪实例使用情况
     *
     * @param application 应用实例
     * @return ChatViewModel单例实例
     */
    public static ChatViewModel getInstance(Application application) {
        // The unsynchronized first check lets later calls skip the lock, and the volatile field
        // makes a fully constructed instance visible to any thread that sees it non-null; the
        // Application argument is only used on creation and ignored afterwards.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    AppLogger.d(TAG, "创建ChatViewModel单例实例");
                    instance = new ChatViewModel(application);
                }
            }
        }
        // 增加引用计数
        synchronized (lock) {
            // Counted in its own locked block so that every call, whether it created the instance
            // or not, adds one reference that releaseInstance must later remove.
            referenceCount++;
            AppLogger.d(TAG, "获取ChatViewModel实例，引用计数: " + referenceCount);
        }
        return instance;
    }

    /**
     * 获取ChatViewModel单例实例（不传Application）
     *
     * 单例尚未初始化时返回null
     *
     * @return ChatViewModel单例实例
     */
    public static ChatViewModel getInstance() {
        // Neither creates an instance nor adds a reference, so it may return null and a caller
        // using only this overload has no reference of its own to release.
        if (instance == null) {
            AppLogger.w(TAG, "ChatViewModel单例未初始化，请先调用getInstance(Application)");
        }
        return instance;
    }

    /**
     * 检查单例是否已初始化
     *
     * @return true如果单例已创建
     */
    public static boolean isInitialized() {
        // Reads the volatile field without locking, so the answer can change right after it
        // returns.
        return instance != null;
    }

    /**
     * 获取当前引用计数
     *
     * @return 当前被追踪的引用计数
     */
    public static int getReferenceCount() {
        synchronized (lock) {
            return referenceCount;
        }
    }

    /**
     * 释放单例实例引用
     *
     * Activity/Fragment销毁时应调用此方法
     * 当引用计数降到0时，清理并销毁单例实例
     */
    public static void releaseInstance() {
        synchronized (lock) {
            // Extra releases beyond the number of getInstance calls leave the count at zero
            // instead of making it negative.
            if (referenceCount > 0) {
                referenceCount--;
            }
            AppLogger.d(TAG, "释放ChatViewModel引用，当前引用计数: " + referenceCount);
            
            // 如果引用计数为0且实例存在，将实例置空以释放内存
            if (referenceCount <= 0 && instance != null) {
                AppLogger.d(TAG, "引用计数为0，销毁ChatViewModel实例");
                instance.cleanup();
                instance = null;
                referenceCount = 0;
                isObserversInitialized = false;
            }
        }
    }

    /**
     * 清理单例资源
     * 移除观察者和WebSocket监听器
     */
    private void cleanup() {
        AppLogger.d(TAG, "ChatViewModel单例清理资源");
        // 清理观察者
        if (loginStateObserver != null && userInfoManager != null) {
            // Observers are removed from the same LiveData objects they were added to; without
            // this the lambdas, which capture this instance, would keep it reachable and keep
            // reacting to login and token changes.
            userInfoManager.getLoginStateLiveData().removeObserver(loginStateObserver);
            loginStateObserver = null;
        }
        if (tokenObserver != null && userInfoManager != null) {
            userInfoManager.getTokenLiveData().removeObserver(tokenObserver);
            tokenObserver = null;
        }
        // 清理监听器引用
        if (webSocketManager != null) {
            // Clearing the listener stops responses being delivered to the discarded instance; the
            // socket itself is not disconnected by cleanup.
            webSocketManager.setMessageListener(null);
        }
        AppLogger.d(TAG, "ChatViewModel单例资源清理完成");
    }

    /**
     * 从WebSocketManager同步连接状态
     * 连接状态直接从WebSocketManager获取，这里仅记录日志
     */
    private void updateConnectionStatusFromManager() {
        // Only logs; the UI reads connection state straight from the manager through
        // getWebSocketConnected.
        AppLogger.d(TAG, "同步WebSocket连接状态: " + webSocketManager.isConnected());
    }

    /**
     * 开始监听用户登录状态变化
     * 这是核心的会话生命周期管理功能
     */
    private void startObservingUserLoginState() {
        AppLogger.d(TAG, "==================== 开始监听用户登录状态变化 ====================");
        AppLogger.d(TAG, "ChatViewModel核心功能：根据用户登录状态自动管理WebSocket连接");
        
        // 初始化loginStateObserver（成员变量）
        loginStateObserver = isLoggedIn -> {
            AppLogger.d(TAG, "收到用户登录状态变化通知: " + isLoggedIn);
            AppLogger.d(TAG, "当前时间: " + System.currentTimeMillis());
            AppLogger.d(TAG, "当前线程: " + Thread.currentThread().getName());
            
            // A null value is ignored rather than treated as a logout, so it neither disconnects
            // nor clears the cached lists.
            if (isLoggedIn != null) {
                if (isLoggedIn) {
                    // 用户已登录
                    AppLogger.d(TAG, "用户状态变为：已登录 -> 准备连接WebSocket");
                    onUserLoggedIn();
                } else {
                    // 用户已登出
                    AppLogger.d(TAG, "用户状态变为：已登出 -> 准备断开WebSocket连接");
                    onUserLoggedOut();
                }
            } else {
                AppLogger.w(TAG, "收到null的登录状态，忽略处理");
            }
        };
        
        // 初始化tokenObserver（成员变量）
        tokenObserver = token -> {
            AppLogger.d(TAG, "==================== Token变化监听 ====================");
            AppLogger.d(TAG, "用户token变化: " + (token != null ? "有效" : "无效"));
            if (token != null) {
                AppLogger.d(TAG, "Token详情: 长度=" + token.length());
            }
            
            // Only a non-null, non-empty token connects, and an empty string disconnects just like
            // null; unlike an explicit logout, losing the token does not clear the cached lists.
            if (token != null && !token.isEmpty()) {
                AppLogger.d(TAG, "检测到有效token -> 立即连接WebSocket");
                connectWebSocket(token);
            } else {
                AppLogger.d(TAG, "检测到无效token -> 断开WebSocket连接");
                disconnectWebSocket();
            }
            AppLogger.d(TAG, "==================== Token变化处理完成 ====================");
        };
        
        // 同时观察登录状态和token变化
        userInfoManager.getLoginStateLiveData().observeForever(loginStateObserver);
        userInfoManager.getTokenLiveData().observeForever(tokenObserver);
        
        // 检查当前的登录状态
        checkCurrentLoginState();
    }

    /**
     * 检查当前登录状态
     * 用于在ChatViewModel初始化时立即进行会话状态验证
     */
    private void checkCurrentLoginState() {
        AppLogger.d(TAG, "检查当前用户登录状态");
        
        // Requires both the login flag and a non-empty token; if either is missing nothing happens
        // here and the observers connect later when the state changes.
        boolean isLoggedIn = userInfoManager.isLoggedIn();
        String token = userInfoManager.getToken();
        
        AppLogger.d(TAG, "当前登录状态: isLoggedIn=" + isLoggedIn + 
                ", hasToken=" + (token != null && !token.isEmpty()));
        
        if (isLoggedIn && token != null && !token.isEmpty()) {
            // 用户已登录且有token，连接WebSocket
            AppLogger.d(TAG, "用户已登录且有有效token，连接WebSocket");
            connectWebSocket(token);
        } else {
            // 用户未登录或token无效，不连接WebSocket
            AppLogger.d(TAG, "用户未登录或token无效，不连接WebSocket");
        }
    }

    /**
     * 用户登录时的处理
     * 自动连接WebSocket
     */
    private void onUserLoggedIn() {
        AppLogger.d(TAG, "用户已登录，准备连接WebSocket");
        
        // 获取用户token并连接WebSocket
        String token = userInfoManager.getToken();
        // Logged in without a token yet: nothing connects here, and the token observer connects
        // once a non-empty token is set.
        if (token != null && !token.isEmpty()) {
            connectWebSocket(token);
        } else {
            AppLogger.w(TAG, "用户已登录但token为空，延迟连接WebSocket");
        }
    }

    /**
     * 用户登出时的处理
     * 自动断开WebSocket连接并清理数据
     */
    private void onUserLoggedOut() {
        // Reached only for an explicit false login value; besides disconnecting it empties the
        // session, history and online-user lists and resets hasMoreHistory.
        AppLogger.d(TAG, "用户已登出，断开WebSocket连接");
        
        // 断开WebSocket连接
        disconnectWebSocket();
        
        // 清理聊天相关数据
        clearChatData();
    }

    /**
     * 连接WebSocket
     * 已连接时忽略重复请求
     * 
     * @param token 用户token
     */
    private void connectWebSocket(String token) {
        AppLogger.d(TAG, "==================== 开始WebSocket连接流程 ====================");
        
        // Returns early while the manager reports a connection, so repeated triggers from the two
        // observers, the initial check, manualConnect and reconnect do not open a second socket;
        // in that case the token passed in is not applied to the open connection.
        if (webSocketManager.isConnected()) {
            AppLogger.d(TAG, "WebSocket已处于连接状态，忽略重复连接请求");
            AppLogger.d(TAG, "当前连接状态: " + webSocketManager.isConnected());
            return;
        }
        
        AppLogger.d(TAG, "准备建立WebSocket连接");
        // Logs only the token's length, never its content.
        AppLogger.d(TAG, "使用Token: " + (token != null ? 
                    "长度=" + token.length() : "null"));
        AppLogger.d(TAG, "连接发起时间: " + System.currentTimeMillis());
        
        webSocketManager.connect(token);
        AppLogger.d(TAG, "WebSocket连接请求已发送，等待连接结果...");
        AppLogger.d(TAG, "==================== WebSocket连接请求完成 ====================");
    }

    /**
     * 断开WebSocket连接
     */
    private void disconnectWebSocket() {
        AppLogger.d(TAG, "==================== 开始断开WebSocket连接 ====================");
        AppLogger.d(TAG, "当前连接状态: " + webSocketManager.isConnected());
        AppLogger.d(TAG, "断开原因: 用户登出或token失效");
        AppLogger.d(TAG, "断开时间: " + System.currentTimeMillis());
        
        // Unlike connectWebSocket, no connection check guards this call.
        webSocketManager.disconnect();
        AppLogger.d(TAG, "WebSocket断开请求已发送");
        AppLogger.d(TAG, "==================== WebSocket断开流程完成 ====================");
    }

    /**
     * 清理聊天数据
     * 用户登出时清理本地缓存的聊天数据
     */
    private void clearChatData() {
        AppLogger.d(TAG, "清除聊天相关数据");
        
        // 清理本地缓存数据
        sessionsList.setValue(new ArrayList<>());
        historyMessages.setValue(new ArrayList<>());
        onlineUsers.setValue(new ArrayList<>());
        
        // 重置状态
        hasMoreHistory.setValue(false);
    }

    // ==================== WebSocket消息监听器实现 ====================

    @Override
    public void onMessageReceived(WebSocketResponse response) {
        // Every branch below publishes with setValue, which LiveData only allows on the main
        // thread, so WebSocketManager must invoke this listener there.
        if (response == null) return;
        
        AppLogger.d(TAG, "收到WebSocket消息: type=" + response.getType());
        
        switch (response.getType()) {
            case "auth_success":
                // 认证成功，WebSocket连接已建立
                AppLogger.d(TAG, "WebSocket认证成功");
                break;

            // connect_ready, not auth_success, is what triggers the first session-list request
            // after each connection.
            case "connect_ready":
                // 连接已就绪，可以开始通信
                AppLogger.d(TAG, "连接已就绪，可以开始通信");
                // 连接就绪后自动获取会话列表
                requestSessionsList();
                break;

            case "message":
                // 新消息
                newMessage.setValue(response);
                break;

            case "ack":
                // 消息确认
                messageAck.setValue(response);
                break;

            case "typing":
                // 输入状态
                typingStatus.setValue(response);
                break;

            case "sessions_list":
                // 会话列表
                if (response.getSessions() != null) {
                    sessionsList.setValue(response.getSessions());
                }
                break;

            case "history_list":
                // 历史消息
                if (response.getMessages() != null) {
                    historyMessages.setValue(response.getMessages());
                    // hasMore is boxed, so a missing value counts as false; a reply with 20
                    // messages and hasMore null publishes those 20 and false.
                    hasMoreHistory.setValue(response.getHasMore() != null && response.getHasMore());
                }
                break;

            // Connect and disconnect events share one LiveData, so observers tell them apart by
            // the response's type; pin and delete results below work the same way.
            case "user_connect":
            case "user_disconnect":
                // 用户在线状态变化
                userStatusChange.setValue(response);
                break;

            case "user_list":
                // 在线用户列表
                if (response.getUsers() != null) {
                    onlineUsers.setValue(response.getUsers());
                }
                break;

            case "session_pinned":
            case "session_deleted":
                // 会话操作结果
                sessionOperation.setValue(response);
                break;

            case "read_mark":
                // 已读回执更新
                readMarkUpdate.setValue(response);
                break;

            // Unknown types are only logged, so a new server message type needs its own case here
            // before any observer can see it.
            default:
                AppLogger.d(TAG, "未处理的消息类型: " + response.getType());
                break;
        }
    }

    /**
     * Only logs; the connected flag seen by the UI comes from the manager's own LiveData, and
     * session fetching is triggered by connect_ready in onMessageReceived rather than here.
     */
    @Override
    public void onConnectionStateChanged(boolean connected) {
        AppLogger.d(TAG, "==================== WebSocket连接状态变化 ====================");
        AppLogger.d(TAG, "连接状态变化: " + connected);
        AppLogger.d(TAG, "状态变化时间: " + System.currentTimeMillis());
        AppLogger.d(TAG, "当前线程: " + Thread.currentThread().getName());
        
        if (connected) {
            AppLogger.d(TAG, "✅ WebSocket连接成功！");
            AppLogger.d(TAG, "连接成功后处理:");
            AppLogger.d(TAG, "  - WebSocketManager已自动更新connectionStateLiveData");
            AppLogger.d(TAG, "  - 即将自动获取会话列表");
            AppLogger.d(TAG, "  - 心跳机制已启动");
        } else {
            AppLogger.d(TAG, "❌ WebSocket连接断开");
            AppLogger.d(TAG, "连接断开后处理:");
            AppLogger.d(TAG, "  - WebSocketManager已自动更新connectionStateLiveData");
            AppLogger.d(TAG, "  - 自动重连机制将启动（如果符合条件）");
            AppLogger.d(TAG, "  - 心跳机制已停止");
        }
        AppLogger.d(TAG, "==================== 连接状态变化处理完成 ====================");
    }

    /**
     * Each error replaces the previous one, and an observer that is not active when several arrive
     * only sees the latest.
     */
    @Override
    public void onError(String error) {
        AppLogger.e(TAG, "WebSocket错误: " + error);
        webSocketError.setValue(error);
    }

    // ==================== 消息发送方法 ====================

    /**
     * 发送聊天消息
     * 
     * @param toUserId 接收方用户ID
     * @param content 消息内容
     * @param msgType 消息类型
     * @return 是否发送成功
     */
    public boolean sendChatMessage(int toUserId, String content, String msgType) {
        // A fresh client id per call lets a later ack be matched to this send; the boolean is the
        // manager's send result, which is separate from any ack.
        String clientMsgId = generateClientMessageId();
        return webSocketManager.sendChatMessage(toUserId, content, msgType, clientMsgId);
    }

    /**
     * 发送聊天消息（带消息ID）
     * 
     * @param toUserId 接收方用户ID
     * @param content 消息内容
     * @param msgType 消息类型
     * @param clientMsgId 消息ID（用于消息确认）
     * @return 是否发送成功
     */
    public boolean sendChatMessage(int toUserId, String content, String msgType, String clientMsgId) {
        // Lets the caller supply its own id, for instance to keep a pending local message and
        // match it against the ack published through messageAck.
        return webSocketManager.sendChatMessage(toUserId, content, msgType, clientMsgId);
    }

    /**
     * 发送图片消息
     *
     * @param toUserId     接收方用户ID
     * @param imageUrl     图片URL
     * @param attachmentId 附件ID
     * @return 是否发送成功
     */
    public boolean sendImageMessage(int toUserId, String imageUrl, int attachmentId) {
        // Builds the image message through the factory and stamps a fresh client id; no connection
        // check is made here, so the result comes from sendMessage alone.
        WebSocketMessage message = WebSocketMessage.createImageMessage(toUserId, imageUrl, attachmentId);
        message.setClientMsgId(generateClientMessageId());
        return webSocketManager.sendMessage(message);
    }

    /**
     * 上传图片并发送
     * 1. 先将图片上传到服务器
     * 2. 获取上传成功后的图片URL和附件ID
     * 3. 通过WebSocket发送图片消息
     * 
     * @param toUserId 接收方用户ID
     * @param imageFile 图片文件
     * @param callback 上传回调
     */
    public void uploadAndSendImage(int toUserId, File imageFile, ImageUploadCallback callback) {
        // imageFile must be non-null because its name is read before any check; the checks run in
        // a fixed order and the first failure ends the call, publishing to imageUploadError and
        // calling onUploadError without ever setting imageUploading or calling onUploadStart.
        AppLogger.d(TAG, "开始上传并发送图片: " + imageFile.getName() + " 给用户 " + toUserId);
        
        // 第一步详细检查图片文件存在性和基础属性
        if (!imageFile.exists()) {
            String error = "图片文件不存在";
            AppLogger.e(TAG, error);
            imageUploadError.setValue(error);
            if (callback != null) {
                callback.onUploadError(error);
            }
            return;
        }
        
        // 检查文件大小限制（单个文件最大10MB）
        long maxFileSize = 10 * 1024 * 1024; // 10MB
        // 10 * 1024 * 1024 is 10485760 bytes; a file of exactly that size passes and one of
        // 10485761 bytes is rejected.
        if (imageFile.length() > maxFileSize) {
            String error = "图片文件大小超过10MB限制";
            AppLogger.e(TAG, error);
            imageUploadError.setValue(error);
            if (callback != null) {
                callback.onUploadError(error);
            }
            return;
        }
        
        // 检查文件扩展名
        String fileName = imageFile.getName().toLowerCase();
        // The name is lowercased first, so photo.JPG passes and later maps to image/jpeg; only the
        // suffix is checked, not the file's content.
        if (!isValidImageFile(fileName)) {
            String error = "不支持的图片格式，支持格式：JPEG、PNG、GIF、WebP、BMP";
            AppLogger.e(TAG, error);
            imageUploadError.setValue(error);
            if (callback != null) {
                callback.onUploadError(error);
            }
            return;
        }
        
        // 检查WebSocket连接状态
        if (!webSocketManager.isConnected()) {
            // Connection and token are checked before uploading so no file is sent when the
            // message could not go out; the connection can still drop during the upload, which
            // then surfaces as onSendError.
            String error = "WebSocket未连接，无法发送图片";
            AppLogger.e(TAG, error);
            imageUploadError.setValue(error);
            if (callback != null) {
                callback.onUploadError(error);
            }
            return;
        }
        
        // 检查用户登录状态
        String token = userInfoManager.getToken();
        if (token == null || token.isEmpty()) {
            String error = "用户未登录或token无效";
            AppLogger.e(TAG, error);
            imageUploadError.setValue(error);
            if (callback != null) {
                callback.onUploadError(error);
            }
            return;
        }
        
        AppLogger.d(TAG, "通过所有检查，开始上传图片到服务器");
        
        // 第二步：上传图片到服务器
        imageUploading.setValue(true);
        // imageUploading stays true from here until either Retrofit callback sets it back to
        // false.
        imageUploadProgress.setValue("准备上传...");

        if (callback != null) {
            callback.onUploadStart();
        }

        // 创建Retrofit服务
        ApiService apiService = ApiClient.getInstance().getApiService();

        // 准备multipart文件参数
        String mimeType = getMimeType(fileName);
        // The MIME type comes from the lowercased name, while the multipart part keeps the
        // original file name under the form field named file.
        RequestBody requestFile = RequestBody.create(MediaType.parse(mimeType), imageFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", imageFile.getName(), requestFile);

        // 构建Authorization header
        String authHeader = "Bearer " + token;
        
        // 发起上传请求
        Call<SingleObjectResponse<ApiService.ChatImageUploadResponse>> call = 
            apiService.uploadChatImage(authHeader, body);

        AppLogger.d(TAG, "发起图片上传API请求");
        imageUploadProgress.setValue("正在上传...");

        if (callback != null) {
            callback.onUploadProgress("正在上传...");
        }

        // enqueue runs the request off the calling thread; on Android, Retrofit delivers
        // onResponse and onFailure on the main thread by default, which the setValue calls inside
        // depend on.
        call.enqueue(new Callback<SingleObjectResponse<ApiService.ChatImageUploadResponse>>() {
            @Override
            public void onResponse(Call<SingleObjectResponse<ApiService.ChatImageUploadResponse>> call,
                                  Response<SingleObjectResponse<ApiService.ChatImageUploadResponse>> response) {

                // Cleared before any branch so that every completed response, successful or not,
                // ends the uploading state.
                imageUploading.setValue(false);

                // Success needs an HTTP 2xx status with a body, a code of 200 inside that body,
                // and non-null data; a 2xx reply whose body code is 500 goes to the inner else
                // branch and reports the body's msg.
                if (response.isSuccessful() && response.body() != null) {
                    SingleObjectResponse<ApiService.ChatImageUploadResponse> singleResponse = response.body();

                    if (singleResponse.getCode() == 200 && singleResponse.getData() != null) {
                        // 上传成功
                        ApiService.ChatImageUploadResponse uploadResponse = singleResponse.getData();

                        String imageUrl = uploadResponse.getUrl();
                        int attachmentId = uploadResponse.getAttachmentId();

                        AppLogger.d(TAG, "图片上传成功: url=" + imageUrl + ", attachmentId=" + attachmentId);

                        imageUploadProgress.setValue("上传成功，正在发送...");

                        // For a successful upload the callback sees, in order, onUploadStart,
                        // onUploadProgress, onUploadSuccess, onUploadProgress and then
                        // onSendSuccess or onSendError.
                        if (callback != null) {
                            callback.onUploadSuccess(imageUrl, attachmentId);
                            callback.onUploadProgress("上传成功，正在发送...");
                        }

                        // 第三步：通过WebSocket发送图片消息
                        boolean sendSuccess = sendImageMessage(toUserId, imageUrl, attachmentId);
                        
                        // On a failed send only imageUploadError and onSendError are used, since
                        // the upload itself succeeded; imageUploadProgress keeps its last text.
                        if (sendSuccess) {
                            AppLogger.d(TAG, "图片消息发送成功");
                            imageUploadProgress.setValue("发送成功");
                            if (callback != null) {
                                callback.onSendSuccess();
                            }
                        } else {
                            String error = "图片消息发送失败";
                            AppLogger.e(TAG, error);
                            imageUploadError.setValue(error);
                            if (callback != null) {
                                callback.onSendError(error);
                            }
                        }

                    } else {
                        // 上传失败
                        String error = "上传失败: " + singleResponse.getMsg();
                        AppLogger.e(TAG, error);
                        imageUploadError.setValue(error);
                        if (callback != null) {
                            callback.onUploadError(error);
                        }
                    }
                } else {
                    // 请求失败
                    String error = "图片上传请求失败，响应码: " + response.code();

                    // Reached when the request completed but the status was not 2xx or the body
                    // was null; the message then carries the HTTP status, such as 401 or 500.
                    AppLogger.e(TAG, error);
                    imageUploadError.setValue(error);
                    if (callback != null) {
                        callback.onUploadError(error);
                    }
                }
            }

            @Override
            public void onFailure(Call<SingleObjectResponse<ApiService.ChatImageUploadResponse>> call, Throwable t) {
                // Network failures and response conversion errors land here; the throwable's
                // message is appended to the text and the throwable itself is logged.
                imageUploading.setValue(false);
                
                String error = "图片上传网络错误: " + t.getMessage();
                AppLogger.e(TAG, error, t);
                imageUploadError.setValue(error);
                if (callback != null) {
                    callback.onUploadError(error);
                }
            }
        });
    }
    
    /**
     * 图片上传回调接口
     */
    public interface ImageUploadCallback {
        /**
         * Every call is skipped when the callback is null, and every error also goes to
         * imageUploadError, so a caller may observe LiveData instead of passing a callback.
         */
        void onUploadStart();
        void onUploadProgress(String progress);
        void onUploadSuccess(String imageUrl, int attachmentId);
        void onUploadError(String error);
        void onSendSuccess();
        void onSendError(String error);
    }
    
    /**
     * 检查是否为有效的图片文件
     */
    private boolean isValidImageFile(String fileName) {
        // Suffix match on the already lowercased name: image.jpeg passes, while archive.png.zip
        // fails because only the end of the name counts.
        String[] validExtensions = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};
        for (String ext : validExtensions) {
            if (fileName.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 根据文件扩展名获取MIME类型
     */
    private String getMimeType(String fileName) {
        if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (fileName.endsWith(".png")) {
            return "image/png";
        } else if (fileName.endsWith(".gif")) {
            return "image/gif";
        } else if (fileName.endsWith(".webp")) {
            return "image/webp";
        } else if (fileName.endsWith(".bmp")) {
            return "image/bmp";
        } else {
            return "image/*"; // 默认MIME类型
        }
    }

    /**
     * 发送文件消息
     *
     * @param toUserId     接收方用户ID
     * @param fileUrl      文件URL
     * @param attachmentId 附件ID
     * @return 是否发送成功
     */
    public boolean sendFileMessage(int toUserId, String fileUrl, int attachmentId) {
        // Same pattern as sendImageMessage, a factory message plus a fresh client id, but with no
        // upload step, so fileUrl and attachmentId are passed through exactly as given.
        WebSocketMessage message = WebSocketMessage.createFileMessage(toUserId, fileUrl, attachmentId);
        message.setClientMsgId(generateClientMessageId());
        return webSocketManager.sendMessage(message);
    }

    /**
     * 发送输入状态
     * 
     * @param receiverId 接收方用户ID
     * @return 是否发送成功
     */
    public boolean sendTypingStatus(int receiverId) {
        // No client id is attached here, unlike chat, image and file messages; the same holds for
        // the request methods below.
        WebSocketMessage message = WebSocketMessage.createTypingMessage(receiverId);
        return webSocketManager.sendMessage(message);
    }

    /**
     * 获取会话列表
     * 
     * @return 是否发送成功
     */
    public boolean requestSessionsList() {
        // Called automatically on connect_ready as well as by the UI; the boolean only says
        // whether the request was sent.
        WebSocketMessage message = WebSocketMessage.createGetSessionsMessage();
        return webSocketManager.sendMessage(message);
    }

    /**
     * 获取历史消息
     * 
     * @param receiverId 接收方用户ID
     * @param limit 限制数量
     * @param offset 偏移量
     * @return 是否发送成功
     */
    public boolean requestHistoryMessages(int receiverId, int limit, int offset) {
        // limit and offset are passed through unchanged; paging, such as limit 20 with offset 0
        // and then 20, is left to the caller together with hasMoreHistory.
        WebSocketMessage message = WebSocketMessage.createGetHistoryMessage(receiverId, limit, offset);
        return webSocketManager.sendMessage(message);
    }

    /**
     * 发送已读标记
     * 
     * @param fromUserId 发送方用户ID
     * @param lastReadId 最后已读消息ID
     * @return 是否发送成功
     */
    public boolean sendReadMark(int fromUserId, long lastReadId) {
        WebSocketMessage message = WebSocketMessage.createReadMarkMessage(fromUserId, lastReadId);
        return webSocketManager.sendMessage(message);
    }

    /**
     * 会话置顶/取消置顶
     * 
     * @param otherUserId 对话方用户ID
     * @param isPinned 是否置顶
     * @return 是否发送成功
     */
    public boolean toggleSessionPin(int otherUserId, boolean isPinned) {
        // isPinned is the desired new state and is sent as given; the current state is not read,
        // so two calls with true send two identical requests.
        WebSocketMessage message = WebSocketMessage.createToggleSessionPinMessage(otherUserId, isPinned);
        return webSocketManager.sendMessage(message);
    }

    /**
     * 删除会话
     * 
     * @param userId 对话方用户ID
     * @param sessionId 会话ID
     * @return 是否发送成功
     */
    public boolean deleteSession(int userId, long sessionId) {
        WebSocketMessage message = WebSocketMessage.createDeleteSessionMessage(userId, sessionId);
        return webSocketManager.sendMessage(message);
    }

    /**
     * 手动连接WebSocket
     * 供UI层需要手动触发连接时调用
     * 
     * 注意：正常流程下会在用户登录后自动连接，此方法仅用于特殊场景
     */
    public void manualConnect() {
        // Uses the token currently stored in UserInfoManager, not one from the caller, and does
        // nothing while connected because connectWebSocket checks first.
        String token = userInfoManager.getToken();
        if (token != null && !token.isEmpty()) {
            connectWebSocket(token);
        } else {
            AppLogger.w(TAG, "手动连接失败：token为空");
        }
    }

    /**
     * 手动断开WebSocket连接
     * 供UI层需要手动触发断开时调用
     */
    public void manualDisconnect() {
        // Leaves the login state and cached lists untouched, so the observers will connect again
        // on the next login or token change.
        disconnectWebSocket();
    }

    /**
     * 断开连接，等同于 manualDisconnect()
     */
    public void disconnect() {
        // Only closes the socket; this instance, its observers and the reference count stay as
        // they are, unlike the static releaseInstance and destroyInstance.
        AppLogger.d(TAG, "UI层请求断开WebSocket连接");
        manualDisconnect();
    }

    /**
     * 重新连接WebSocket
     * 先断开，1秒后使用当前token重新连接
     */
    public void reconnect() {
        AppLogger.d(TAG, "重新连接WebSocket");
        disconnectWebSocket();
        // 延迟重连，等待断开完成
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            String token = userInfoManager.getToken();
            if (token != null && !token.isEmpty()) {
                connectWebSocket(token);
            }
        }, 1000);
    }

    // ==================== 工具方法 ====================

    /**
     * 生成客户端消息ID
     * 格式: client_时间戳_随机数
     * 
     * @return 客户端消息ID
     */
    private String generateClientMessageId() {
        // Joins milliseconds since the epoch with the first 8 characters of a random UUID, for
        // example client_<millis>_3f9a0c2e; two ids made in the same millisecond still differ in
        // the random part with high probability.
        return "client_" + System.currentTimeMillis() + "_" + 
               UUID.randomUUID().toString().substring(0, 8);
    }

    // ==================== LiveData Getter方法 ====================

    /**
     * 获取WebSocket错误状态
     */
    public LiveData<String> getWebSocketError() {
        // Each getter exposes its field as read-only LiveData, so only this class can publish
        // values.
        return webSocketError;
    }

    /**
     * 获取新消息
     */
    public LiveData<WebSocketResponse> getNewMessage() {
        return newMessage;
    }

    /**
     * 获取消息确认
     */
    public LiveData<WebSocketResponse> getMessageAck() {
        return messageAck;
    }

    /**
     * 获取输入状态
     */
    public LiveData<WebSocketResponse> getTypingStatus() {
        return typingStatus;
    }

    /**
     * 获取会话列表
     */
    public LiveData<List<WebSocketResponse.ChatSession>> getSessionsList() {
        return sessionsList;
    }

    /**
     * 获取会话操作状态
     */
    public LiveData<WebSocketResponse> getSessionOperation() {
        return sessionOperation;
    }

    /**
     * 获取历史消息
     */
    public LiveData<List<WebSocketResponse.ChatMessage>> getHistoryMessages() {
        return historyMessages;
    }

    /**
     * 获取是否还有更多历史消息
     */
    public LiveData<Boolean> getHasMoreHistory() {
        return hasMoreHistory;
    }

    /**
     * 获取在线用户列表
     */
    public LiveData<List<WebSocketResponse.OnlineUser>> getOnlineUsers() {
        return onlineUsers;
    }

    /**
     * 获取用户状态变化
     */
    public LiveData<WebSocketResponse> getUserStatusChange() {
        return userStatusChange;
    }

    /**
     * 获取已读回执更新
     */
    public LiveData<WebSocketResponse> getReadMarkUpdate() {
        return readMarkUpdate;
    }

    /**
     * 获取图片上传状态
     */
    public LiveData<Boolean> getImageUploading() {
        return imageUploading;
    }

    /**
     * 获取图片上传错误
     */
    public LiveData<String> getImageUploadError() {
        return imageUploadError;
    }

    /**
     * 获取图片上传进度提示
     */
    public LiveData<String> getImageUploadProgress() {
        return imageUploadProgress;
    }

    /**
     * 获取WebSocket连接状态
     */
    public LiveData<Boolean> getWebSocketConnected() {
        // Returns the manager's own LiveData rather than a field of this class, so the value comes
        // straight from WebSocketManager.
        return webSocketManager.getConnectionStateLiveData();
    }

    // ==================== 状态查询方法 ====================

    /**
     * 检查WebSocket是否已连接
     */
    public boolean isWebSocketConnected() {
        // Synchronous snapshot from the manager, as opposed to observing getWebSocketConnected.
        return webSocketManager.isConnected();
    }

    /**
     * 强制销毁单例，不考虑引用计数
     */
    public static void destroyInstance() {
        // Ignores outstanding references: anyone still holding the old instance keeps an object
        // without observers or listener, and the next getInstance(Application) creates a new one
        // and starts counting from one.
        synchronized (lock) {
            if (instance != null) {
                AppLogger.d(TAG, "强制销毁ChatViewModel单例实例（引用计数: " + referenceCount + "）");
                instance.cleanup();
                instance = null;
                referenceCount = 0;
                isObserversInitialized = false;
            }
        }
    }
}
