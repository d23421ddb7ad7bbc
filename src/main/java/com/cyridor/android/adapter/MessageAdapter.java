package com.cyridor.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cyridor.android.R;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.UserInfoManager;
import com.cyridor.android.view.threaddetail.web.ImageViewerActivity;
import com.cyridor.android.websocket.model.WebSocketResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 消息列表适配器
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
    private static final String TAG = "MessageAdapter";
    
    private Context context;
    private List<WebSocketResponse.ChatMessage> messages;
    private final int targetUserAvatar;
    private int targetUserId;
    private UserInfoManager userInfoManager;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

    public MessageAdapter(Context context, int targetUserId, int targetUserAvatar) {
        this.context = context;
        this.targetUserId = targetUserId;
        this.targetUserAvatar = targetUserAvatar;
        this.messages = new ArrayList<>();
        this.userInfoManager = UserInfoManager.getInstance(context);
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        WebSocketResponse.ChatMessage message = messages.get(position);
        holder.bind(message);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * 更新消息列表
     */
    public void updateMessages(List<WebSocketResponse.ChatMessage> newMessages) {
        AppLogger.d(TAG, "更新消息列表，共" + newMessages.size() + "条消息");
        this.messages.clear();
        this.messages.addAll(newMessages);
        
        // 按时间排序
        this.messages.sort((m1, m2) -> {
            Long t1 = m1.getTimestamp();
            Long t2 = m2.getTimestamp();
            return Long.compare(t1 != null ? t1 : 0L, t2 != null ? t2 : 0L);
        });
        
        notifyDataSetChanged();
    }

    /**
     * 添加新消息
     */
    public void addMessage(WebSocketResponse.ChatMessage message) {
        AppLogger.d(TAG, "添加新消息: " + message.getContent());
        this.messages.add(message);
        notifyItemInserted(messages.size() - 1);
    }

    /**
     * 添加新消息（从聊天消息创建）
     */
    public void addMessage(WebSocketResponse chatMessage) {
        if (chatMessage.isChatMessage()) {
            WebSocketResponse.ChatMessage message = new WebSocketResponse.ChatMessage();
            message.setId(chatMessage.getId());
            message.setFrom(chatMessage.getFrom());
            message.setTo(chatMessage.getTo());
            message.setContent(chatMessage.getContent());
            message.setMsgType(chatMessage.getMsgType());
            message.setTimestamp(chatMessage.getTimestamp());
            addMessage(message);
        }
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        // 接收的消息布局
        private LinearLayout layoutReceivedMessage;
        private ImageView ivSenderAvatar;
        private TextView tvReceivedContent;
        private ImageView ivReceivedImage;
        private TextView tvReceivedTime;
        
        // 发送的消息布局
        private LinearLayout layoutSentMessage;
        private TextView tvSentContent;
        private ImageView ivSentImage;
        private TextView tvSentTime;
        private ImageView ivMessageStatus;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            // 初始化接收的消息控件
            layoutReceivedMessage = itemView.findViewById(R.id.layoutReceivedMessage);
            ivSenderAvatar = itemView.findViewById(R.id.ivSenderAvatar);
            tvReceivedContent = itemView.findViewById(R.id.tvReceivedContent);
            ivReceivedImage = itemView.findViewById(R.id.ivReceivedImage);
            tvReceivedTime = itemView.findViewById(R.id.tvReceivedTime);
            
            // 初始化发送的消息控件
            layoutSentMessage = itemView.findViewById(R.id.layoutSentMessage);
            tvSentContent = itemView.findViewById(R.id.tvSentContent);
            ivSentImage = itemView.findViewById(R.id.ivSentImage);
            tvSentTime = itemView.findViewById(R.id.tvSentTime);
            ivMessageStatus = itemView.findViewById(R.id.ivMessageStatus);
            
            // 设置图片点击事件
            setupImageClickListeners();
        }

        /**
         * 设置图片点击事件
         */
        private void setupImageClickListeners() {
            // 接收方图片点击事件
            ivReceivedImage.setOnClickListener(v -> {
                AppLogger.d(TAG, "点击接收的图片消息");
                openImageViewer(ivReceivedImage);
            });
            
            // 发送方图片点击事件
            ivSentImage.setOnClickListener(v -> {
                AppLogger.d(TAG, "点击发送的图片消息");
                openImageViewer(ivSentImage);
            });
        }
        
        /**
         * 打开图片查看器
         */
        private void openImageViewer(ImageView imageView) {
            Object tag = imageView.getTag();
            if (tag instanceof String) {
                String imageUrl = (String) tag;
                AppLogger.d(TAG, "打开图片查看器: " + imageUrl);
                
                Intent intent = new Intent(context, ImageViewerActivity.class);
                intent.putExtra("image_url", imageUrl);
                intent.putExtra("position", 0);
                context.startActivity(intent);
            } else {
                AppLogger.w(TAG, "ImageView没有设置图片URL标签");
            }
        }

        public void bind(WebSocketResponse.ChatMessage message) {
            if (message == null) {
                AppLogger.w(TAG, "消息数据为空，跳过绑定");
                return;
            }

            // 判断消息是否由当前用户发送（当前用户发送的显示在右侧）
            int currentUserId = userInfoManager.getUserInfo().getId();
            boolean isSentByMe = message.getFrom() == currentUserId;
            
            AppLogger.d(TAG, "绑定消息: from=" + message.getFrom() + ", to=" + message.getTo() + 
                      ", currentUser=" + currentUserId + ", isSentByMe=" + isSentByMe + 
                      ", content=" + message.getContent() + ", msgType=" + message.getMsgType());
            
            if (isSentByMe) {
                // 发送方消息，显示在右侧
                showSentMessage(message);
            } else {
                // 接收方消息，显示在左侧
                showReceivedMessage(message);
            }
        }
        
        /**
         * 显示发送方消息
         */
        private void showSentMessage(WebSocketResponse.ChatMessage message) {
            // 隐藏接收方消息，显示发送方消息
            layoutReceivedMessage.setVisibility(View.GONE);
            layoutSentMessage.setVisibility(View.VISIBLE);
            
            // 根据消息类型设置内容
            if ("image".equals(message.getMsgType())) {
                showSentImageMessage(message);
            } else {
                showSentTextMessage(message);
            }
            
            // 设置时间
            String timeText = formatTime(message.getTimestamp());
            tvSentTime.setText(timeText);
            
            // 显示消息状态
            ivMessageStatus.setVisibility(View.VISIBLE);
            ivMessageStatus.setImageResource(R.drawable.ic_message_sent);
        }
        
        /**
         * 显示发送方文本消息
         */
        private void showSentTextMessage(WebSocketResponse.ChatMessage message) {
            tvSentContent.setVisibility(View.VISIBLE);
            ivSentImage.setVisibility(View.GONE);
            
            tvSentContent.setText(message.getContent());
        }
        
        /**
         * 显示发送方图片消息
         */
        private void showSentImageMessage(WebSocketResponse.ChatMessage message) {
            tvSentContent.setVisibility(View.GONE);
            ivSentImage.setVisibility(View.VISIBLE);
            
            String imageUrl = message.getContent();
            // 设置图片URL标签，用于点击事件
            ivSentImage.setTag(imageUrl);
            
            // 使用Glide加载图片
            RequestOptions requestOptions = new RequestOptions()
                    .transform(new RoundedCorners(16))
                    .placeholder(R.drawable.ic_default_avatar)
                    .error(R.drawable.ic_default_avatar);
            
            Glide.with(context)
                    .load(imageUrl)
                    .apply(requestOptions)
                    .into(ivSentImage);
            
            AppLogger.d(TAG, "加载发送的图片: " + imageUrl);
        }
        
        /**
         * 显示接收方消息
         */
        private void showReceivedMessage(WebSocketResponse.ChatMessage message) {
            // 隐藏发送方消息，显示接收方消息
            layoutSentMessage.setVisibility(View.GONE);
            layoutReceivedMessage.setVisibility(View.VISIBLE);
            
            // 根据消息类型设置内容
            if ("image".equals(message.getMsgType())) {
                showReceivedImageMessage(message);
            } else {
                showReceivedTextMessage(message);
            }
            
            // 设置时间
            String timeText = formatTime(message.getTimestamp());
            tvReceivedTime.setText(timeText);
            
            // 设置发送方头像（targetUserAvatar）
            ivSenderAvatar.setImageResource(R.drawable.ic_default_avatar);
            Glide.with(context).load(targetUserAvatar).into(ivSenderAvatar);
        }
        
        /**
         * 显示接收方文本消息
         */
        private void showReceivedTextMessage(WebSocketResponse.ChatMessage message) {
            tvReceivedContent.setVisibility(View.VISIBLE);
            ivReceivedImage.setVisibility(View.GONE);
            
            tvReceivedContent.setText(message.getContent());
        }
        
        /**
         * 显示接收方图片消息
         */
        private void showReceivedImageMessage(WebSocketResponse.ChatMessage message) {
            tvReceivedContent.setVisibility(View.GONE);
            ivReceivedImage.setVisibility(View.VISIBLE);
            
            String imageUrl = message.getContent();
            // 设置图片URL标签，用于点击事件
            ivReceivedImage.setTag(imageUrl);
            
            // 使用Glide加载图片
            RequestOptions requestOptions = new RequestOptions()
                    .transform(new RoundedCorners(16))
                    .placeholder(R.drawable.ic_default_avatar)
                    .error(R.drawable.ic_default_avatar);
            
            Glide.with(context)
                    .load(imageUrl)
                    .apply(requestOptions)
                    .into(ivReceivedImage);
            
            AppLogger.d(TAG, "加载接收的图片: " + imageUrl);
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
            
            // 24小时内，只显示时间
            if (diff < 24 * 60 * 60 * 1000) {
                return timeFormat.format(date);
            }
            // 否则显示日期和时间
            else {
                return dateTimeFormat.format(date);
            }
        }
    }
}
