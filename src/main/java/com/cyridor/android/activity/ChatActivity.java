/*
 * Shows the list of chat sessions and leaves all network work to a shared ChatViewModel. onCreate
 * gets the view model, sets up the list, buttons and pull-to-refresh, then subscribes to four
 * LiveData streams: connection state, errors, the session list and new messages. The connection
 * observer keeps the isConnected field current, and both refreshing and opening a conversation are
 * refused while it is false. A pull-to-refresh is ended by the next session list, a disconnect, an
 * error or a three second timer, all sharing the isRefreshing flag. Tapping a session sends a
 * history request and opens ConversationActivity, and onDestroy gives back the view model
 * reference taken in onCreate.
 */
package com.cyridor.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyridor.android.adapter.ConversationListAdapter;
import com.cyridor.android.databinding.ActivityChatBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.util.UIUtils;
import com.cyridor.android.viewmodel.ChatViewModel;
import com.cyridor.android.websocket.model.WebSocketResponse;

import java.util.List;

/**
 * 聊天会话列表Activity
 * 使用ChatViewModel管理WebSocket连接，只做UI层工作
 */
public class ChatActivity extends AppCompatActivity implements ConversationListAdapter.OnConversationClickListener {

    private static final String TAG = "ChatActivity";

    // UI组件
    private ActivityChatBinding binding;
    /**
     * Created with this activity as the click listener, so taps and long presses on rows come back
     * to onConversationClick and onConversationLongClick.
     */
    private ConversationListAdapter conversationAdapter;

    // ViewModel层
    private ChatViewModel chatViewModel;

    // 初始化连接状态
    private boolean isConnected = false;

    // 下拉刷新相关
    private boolean isRefreshing = false; // 刷新状态控制
    /**
     * Milliseconds of the last accepted refresh. Starting at 0 means the first refresh always
     * passes the three second check, because the current clock is far past 3000.
     */
    private long lastRefreshTime = 0; // 上次刷新时间（防抖）

    /**
     * 启动方法：简化Activity创建
     */
    public static void startChatActivity(AppCompatActivity activity) {
        AppLogger.d(TAG, "准备启动会话列表Activity");
        Intent intent = new Intent(activity, ChatActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.d(TAG, "ChatActivity(会话列表)开始创建");

        // 初始化视图绑定
        binding = ActivityChatBinding.inflate(getLayoutInflater());
        // Content must be set before the setup calls below, which all reach views through binding.
        // initViewModel must also run before setupObservers and initUIState, because both
        // dereference chatViewModel.
        setContentView(binding.getRoot());

        // 初始化ViewModel
        initViewModel();

        // 设置RecyclerView
        setupRecyclerView();

        // 设置监听器
        setupListeners();

        // 观察ViewModel数据
        setupObservers();

        // 初始化UI状态
        initUIState();

        AppLogger.d(TAG, "ChatActivity(会话列表)创建完成，开始监听WebSocket连接状态");
    }

    /**
     * 初始化ViewModel
     */
    private void initViewModel() {
        AppLogger.d(TAG, "初始化ChatViewModel");
        // Comes from a static accessor rather than a ViewModelProvider, so its lifetime is not
        // tied to this activity. The reference counted here is given back by releaseInstance in
        // onDestroy.
        chatViewModel = ChatViewModel.getInstance(getApplication());

        AppLogger.d(TAG, "ChatViewModel初始化完成，当前WebSocket连接状态: " +
                chatViewModel.isWebSocketConnected() +
                "，引用计数: " + ChatViewModel.getReferenceCount());
    }

    /**
     * 设置RecyclerView
     */
    private void setupRecyclerView() {
        AppLogger.d(TAG, "设置会话列表RecyclerView");
        binding.rvConversations.setLayoutManager(new LinearLayoutManager(this));

        conversationAdapter = new ConversationListAdapter(this, this);
        binding.rvConversations.setAdapter(conversationAdapter);

        AppLogger.d(TAG, "RecyclerView设置完成");
    }

    /**
     * 设置监听器
     */
    private void setupListeners() {
        AppLogger.d(TAG, "设置界面监听器");

        // 点击返回按钮
        binding.btnBack.setOnClickListener(v -> {
            AppLogger.d(TAG, "用户点击返回按钮");
            // Finishing leads to onDestroy, which releases the view model reference.
            finish();
        });

        // 点击新建聊天按钮
        binding.btnNewChat.setOnClickListener(v -> {
            AppLogger.d(TAG, "用户点击新建会话按钮");
            // For now this opens a conversation with a fixed user instead of showing a dialog.
            showNewChatDialog();
        });

        // 点击重试连接按钮
        binding.btnRetryConnection.setOnClickListener(v -> {
            AppLogger.d(TAG, "用户点击重试连接按钮");
            retryConnection();
        });

        // 设置下拉刷新监听
        binding.swipeRefreshLayout.setOnRefreshListener(() -> {
            AppLogger.d(TAG, "用户触发下拉刷新");
            performRefresh();
        });

        // 设置下拉刷新动画颜色
        binding.swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );

        AppLogger.d(TAG, "界面监听器设置完成");
    }

