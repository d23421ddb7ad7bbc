package com.cyridor.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyridor.android.R;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.util.MyUtils;
import com.cyridor.android.websocket.model.WebSocketResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 会话列表适配器
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.ConversationViewHolder> {
    private static final String TAG = "ConversationListAdapter";
    
    private Context context;
    private List<WebSocketResponse.ChatSession> conversations;
    private OnConversationClickListener clickListener;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());

    public interface OnConversationClickListener {
        void onConversationClick(WebSocketResponse.ChatSession session);
        void onConversationLongClick(WebSocketResponse.ChatSession session);
    }

    public ConversationListAdapter(Context context, OnConversationClickListener clickListener) {
        this.context = context;
        this.conversations = new ArrayList<>();
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ConversationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_conversation, parent, false);
        return new ConversationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationViewHolder holder, int position) {
        WebSocketResponse.ChatSession session = conversations.get(position);
        holder.bind(session);
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    /**
     * 更新会话列表
     */
    public void updateConversations(List<WebSocketResponse.ChatSession> newConversations) {
        AppLogger.d(TAG, "更新会话列表，共" + newConversations.size() + "个会话");
        this.conversations.clear();
        this.conversations.addAll(newConversations);
        notifyDataSetChanged();
    }

    /**
     * 用新消息更新会话的最后消息（用于WebSocket推送的新消息）
     * 按消息的发送者匹配会话
     */
    public void updateLastMessage(WebSocketResponse message) {
        if (message != null) {
            int fromUserId = message.getFrom();
            String content = message.getContent();
            long timestamp = message.getTimestamp() != null ? message.getTimestamp() : System.currentTimeMillis();
            
            // 查找对应的会话并更新
            for (int i = 0; i < conversations.size(); i++) {
                WebSocketResponse.ChatSession session = conversations.get(i);
                if (session.getUser() != null && session.getUser().getId() == fromUserId) {
                    // 更新会话信息
                    session.setLastMessage(content);
                    session.setUpdatedAt(timestamp);
                    // 增加未读数
                    Integer currentUnread = session.getUnreadCount();
                    if (currentUnread == null) {
                        session.setUnreadCount(1);
                    } else {
                        session.setUnreadCount(currentUnread + 1);
                    }
                    
                    // 将更新的会话移动到列表顶部
                    conversations.remove(i);
                    conversations.add(0, session);
                    
                    notifyItemMoved(i, 0);
                    notifyItemChanged(0); // 重新绑定第一个位置
                    
                    AppLogger.d(TAG, "更新会话 " + session.getUser().getNickname() + " 的最后消息: " + content + ", 未读数量: " + session.getUnreadCount());
                    break;
                }
            }
        }
    }

    public class ConversationViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivUserAvatar;
        private View viewOnlineIndicator;
        private TextView tvUserName;
        private TextView tvLastMessage;
        private TextView tvTime;
        private TextView tvUnreadCount;
        private ImageView ivPinnedIndicator;

        public ConversationViewHolder(@NonNull View itemView) {
            super(itemView);
            ivUserAvatar = itemView.findViewById(R.id.ivUserAvatar);
            viewOnlineIndicator = itemView.findViewById(R.id.viewOnlineIndicator);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            tvLastMessage = itemView.findViewById(R.id.tvLastMessage);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvUnreadCount = itemView.findViewById(R.id.tvUnreadCount);
            ivPinnedIndicator = itemView.findViewById(R.id.ivPinnedIndicator);
        }

        public void bind(WebSocketResponse.ChatSession session) {
            if (session == null || session.getUser() == null) {
                AppLogger.w(TAG, "会话数据为空，跳过绑定");
                return;
            }

            WebSocketResponse.SessionUser user = session.getUser();
            
            // 设置用户姓名
            tvUserName.setText(user.getNickname() != null ? user.getNickname() : "未知用户");
            
            // 设置最后消息
            String lastMessage = session.getLastMessage();
            if (lastMessage != null && !lastMessage.isEmpty()) {
                tvLastMessage.setText(lastMessage);
            } else {
                tvLastMessage.setText("暂无消息");
                tvLastMessage.setTextColor(context.getResources().getColor(R.color.text_hint, null));
            }
            
            // 设置时间
            String timeText = formatTime(session.getUpdatedAt());
            tvTime.setText(timeText);
            
            // 设置未读数
            Integer unreadCount = session.getUnreadCount();
            if (unreadCount != null && unreadCount > 0) {
                tvUnreadCount.setVisibility(View.VISIBLE);
                if (unreadCount > 99) {
                    tvUnreadCount.setText("99+");
                } else {
                    tvUnreadCount.setText(String.valueOf(unreadCount));
                }
            } else {
                tvUnreadCount.setVisibility(View.GONE);
            }
            
            // 设置在线状态
            Boolean isOnline = user.getOnline();
            if (isOnline != null && isOnline) {
                viewOnlineIndicator.setVisibility(View.VISIBLE);
            } else {
                viewOnlineIndicator.setVisibility(View.GONE);
            }
            
            // 设置置顶指示器
            Boolean isPinned = session.getIsPinned();
            if (isPinned != null && isPinned) {
                ivPinnedIndicator.setVisibility(View.VISIBLE);
            } else {
                ivPinnedIndicator.setVisibility(View.GONE);
            }
            
            // 设置用户头像
            String avatarName = user.getAvatar();
            int avatarResId = MyUtils.getDrawableResourceIdWithAvatar(context, avatarName);
            if (avatarResId != 0) {
                ivUserAvatar.setImageResource(avatarResId);
                AppLogger.d(TAG, "设置用户头像: " + user.getNickname() + " -> " + avatarName);
            } else {
                ivUserAvatar.setImageResource(R.drawable.ic_default_avatar);
                AppLogger.d(TAG, "用户头像未找到，使用默认头像: " + user.getNickname() + " -> " + avatarName);
            }
            
            // 设置点击事件
            itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    AppLogger.d(TAG, "用户点击会话: " + user.getNickname());
                    clickListener.onConversationClick(session);
                }
            });
            
            itemView.setOnLongClickListener(v -> {
                if (clickListener != null) {
                    AppLogger.d(TAG, "用户长按会话: " + user.getNickname());
                    clickListener.onConversationLongClick(session);
                }
                return true;
            });
        }

        /**
         * 格式化时间
         */
        private String formatTime(Long timestamp) {
            if (timestamp == null) {
                return "";
            }
            
            Date date = new Date(timestamp);
            Date now = new Date();
            long diff = now.getTime() - date.getTime();
            
            // 24小时内，显示时间
            if (diff < 24 * 60 * 60 * 1000) {
                return timeFormat.format(date);
            }
            // 一周内，显示日期
            else if (diff < 7 * 24 * 60 * 60 * 1000) {
                return dateFormat.format(date);
            }
            // 其他情况显示日期
            else {
                return dateFormat.format(date);
            }
        }
    }
}
