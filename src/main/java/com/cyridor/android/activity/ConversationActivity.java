/*
 * Runs a one-to-one chat screen with a single other user, whose id, name and avatar string arrive
 * as Intent extras written by startConversation. onCreate sets things up in a fixed order:
 * binding, the application-wide ChatViewModel, the message list, listeners, then LiveData
 * observers; each observer drops updates that do not involve the target user before they reach
 * MessageAdapter. Text is sent through the view model and shown locally at once. Images are copied
 * from the picked content URI into a cache file, then uploaded and sent by the view model. History
 * is requested on first connect and refreshed on reconnect, resume or avatar tap. Every loaded or
 * arriving message id can trigger a read mark, sent only when it exceeds the last one sent.
 */
package com.cyridor.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.cyridor.android.MyApplication;
import com.cyridor.android.adapter.MessageAdapter;
import com.cyridor.android.databinding.ActivityConversationBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.UserInfoManager;
import com.cyridor.android.util.MyUtils;
import com.cyridor.android.util.UIUtils;
import com.cyridor.android.viewmodel.ChatViewModel;
import com.cyridor.android.websocket.model.WebSocketResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 会话Activity
 * 处理与特定用户的1对1聊天功能
 * 支持WebSocket实时通信、消息发送、消息接收、在线状态显示、正在输入提示
 * <p>
 * 功能包括：
 * - 从Intent获取目标用户信息
 * - WebSocket实时通信连接管理
 * - 消息发送和接收功能
 * - 在线状态和正在输入提示
 * - 消息列表展示和滚动
 */
public class ConversationActivity extends AppCompatActivity {

    /**
     * Log tag passed to every AppLogger call in this class.
     */
    private static final String TAG = "ConversationActivity";

    // Intent参数键
    public static final String EXTRA_USER_ID = "user_id";

    /**
     * Raw avatar string from the Intent; targetUserAvatar is the int resolved from it by MyUtils,
     * and that int is what the adapter and Glide receive.
     */
    private String targetUserAvatarUri;

    /**
     * startConversation writes these keys and getIntentParams reads them, so a rename must change
     * both ends.
     */
    public static final String EXTRA_USER_NAME = "user_name";
    public static final String EXTRA_USER_AVATAR = "user_avatar";

    // 视图绑定
    private ActivityConversationBinding binding;

    // 组件
    private ChatViewModel chatViewModel;
    /**
     * Supplies the signed-in user's id, which becomes the sender of locally added messages and is
     * matched against the receiver of incoming read marks.
     */
    private UserInfoManager userInfoManager;
    /**
     * Created in setupRecyclerView and set to null in onDestroy, so code that runs late checks it
     * for null.
     */
    private MessageAdapter messageAdapter;

    // 当前聊天用户信息
    private int targetUserId;
    /**
     * A null name counts as a missing parameter, just as an id of 0 does.
     */
    private String targetUserName;
    /**
     * Int resolved by MyUtils from the avatar string; it is passed to the MessageAdapter
     * constructor and loaded into the header avatar with Glide.
     */
    private int targetUserAvatar;

    // WebSocket连接状态
    private boolean isConnected = false;

    // 防抖相关：记录上次刷新时间
    private long lastRefreshTime = 0;
    /**
     * Window used by refreshHistoryMessages: a refresh at 10000 ms blocks further refreshes until
     * 13000 ms. requestHistoryMessages does not check it.
     */
    private static final long REFRESH_DEBOUNCE_MS = 3000; // 3秒防抖间隔

    // 已读标记管理：防止重复发送相同的已读标记
    private long lastReadMarkId = 0;

    // 功能菜单状态
    private boolean isFunctionMenuVisible = false;

    // 图片选择器
    private ActivityResultLauncher<Intent> imagePickerLauncher;

    /**
     * 静态方法：启动会话Activity
     * 用于从外部启动特定用户的会话
     *
     * @param context          上下文
     * @param targetUserId     目标用户ID
     * @param targetUserName   目标用户姓名
     * @param targetUserAvatar 目标用户头像
     */
    public static void startConversation(AppCompatActivity context, int targetUserId, String targetUserName, String targetUserAvatar) {
        AppLogger.d(TAG, "准备启动会话Activity: userId=" + targetUserId + ", userName=" + targetUserName);

        // The avatar goes in as a String extra, which matches getStringExtra in getIntentParams;
        // the id goes in as an int for getIntExtra.
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra(EXTRA_USER_ID, targetUserId);
        intent.putExtra(EXTRA_USER_NAME, targetUserName);
        intent.putExtra(EXTRA_USER_AVATAR, targetUserAvatar);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.d(TAG, "ConversationActivity开始创建");

        // 初始化视图绑定
        binding = ActivityConversationBinding.inflate(getLayoutInflater());
        // The order of the steps below matters. getIntentParams must run before setupRecyclerView
        // because the adapter constructor takes targetUserId and targetUserAvatar. initViewModel
        // must run before setupObservers and initUIState, which read chatViewModel.
        // setupImagePicker registers the result launcher during onCreate, before the activity
        // starts, which is what registerForActivityResult requires.
        setContentView(binding.getRoot());

        // 1. 获取Intent参数
        getIntentParams();

        // 2. 初始化ViewModel
        initViewModel();

        // 3. 初始化RecyclerView
        setupRecyclerView();

        // 4. 设置界面监听器
        setupListeners();

        // 5. 设置ViewModel观察者
        setupObservers();

        // 6. 初始化UI状态
        initUIState();

        // 7. 初始化图片选择器
        setupImagePicker();

        AppLogger.d(TAG, "ConversationActivity创建完成，目标用户: " + targetUserName + " (ID: " + targetUserId + ")");
    }