    /**
     * 设置LiveData观察者
     */
    private void setupObservers() {
        AppLogger.d(TAG, "设置LiveData观察者");

        // 观察WebSocket连接状态
        chatViewModel.getWebSocketConnected().observe(this, connected -> {
            AppLogger.d(TAG, "WebSocket连接状态变化: " + connected);
            // Null values are ignored so they cannot overwrite isConnected. A disconnect also ends
            // a running refresh, so the spinner does not keep waiting for a reply over a closed
            // connection.
            if (connected != null) {
                this.isConnected = connected;
                updateConnectionStatus(connected);
                if (connected) {
                    AppLogger.d(TAG, "WebSocket连接成功");
                } else {
                    AppLogger.d(TAG, "WebSocket连接断开");
                    // 连接断开时，如果正在刷新，停止刷新动画
                    if (isRefreshing) {
                        AppLogger.d(TAG, "连接断开，停止下拉刷新");
                        stopRefreshing();
                    }
                }
            }
        });

        // 观察WebSocket错误信息
        chatViewModel.getWebSocketError().observe(this, error -> {
            // Null or empty strings are skipped, so the banner never shows a blank error.
            if (error != null && !error.isEmpty()) {
                AppLogger.e(TAG, "WebSocket连接错误: " + error);
                showConnectionError(error);
                // 错误时也停止刷新动画
                if (isRefreshing) {
                    AppLogger.d(TAG, "WebSocket错误，停止下拉刷新");
                    stopRefreshing();
                }
            }
        });

        // 观察会话列表数据
        chatViewModel.getSessionsList().observe(this, sessions -> {
            if (sessions != null) {
                AppLogger.d(TAG, "收到会话列表更新，共" + sessions.size() + "个会话");
                updateConversationsList(sessions);
                // 数据更新后，停止刷新动画
                if (isRefreshing) {
                    stopRefreshing();
                }
            }
        });

        // 观察新消息（更新当前会话列表中的lastMessage）
        chatViewModel.getNewMessage().observe(this, message -> {
            // Only chat messages change a row's last message. Other response types reaching this
            // stream are ignored.
            if (message != null && message.isChatMessage()) {
                AppLogger.d(TAG, "收到新消息，更新会话列表: from=" + message.getFrom());
                updateLastMessageInList(message);
            }
        });

        AppLogger.d(TAG, "LiveData观察者设置完成");
    }

    /**
     * 初始化UI状态
     */
    private void initUIState() {
        AppLogger.d(TAG, "初始化UI状态");

        // 更新连接状态显示
        updateConnectionStatus(chatViewModel.isWebSocketConnected());

        // 显示空状态
        showEmptyState(true);

        AppLogger.d(TAG, "UI状态初始化完成");
    }

    /**
     * 更新连接状态显示
     */
    private void updateConnectionStatus(boolean connected) {
        AppLogger.d(TAG, "更新连接状态显示: " + connected);

        // runOnUiThread runs the block at once when already on the main thread, and posts it
        // otherwise.
        runOnUiThread(() -> {
            if (connected) {
                // 连接成功状态
                binding.tvConnectionStatus.setText("已连接");
                binding.tvConnectionStatus.setTextColor(
                        getResources().getColor(android.R.color.holo_green_light, null)
                );
                binding.connectionIndicator.setVisibility(View.GONE);
            } else {
                // 连接失败状态
                binding.tvConnectionStatus.setText("连接断开");
                binding.tvConnectionStatus.setTextColor(
                        getResources().getColor(android.R.color.holo_red_light, null)
                );
                binding.connectionIndicator.setVisibility(View.VISIBLE);
                binding.tvConnectionMessage.setText("WebSocket连接断开，正在重连...");
            }
        });
    }

    /**
     * 显示连接错误信息
     */
    private void showConnectionError(String error) {
        AppLogger.d(TAG, "显示连接错误: " + error);

        runOnUiThread(() -> {
            binding.connectionIndicator.setVisibility(View.VISIBLE);
            binding.tvConnectionMessage.setText("连接错误: " + error);
        });
    }

