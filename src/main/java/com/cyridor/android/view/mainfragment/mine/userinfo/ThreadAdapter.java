/*
 * Fills a RecyclerView with a user's thread entries, or with one placeholder row when the list is
 * null or empty. getItemCount and getItemViewType test the same list state, so they agree on
 * either a single empty row or one row per entry. onCreateViewHolder picks the binding by view
 * type, and onBindViewHolder branches on the holder class. Tapping an entry opens one of two
 * detail screens, chosen by the entry's type value.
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
import com.cyridor.android.MyApplication;
import com.cyridor.android.R;
import com.cyridor.android.bean.HomeData;
import com.cyridor.android.databinding.EmptyStateItemBinding;
import com.cyridor.android.databinding.MineThreadItemBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.util.CategoryUtils;
import com.cyridor.android.util.MyUtils;
import com.cyridor.android.view.threaddetail.web.ThreadDetailActivity;
import com.cyridor.android.view.threaddetail.ybk.YBKThreadDetailActivity;

import java.util.List;

public class ThreadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view type depends only on whether the list is empty, never on the position, so every row
     * in a given state shares one type.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;

    private Context context;
    private List<HomeData> threadList;
    /**
     * Shown as the placeholder subtitle; the two-argument constructor keeps this default and the
     * three-argument one replaces it.
     */
    private String emptyMessage = "暂时没有相关主题或回复"; // 默认消息

    public ThreadAdapter(Context context, List<HomeData> threadList) {
        this.context = context;
        this.threadList = threadList;
    }

    public ThreadAdapter(Context context, List<HomeData> threadList, String emptyMessage) {
        this.context = context;
        this.threadList = threadList;
        this.emptyMessage = emptyMessage;
    }

    @Override
    public int getItemViewType(int position) {
        if (threadList == null || threadList.isEmpty()) {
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
            // 使用数据绑定初始化空状态视图
            EmptyStateItemBinding binding = EmptyStateItemBinding.inflate(inflater, parent, false);
            return new EmptyViewHolder(binding);
        } else {
            // 使用数据绑定初始化正常项目视图
            MineThreadItemBinding binding = MineThreadItemBinding.inflate(inflater, parent, false);
            return new ViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
            // The title text is fixed, and only the subtitle comes from emptyMessage.
            emptyHolder.binding.emptyTitle.setText("没有数据");
            emptyHolder.binding.emptySubtitle.setText(emptyMessage);

            // 添加简单动画
            emptyHolder.itemView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));

        } else if (holder instanceof ViewHolder) {
            ViewHolder itemHolder = (ViewHolder) holder;

            // The position indexes threadList directly, because the count differs from the list
            // size only in the empty case, which the other branch handles.
            HomeData data = threadList.get(position);
            itemHolder.binding.title.setText(data.getTitle());
            itemHolder.binding.categoryName.setText(CategoryUtils.getCategoryNameById(context, data.getCategory_id()));
            itemHolder.binding.time.setText(MyUtils.getFormattedTimeAgo(data.getCreated_at()));
            itemHolder.binding.viewCount.setText(data.getView_count() + "查看");
            itemHolder.binding.name.setText(data.getUser_name());

            // The listener captures this row's data, so a recycled holder gets a new listener on
            // each bind and never opens a stale entry.
            itemHolder.binding.main.setOnClickListener(view -> {
                AppLogger.i("TAG", "setOnClickListener: " + data.getType());
                // 按主题类型启动对应的详情页
                if (data.getType() == 1) {
                    Intent intent = new Intent(MyApplication.getContext(), ThreadDetailActivity.class);
                    intent.putExtra("categoryId", data.getCategory_id());
                    intent.putExtra("threadId", data.getId());
                    intent.putExtra("threadTitle", data.getTitle());
                    view.getContext().startActivity(intent);

                } else if (data.getType() == 0) {
                    Intent intent = new Intent(MyApplication.getContext(), YBKThreadDetailActivity.class);
                    intent.putExtra("threadId", data.getId());
                    view.getContext().startActivity(intent);
                }


            });

            // The avatar is not loaded from the raw value; MyUtils first maps it to a drawable
            // resource id for Glide.
            Glide.with(context).load(data.getImages()).into(itemHolder.binding.pic);
            Glide.with(context).load(MyUtils.getDrawableResourceIdWithAvatar(context, data.getAvatar())).into(itemHolder.binding.imgAvatar);
        }
    }

    @Override
    public int getItemCount() {
        // For example, an empty or null list gives 1 (the placeholder row), and a list of 3
        // entries gives 3.
        return (threadList != null && !threadList.isEmpty()) ? threadList.size() : 1; // 不为空时返回数据集大小，为空时返回1显示空视图
    }

    /**
     * Keeps the generated binding so that binding can reach the title, category, time, count, name
     * and image views directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        MineThreadItemBinding binding;

        public ViewHolder(@NonNull MineThreadItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    // 空状态ViewHolder，使用数据绑定
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyStateItemBinding binding;

        public EmptyViewHolder(@NonNull EmptyStateItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