    /**
     * 获取Intent参数
     * 从启动Intent中提取目标用户信息
     */
    private void getIntentParams() {
        Intent intent = getIntent();
        // The default of 0 means a missing id reads as 0, which the check below rejects.
        targetUserId = intent.getIntExtra(EXTRA_USER_ID, 0);
        targetUserName = intent.getStringExtra(EXTRA_USER_NAME);
        targetUserAvatarUri = intent.getStringExtra(EXTRA_USER_AVATAR);
        // Resolved with the application context; the int result replaces the string for all
        // display uses.
        targetUserAvatar = MyUtils.getDrawableResourceIdWithAvatar(MyApplication.getContext(), targetUserAvatarUri);

        // 验证参数有效性
        if (targetUserId == 0 || targetUserName == null) {
            // finish() only schedules the close. The return leaves this method, and onCreate still
            // runs its later setup steps.
            AppLogger.e(TAG, "缺少必要的Intent参数");
            showToast("参数错误");
            finish();
            return;
        }

        AppLogger.d(TAG, "获取Intent参数: userId=" + targetUserId + ", userName=" + targetUserName);
    }

    /**
     * 初始化ViewModel
     * 获取ChatViewModel单例实例
     */
    private void initViewModel() {
        AppLogger.d(TAG, "初始化ChatViewModel");

        // 使用应用级单例模式获取ChatViewModel实例
        chatViewModel = ChatViewModel.getInstance(getApplication());
        userInfoManager = UserInfoManager.getInstance(this); // 获取UserInfoManager实例

        AppLogger.d(TAG, "ChatViewModel初始化完成，当前WebSocket连接状态: " + chatViewModel.isWebSocketConnected() + "，引用计数: " + ChatViewModel.getReferenceCount());
    }

    /**
     * 初始化RecyclerView
     * 设置消息列表的适配器和布局管理器
     */
    private void setupRecyclerView() {
        AppLogger.d(TAG, "设置消息列表RecyclerView");

        // 初始化LinearLayoutManager - 消息从底部开始显示
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Anchors content at the bottom, so a short conversation sits next to the input bar and
        // new items appear at the end.
        layoutManager.setStackFromEnd(true); // 从底部开始堆叠
        binding.rvMessages.setLayoutManager(layoutManager);

        // 初始化MessageAdapter
        messageAdapter = new MessageAdapter(this, targetUserId, targetUserAvatar);
        // The adapter is built with the target user's id and avatar int, so it depends on
        // getIntentParams having run first.
        binding.rvMessages.setAdapter(messageAdapter);

        AppLogger.d(TAG, "消息列表RecyclerView设置完成");
    }

    /**
     * 设置界面监听器
     * 包括按钮点击、输入框监听等
     */
    private void setupListeners() {
        AppLogger.d(TAG, "设置界面监听器");

        // 返回按钮
        binding.btnBack.setOnClickListener(v -> {
            AppLogger.d(TAG, "用户点击返回按钮");
            finish();
        });

        // 更多按钮
        binding.btnMore.setOnClickListener(v -> {
            AppLogger.d(TAG, "用户点击更多按钮");
            showToast("功能开发中...");
        });

        // 用户头像点击
        binding.ivUserAvatar.setOnClickListener(v -> {
            // Manual refresh is gated on isConnected here and again inside refreshHistoryMessages,
            // which also applies the 3-second debounce.
            AppLogger.d(TAG, "用户点击头像，手动刷新历史消息");
            // 点击头像可手动刷新历史消息
            if (isConnected) {
                refreshHistoryMessages();
            } else {
                showToast("连接断开，无法刷新消息");
            }
        });

        // 重试连接按钮
        binding.btnRetryConnection.setOnClickListener(v -> {
            AppLogger.d(TAG, "用户点击重试连接按钮");
            // Hides the indicator and asks the view model to reconnect; the connected observer
            // then restores UI state.
            retryConnection();
        });

        // 添加功能按钮
        binding.btnAdd.setOnClickListener(v -> {
            AppLogger.d(TAG, "用户点击添加功能按钮");
            toggleFunctionMenu();
        });

        // 发送按钮
        binding.btnSend.setOnClickListener(v -> {
            AppLogger.d(TAG, "用户点击发送按钮");
            sendMessage();
        });

        // 输入框文本变化监听 - 用于发送正在输入状态
        binding.etMessageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 不需要处理
            }

