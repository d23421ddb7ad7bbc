/*
 * Renders a thread detail as a RecyclerView list made of one row per post plus exactly one extra
 * row: a header at the top when shown, otherwise a reply-input row at the end that its bind hides.
 * The constructor pulls posts, users and attachments out of the detail data and decides once
 * whether the header appears. getItemViewType, onBindViewHolder and getItemCount all rely on that
 * flag to map list positions to posts. Post rows find their author in the users list and their
 * images among the attachments by post id. The header asks the presenter for a web-login check and
 * updates its button when the callback arrives.
 */
package com.cyridor.android.view.threaddetail.ybk;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.cyridor.android.bean.UserInfo;
import com.cyridor.android.bean.YBKThreadDetailData;
import com.cyridor.android.databinding.ItemReplyInputBinding;
import com.cyridor.android.databinding.ThreadDetailItemBinding;
import com.cyridor.android.databinding.ThreadDetailYbkHeaderBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.model.htmlparse.HTMLParser;
import com.cyridor.android.model.htmlparse.Images;
import com.cyridor.android.util.MyUtils;
import com.cyridor.android.view.mainfragment.mine.fun.CreateWebThreadActivity;
import com.cyridor.android.view.mainfragment.mine.fun.MineAccountBindActivity;
import com.cyridor.android.view.mainfragment.mine.userinfo.OtherUserInfoActivity;
import com.cyridor.android.view.threaddetail.web.ImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class YBKThreadDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static String TAG = "YBKThreadDetailAdapter";

    /**
     * Used only by the header row, to run the asynchronous web-login check before setting up the
     * sync button.
     */
    private YBKThreadDetailPresenter presenter;

    /**
     * Snapshot of the application-wide login state, taken once in the constructor and never
     * refreshed, so a later login or VIP change is only seen by a newly built adapter.
     */
    private boolean isLogin;
    private boolean isVip;

    /**
     * Attachments are matched to posts through their type_id in getPostImages, not stored per
     * post.
     */
    private final List<YBKThreadDetailData.Attachment> attachments;
    private final Context context;
    private final YBKThreadDetailData data;
    private final List<YBKThreadDetailData.Post> posts;

    private final boolean showHeader;
    private final UserInfo userInfoManager;
    /**
     * Authors of all posts; each post row resolves its author here by id.
     */
    private final List<YBKThreadDetailData.User> users;

    /**
     * The three row kinds; the header and input rows each occupy one position and never take a
     * post from the posts list.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_INPUT = 2;

    private OnReplyListener replyListener;

    public void setOnReplyListener(OnReplyListener listener) {
        this.replyListener = listener;
    }

    /**
     * showHeader is true only when posts is non-empty and the first post's author id equals
     * userInfoManager.getId() (null for a guest, who gets no header). With no posts, the only row is the input row.
     */
    public YBKThreadDetailAdapter(Context context, YBKThreadDetailData data, UserInfo userInfoManager, YBKThreadDetailPresenter presenter) {
        this.context = context;
        this.data = data;
        this.posts = data.getPosts();
        this.attachments = data.getAttachments();
        this.users = data.getUsers();
        this.userInfoManager = userInfoManager;

        // 判断是否需要显示头部
        this.showHeader = !posts.isEmpty() && userInfoManager != null
                && posts.get(0).getUser_id() == userInfoManager.getId();

        AppLogger.i(TAG, "data: " + data);

        this.presenter = presenter;


        // The login and VIP flags come from the application's user manager, not from the
        // userInfoManager argument. A VIP level of 1 or more counts as VIP, so level 0 or no user
        // info turns the header button into a plain notice.
        if (MyApplication.getUserInfoManager().getUserInfo() != null) {
            isLogin = true;
            if (MyApplication.getUserInfoManager().getUserInfo().getVipLevel() >= 1) {
                isVip = true;
            } else {
                isVip = false;
            }
        } else {
            isLogin = false;
            isVip = false;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 posts the count is 4. With a header, position 0 is the header and positions 1–3
        // hold posts 0–2. Without one, positions 0–2 hold posts 0–2 and position 3 is the input
        // row. A list with a header has no input row.
        if (position == 0 && showHeader) return TYPE_HEADER;
        if (!showHeader && position == getItemCount() - 1) return TYPE_INPUT;
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than header or input gets a post-row holder.
        if (viewType == TYPE_HEADER) {
            ThreadDetailYbkHeaderBinding headerBinding = ThreadDetailYbkHeaderBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new HeaderViewHolder(headerBinding);
        } else if (viewType == TYPE_INPUT) {
            ItemReplyInputBinding inputBinding = ItemReplyInputBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new InputViewHolder(inputBinding);
        } else {
            ThreadDetailItemBinding binding = ThreadDetailItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new ThreadDetailViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind();
        } else if (holder instanceof InputViewHolder) {
            ((InputViewHolder) holder).bind();
        } else if (holder instanceof ThreadDetailViewHolder) {
            // Shifts past the header row so position 1 maps to post 0; without a header, positions
            // and post indexes are equal.
            int dataPosition = showHeader ? position - 1 : position;
            // The last position without a header belongs to the input row, which has no post
            // behind it, so no post lookup is attempted there.
            if (!showHeader && position == getItemCount() - 1) return;
            YBKThreadDetailData.Post post = posts.get(dataPosition);
            ((ThreadDetailViewHolder) holder).bind(post, dataPosition);
        }
    }

    @Override
    public int getItemCount() {
        // Always one row more than there are posts. With no posts the count is 1 and showHeader is
        // false, so the single row is the input row.
        return posts.size() + 1;
    }

    class ThreadDetailViewHolder extends RecyclerView.ViewHolder {
        private final ThreadDetailItemBinding binding;

        public ThreadDetailViewHolder(ThreadDetailItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * If the post's author is missing from the users list, the method returns before touching
         * any view, so a recycled row keeps whatever it showed before.
         */
        public void bind(YBKThreadDetailData.Post post, int index) {
            YBKThreadDetailData.User user = findUserById(post.getUser_id());
            if (user == null) return;

            // 绑定用户名
            binding.userUsername.setText(user.getNickname());

            // 加载头像
            String avatarUrl = user.getAvatar();
            // The avatar string is resolved to a drawable resource id by MyUtils, and Glide loads
            // that id with a circular placeholder shown while it loads.
            int imageResId = MyUtils.getDrawableResourceIdWithAvatar(context, avatarUrl);
            Glide.with(context)
                    .load(imageResId)
                    .placeholder(R.drawable.circle_bg)
                    .into(binding.userAvatar);

            // 隐藏用户信息容器
            binding.userInfoContainer.setVisibility(View.GONE);
            binding.userCreateTime.setText(MyUtils.formatDateString(user.getCreated_at()));

            // 设置内容
            binding.postContent.setText(post.getMessage());
            binding.createdAt.setText(MyUtils.formatDateString(post.getCreated_at()));

            // 楼层显示
            if (post.getFirst() == 1) {
                binding.index.setText(String.format("楼主"));
            } else {
                // The thread starter's post gets the starter label; every other post shows its
                // list index plus one, so dataPosition 2 reads "#3".
                binding.index.setText(String.format("#%d", index + 1));
            }

            // 显示用户其他信息
            binding.userProfileLayout.removeAllViews();

            // 动态添加要显示的信息项
            if (user.getInfo().get("姓名") != null) {
                // The profile container was cleared just above because rows are recycled. Each
                // known info key present in the map then adds one 12sp line, in this fixed order.
                // getInfo() must return a non-null map or binding fails.
                TextView textView = new TextView(context);
                textView.setText("姓名：" + user.getInfo().get("姓名"));
                textView.setTextSize(12);
                binding.userProfileLayout.addView(textView);
            }
            if (user.getInfo().get("手机") != null) {
                TextView textView = new TextView(context);
                textView.setText("手机：" + user.getInfo().get("手机"));
                textView.setTextSize(12);
                binding.userProfileLayout.addView(textView);
            }
            if (user.getInfo().get("座机") != null) {
                TextView textView = new TextView(context);
                textView.setText("座机：" + user.getInfo().get("座机"));
                textView.setTextSize(12);
                binding.userProfileLayout.addView(textView);
            }
            if (user.getInfo().get("微信") != null) {
                TextView textView = new TextView(context);
                textView.setText("微信：" + user.getInfo().get("微信"));
                textView.setTextSize(12);
                binding.userProfileLayout.addView(textView);
            }
            if (user.getInfo().get("支付宝") != null) {
                TextView textView = new TextView(context);
                textView.setText("支付宝：" + user.getInfo().get("支付宝"));
                textView.setTextSize(12);
                binding.userProfileLayout.addView(textView);
            }
            if (user.getInfo().get("Email") != null) {
                TextView textView = new TextView(context);
                textView.setText("Email：" + user.getInfo().get("Email"));
                textView.setTextSize(12);
                binding.userProfileLayout.addView(textView);
            }
            if (user.getInfo().get("QQ") != null) {
                TextView textView = new TextView(context);
                textView.setText("QQ：" + user.getInfo().get("QQ"));
                textView.setTextSize(12);
                binding.userProfileLayout.addView(textView);
            }
            // Addresses and bank cards each collapse into a single line formatted by MyUtils,
            // added only when the list is non-null and non-empty.
            if (user.getAddresses() != null && !user.getAddresses().isEmpty()) {
                TextView textView = new TextView(context);
                textView.setText(MyUtils.formatAdresses(user.getAddresses()));
                textView.setTextSize(12);
                binding.userProfileLayout.addView(textView);
            }
            if (user.getBank_cards() != null && !user.getBank_cards().isEmpty()) {
                TextView textView = new TextView(context);
                textView.setText(MyUtils.formatBankCards(user.getBank_cards()));
                textView.setTextSize(12);
                binding.userProfileLayout.addView(textView);
            }

            // A new horizontal layout manager and ImageAdapter are set on every bind, so a
            // recycled row never keeps another post's images. A post with no matching attachments
            // hides the list.
            List<Images> images = getPostImages(post.getId());
            AppLogger.i(TAG, "bind: " + images.size());
            if (!images.isEmpty()) {
                binding.itemDetailPicList.setVisibility(View.VISIBLE);
                binding.itemDetailPicList.setLayoutManager(
                        new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

                ImageAdapter imageAdapter = ImageAdapter.fromImages(context, images);

                binding.itemDetailPicList.setAdapter(imageAdapter);
            } else {
                binding.itemDetailPicList.setVisibility(View.GONE);
            }

            // 设置用户点击事件
            binding.user.setOnClickListener(v -> {
                AppLogger.d("UserDetail", "用户点击事件, 用户ID: " + user.getId() + ", 用户名: " + user.getUsername());
                AppLogger.d("UserDetail", "用户详细信息: " + user.toString());

                // The author's id travels under the key "otherUserId", which the profile screen
                // reads to load that user.
                Intent intent = new Intent(context, OtherUserInfoActivity.class);
                intent.putExtra("otherUserId", user.getId());
                context.startActivity(intent);
            });
        }

        /**
         * Linear scan that returns the first user with a matching id, or null when none matches.
         */
        private YBKThreadDetailData.User findUserById(int userId) {
            for (YBKThreadDetailData.User user : users) {
                if (user.getId() == userId) return user;
            }
            return null;
        }

        /**
         * Collects, in attachment order, one Images per attachment whose type_id equals the post
         * id. The result is an empty list, never null, when nothing matches.
         */
        private List<Images> getPostImages(int postId) {
            List<Images> images = new ArrayList<>();
            for (YBKThreadDetailData.Attachment attachment : attachments) {
                if (attachment.getType_id() == postId) {
                    images.add(new Images(attachment.getImages_url()));
                }
            }
            return images;
        }
    }

    class InputViewHolder extends RecyclerView.ViewHolder {
        private final ItemReplyInputBinding binding;
        private boolean isEmojiPanelVisible = false;

        public InputViewHolder(ItemReplyInputBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind() {
            // Every bind hides the whole input row, so it takes no visible space at the end of the
            // list.
            binding.getRoot().setVisibility(View.GONE);
        }

        private void setupEmojiRecyclerView() {
            // Five emoji per grid row. Drawables named em01 through em49 are looked up by name,
            // and any name with no resource (id 0) is skipped.
            binding.emojiRecyclerView.setLayoutManager(new GridLayoutManager(context, 5));

            // 创建表情列表
            List<Integer> emojiList = new ArrayList<>();
            for (int i = 1; i <= 49; i++) {
                int resId = context.getResources().getIdentifier("em" + String.format("%02d", i), "drawable", context.getPackageName());
                if (resId != 0) {
                    emojiList.add(resId);
                }
            }

            // A click maps the resource id back to text through its index in emojiList plus one,
            // so the third id yields "[em03]".
            EmojiAdapter emojiAdapter = new EmojiAdapter(context, emojiList, emojiResId -> {
                // 将资源 ID 映射为 [emNN] 格式的字符串
                String emojiText = "[em" + String.format("%02d", emojiList.indexOf(emojiResId) + 1) + "]";
                // 将表情字符串插入到输入框中光标位置
                int cursorPosition = binding.etReplyInput.getSelectionStart();
                // getSelectionStart returns -1 when the field has no selection, so the text is
                // then inserted at the start.
                if (cursorPosition < 0) cursorPosition = 0;
                binding.etReplyInput.getText().insert(cursorPosition, emojiText);
            });

            binding.emojiRecyclerView.setAdapter(emojiAdapter);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final ThreadDetailYbkHeaderBinding binding;

        public HeaderViewHolder(ThreadDetailYbkHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind() {
            // Non-VIP users only see a fixed notice on the button, with no click action attached.
            if (showHeader) {
                binding.createWebThreadBtn.setVisibility(View.VISIBLE);

                if(isVip){
                    // The login result may arrive off the main thread, so every view change is
                    // posted to the root view to run on the UI thread. A logged-out result sends
                    // the click to the account-binding screen, and a logged-in result sends it to
                    // the web-thread creation screen.
                    presenter.isLoading(new HTMLParser.LoginCheckCallback() {
                        @Override
                        public void onResult(boolean isLoggedIn) {
                            binding.getRoot().post(() -> {
                                if (!isLoggedIn) {
                                    binding.createWebThreadBtn.setText("绑定网站账号后可同步到网站");
                                    binding.createWebThreadBtn.setOnClickListener(v -> {
                                        // 跳转到绑定账号页面
                                        Intent intent = new Intent(context, MineAccountBindActivity.class);
                                        context.startActivity(intent);
                                    });
                                } else {
                                    binding.createWebThreadBtn.setText("同步发表到网站");
                                    binding.createWebThreadBtn.setOnClickListener(v -> {
                                        // 跳转到创建Web帖子页面
                                        Intent intent = new Intent(context, CreateWebThreadActivity.class);
                                        // The whole thread detail is handed over as an Intent
                                        // extra, so YBKThreadDetailData must be Parcelable or
                                        // Serializable.
                                        intent.putExtra("thread_detail_data", data);
                                        context.startActivity(intent);
                                    });
                                }
                            });
                        }
                    });
                }else{
                    binding.createWebThreadBtn.setText("需要App会员以及Web会员，才能同步发表到网站");
                }


            } else {
                binding.createWebThreadBtn.setVisibility(View.GONE);
            }

            // 设置价格
            binding.price.setText("￥" + data.getThread().getPrice());

            // 显示包邮还是邮费
            if (data.getThread().getShipping_fee() == 0) {
                // A zero shipping fee shows the free-shipping label; otherwise the fee is followed
                // by the fee label, so 10 reads "10邮费".
                binding.shippingFee.setText("包邮");
            } else {
                binding.shippingFee.setText(data.getThread().getShipping_fee() + "邮费");
            }

            // 浏览量
            binding.viewCount.setText(data.getThread().getView_count() + "浏览");
        }
    }


    /**
     * Reports the drawable resource id of the tapped emoji.
     */
    interface OnEmojiClickListener {
        void onEmojiClick(int emojiResId);
    }

    /**
     * Grid adapter that shows one ImageView per drawable id in emojiList and forwards taps to the
     * listener.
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
            // Each cell is a bare ImageView built in code, with wrap-content size, centered
            // gravity and 16px padding on every side.
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.gravity = Gravity.CENTER;
            imageView.setLayoutParams(params);
            imageView.setPadding(16, 16, 16, 16);
            return new EmojiViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull EmojiViewHolder holder, int position) {
            holder.imageView.setImageResource(emojiList.get(position));
            // The click handler uses the position captured at bind time to read the tapped emoji's
            // resource id.
            holder.imageView.setOnClickListener(v ->
                    listener.onEmojiClick(emojiList.get(position))
            );
        }

        @Override
        public int getItemCount() {
            return emojiList.size();
        }

        /**
         * The item view is itself the ImageView, so the constructor only casts it.
         */
        static class EmojiViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            EmojiViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView;
            }
        }
    }

    /**
     * Receives the reply text entered by the user.
     */
    public interface OnReplyListener {
        void onReply(String content);
    }
}
