/*
 * Shows a list of followed users or followers in a RecyclerView, or a single placeholder row when
 * the list is null or empty. getItemCount and getItemViewType apply the same null-or-empty test,
 * so an empty list yields exactly one position of the empty type, and onCreateViewHolder inflates
 * the empty-state layout for it. Otherwise each row binds one UserInfoFollow's name, bio and four
 * counters, loads its avatar through Glide with a circular crop, and opens OtherUserInfoActivity
 * with the user's id on tap. The constructors store the list by reference, and no method here
 * notifies the adapter of changes.
 */
package com.cyridor.android.view.mainfragment.mine.userinfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyridor.android.R;
import com.cyridor.android.bean.UserInfoFollow;
import com.cyridor.android.databinding.EmptyStateItemBinding;
import com.cyridor.android.databinding.MineUserinfoItemBinding;
import com.cyridor.android.util.MyUtils;

import java.util.List;

public class UserInfoFollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type constants. TYPE_EMPTY marks the single placeholder row that is returned while the
     * list is null or empty.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_EMPTY = 0;
    private List<UserInfoFollow> followList;
    private Context context;
    /**
     * Default subtitle for the placeholder row. The three-argument constructor replaces it.
     */
    private String emptyMessage = "暂时没有关注或粉丝";

    public UserInfoFollowAdapter(Context context, List<UserInfoFollow> followList) {
        this.context = context;
        this.followList = followList;
    }

    public UserInfoFollowAdapter(Context context, List<UserInfoFollow> followList, String emptyMessage) {
        this.context = context;
        this.followList = followList;
        this.emptyMessage = emptyMessage;
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay in step with getItemCount. When that method reports the one placeholder
        // position, this method must report TYPE_EMPTY for it.
        if (followList == null || followList.isEmpty()) {
            return TYPE_EMPTY;
        } else {
            return TYPE_ITEM;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_EMPTY) {
            EmptyStateItemBinding binding = EmptyStateItemBinding.inflate(inflater, parent, false);
            return new EmptyViewHolder(binding);
        } else {
            MineUserinfoItemBinding binding = MineUserinfoItemBinding.inflate(inflater, parent, false);
            return new ViewHolder(binding, context);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than the view type. Each holder class comes from
        // exactly one view type in onCreateViewHolder.
        if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
            emptyHolder.binding.emptyTitle.setText("没有数据");
            emptyHolder.binding.emptySubtitle.setText(emptyMessage);

            // The fade-in starts here and not in onCreateViewHolder, so it replays every time the
            // placeholder is bound.
            emptyHolder.itemView.startAnimation(
                    AnimationUtils.loadAnimation(context, R.anim.fade_in)
            );
        } else if (holder instanceof ViewHolder) {
            ViewHolder itemHolder = (ViewHolder) holder;
            // Only reached when the list is non-empty, so position lies between 0 and size minus
            // one.
            UserInfoFollow follow = followList.get(position);
            itemHolder.binding.userName.setText(follow.getNickname());
            itemHolder.binding.userBio.setText(follow.getBio());
            itemHolder.binding.mineThreadCount.setText("主题数：" + follow.getThread_count());
            itemHolder.binding.postCount.setText("回复数：" + follow.getPost_count());
            itemHolder.binding.followCount.setText("关注数：" + follow.getFollow_count());
            itemHolder.binding.funCount.setText("粉丝数：" + follow.getFans_count());

            // A new listener is set on each bind and replaces the one from the row's previous use.
            // follow is captured, so a tap opens the user who was bound at that moment.
            itemHolder.binding.getRoot().setOnClickListener(view -> {
                Intent intent = new Intent(context, OtherUserInfoActivity.class);
                intent.putExtra("otherUserId", follow.getUser_id());
                context.startActivity(intent);
            });

            // The avatar string goes through MyUtils, and Glide then loads the result with a
            // placeholder and a circular crop. A null or empty avatar skips the load.
            if (follow.getAvatar() != null && !follow.getAvatar().isEmpty()) {
                Glide.with(itemHolder.itemView.getContext())
                        .load(MyUtils.getDrawableResourceIdWithAvatar(context, follow.getAvatar()))
                        .placeholder(R.drawable.glide_placeholder)
                        .circleCrop()
                        .into(itemHolder.binding.pic);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for a null or empty list so the placeholder row has a position to occupy.
        if (followList == null || followList.isEmpty()) {
            return 1;
        }
        return followList.size();
    }

    /**
     * Holds the binding of a user row. The context argument is not stored.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        MineUserinfoItemBinding binding;

        public ViewHolder(MineUserinfoItemBinding binding, Context context) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Holds the binding of the placeholder row.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyStateItemBinding binding;

        public EmptyViewHolder(EmptyStateItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
