/*
 * RecyclerView adapter for thread search results: a list of NewHomeData rows followed, while
 * enabled, by one loading row. replaceData swaps in a new result set and updateData appends a
 * page. Both first drop items whose category CategoryFilterUtils reports as blocked. showLoading
 * and hideLoading add or remove the trailing row with item-level notifications. Tapping a row
 * opens a detail screen chosen by the item's type.
 */
package com.cyridor.android.view.mainfragment.category;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyridor.android.MyApplication;
import com.cyridor.android.R;
import com.cyridor.android.bean.NewHomeData;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.util.CategoryFilterUtils;
import com.cyridor.android.util.MyUtils;
import com.cyridor.android.view.threaddetail.web.ThreadDetailActivity;
import com.cyridor.android.view.threaddetail.ybk.YBKThreadDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryThreadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "CategoryThreadAdapter";
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOADING = 1;
    /**
     * Starts true, so a new adapter with no data has one item, which is the loading row.
     */
    private boolean isLoadingVisible = true;  // 控制是否显示加载中布局

    private Context context;
    /**
     * Changed in place by replaceData and updateData, including a list passed to the second
     * constructor.
     */
    private List<NewHomeData> dataList;

    // 构造函数
    public CategoryThreadAdapter(Context context) {
        this.context = context;
        this.dataList = new ArrayList<>();
    }

    // 构造函数，传入数据列表
    public CategoryThreadAdapter(Context context, List<NewHomeData> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemViewType(int position) {
        // 如果数据为空，显示加载中布局
        if (dataList == null || dataList.isEmpty()) {
            // With no data every position is the loading row; getItemCount is then 1 with the row
            // shown or 0 without it.
            return TYPE_LOADING;
        }
        // 如果允许显示加载中布局，且当前位置是最后一项，则显示加载中布局
        if (position == dataList.size() && isLoadingVisible) {
            // The loading row sits at index dataList.size(): with 3 items and the row shown, the
            // count is 4 and position 3 is the loading row.
            return TYPE_LOADING;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        return new ListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class, which follows the view type chosen in getItemViewType.
        if (holder instanceof ListViewHolder) {
            ListViewHolder listViewHolder = (ListViewHolder) holder;
            listViewHolder.bind(dataList.get(position));  // 绑定数据到自定义视图
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.bind();  // 绑定加载中布局的数据
        }
    }

    @Override
    public int getItemCount() {
        // 如果数据为空，只显示加载中布局
        // 如果允许显示加载中布局，则在数据集的末尾多加一项
        return dataList.size() + (isLoadingVisible ? 1 : 0);
    }

    // 隐藏加载中布局的方法
    public void hideLoading() {
        // Notifies only on a real change, at the row's index dataList.size(), so RecyclerView
        // stays in step with getItemCount; with 10 items, position 10 is removed.
        if (isLoadingVisible) {
            isLoadingVisible = false;
            notifyItemRemoved(dataList.size());
            AppLogger.d(TAG, "隐藏加载中布局");
        }
    }

    // 显示加载中布局的方法
    public void showLoading() {
        // Puts the loading row back at the end, after the current items.
        if (!isLoadingVisible) {
            isLoadingVisible = true;
            notifyItemInserted(dataList.size());
            AppLogger.d(TAG, "显示加载中布局");
        }
    }

    /**
     * 过滤被屏蔽的分类数据
     * @param dataList 原始数据列表
     * @return 过滤后的列表
     */
    private List<NewHomeData> filterBlockedCategories(List<NewHomeData> dataList) {
        // Null or empty input is returned as is, without a copy.
        if (dataList == null || dataList.isEmpty()) {
            return dataList;
        }

        // A new list is built, so the caller's list is not changed.
        List<NewHomeData> filteredList = new ArrayList<>();
        int filteredCount = 0;

        for (NewHomeData item : dataList) {
            if (!CategoryFilterUtils.shouldBlockCategory(item.getCategory_id())) {
                filteredList.add(item);
            } else {
                filteredCount++;
                AppLogger.d(TAG, "搜索结果过滤主题: " + item.getTitle() + " (分类ID: " + item.getCategory_id() + ")");
            }
        }

        // The summary is logged only when at least one item was dropped.
        if (filteredCount > 0) {
            AppLogger.d(TAG, String.format("搜索结果过滤: 原始%d个, 屏蔽%d个, 剩余%d个",
                    dataList.size(), filteredCount, filteredList.size()));
        }

        return filteredList;
    }

    public void updateData(List<NewHomeData> newDataList) {
        // 数据为空时直接返回，不刷新
        if (newDataList == null) {
            return;
        }

        // 过滤被屏蔽的分类
        List<NewHomeData> filteredList = filterBlockedCategories(newDataList);

        int previousSize = dataList.size();  // 记录之前的数据大小
        dataList.addAll(filteredList);  // 将新数据添加到现有数据列表

        // With 20 rows, 10 new items and 2 of them blocked, 8 rows are inserted at positions 20 to
        // 27 and the loading row moves to 28; if every new item is blocked, the insert count is 0.
        notifyItemRangeInserted(previousSize, filteredList.size());  // 仅插入新增部分
    }

    /**
     * Unlike updateData, null here clears the list; an empty result then leaves only the loading
     * row, if it is shown.
     */
    public void replaceData(List<NewHomeData> newDataList) {
        // 处理null情况
        if (newDataList == null) {
            newDataList = new ArrayList<>();
        }

        // 过滤被屏蔽的分类
        List<NewHomeData> filteredList = filterBlockedCategories(newDataList);

        dataList.clear(); // 清空现有数据
        dataList.addAll(filteredList); // 添加新数据
        // Every row is redrawn, since the whole list was changed in place.
        notifyDataSetChanged(); // 通知适配器数据已更新
    }

    // 自定义的普通布局 ViewHolder
    static class ListViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView userName;
        TextView type;
        TextView time;

        public ListViewHolder(View itemView) {
            super(itemView);
            // 初始化自定义布局中的控件
            title = itemView.findViewById(R.id.itemListTitle);
            userName = itemView.findViewById(R.id.itemListPerson);
            type = itemView.findViewById(R.id.itemListType);
            time = itemView.findViewById(R.id.itemListTime);
        }

        /**
         * Runs on each bind, so the click listener is replaced and always captures the item now
         * shown in this recycled view.
         */
        public void bind(NewHomeData item) {
            // 绑定数据到自定义布局中的控件
            title.setText(item.getTitle());
            userName.setText("作者：" + item.getUser_name()); // 设置作者
            type.setText("  "); // 设置类型
            // The time field shows the category name and the relative creation time together.
            time.setText(item.getCategory_name() + "   "+ MyUtils.getFormattedTimeAgo(item.getCreated_at())); // 设置时间

            // 设置点击事件
            itemView.setOnClickListener(v -> {
                // Type 1 opens ThreadDetailActivity with category, thread id and title; type 0
                // opens YBKThreadDetailActivity with the thread id only; any other type does
                // nothing on tap. The intent is built with the application context but started
                // from the row's context.
                if (item.getType() == 1) {
                    Intent intent = new Intent(MyApplication.getContext(), ThreadDetailActivity.class);
                    intent.putExtra("categoryId", item.getCategory_id());
                    intent.putExtra("threadId", item.getThread_id());
                    intent.putExtra("threadTitle", item.getTitle());
                    v.getContext().startActivity(intent);
                } else if (item.getType() == 0) {
                    Intent intent = new Intent(MyApplication.getContext(), YBKThreadDetailActivity.class);
                    intent.putExtra("threadId", item.getThread_id());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }


    // 加载中布局的 ViewHolder
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadingText;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progress_bar);
            loadingText = itemView.findViewById(R.id.loading_text);
        }

        public void bind() {
            // 绑定加载中布局的数据
            progressBar.setIndeterminate(true);  // 设置为不确定进度
            loadingText.setText("正在加载...");
        }
    }
}
