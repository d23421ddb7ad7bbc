/*
 * Shows a thread's replies followed by one extra row for writing a reply, so the list has
 * replies.size() + 1 items and the last row is always the input. Reply rows fill in user details,
 * a floor label, emoji-parsed content, the signature, the avatar and a horizontal ImageAdapter
 * strip, and a tap on the user area opens WebUserDetailActivity. The input row's look depends on
 * login state, the isReply flag and two membership checks; showInput and hideInput change those
 * fields and rebind only that last row. A written reply is sent through the presenter together
 * with the WebView given to the constructor.
 */
package com.cyridor.android.view.threaddetail.web;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyridor.android.MyApplication;
import com.cyridor.android.R;
import com.cyridor.android.databinding.ThreadDetailItemBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.model.htmlparse.Reply;
import com.cyridor.android.util.MyUtils;
import com.cyridor.android.view.mainfragment.mine.fun.MineAccountBindActivity;
import com.cyridor.android.view.mainfragment.mine.login.LoginActivity;
import com.cyridor.android.view.store.VipStoreActivity;
import com.cyridor.android.view.user.WebUserDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Two row kinds: each reply, then the single input row at the end.
     */
    private static final int TYPE_REPLY = 0;
    private static final int TYPE_INPUT = 1;
    private String TAG = "Reply-View";

    private final Context context;
    /**
     * Only read here; its size fixes where the input row sits, so the caller must notify the
     * adapter when it changes.
     */
    private final List<Reply> replies;
    private ThreadDetailPresenter presenter;

    /**
     * Not used for display; it is handed unchanged to presenter.reply.
     */
    private WebView webView;
    /**
     * Site account details and flags below are stored by showInput and read when the input row is
     * bound.
     */
    private String avatarUrl = "";
    private String webUserName = "";
    private String webUserLevel ="";
    private boolean isWebVip;
    /**
     * False until showInput is called and reset by hideInput; the input row offers site account
     * linking while it is false.
     */
    private boolean isReply;

    public ReplyAdapter(Context context, ThreadDetailPresenter presenter, List<Reply> replies, WebView webView) {
        this.context = context;
        this.replies = replies;
        this.presenter = presenter;
        this.webView = webView;
        this.isReply = false;
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to replies.size() is one past the last reply, which is the input row.
        return position == replies.size() ? TYPE_INPUT : TYPE_REPLY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REPLY) {
            ThreadDetailItemBinding binding = ThreadDetailItemBinding.inflate(
                    LayoutInflater.from(context), parent, false);
            return new ReplyViewHolder(binding);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_reply_input, parent, false);
            // bind() reads the adapter's isReply, so a holder made before showInput shows the input.
            return new InputViewHolder(view,isReply);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReplyViewHolder) {
            // Only positions below replies.size() reach this branch, since the last position
            // creates an InputViewHolder.
            Reply reply = replies.get(position);
            ((ReplyViewHolder) holder).bind(reply);
        } else if (holder instanceof InputViewHolder) {
            ((InputViewHolder) holder).bind();
        }
    }

    @Override
    public int getItemCount() {
        return replies.size() + 1; // +1 for reply input
    }

    class ReplyViewHolder extends RecyclerView.ViewHolder {
        private final ThreadDetailItemBinding binding;

        public ReplyViewHolder(ThreadDetailItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(Reply reply) {
            binding.userUsername.setText(reply.getUserInfo().getUsername());
            binding.userCreditPoints.setText("信用积分：" + reply.getUserInfo().getCreditPoints());
            binding.userUserGroup.setText(reply.getUserInfo().getUserGroup());
            binding.userRatingTimes.setText("评分次数：" + reply.getUserInfo().getRatingTimes());
            binding.userCreateTime.setText("注册时间：" + reply.getUserInfo().getRegTime());
            binding.createdAt.setText("发表时间：" + reply.getCreated_at());
            // Index 0 is labelled as the thread starter; any other index is shown one higher, e.g.
            // index 1 gives "#2楼".
            if (reply.getIndex() ==0){
                binding.index.setText("#楼主");
            }else {
                binding.index.setText("#"+(reply.getIndex()+1)+"楼");
            }
            // 使用解析后的内容，包含表情符
            binding.postContent.setText(MyUtils.parseEmojis(context, reply.getContent()));
            // Holders are recycled, so the previous signature view is removed before a new one is
            // added; otherwise signatures would pile up in the layout.
            binding.userProfileLayout.removeAllViews();
            TextView textView   = new TextView(context);
            textView.setText(reply.getUserSignature());
            textView.setTextSize(12);
            binding.userProfileLayout.addView(textView);
            // Avatar values starting with "http" load as URLs; anything else is mapped to a
            // drawable resource id by the helper. The value must not be null.
            if (reply.getUserInfo().getAvatar().startsWith("http")){
                // 使用 Glide 加载网络头像
                Glide.with(context)
                        .load(reply.getUserInfo().getAvatar())
                        .placeholder(R.drawable.circle_bg) // 可选：加载时显示的占位图
                        .into(binding.userAvatar);
            }else {
                // 使用 Glide 加载本地头像资源
                Glide.with(context)
                        .load(MyUtils.getDrawableResourceIdWithAvatar(context,reply.getUserInfo().getAvatar()))
                        .placeholder(R.drawable.circle_bg) // 可选：加载时显示的占位图

                        .into(binding.userAvatar);
            }
            // 设置 RecyclerView
            if (reply.getImages()!= null && !reply.getImages().isEmpty()) {
                // A fresh layout manager and ImageAdapter are set on every bind; hiding the strip
                // when there are no images keeps a recycled row from showing a previous reply's
                // pictures.
                binding.itemDetailPicList.setVisibility(View.VISIBLE);
                binding.itemDetailPicList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                // 使用新的ImageAdapter处理Images类型
                ImageAdapter adapter = ImageAdapter.fromImages(context, reply.getImages());
                binding.itemDetailPicList.setAdapter(adapter);
            } else {
                binding.itemDetailPicList.setVisibility(View.GONE);
            }
            // 设置点击事件
            binding.user.setOnClickListener(v -> {
                AppLogger.d("WebUserDetail", "Web用户点击事件, 用户名: " + reply.getUserInfo().getUsername());
                AppLogger.d("WebUserDetail", "用户组: " + reply.getUserInfo().getUserGroup() + ", 积分: " + reply.getUserInfo().getCreditPoints());
                AppLogger.d("WebUserDetail", "用户签名: " + reply.getUserSignature());
                
                // 将签名信息传递给WebUser类
                reply.getUserInfo().setSignature(reply.getUserSignature());
                
                // The signature has just been written onto the reply's own user info object, so
                // the detail screen receives it inside the "web_user" extra.
                Intent intent = new Intent(context, WebUserDetailActivity.class);
                intent.putExtra("web_user", reply.getUserInfo());
                context.startActivity(intent);
            });
        }
    }

    /**
     * The input row; as an inner class its bind reads the adapter's current fields, not values
     * fixed when the holder was made.
     */
    class InputViewHolder extends RecyclerView.ViewHolder {
        private final EditText etReplyInput;
        private final Button btnReply;
        private LinearLayout layout;
        private ImageView userAvatar;
        private TextView userName;
        private TextView userLevel;
        private ImageButton btnEmoji;
        private RecyclerView emojiRecyclerView;
        /**
         * Per holder, so the panel's open state survives rebinds of the same holder.
         */
        private boolean isEmojiPanelVisible = false;

        public InputViewHolder(View itemView,boolean isReply) {
            super(itemView);
            etReplyInput = itemView.findViewById(R.id.etReplyInput);
            btnReply = itemView.findViewById(R.id.btnReply);
            layout = itemView.findViewById(R.id.userinfoLayout);
            userAvatar = itemView.findViewById(R.id.userAvatar);
            userName = itemView.findViewById(R.id.userName);
            userLevel = itemView.findViewById(R.id.userLevel);
            btnEmoji = itemView.findViewById(R.id.btnEmoji);
            emojiRecyclerView = itemView.findViewById(R.id.emojiRecyclerView);
        }

        public void bind() {
            // Every bind first hides the input, user info and emoji button, since the holder may
            // have been bound in another state; only the branch where both membership checks pass
            // shows them again.
            etReplyInput.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
            btnEmoji.setVisibility(View.GONE);

            // Checked in this order: login first, then the isReply flag, then app membership and
            // site membership.
            if (!MyApplication.getUserInfoManager().isLogin()) {
                btnReply.setText("请登录App");
                btnReply.setOnClickListener(v -> {
                    // 点击回到 LoginActivity
                    context.startActivity(new Intent(context, LoginActivity.class));
                });
            } else if (isReply) {
                // App membership comes from the user info manager and site membership from the
                // flag passed to showInput; of the four combinations only both together show the
                // input.
                if (MyApplication.getUserInfoManager().isVip()){
                    if (isWebVip){
                        etReplyInput.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.VISIBLE);
                        btnReply.setText("回复");
                        btnEmoji.setVisibility(View.VISIBLE);
                        // 使用 Glide 加载圆形图片
                        Glide.with(context)
                                .load(avatarUrl)
                                .placeholder(R.drawable.circle_bg) // 占位图
                                .circleCrop() // 圆形裁剪
                                .into(userAvatar);
                        userName.setText(webUserName);
                        userLevel.setText(webUserLevel);

                        btnReply.setOnClickListener(v -> {
                            // Re-check at click time, using the adapter's isReply.
                            if (isReply) { // 确保当前是回复状态
                                // The text is sent exactly as typed, which may be empty.
                                presenter.reply(webView, etReplyInput.getText().toString());
                            }
                        });
                        btnEmoji.setOnClickListener(v -> {
                            // Each tap flips the panel; the grid is set up again every time it
                            // opens.
                            isEmojiPanelVisible = !isEmojiPanelVisible;
                            emojiRecyclerView.setVisibility(isEmojiPanelVisible ? View.VISIBLE : View.GONE);
                            if (isEmojiPanelVisible) {
                                setupEmojiRecyclerView();
                            }
                        });
                    }else {
                        btnReply.setText("回复还需要网站会员");
                    }
                }else {
                    if (isWebVip){
                        btnReply.setText("回复还需要App会员");
                        btnReply.setOnClickListener(v -> {
                            // 点击去会员商店
                            context.startActivity(new Intent(context, VipStoreActivity.class));
                        });
                    }else {
                        btnReply.setText("回复同时需要App会员和网站会员");
                    }
                }
            } else {
                btnReply.setText("去关联网站会员账号");
                btnReply.setOnClickListener(v -> {
                    // 点击去关联页面
                    context.startActivity(new Intent(context, MineAccountBindActivity.class));
                });
            }
        }
        
        private void setupEmojiRecyclerView() {
            // Five emoji per row.
            emojiRecyclerView.setLayoutManager(new GridLayoutManager(context, 5));
            List<Integer> emojiResources = new ArrayList<>();
            
            // 添加表情资源到列表中
            for (int i = 1; i <= 49; i++) {
                String emojiName = "em" + String.format("%02d", i);
                int resourceId = context.getResources().getIdentifier(
                    emojiName, "drawable", context.getPackageName());
                if (resourceId != 0) {
                    emojiResources.add(resourceId);
                }
            }
            
            EmojiAdapter adapter = new EmojiAdapter(context, emojiResources, emojiResId -> {
                // 当表情被点击时，将对应的文本插入到输入框
                String emojiText = "[em" + String.format("%02d", emojiResources.indexOf(emojiResId) + 1) + "]";
                int cursorPosition = etReplyInput.getSelectionStart();
                // getSelectionStart gives -1 when the field has no cursor, so the text then goes
                // at the start.
                if (cursorPosition < 0) cursorPosition = 0;
                etReplyInput.getText().insert(cursorPosition, emojiText);
            });
            
            emojiRecyclerView.setAdapter(adapter);
        }
    }
    
    /**
     * Grid of emoji images built in code, reporting the drawable id of the tapped one.
     */
    private static class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder> {
        private final Context context;
        private final List<Integer> emojiList;
        private final OnEmojiClickListener listener;
        
        public EmojiAdapter(Context context, List<Integer> emojiList, OnEmojiClickListener listener) {
            this.context = context;
            this.emojiList = emojiList;
            this.listener = listener;
        }
        
        @NonNull
        @Override
        public EmojiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            imageView.setLayoutParams(params);
            // Padding is in pixels, so its on-screen size varies with screen density.
            imageView.setPadding(16, 16, 16, 16);
            return new EmojiViewHolder(imageView);
        }
        
        @Override
        public void onBindViewHolder(@NonNull EmojiViewHolder holder, int position) {
            holder.imageView.setImageResource(emojiList.get(position));
            holder.imageView.setOnClickListener(v -> {
                // Reads the id by position again at click time and hands it to the listener given
                // to the constructor.
                listener.onEmojiClick(emojiList.get(position));
            });
        }
        
        @Override
        public int getItemCount() {
            return emojiList.size();
        }
        
        static class EmojiViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            
            EmojiViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = (ImageView) itemView;
            }
        }
    }
    
    interface OnEmojiClickListener {
        void onEmojiClick(int emojiResId);
    }

    /**
     * Stores the site account details, switches to reply state and rebinds the input row so it
     * shows them.
     */
    public void showInput(String avatarUrl, String webUserName, String webUserLevel, boolean isWebVip) {
        this.isReply = true;
        this.isWebVip = isWebVip;
        this.avatarUrl = avatarUrl;
        this.webUserName = webUserName;
        this.webUserLevel = webUserLevel;
        // getItemCount() - 1 equals replies.size(), the input row, so only that row is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    public void hideInput() {
        // Leaves the stored account details in place; they are overwritten by the next showInput.
        this.isReply = false;
        notifyItemChanged(getItemCount() - 1);
    }
}
