/*
 * Lists forum threads and sends a tap either into the app's own detail screen or out to a browser.
 * bind fills a row from one ThreadItem. It picks the title colour from an optional custom colour
 * string, a red flag or plain black, and hides the image and tool markers when they are absent.
 * The click listener is set once per holder. It looks up the current item by adapter position,
 * reads the boardID and ID query parameters from the item's URL, and starts ThreadDetailActivity
 * with them. Missing parameters or any exception fall back to openInBrowser. updateData replaces
 * the list by reference and rebinds every row.
 */
package com.cyridor.android.view.mainfragment.viewadapt;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyridor.android.R;
import com.cyridor.android.bean.ThreadItem;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.view.threaddetail.web.ThreadDetailActivity;

import java.util.List;

public class ThreadAdapter extends RecyclerView.Adapter<ThreadAdapter.ThreadViewHolder> {

    private Context context;
    /**
     * May be null; getItemCount treats null as an empty list.
     */
    private List<ThreadItem> threads;

    public ThreadAdapter(Context context, List<ThreadItem> threads) {
        this.context = context;
        this.threads = threads;
    }

    @NonNull
    @Override
    public ThreadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.thread_list_item, parent, false);
        return new ThreadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ThreadViewHolder holder, int position) {
        holder.bind(threads.get(position));
    }

    @Override
    public int getItemCount() {
        return threads != null ? threads.size() : 0;
    }

    public void updateData(List<ThreadItem> newThreads) {
        this.threads = newThreads;
        notifyDataSetChanged();
    }

    /**
     * Non-static so the click listener can reach the adapter's threads list and context.
     */
    class ThreadViewHolder extends RecyclerView.ViewHolder {
        private TextView threadTitle;
        private ImageView imageFlag;
        private TextView threadTool;
        private TextView threadAuthor;
        private TextView threadPostTime;  // 发表时间
        private TextView threadReplyCount;
        private TextView threadViewCount;
        private TextView threadLastReplyAuthor;
        private TextView threadLastReplyTime;

        public ThreadViewHolder(@NonNull View itemView) {
            super(itemView);
            imageFlag = itemView.findViewById(R.id.imageFlag);
            threadTitle = itemView.findViewById(R.id.threadTitle);
            threadTool = itemView.findViewById(R.id.threadTool);
            threadAuthor = itemView.findViewById(R.id.threadAuthor);
            threadPostTime = itemView.findViewById(R.id.threadPostTime);
            threadReplyCount = itemView.findViewById(R.id.threadReplyCount);
            threadViewCount = itemView.findViewById(R.id.threadViewCount);
            threadLastReplyAuthor = itemView.findViewById(R.id.threadLastReplyAuthor);
            threadLastReplyTime = itemView.findViewById(R.id.threadLastReplyTime);

            // Set once in the constructor rather than in bind, so it resolves the item from the
            // holder's position at tap time instead of capturing a fixed item.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // getAdapterPosition can return NO_POSITION while the data set is changing, for
                // example right after updateData. The tap is then ignored.
                if (position != RecyclerView.NO_POSITION) {
                    ThreadItem thread = threads.get(position);
                    // A null or empty URL makes the tap do nothing.
                    if (thread.getUrl() != null && !thread.getUrl().isEmpty()) {
                        String threadUrl = thread.getUrl();
                        AppLogger.d("ThreadAdapter", "打开帖子URL: " + threadUrl);

                        // 解析URL参数
                        try {
                            Uri uri = Uri.parse(threadUrl);
                            // Query parameter names are case-sensitive. For a URL ending in
                            // ?boardID=12&ID=345, the detail screen gets categoryId 12 and
                            // threadId 345. If the URL uses boardId instead, the lookup returns
                            // null and the thread opens in the browser.
                            String boardId = uri.getQueryParameter("boardID");
                            String threadId = uri.getQueryParameter("ID");
                            String threadTitleText = thread.getTitle();

                            if (boardId != null && threadId != null) {
                                // A non-numeric value throws NumberFormatException here, and the
                                // catch below turns that into a browser open.
                                int categoryId = Integer.parseInt(boardId);
                                int threadIdInt = Integer.parseInt(threadId);
                                String title = threadTitleText;

                                AppLogger.d("ThreadAdapter", "原始标题: " + title);

                                // 直接打开内部详情页
                                Intent intent = new Intent(context, ThreadDetailActivity.class);
                                // The ids go in as int extras, unlike the String board id that
                                // CategoryAdapter sends to ThreadListActivity.
                                intent.putExtra("categoryId", categoryId);
                                intent.putExtra("threadId", threadIdInt);
                                intent.putExtra("threadTitle", title);
                                context.startActivity(intent);

                                AppLogger.d("ThreadAdapter", "打开内部详情页: categoryId=" + categoryId +
                                        ", threadId=" + threadIdInt + ", title=" + title);
                            } else {
                                // 如果解析不了，在浏览器中打开
                                openInBrowser(threadUrl);
                                AppLogger.d("ThreadAdapter", "无法解析参数，打开外部浏览器");
                            }
                        } catch (Exception e) {
                            // 解析出错，在浏览器中打开
                            openInBrowser(threadUrl);
                            AppLogger.e("ThreadAdapter", "解析URL出错: " + e.getMessage());
                        }
                    }
                }
            });
        }

        public void bind(ThreadItem thread) {
            // 设置标题
            threadTitle.setText(thread.getTitle());

            // 设置标题颜色（支持自定义颜色）
            if (thread.isHasColoredTitle() && thread.getTitleColor() != null) {
                // The custom colour is used only when the flag is set and the string is non-null.
                // parseColor throws on a malformed string, and the catch then falls back to red or
                // black using the same rule as the branches below.
                try {
                    threadTitle.setTextColor(Color.parseColor(thread.getTitleColor()));
                } catch (Exception e) {
                    // 颜色解析失败，使用默认颜色
                    if (thread.isHasRedTitle()) {
                        threadTitle.setTextColor(Color.RED);
                    } else {
                        threadTitle.setTextColor(Color.BLACK);
                    }
                }
            } else if (thread.isHasRedTitle()) {
                // 只有红色标题标记时，使用红色
                threadTitle.setTextColor(Color.RED);
            } else {
                // Black is set explicitly because a recycled row may still carry a red or custom
                // colour from its previous item.
                threadTitle.setTextColor(Color.BLACK);
            }

            // 设置图片标记（在标题前面显示图标）
            if (thread.isHasImage()) {
                imageFlag.setVisibility(View.VISIBLE);
            } else {
                // GONE also frees the icon's space in the layout.
                imageFlag.setVisibility(View.GONE);
            }

            // 设置工具标签
            if (thread.getToolName() != null && !thread.getToolName().isEmpty()) {
                threadTool.setText(thread.getToolName());
                threadTool.setVisibility(View.VISIBLE);
                threadTool.setTextColor(Color.parseColor("#9C27B0")); // 紫色标签
            } else {
                // The tool label is hidden whenever the name is null or empty, so a recycled row
                // cannot show a stale label.
                threadTool.setVisibility(View.GONE);
            }

            // 设置作者
            threadAuthor.setText("作者: " + thread.getAuthor());

            // 设置发表时间
            if (thread.getPostTime() != null && !thread.getPostTime().isEmpty()) {
                threadPostTime.setText("发表于: " + thread.getPostTime());
            } else {
                // A null or empty post time shows as unknown rather than as an empty label.
                threadPostTime.setText("发表于: 未知");
            }

            // 设置数字
            threadReplyCount.setText("回复: " + thread.getReplyCount());
            threadViewCount.setText("阅读: " + thread.getViewCount());

            // 设置最后回复作者和时间
            threadLastReplyAuthor.setText("最后回复: " + thread.getLastReplyAuthor());
            // The last-reply time is shown as given, with no prefix.
            threadLastReplyTime.setText(thread.getLastReplyTime());
        }
    }

    /**
     * Used by both fallbacks of the click handler. If the device has no app for the URL, the
     * failure is only logged and the tap has no visible effect.
     */
    private void openInBrowser(String url) {
        // 在外部浏览器中打开链接
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLogger.e("ThreadAdapter", "没有可打开链接的应用: " + e.getMessage());
        }
    }
}
