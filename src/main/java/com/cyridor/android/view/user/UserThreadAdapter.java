/*
 * Adapter for a user's thread list that keeps its own copy of the rows: setData replaces it in
 * full, and addData appends a page and notifies only the inserted range. Each row's view type
 * comes from whether the thread has images, and it picks both the layout and which views the
 * ThreadViewHolder looks up and fills. When isLoading is set, one extra footer row sits at index
 * threadList.size(), so getItemCount, getItemViewType and showLoading/hiddenLoading all use that
 * same index. Tapping a row opens a web or a YBK thread detail screen according to the thread's
 * type.
 */
package com.cyridor.android.view.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.cyridor.android.MyApplication;
import com.cyridor.android.R;
import com.cyridor.android.bean.NewHomeData;
import com.cyridor.android.util.CategoryUtils;
import com.cyridor.android.view.threaddetail.web.ThreadDetailActivity;
import com.cyridor.android.view.threaddetail.ybk.YBKThreadDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class UserThreadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to start the detail activities and as the Glide context for thread images.
     */
    private Context context;
    private List<NewHomeData> threadList;
    private static final int VIEW_TYPE_WITH_IMAGE = 1;    // 有图片的主题
    private static final int VIEW_TYPE_NO_IMAGE = 2;      // 无图片的主题
    private static final int VIEW_TYPE_LOADING = 3;       // 加载中
    
    /**
     * Controls the footer row only and is separate from the activity's loading flag; when true,
     * getItemCount reports one extra row.
     */
    private boolean isLoading = false;  // 是否显示加载中

    public UserThreadAdapter(Context context) {
        this.context = context;
        this.threadList = new ArrayList<>();
    }

    /**
     * 设置数据
     */
    public void setData(List<NewHomeData> threads) {
        // The adapter's list is cleared and refilled instead of being replaced, so later changes
        // to the caller's list don't alter the adapter's list; a null argument leaves it empty.
        threadList.clear();
        if (threads != null) {
            threadList.addAll(threads);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addData(List<NewHomeData> threads) {
        // A null page returns early without notifying. Example: with 20 rows and 20 new ones,
        // notifyItemRangeInserted(20, 20) animates only positions 20 to 39.
        if (threads == null) return;
        
        // 记录添加前的数据大小
        int startPosition = threadList.size();
        
        // 添加数据到列表
        threadList.addAll(threads);
        
        // 通知新增的数据范围
        notifyItemRangeInserted(startPosition, threads.size());
    }
    
    /**
     * 获取当前数据大小
     */
    public int getDataSize() {
        return threadList.size();
    }
    
    /**
     * 加载更多状态回调，当前不做处理
     */
    public void showLoadMore(boolean show) {
    }

    /**
     * 显示加载中视图
     */
    public void showLoading() {
        if (!isLoading) {
            isLoading = true;
            // The footer always sits right after the last thread, so with 20 threads it is
            // inserted at position 20.
            notifyItemInserted(threadList.size());
        }
    }

    /**
     * 隐藏加载中视图
     */
    public void hiddenLoading() {
        if (isLoading) {
            isLoading = false;
            // Removes the footer from the same index it was inserted at, threadList.size().
            notifyItemRemoved(threadList.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 如果是最后一项并且正在加载中，返回加载中的类型
        if (isLoading && position == threadList.size()) {
            return VIEW_TYPE_LOADING;
        }
        
        // 根据是否有图片决定视图类型
        NewHomeData thread = threadList.get(position);
        // The image layout is used only when has_image is 1 and the image list is non-empty, so
        // bind can read images.get(0) without an empty check.
        if (thread.getHas_image() == 1 && thread.getImages() != null && !thread.getImages().isEmpty()) {
            return VIEW_TYPE_WITH_IMAGE;
        } else {
            return VIEW_TYPE_NO_IMAGE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        
        // 根据视图类型选择布局
        if (viewType == VIEW_TYPE_WITH_IMAGE) {
            // Rows with an image use user_thread_item, and all other rows use home_item_list;
            // ThreadViewHolder looks up views that match the layout chosen here.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_thread_item, parent, false);
        return new ThreadViewHolder(view, viewType);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_list, parent, false);
            return new ThreadViewHolder(view, viewType);
        }
    }
    
    /**
     * Sets the row height to wrap its content each time it is bound; if the view has no layout
     * params yet, nothing is changed.
     */
    private void setViewParams(RecyclerView.ViewHolder holder) {
        // 将高度设为自适应内容
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setLayoutParams(params);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ThreadViewHolder) {
            // 确保位置有效
            if (position < threadList.size()) {
                // Binding happens only when the position falls inside the data list, so the footer
                // index never reaches threadList.get.
                NewHomeData thread = threadList.get(position);
                ((ThreadViewHolder) holder).bind(thread);
                
                // 设置视图参数，高度自适应内容
                setViewParams(holder);
            }
        } else if (holder instanceof LoadingViewHolder) {
            // 设置加载视图参数
            setViewParams(holder);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 20 threads with the footer shown gives 21 rows.
        return threadList.size() + (isLoading ? 1 : 0);
    }

    /**
     * ViewHolder for thread items
     */
    class ThreadViewHolder extends RecyclerView.ViewHolder {
        // 有图片视图的控件
        private TextView threadTitle;
        private TextView threadCategory;
        private TextView threadTime;
        private ShapeableImageView threadImage;
        private View threadNoImage;
        private View threadImageContainer;
        
        // 无图片视图的控件
        private TextView itemListTitle;
        private TextView itemListPerson;
        private TextView itemListType;
        private TextView itemListTime;
        
        // 当前视图类型
        private int viewType;
        
        /**
         * The view type is fixed when the holder is created, and only the views for that layout
         * are looked up; the others stay null, so bind must branch on this same viewType.
         */
        ThreadViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            
            // 初始化控件
            if (viewType == VIEW_TYPE_WITH_IMAGE) {
                // 有图片视图的控件
                threadTitle = itemView.findViewById(R.id.thread_title);
                threadCategory = itemView.findViewById(R.id.thread_category);
                threadTime = itemView.findViewById(R.id.thread_time);
                threadImage = itemView.findViewById(R.id.thread_image);
                threadNoImage = itemView.findViewById(R.id.thread_no_image);
                threadImageContainer = itemView.findViewById(R.id.thread_image_container);
            } else {
                // 无图片视图的控件
                itemListTitle = itemView.findViewById(R.id.itemListTitle);
                itemListPerson = itemView.findViewById(R.id.itemListPerson);
                itemListType = itemView.findViewById(R.id.itemListType);
                itemListTime = itemView.findViewById(R.id.itemListTime);
            }
            
            // 设置点击事件
            itemView.setOnClickListener(v -> {
                // getAdapterPosition can return NO_POSITION while a layout update is pending, and
                // the size check keeps the footer from being treated as a thread.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && position < threadList.size()) {
                    NewHomeData thread = threadList.get(position);
                    
                    // Type 1 opens the web detail screen with category, id and title; type 0 opens
                    // the YBK screen with only the thread id; any other type does nothing on tap.
                    if (thread.getType() == 1) {
                        // Web 主题
                        Intent intent = new Intent(MyApplication.getContext(), ThreadDetailActivity.class);
                        intent.putExtra("categoryId", thread.getCategory_id());
                        intent.putExtra("threadId", thread.getThread_id());
                        intent.putExtra("threadTitle", thread.getTitle());
                        context.startActivity(intent);
                    } else if (thread.getType() == 0) {
                        // YBK 主题
                        Intent intent = new Intent(MyApplication.getContext(), YBKThreadDetailActivity.class);
                        intent.putExtra("threadId", thread.getThread_id());
                        context.startActivity(intent);
                    }
                }
            });
        }

        /**
         * 绑定数据
         */
        void bind(NewHomeData thread) {
            if (viewType == VIEW_TYPE_WITH_IMAGE) {
                // 有图片视图
                threadTitle.setText(thread.getTitle());
                
                // 根据分类ID获取分类名称
                String categoryName = CategoryUtils.getCategoryNameById(MyApplication.getContext(), thread.getCategory_id());
                boolean isEmptyCategoryName = TextUtils.isEmpty(categoryName);
                
                // A thread without a category name hides the category label on the image layout,
                // whereas the text layout below shows an uncategorised label in its place.
                if (isEmptyCategoryName) {
                    threadCategory.setVisibility(View.GONE);
                } else {
                    threadCategory.setVisibility(View.VISIBLE);
                    threadCategory.setText("分类：" + categoryName);
                }
                
                // 将时间格式化为'xxxx-xx-xx xx:xx'
                String publishTime = thread.getCreated_at();
                // A timestamp longer than 16 characters is cut to its first 16 and the 'T' is
                // replaced with a space, so yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm; shorter
                // values are shown as they are.
                if (publishTime != null && publishTime.length() > 16) {
                    publishTime = publishTime.substring(0, 16).replace("T", " ");
                }
                threadTime.setText("发布时间：" + publishTime);
                
                // 加载图片
                threadImageContainer.setVisibility(View.VISIBLE);
                threadImage.setVisibility(View.VISIBLE);
                threadNoImage.setVisibility(View.GONE);
                
                // The images list holds untyped elements, so the first one is cast to String and
                // loaded as the image URL; gray_bg_10 shows while it loads and when loading fails.
                String imageUrl = (String) thread.getImages().get(0);
                Glide.with(context)
                        .load(imageUrl)
                        .placeholder(R.drawable.gray_bg_10)
                        .error(R.drawable.gray_bg_10)
                        .into(threadImage);
            } else {
                // 无图片视图
                itemListTitle.setText(thread.getTitle());
                itemListPerson.setText(thread.getUser_name());
                
                // 获取分类名称
                String categoryName = CategoryUtils.getCategoryNameById(MyApplication.getContext(), thread.getCategory_id());
                boolean isEmptyCategoryName = TextUtils.isEmpty(categoryName);
                
                if (isEmptyCategoryName) {
                    itemListType.setText("未分类");
                } else {
                    itemListType.setText(categoryName);
                }
                
                // 格式化时间
                String publishTime = thread.getCreated_at();
                if (publishTime != null && publishTime.length() > 16) {
                    publishTime = publishTime.substring(0, 16).replace("T", " ");
                }
                itemListTime.setText(publishTime);
            }
        }
    }
    
    /**
     * ViewHolder for loading view
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadingText;
        
        /**
         * Holds the progress bar and text views from item_loading for the footer row.
         */
        LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progress_bar);
            loadingText = itemView.findViewById(R.id.loading_text);
        }
    }
}