    /**
     * 手动重试连接
     */
    private void retryConnection() {
        AppLogger.d(TAG, "用户手动重试WebSocket连接");

        // 更新连接状态显示
        binding.connectionIndicator.setVisibility(View.GONE);
        binding.tvConnectionStatus.setText("重连中...");

        // 调用ViewModel重连
        chatViewModel.reconnect();

        // 显示提示
        showToast("正在重新连接...");
    }

    /**
     * 请求会话列表数据
     */
    private void requestConversationsList() {
        // Sends the request without the connection check, debounce or refresh flag that
        // performRefresh applies.
        AppLogger.d(TAG, "请求会话列表");

        // 通过ViewModel请求
        chatViewModel.requestSessionsList();
    }

    /**
     * 执行下拉刷新
     */
    private void performRefresh() {
        AppLogger.d(TAG, "开始执行下拉刷新");

        // 检查WebSocket连接状态
        if (!isConnected) {
            AppLogger.w(TAG, "WebSocket未连接，无法刷新");
            stopRefreshing();
            return;
        }

        // 防抖处理：避免过于频繁的刷新请求
        long currentTime = System.currentTimeMillis();
        // Example: a refresh accepted at 10000 ms followed by a pull at 12500 gives 2500 < 3000,
        // so it is ignored. A pull at 13000 gives exactly 3000 and goes through.
        if (currentTime - lastRefreshTime < 3000) { // 3秒内只能刷新一次
            AppLogger.d(TAG, "刷新频率过快，忽略本次请求");

            showToast("刷新过于频繁，请稍后再试");

            // SwipeRefreshLayout already shows its spinner when the listener fires, so every early
            // return must stop it explicitly.
            stopRefreshing();
            return;
        }

        lastRefreshTime = currentTime;
        // Set before the request so that a session list, disconnect or error arriving afterwards
        // can clear it through the observers.
        isRefreshing = true;

        // 请求会话列表数据
        AppLogger.d(TAG, "开始刷新会话列表数据");
        boolean success = chatViewModel.requestSessionsList();

        if (success) {
            AppLogger.d(TAG, "会话列表刷新请求已发送");

            // 设置刷新超时处理，防止刷新一直不停止
            binding.swipeRefreshLayout.postDelayed(() -> {
                if (isRefreshing) {
                    AppLogger.w(TAG, "刷新超时，自动停止刷新动画");
                    stopRefreshing();
                    showToast("刷新超时，请重试");
                }
            }, 3000); // 3秒超时

        } else {
            AppLogger.e(TAG, "会话列表刷新请求发送失败");
            showToast("刷新请求失败，请重试");
            stopRefreshing();
        }
    }