            // Recomputes the Send button on each edit from the trimmed text, so input of only
            // spaces leaves Send disabled.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 更新发送按钮状态
                updateSendButtonState(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed here as well. While it is non-empty and the socket is
                // connected, each edit calls sendTypingStatus with no throttling, so typing five
                // characters one at a time makes five calls.
                String text = s.toString().trim();
                AppLogger.d(TAG, "输入框文本变化: length=" + text.length());

                // 如果正在输入且WebSocket已连接，发送正在输入状态
                if (isConnected && text.length() > 0) {
                    chatViewModel.sendTypingStatus(targetUserId);
                }
            }
        });

        // 设置功能菜单的点击事件
        setupFunctionMenuListeners();

        AppLogger.d(TAG, "界面监听器设置完成");
    }

    /**
     * 设置功能菜单的点击事件
     * 包括图片、文件、拍照、位置等功能
     */
    private void setupFunctionMenuListeners() {
        // 图片按钮
        binding.btnImage.setOnClickListener(v -> {
            AppLogger.d(TAG, "用户点击图片按钮");
            // openImagePicker hides the function menu itself before launching the picker.
            openImagePicker();
        });

        // 文件按钮
        binding.btnFile.setOnClickListener(v -> {
            AppLogger.d(TAG, "用户点击文件按钮");
            showToast("选择文件功能开发中...");
            // Each placeholder action closes the menu after its toast, which keeps
            // isFunctionMenuVisible in step with the view.
            hideFunctionMenu();
        });

        // 拍照按钮
        binding.btnCamera.setOnClickListener(v -> {
            AppLogger.d(TAG, "用户点击拍照按钮");
            showToast("拍照功能开发中...");
            hideFunctionMenu();
        });

        // 位置按钮
        binding.btnLocation.setOnClickListener(v -> {
            AppLogger.d(TAG, "用户点击位置按钮");
            showToast("位置功能开发中...");
            hideFunctionMenu();
        });
    }

    /**
     * 设置ViewModel观察者
     * 观察WebSocket连接状态、新消息、在线状态等LiveData
     */
    private void setupObservers() {
        AppLogger.d(TAG, "设置LiveData观察者");

        // 观察WebSocket连接状态
        chatViewModel.getWebSocketConnected().observe(this, connected -> {
            AppLogger.d(TAG, "WebSocket连接状态变化: " + connected);
            // A null value is ignored. isConnected is stored before the UI and history work
            // because refreshHistoryMessages, sendMessage and sendReadMark all read it.
            if (connected != null) {
                isConnected = connected;
                updateConnectionStatus(connected);
                updateOnlineStatus(connected);

                if (connected) {
                    AppLogger.d(TAG, "WebSocket连接成功，可以开始聊天");

                    // 检查是否需要获取历史消息
                    List<WebSocketResponse.ChatMessage> cached = chatViewModel.getHistoryMessages().getValue();
                    // getValue reads the view model's cached history synchronously, without
                    // waiting for the history observer below.
                    if (cached == null || cached.isEmpty() || !isTargetHistory(cached)) {
                        // 只有首次连接、缓存为空或缓存属于别的会话时才立即请求历史消息
                        AppLogger.d(TAG, "首次连接，没有历史消息缓存，请求历史消息");
                        // ChatViewModel is shared at application level, so its history cache can
                        // hold this chat's list or the previous chat's. Only a cache of this chat
                        // is refreshed after a short delay; otherwise it is requested now.
                        requestHistoryMessages();
                    } else {
                        AppLogger.d(TAG, "重新连接，刷新历史消息以获取最新数据");
                        // 延迟1秒后刷新
                        if (binding != null) {
                            // The refresh runs after 1000 ms. binding is checked again inside
                            // because onDestroy can set it to null within that second. A refresh
                            // made less than 3 s earlier makes refreshHistoryMessages drop this
                            // one and show its toast.
                            binding.getRoot().postDelayed(() -> {
                                // 再次检查binding是否为空
                                if (binding != null) {
                                    refreshHistoryMessages();
                                }
                            }, 1000);
                        }
                    }
                } else {
                    AppLogger.d(TAG, "WebSocket连接断开");
                }
            }
        });

        // 观察WebSocket错误
        chatViewModel.getWebSocketError().observe(this, error -> {
            // Null and empty error strings are ignored. Otherwise the error text replaces the
            // reconnect message in the indicator.
            if (error != null && !error.isEmpty()) {
                AppLogger.e(TAG, "WebSocket连接错误: " + error);
                showConnectionError(error);
            }
        });

        // 观察新消息接收
        chatViewModel.getNewMessage().observe(this, message -> {
            // Keeps only chat messages where either side is the target. With a target of 7, a
            // message from 7 to me passes, one from me to 7 passes, and one from 9 to me is
            // dropped.
            if (message != null && message.isChatMessage() && (message.getFrom() == targetUserId || message.getTo() == targetUserId)) {
                AppLogger.d(TAG, "收到与目标用户相关的新消息: from=" + message.getFrom() + ", content=" + message.getContent());
                handleNewMessage(message);
            }
        });

        // 观察消息发送确认
        chatViewModel.getMessageAck().observe(this, ack -> {
            // Only updates whose isAck is true reach handleMessageAck.
            if (ack != null && ack.isAck()) {
                AppLogger.d(TAG, "收到消息发送确认: " + ack.getContent());
                handleMessageAck(ack);
            }
        });

        // 观察其他用户正在输入状态
        chatViewModel.getTypingStatus().observe(this, typingStatus -> {
            // Typing events are accepted only when the target is the sender; each one re-shows the
            // indicator and schedules its own hide.
            if (typingStatus != null && typingStatus.isTyping() && typingStatus.getSenderId() == targetUserId) {
                AppLogger.d(TAG, "目标用户正在输入: " + targetUserName);
                showTypingIndicator();
            }
        });

        // 观察历史消息更新
        chatViewModel.getHistoryMessages().observe(this, historyMessages -> {
            // 单例里缓存的可能是上一个会话的记录：只显示本会话的
            if (historyMessages != null && isTargetHistory(historyMessages)) {
                // An empty list passes isTargetHistory, because its loop never returns false, so
                // an empty result still reaches displayHistoryMessages.
                AppLogger.d(TAG, "收到历史消息，共" + historyMessages.size() + "条");
                displayHistoryMessages(historyMessages);
            }
        });

        // 观察已读标记更新
        chatViewModel.getReadMarkUpdate().observe(this, readMark -> {
            // Only updates flagged isReadMark are passed on; handleReadMarkUpdate narrows them
            // further by sender and receiver.
            if (readMark != null && readMark.isReadMark()) {
                AppLogger.d(TAG, "收到已读标记更新: from=" + readMark.getFrom() + ", to=" + readMark.getTo() + ", lastReadId=" + readMark.getLastReadId());
                handleReadMarkUpdate(readMark);
            }
        });

        // 观察图片上传状态
        chatViewModel.getImageUploading().observe(this, isUploading -> {
            // The three image-upload observers here only log. The upload callbacks in uploadImage
            // drive the UI instead.
            if (isUploading != null) {
                AppLogger.d(TAG, "图片上传状态变化: " + isUploading);
            }
        });

        // 观察图片上传错误
        chatViewModel.getImageUploadError().observe(this, error -> {
            if (error != null && !error.isEmpty()) {
                AppLogger.e(TAG, "图片上传错误: " + error);
            }
        });

        // 观察图片上传进度
        chatViewModel.getImageUploadProgress().observe(this, progress -> {
            if (progress != null && !progress.isEmpty()) {
                AppLogger.d(TAG, "图片上传进度: " + progress);
            }
        });

        AppLogger.d(TAG, "LiveData观察者设置完成");
    }

    /**
     * 初始化UI状态
     * 设置初始的界面显示状态
     */
    private void initUIState() {
        AppLogger.d(TAG, "初始化UI状态");

        // 设置用户信息
        binding.tvUserName.setText(targetUserName);
        // Glide receives the int resolved in getIntentParams, not the raw avatar string.
        Glide.with(this).load(targetUserAvatar).into(binding.ivUserAvatar);

        // 初始连接状态
        updateConnectionStatus(chatViewModel.isWebSocketConnected());
        // The initial display comes straight from isWebSocketConnected. The isConnected field
        // stays false until the connected observer delivers a value.
        updateOnlineStatus(chatViewModel.isWebSocketConnected());

        // 初始发送按钮状态
        updateSendButtonState("");

        // 隐藏功能菜单
        hideFunctionMenu();

        // 隐藏"正在输入"提示
        binding.tvTypingIndicator.setVisibility(View.GONE);

        AppLogger.d(TAG, "UI状态初始化完成");
    }

    /**
     * 更新连接状态显示
     *
     * @param connected WebSocket是否已连接
     */
    private void updateConnectionStatus(boolean connected) {
        AppLogger.d(TAG, "更新连接状态显示: " + connected);

        // binding is checked inside the posted block because it is null after onDestroy; the same
        // guard appears in every runOnUiThread UI update here.
        runOnUiThread(() -> {
            if (binding == null) {
                AppLogger.w(TAG, "binding 为空，无法更新连接状态显示");
                return;
            }
            if (connected) {
                // 连接正常，隐藏指示器
                binding.connectionIndicator.setVisibility(View.GONE);
            } else {
                // 连接断开，显示重试选项
                binding.connectionIndicator.setVisibility(View.VISIBLE);
                binding.tvConnectionMessage.setText("WebSocket连接断开，正在重连...");
            }
        });
    }

    /**
     * 更新在线状态显示
     *
     * @param isOnline 用户是否在线（基于WebSocket连接状态）
     */
    private void updateOnlineStatus(boolean isOnline) {
        runOnUiThread(() -> {
            if (binding == null) {
                AppLogger.w(TAG, "binding 为空，无法更新在线状态显示");
                return;
            }
            if (isOnline) {
                binding.tvOnlineStatus.setText("在线");
                // Online status mirrors this device's socket connection, not any presence data
                // about the target user.
                binding.tvOnlineStatus.setTextColor(getResources().getColor(android.R.color.holo_green_light, null));
            } else {
                binding.tvOnlineStatus.setText("离线");
                binding.tvOnlineStatus.setTextColor(getResources().getColor(android.R.color.darker_gray, null));
            }
        });
    }

    /**
     * 显示连接错误信息
     *
     * @param error 错误信息
     */
    private void showConnectionError(String error) {
        AppLogger.d(TAG, "显示连接错误: " + error);

        // Forces the indicator visible with the error text; it stays visible until a
        // connected=true update or a retry hides it.
        runOnUiThread(() -> {
            if (binding == null) {
                AppLogger.w(TAG, "binding 为空，无法显示连接错误");
                return;
            }
            binding.connectionIndicator.setVisibility(View.VISIBLE);
            binding.tvConnectionMessage.setText("连接错误: " + error);
        });
    }

    /**
     * 重试连接
     * 用户手动触发WebSocket重连
     */
    private void retryConnection() {
        AppLogger.d(TAG, "用户手动重试WebSocket连接");
        // The indicator is hidden immediately; a later disconnect or error update shows it again.
        binding.connectionIndicator.setVisibility(View.GONE);
        chatViewModel.reconnect();
    }

    /**
     * 发送消息
     * 通过WebSocket发送文本消息
     */
    private void sendMessage() {
        // The trimmed text is what gets sent, so leading and trailing spaces never leave the
        // device.
        String messageText = binding.etMessageInput.getText().toString().trim();

        // 消息验证
        if (messageText.isEmpty()) {
            AppLogger.w(TAG, "尝试发送空消息，已忽略");
            return;
        }

        // Checked again even though the button is disabled while disconnected, because sendMessage
        // relies on this field, not on the button state.
        if (!isConnected) {
            AppLogger.w(TAG, "WebSocket未连接，无法发送消息");
            return;
        }

        AppLogger.d(TAG, "发送文本消息给用户 " + targetUserName + ": " + messageText);

        // 通过ChatViewModel发送消息
        boolean sent = chatViewModel.sendChatMessage(targetUserId, messageText, "text");
        // Only on a true return is the input cleared, which makes the TextWatcher disable Send,
        // and the message appended locally. On false the text stays in the box so it can be sent
        // again.
        if (sent) {
            AppLogger.d(TAG, "消息发送请求成功");
            // 清空输入框
            binding.etMessageInput.setText("");
            // 隐藏功能菜单
            hideFunctionMenu();
            // 自动添加消息到UI列表
            addSentMessageToUI(messageText);
        } else {
            AppLogger.e(TAG, "消息发送请求失败");
            showToast("消息发送失败");
        }
    }

    /**
     * 将发送的消息添加到UI列表
     * 立即显示用户发送的文本消息，提供即时反馈
     *
     * @param messageText 消息内容
     */
    private void addSentMessageToUI(String messageText) {
        AppLogger.d(TAG, "添加发送的消息到UI: " + messageText);

        // 创建消息对象用于UI显示
        WebSocketResponse.ChatMessage sentMessage = new WebSocketResponse.ChatMessage();
        // The local copy takes its sender id from userInfoManager and its time from the device
        // clock; no id is set here.
        sentMessage.setFrom(userInfoManager.getUserInfo().getId()); // 当前用户ID
        sentMessage.setTo(targetUserId);
        sentMessage.setContent(messageText);
        sentMessage.setMsgType("text");
        sentMessage.setTimestamp(System.currentTimeMillis());

        // 添加到消息列表
        messageAdapter.addMessage(sentMessage);

        // 滚动到最新消息
        binding.rvMessages.scrollToPosition(messageAdapter.getItemCount() - 1);

        AppLogger.d(TAG, "发送的消息已添加到UI");
    }

    /**
     * 将发送的图片消息添加到UI列表
     * 立即显示用户发送的图片消息，提供即时反馈
     *
     * @param imageUrl     图片URL
     * @param attachmentId 附件ID
     */
    private void addSentImageMessageToUI(String imageUrl, int attachmentId) {
        AppLogger.d(TAG, "添加发送的图片消息到UI: " + imageUrl);

        // 创建消息对象用于UI显示
        WebSocketResponse.ChatMessage sentImageMessage = new WebSocketResponse.ChatMessage();
        // Same local echo as for text, but with the uploaded image URL as the content and the type
        // "image".
        sentImageMessage.setFrom(userInfoManager.getUserInfo().getId()); // 当前用户ID
        sentImageMessage.setTo(targetUserId);
        sentImageMessage.setContent(imageUrl); // 图片URL作为消息内容
        sentImageMessage.setMsgType("image");
        sentImageMessage.setTimestamp(System.currentTimeMillis());

        // 添加到消息列表
        messageAdapter.addMessage(sentImageMessage);

        // 滚动到最新消息
        binding.rvMessages.scrollToPosition(messageAdapter.getItemCount() - 1);

        AppLogger.d(TAG, "发送的图片消息已添加到UI");
    }

    /**
     * 请求历史消息
     * 通过WebSocket请求与当前用户的聊天记录
     */
    private void requestHistoryMessages() {
        AppLogger.d(TAG, "请求与用户 " + targetUserName + " 的历史消息");
        // 请求50条历史消息
        chatViewModel.requestHistoryMessages(targetUserId, 50, 0);
    }

    /**
     * 刷新历史消息
     * 用于手动刷新聊天记录，不清空已有消息
     * 包含防抖机制，避免过于频繁的请求
     */
    private void refreshHistoryMessages() {
        AppLogger.d(TAG, "刷新与用户 " + targetUserName + " 的历史消息");

        if (!isConnected) {
            AppLogger.w(TAG, "WebSocket未连接，无法刷新历史消息");
            return;
        }

        // 防抖检查：防止过于频繁的请求
        long currentTime = System.currentTimeMillis();
        // lastRefreshTime starts at 0, so the first refresh always passes. After a refresh at
        // 20000 ms, one at 21500 ms is rejected because the gap of 1500 is under 3000.
        if (currentTime - lastRefreshTime < REFRESH_DEBOUNCE_MS) {
            AppLogger.d(TAG, "刷新频率过快，忽略本次请求");
            showToast("刷新过于频繁，请稍后再试");
            return;
        }

        // The timestamp is set before the request, so a failed request also blocks retries for 3
        // s.
        lastRefreshTime = currentTime;
        showToast("正在刷新消息...");

        // 重新请求历史消息
        boolean sent = chatViewModel.requestHistoryMessages(targetUserId, 50, 0);
        // Only the return value is logged; the reply arrives through the history observer.
        if (sent) {
            AppLogger.d(TAG, "历史消息刷新请求已发送");
        } else {
            AppLogger.e(TAG, "历史消息刷新请求失败");
        }
    }

    /**
     * 显示历史消息
     * 将历史消息列表显示在UI中
     * 如果用户已在底部，则自动滚动到最新消息
     *
     * @param historyMessages 历史消息列表
     */
    private void displayHistoryMessages(List<WebSocketResponse.ChatMessage> historyMessages) {
        AppLogger.d(TAG, "显示历史消息: " + historyMessages.size() + "条");

        runOnUiThread(() -> {
            // The "no records" toast appears only when the adapter is also empty, so an empty
            // refresh over shown messages stays silent.
            if (historyMessages.isEmpty()) {
                AppLogger.d(TAG, "没有历史消息");
                // 如果是首次加载且没有历史消息，显示空状态提示
                if (messageAdapter.getItemCount() == 0) {
                    showToast("暂无聊天记录");
                }
            } else {
                // 记录刷新前的状态
                int previousItemCount = messageAdapter.getItemCount();
                boolean wasAtBottom = false;

                // 检查用户是否在底部附近
                if (previousItemCount > 0) {
                    // With 20 items before the update, a last visible index of 18 counts as at the
                    // bottom (18 >= 18), while index 17 does not.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) binding.rvMessages.getLayoutManager();
                    if (layoutManager != null) {
                        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        // 如果最后一条可见消息是倒数第二条或更底部，则认为用户在底部
                        wasAtBottom = lastVisiblePosition >= previousItemCount - 2;
                    }
                }

                // 将历史消息更新到适配器
                messageAdapter.updateMessages(historyMessages);

                // 只有当用户在底部或首次加载时才自动滚动到底部
                if (wasAtBottom || previousItemCount == 0) {
                    // The scroll is posted so that it runs on a later UI-loop turn and uses the
                    // item count after updateMessages.
                    binding.rvMessages.post(() -> {
                        binding.rvMessages.scrollToPosition(messageAdapter.getItemCount() - 1);
                    });
                    AppLogger.d(TAG, "自动滚动到最新消息");
                } else {
                    AppLogger.d(TAG, "用户未在底部，保持当前滚动位置");
                }

                // Read marks are sent after the list is shown, and only on the non-empty branch.
                AppLogger.d(TAG, "历史消息已显示完成，共" + historyMessages.size() + "条消息");

                // 为历史消息发送已读标记
                sendReadMarkForMessages(historyMessages);
            }
        });
    }

    /**
     * 为消息列表发送已读标记
     * 当用户查看消息时，发送已读标记给发送方
     *
     * @param messages 消息列表
     */
    private void sendReadMarkForMessages(List<WebSocketResponse.ChatMessage> messages) {
        // Returns early on null or empty lists, so getLastMessageId is only reached with messages
        // to scan.
        if (messages == null || messages.isEmpty()) {
            AppLogger.d(TAG, "消息列表为空，无需发送已读标记");
            return;
        }

        // Also checked inside sendReadMark; this earlier check skips the id scan while
        // disconnected.
        if (!isConnected) {
            AppLogger.w(TAG, "WebSocket未连接，无法发送已读标记");
            return;
        }

        // 获取最新的消息ID作为已读标记
        long latestMessageId = getLastMessageId(messages);

        // 0 means no message had a parseable positive id, so no mark is sent.
        if (latestMessageId > 0) {
            sendReadMark(latestMessageId);
        } else {
            AppLogger.w(TAG, "未找到有效的消息ID，无法发送已读标记");
        }
    }

    /**
     * 消息列表是否都属于与目标用户的会话
     */
    private boolean isTargetHistory(List<WebSocketResponse.ChatMessage> messages) {
        // Fails on the first message that involves neither side with the target; an empty list
        // returns true.
        for (WebSocketResponse.ChatMessage message : messages) {
            if (message.getFrom() != targetUserId && message.getTo() != targetUserId) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取最新消息ID
     * 从消息列表中找到ID最大的消息
     *
     * @param messages 消息列表
     * @return 最新消息ID，如果没有有效消息则返回0
     */
    private long getLastMessageId(List<WebSocketResponse.ChatMessage> messages) {
        // Ids are strings. Each one is trimmed and parsed, and non-positive or unparseable ids are
        // skipped. For ids "12", " 40 ", "abc" and null, the result is 40.
        long lastMessageId = 0;

        if (messages == null || messages.isEmpty()) {
            return lastMessageId;
        }

        for (WebSocketResponse.ChatMessage message : messages) {
            if (message.getId() != null && !message.getId().trim().isEmpty()) {
                try {
                    long currentMessageId = Long.parseLong(message.getId().trim());
                    if (currentMessageId > 0) {
                        lastMessageId = Math.max(lastMessageId, currentMessageId);
                    }
                } catch (NumberFormatException e) {
                    AppLogger.w(TAG, "无法解析消息ID: " + message.getId(), e);
                }
            }
        }

        AppLogger.d(TAG, "获取到最新消息ID: " + lastMessageId + " (共检查 " + messages.size() + " 条消息)");
        return lastMessageId;
    }

    /**
     * 发送已读标记
     *
     * @param messageId 消息ID
     */
    private void sendReadMark(long messageId) {
        // The mark is sent only for ids above lastReadMarkId. With lastReadMarkId 40, id 35 is
        // skipped and id 41 is sent. The field advances only when the send returns true, so a
        // failed mark is tried again at the next trigger.
        if (!isConnected) {
            AppLogger.w(TAG, "WebSocket未连接，无法发送已读标记");
            return;
        }

        // 检查是否已经发送过相同的已读标记
        if (messageId <= lastReadMarkId) {
            AppLogger.d(TAG, "消息ID " + messageId + " 已发送过已读标记(lastReadMarkId=" + lastReadMarkId + ")，跳过重复发送");
            return;
        }

        // The conversation's target id is passed as the first argument to
        // chatViewModel.sendReadMark; the local targetUserId copies the field only for the log
        // line.
        int currentUserId = targetUserId; // 已读标记使用会话目标用户ID
        int targetUserId = this.targetUserId;

        AppLogger.d(TAG, "发送已读标记: from=" + currentUserId + ", to=" + targetUserId + ", lastReadId=" + messageId);

        boolean sent = chatViewModel.sendReadMark(currentUserId, messageId);
        if (sent) {
            AppLogger.d(TAG, "已读标记发送成功");
            // 更新最后已读标记ID，避免重复发送
            lastReadMarkId = messageId;
        } else {
            AppLogger.e(TAG, "已读标记发送失败");
        }
    }

    /**
     * 处理新收到的消息
     * 实时聊天的核心功能，消息到达后立即显示在消息列表中
     * 收到消息后自动发送已读标记
     *
     * @param newMessage 新收到的消息对象
     */
    private void handleNewMessage(WebSocketResponse newMessage) {
        AppLogger.d(TAG, "处理新收到的消息: " + newMessage.getContent());

        // Every message that passes the observer's filter is appended and scrolled to, including
        // ones sent to the target.
        runOnUiThread(() -> {
            // 将新消息添加到适配器
            messageAdapter.addMessage(newMessage);

            // 滚动到最新消息
            binding.rvMessages.scrollToPosition(messageAdapter.getItemCount() - 1);

            AppLogger.d(TAG, "新消息已添加到列表");

            // 收到消息后立即发送已读标记
            if (newMessage.getFrom() == targetUserId && newMessage.getId() != null) {
                // Marks are sent only for messages from the target. The id is parsed without
                // trimming, and a non-numeric id is logged with no mark sent.
                try {
                    long messageId = Long.parseLong(newMessage.getId());
                    sendReadMark(messageId);
                    AppLogger.d(TAG, "为新收到的消息发送已读标记: messageId=" + messageId);
                } catch (NumberFormatException e) {
                    AppLogger.e(TAG, "解析消息ID失败: " + newMessage.getId(), e);
                }
            }
        });
    }

    /**
     * 处理消息发送确认
     * 记录消息的送达状态
     *
     * @param messageAck 消息确认对象
     */
    private void handleMessageAck(WebSocketResponse messageAck) {
        AppLogger.d(TAG, "处理消息发送确认");

        runOnUiThread(() -> {
            String ackMsg = messageAck.getContent();
            // Only "delivered" and "pending" are recognised, and both are only logged; other
            // values are ignored.
            if ("delivered".equals(ackMsg)) {
                // 消息已送达目标用户
                AppLogger.d(TAG, "消息已送达目标用户");
            } else if ("pending".equals(ackMsg)) {
                // 消息待发送（用户离线）
                AppLogger.d(TAG, "消息待发送（接收者离线）");
            }
        });
    }

    /**
     * 处理已读标记更新
     * 当目标用户已读消息时，记录最后已读消息ID
     *
     * @param readMark 已读标记对象
     */
    private void handleReadMarkUpdate(WebSocketResponse readMark) {
        AppLogger.d(TAG, "处理已读标记更新");

        // Acts only on marks sent by the target and addressed to the signed-in user, and then only
        // logs the last read id.
        runOnUiThread(() -> {
            // 检查这个已读标记是否针对当前的聊天用户
            if (readMark.getTo() == userInfoManager.getUserInfo().getId() && readMark.getFrom() == targetUserId) {
                AppLogger.d(TAG, "目标用户已读我的消息，最后已读消息ID: " + readMark.getLastReadId());
            }
        });
    }

    /**
     * 显示正在输入提示
     * 当目标用户正在输入时，显示"正在输入..."提示
     */
    private void showTypingIndicator() {
        AppLogger.d(TAG, "显示正在输入指示器");

        runOnUiThread(() -> {
            if (binding == null) {
                AppLogger.w(TAG, "binding 为空，无法显示正在输入指示器");
                return;
            }

            // Each call posts its own 3000 ms hide on the view, and earlier pending hides are not
            // removed.
            binding.tvTypingIndicator.setVisibility(View.VISIBLE);

            // 3秒后自动隐藏
            binding.tvTypingIndicator.postDelayed(() -> {
                // 再次检查binding是否为空，避免在延迟操作中binding已为空
                if (binding != null && binding.tvTypingIndicator != null) {
                    // The delayed task re-checks binding because onDestroy may have set it to null
                    // during the 3-second wait.
                    binding.tvTypingIndicator.setVisibility(View.GONE);
                } else {
                    AppLogger.w(TAG, "延迟任务执行时 binding 已为空，跳过隐藏操作");
                }
            }, 3000);
        });
    }

    /**
     * 更新发送按钮状态
     * 根据输入框内容和连接状态更新发送按钮的可用性
     *
     * @param inputText 当前输入框文本
     */
    private void updateSendButtonState(String inputText) {
        boolean hasText = !inputText.isEmpty();
        // Both conditions are needed; after a reconnect the button updates only on the next text
        // edit, because the connected observer does not call this method.
        boolean canSend = hasText && isConnected;

        binding.btnSend.setEnabled(canSend);
        binding.btnSend.setAlpha(canSend ? 1.0f : 0.5f);

        AppLogger.d(TAG, "更新发送按钮状态: hasText=" + hasText + ", isConnected=" + isConnected + ", canSend=" + canSend);
    }

    /**
     * 切换功能菜单显示/隐藏
     * 点击添加按钮时显示或隐藏功能菜单
     */
    private void toggleFunctionMenu() {
        // isFunctionMenuVisible is the only source for the toggle, so every show and hide must go
        // through the two methods below.
        if (isFunctionMenuVisible) {
            hideFunctionMenu();
        } else {
            showFunctionMenu();
        }
    }

    /**
     * 显示功能菜单
     * 显示图片、文件、拍照、位置等功能选项
     */
    private void showFunctionMenu() {
        AppLogger.d(TAG, "显示功能菜单");
        binding.functionMenu.setVisibility(View.VISIBLE);
        isFunctionMenuVisible = true;
    }

    /**
     * 隐藏功能菜单
     * 关闭功能选项面板
     */
    private void hideFunctionMenu() {
        AppLogger.d(TAG, "隐藏功能菜单");
        // Called from send, pause, the picker and the menu actions, so it must stay harmless when
        // the menu is already hidden.
        binding.functionMenu.setVisibility(View.GONE);
        isFunctionMenuVisible = false;
    }

    /**
     * 显示Toast提示
     * 统一的提示消息显示方法
     *
     * @param message 提示消息
     */
    private void showToast(String message) {
        // Posts to the UI thread, so callers such as upload callbacks can use it from any thread.
        runOnUiThread(() -> UIUtils.show(message));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.d(TAG, "ConversationActivity恢复，检查WebSocket连接状态");

        // 检查连接状态并更新UI
        if (chatViewModel != null) {
            // Re-syncs the indicators on each return to the foreground, since updates may have
            // been missed while paused.
            updateConnectionStatus(chatViewModel.isWebSocketConnected());
            updateOnlineStatus(chatViewModel.isWebSocketConnected());

            // 如果WebSocket已连接，重新获取历史消息以获取最新数据
            if (chatViewModel.isWebSocketConnected()) {
                AppLogger.d(TAG, "从后台恢复，WebSocket已连接，重新获取历史消息");

                // 延迟500毫秒后刷新
                if (binding != null) {
                    // Refreshes after 500 ms, with the same binding re-check as the reconnect
                    // path; the 3-second debounce can still drop it.
                    binding.getRoot().postDelayed(() -> {
                        if (binding != null) {
                            refreshHistoryMessages();
                        }
                    }, 500);
                }

                // 发送已读标记给最新收到的消息
                sendReadMarkForCurrentMessages();
            } else {
                AppLogger.d(TAG, "从后台恢复，WebSocket未连接，等待连接后自动获取历史消息");
            }
        }
    }

    /**
     * 为当前显示的消息发送已读标记
     * 用于Activity重新可见时，为当前显示的消息发送已读确认
     */
    private void sendReadMarkForCurrentMessages() {
        // Nothing is sent when the list is empty, for example before any history has arrived.
        if (messageAdapter == null || messageAdapter.getItemCount() == 0) {
            AppLogger.d(TAG, "当前没有显示的消息，无需发送已读标记");
            return;
        }

        // 获取当前缓存的历史消息
        List<WebSocketResponse.ChatMessage> currentMessages = chatViewModel.getHistoryMessages().getValue();
        // Uses the view model's cached history, not the adapter's rows, and skips the cache when
        // it belongs to another conversation.
        if (currentMessages == null || currentMessages.isEmpty() || !isTargetHistory(currentMessages)) {
            return;
        }

        AppLogger.d(TAG, "为当前显示的消息发送已读标记");
        sendReadMarkForMessages(currentMessages);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.d(TAG, "ConversationActivity暂停");
        // 隐藏功能菜单
        hideFunctionMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.d(TAG, "ConversationActivity销毁，释放ChatViewModel引用");

        // 释放ChatViewModel引用
        if (chatViewModel != null) {
            // Release happens once per activity, and chatViewModel is set to null right after so
            // it cannot be released twice.
            AppLogger.d(TAG, "释放ChatViewModel引用，当前引用计数: " + ChatViewModel.getReferenceCount());
            ChatViewModel.releaseInstance();
            chatViewModel = null;
        }

        // 清理viewBinding，避免内存泄漏
        if (binding != null) {
            // Setting binding to null makes pending delayed tasks and runOnUiThread blocks exit
            // early through their null checks.
            binding = null;
        }

        // 清理messageAdapter
        if (messageAdapter != null) {
            messageAdapter = null;
        }

        AppLogger.d(TAG, "ConversationActivity资源清理完成");
    }

    /**
     * 设置图片选择器
     * 初始化图片选择的结果处理器
     */
    private void setupImagePicker() {
        // Only RESULT_OK with a non-null data URI continues; a cancel or an empty result does
        // nothing.
        imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                    Uri selectedImageUri = data.getData();
                    if (selectedImageUri != null) {
                        handleImagePicked(selectedImageUri);
                    }
                }
            }
        });
    }

    /**
     * 处理选择的图片
     * 从URI中获取图片文件并开始上传
     *
     * @param imageUri 选择的图片URI
     */
    private void handleImagePicked(Uri imageUri) {
        AppLogger.d(TAG, "用户选择了图片: " + imageUri.toString());

        try {
            // 将图片从content URI复制到应用内部存储
            File imageFile = copyImageToInternalStorage(imageUri);

            // A null or missing file leads to the failure toast; any exception from the copy or
            // upload start is caught below with its message shown.
            if (imageFile != null && imageFile.exists()) {
                AppLogger.d(TAG, "图片复制成功，开始上传: " + imageFile.getAbsolutePath());

                // 开始上传图片
                uploadImage(imageFile);
            } else {
                AppLogger.e(TAG, "图片复制失败");
                showToast("图片处理失败");
            }

        } catch (Exception e) {
            AppLogger.e(TAG, "处理图片时发生错误", e);
            showToast("图片处理失败: " + e.getMessage());
        }
    }

    /**
     * 将图片复制到应用内部存储
     * 处理从content URI到文件路径的转换
     *
     * @param sourceUri 源图片URI
     * @return 复制后的文件对象，失败时返回null
     */
    private File copyImageToInternalStorage(Uri sourceUri) {
        // Copies into a "chat_images" folder under the app cache directory, creating it when it is
        // absent.
        try {
            // 创建临时文件 - 使用应用缓存目录
            File cacheDir = new File(getCacheDir(), "chat_images");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            // The name uses the current millisecond time, and the ".jpg" suffix is fixed whatever
            // format was picked.
            String fileName = "chat_image_" + System.currentTimeMillis() + ".jpg";
            File tempFile = new File(cacheDir, fileName);

            // 从content URI读取数据并写入文件
            InputStream inputStream = getContentResolver().openInputStream(sourceUri);
            FileOutputStream outputStream = new FileOutputStream(tempFile);

            // When openInputStream returns null, the output file is still closed and returned
            // empty.
            if (inputStream != null) {
                // Copies in 4096-byte chunks: a 10000-byte image is read as 4096, 4096 and 1808
                // bytes, then read returns -1.
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }

                inputStream.close();
            }

            outputStream.close();

            AppLogger.d(TAG, "图片复制完成: " + tempFile.getAbsolutePath() + ", 大小: " + tempFile.length() + " bytes");
            return tempFile;

        } catch (Exception e) {
            AppLogger.e(TAG, "复制图片文件失败", e);
            // Any exception yields null, which handleImagePicked turns into the "image processing
            // failed" toast.
            return null;
        }
    }

    /**
     * 打开图片选择器
     * 启动系统图片选择界面
     */
    private void openImagePicker() {
        AppLogger.d(TAG, "打开图片选择器");
        hideFunctionMenu();

        // 创建图片选择Intent
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        try {
            // Any exception from launch, for example when no app handles the Intent, is logged and
            // shown as a toast.
            imagePickerLauncher.launch(intent);
        } catch (Exception e) {
            AppLogger.e(TAG, "启动图片选择器失败", e);
            showToast("无法打开图片选择器");
        }
    }

    /**
     * 上传图片
     * 调用ChatViewModel的图片上传功能
     *
     * @param imageFile 要上传的图片文件
     */
    private void uploadImage(File imageFile) {
        // The view model uploads the file and then sends the image message, reporting each stage
        // through this callback. Every method hops to the UI thread with runOnUiThread, so each
        // one can be invoked from any thread.
        chatViewModel.uploadAndSendImage(targetUserId, imageFile, new ChatViewModel.ImageUploadCallback() {
            @Override
            public void onUploadStart() {
                runOnUiThread(() -> {
                    AppLogger.d(TAG, "图片上传开始");
                });
            }

            @Override
            public void onUploadProgress(String progress) {
                runOnUiThread(() -> {
                    AppLogger.d(TAG, "图片上传进度: " + progress);
                });
            }

            @Override
            public void onUploadSuccess(String imageUrl, int attachmentId) {
                // The local image message is added on upload success, before the send result is
                // known.
                runOnUiThread(() -> {
                    AppLogger.d(TAG, "图片上传成功: " + imageUrl);

                    // 图片上传成功后立即添加到UI列表，提供即时反馈
                    addSentImageMessageToUI(imageUrl, attachmentId);
                });
            }

            @Override
            public void onUploadError(String error) {
                runOnUiThread(() -> {
                    AppLogger.e(TAG, "图片上传失败: " + error);
                    showToast("图片上传失败: " + error);
                });
            }

            @Override
            public void onSendSuccess() {
                // The temporary copy is deleted in onSendSuccess and in onSendError, after the
                // view model has finished with it.
                runOnUiThread(() -> {
                    AppLogger.d(TAG, "图片消息发送成功");

                    // 清理临时文件
                    if (imageFile.exists()) {
                        imageFile.delete();
                        AppLogger.d(TAG, "临时图片文件已删除");
                    }
                });
            }

            @Override
            public void onSendError(String error) {
                runOnUiThread(() -> {
                    AppLogger.e(TAG, "图片消息发送失败: " + error);
                    showToast("图片发送失败: " + error);

                    // 清理临时文件
                    if (imageFile.exists()) {
                        imageFile.delete();
                        AppLogger.d(TAG, "临时图片文件已删除");
                    }
                });
            }
        });
    }

}