    /**
     * 停止下拉刷新动画
     */
    private void stopRefreshing() {
        AppLogger.d(TAG, "停止下拉刷新动画");
        // The flag is cleared at once on the calling thread, while the view change runs on the UI
        // thread. The isRefreshing check on the layout avoids calling setRefreshing(false) when no
        // spinner is showing.
        isRefreshing = false;

        runOnUiThread(() -> {
            if (binding.swipeRefreshLayout.isRefreshing()) {
                binding.swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 更新会话列表显示
     */
    private void updateConversationsList(List<WebSocketResponse.ChatSession> sessions) {
        AppLogger.d(TAG, "更新会话列表显示: " + sessions.size() + "个会话");

        runOnUiThread(() -> {
            // An empty list only swaps in the empty state. The adapter is not updated, so it keeps
            // whatever rows it held before.
            if (sessions.isEmpty()) {
                // 空状态
                showEmptyState(true);
            } else {
                // 更新列表
                showEmptyState(false);
                conversationAdapter.updateConversations(sessions);
                AppLogger.d(TAG, "会话列表已更新到RecyclerView");
            }
        });
    }

    /**
     * 更新会话列表中的最后一条消息
     */
    private void updateLastMessageInList(WebSocketResponse message) {
        AppLogger.d(TAG, "更新会话列表中的最后一条消息");
        // 通过adapter更新特定会话的最后消息
        conversationAdapter.updateLastMessage(message);
    }

    /**
     * 显示/隐藏空状态
     */
    private void showEmptyState(boolean show) {
        runOnUiThread(() -> {
            if (show) {
                binding.emptyState.setVisibility(View.VISIBLE);
                binding.rvConversations.setVisibility(View.GONE);
            } else {
                binding.emptyState.setVisibility(View.GONE);
                binding.rvConversations.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * 显示新建会话对话框
     */
    private void showNewChatDialog() {
        AppLogger.d(TAG, "显示新建会话对话框");
        // 简化实现，暂时显示Toast
        showToast("新建会话功能开发中...");

        // 示例：进入与用户ID为1的对话
        onConversationClick(1, "示例用户", "");
    }

    // 实现ConversationListAdapter.OnConversationClickListener接口
    @Override
    public void onConversationClick(WebSocketResponse.ChatSession session) {
        // Both the session and its user must be present. Otherwise a toast is shown and nothing is
        // opened.
        if (session != null && session.getUser() != null) {
            int userId = session.getUser().getId();
            String userName = session.getUser().getNickname();
            String userAvatar = session.getUser().getAvatar();

            AppLogger.d(TAG, "会话列表项被点击: userId=" + userId + ", userName=" + userName);


            // 1. 检查WebSocket连接状态（关键）
            if (!isConnected) {
                AppLogger.w(TAG, "WebSocket未连接，无法进入聊天界面");
                return;
            }

            // 直接请求会话历史消息
            requestHistoryMessages(userId, userName, userAvatar);
        } else {
            AppLogger.w(TAG, "会话数据异常");
            showToast("会话数据异常");
        }
    }

    /**
     * 请求会话历史消息
     */
    private void requestHistoryMessages(int userId, String userName, String userAvatar) {
        AppLogger.d(TAG, "准备请求用户 " + userName + "(ID:" + userId + ") 的历史消息");

        // 1. 通过ViewModel发送WebSocket消息请求历史消息
        boolean success = chatViewModel.requestHistoryMessages(userId, 20, 0); // limit=20

        if (success) {
            AppLogger.d(TAG, "历史消息请求已发送: {type: 'get_history', receiver_id: " + userId + ", limit: 20, offset: 0}");
        } else {
            AppLogger.e(TAG, "历史消息请求发送失败");
            showToast("加载聊天记录失败，请重试");
        }

        // 2.立即跳转到ConversationActivity（传递基本信息，消息数据通过LiveData异步更新）
        ConversationActivity.startConversation(this, userId, userName, userAvatar);
    }


    @Override
    public void onConversationLongClick(WebSocketResponse.ChatSession session) {
        // Long press only shows a toast, and only when the session and its user are non-null.
        if (session != null && session.getUser() != null) {
            AppLogger.d(TAG, "会话列表项被长按: " + session.getUser().getNickname());
            showToast("长按功能开发中...");
        }
    }

    // 临时测试用的重载onConversationClick方法
    private void onConversationClick(int userId, String userName, String userAvatar) {
        // Same path as the public click handler, but it takes plain values, so no null checks on a
        // session are needed.
        AppLogger.d(TAG, "会话列表项被点击(临时测试): userId=" + userId + ", userName=" + userName);


        // 检查WebSocket连接状态（关键）
        if (!isConnected) {
            AppLogger.w(TAG, "WebSocket未连接，无法进入聊天界面");
            return;
        }

        // 直接调用请求历史消息的方法
        requestHistoryMessages(userId, userName, userAvatar);
    }

    /**
     * 显示Toast消息
     */
    private void showToast(String message) {
        // Posting through runOnUiThread lets callers on any thread use this.
        runOnUiThread(() -> UIUtils.show(message));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.d(TAG, "ChatActivity(会话列表)恢复，检查WebSocket连接状态");

        // chatViewModel is null only after onDestroy has run.
        if (chatViewModel != null) {
            // 更新连接状态显示
            boolean isConnected = chatViewModel.isWebSocketConnected();
            updateConnectionStatus(isConnected);

            AppLogger.d(TAG, "当前WebSocket连接状态: " + chatViewModel.isWebSocketConnected());

            // 如果WebSocket已连接，自动刷新一次（但不要太频繁）
            if (chatViewModel.isWebSocketConnected() && !isRefreshing) {
                AppLogger.d(TAG, "从后台恢复，WebSocket已连接，考虑刷新会话列表");
                // 延迟一点刷新，避免影响用户体验；Activity已销毁时跳过
                binding.swipeRefreshLayout.postDelayed(() -> {
                    if (!isRefreshing && chatViewModel != null) {
                        performRefresh();
                    }
                }, 500);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.d(TAG, "ChatActivity(会话列表)销毁，释放ChatViewModel引用");

        // 停止刷新动画
        if (isRefreshing) {
            stopRefreshing();
        }

        // 释放ViewModel引用（关键）
        if (chatViewModel != null) {
            AppLogger.d(TAG, "释放ChatViewModel引用，当前引用计数: " + ChatViewModel.getReferenceCount());
            // Matches the getInstance call in initViewModel. Setting the field to null afterwards
            // makes the delayed check in onResume skip the refresh.
            ChatViewModel.releaseInstance();
            chatViewModel = null;
        }

        // 清理其他资源
        if (binding != null) {
            // Drops the view binding reference held by this activity.
            binding = null;
        }

        if (conversationAdapter != null) {
            conversationAdapter = null;
        }

        AppLogger.d(TAG, "ChatActivity(会话列表)资源清理完成");
    }

}
