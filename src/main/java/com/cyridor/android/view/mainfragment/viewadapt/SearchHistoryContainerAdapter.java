/*
 * Shows the whole search history as one RecyclerView row that holds an arrow icon and a
 * FlexboxLayout of tag-style TextViews. getItemCount is fixed at 1. updateData swaps the list and
 * the expanded flag and rebinds that row, which clears and rebuilds every tag. The adapter does
 * not expand or collapse anything itself. The arrow only picks its icon from isExpanded and
 * forwards taps to OnArrowClickListener, so the owner decides which list to pass back. Tag taps
 * hand the SearchHistoryItem to OnHistoryItemClickListener, and either listener may be left null.
 */
package com.cyridor.android.view.mainfragment.viewadapt;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.cyridor.android.R;
import com.cyridor.android.bean.SearchHistoryItem;
import com.cyridor.android.databinding.ItemSearchHistoryBinding;

import java.util.List;

public class SearchHistoryContainerAdapter extends RecyclerView.Adapter<SearchHistoryContainerAdapter.ViewHolder> {

    private List<SearchHistoryItem> historyList;
    /**
     * Only used to choose the arrow drawable in bind.
     */
    private boolean isExpanded;
    private OnArrowClickListener arrowClickListener;
    private OnHistoryItemClickListener historyItemClickListener;

    public interface OnArrowClickListener {
        void onArrowClick();
    }

    public interface OnHistoryItemClickListener {
        void onHistoryItemClick(SearchHistoryItem item);
    }

    public SearchHistoryContainerAdapter(List<SearchHistoryItem> historyList, boolean isExpanded) {
        this.historyList = historyList;
        this.isExpanded = isExpanded;
    }

    public void setOnArrowClickListener(OnArrowClickListener listener) {
        this.arrowClickListener = listener;
    }

    public void setOnHistoryItemClickListener(OnHistoryItemClickListener listener) {
        this.historyItemClickListener = listener;
    }

    public void updateData(List<SearchHistoryItem> newHistoryList, boolean isExpanded) {
        // Stored by reference. The caller's list is iterated on each bind.
        this.historyList = newHistoryList;
        this.isExpanded = isExpanded;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position is not used because there is only the one container row.
        holder.bind(historyList, isExpanded);
    }

    @Override
    public int getItemCount() {
        return 1; // 只返回1个item，因为这是一个容器
    }

    /**
     * Non-static, so its lambdas read the adapter's listener fields at tap time. A listener set
     * after binding still receives taps.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final ItemSearchHistoryBinding binding;
        private final FlexboxLayout flexboxLayout;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binds to the view that was already inflated rather than inflating a second copy.
            binding = ItemSearchHistoryBinding.bind(itemView);
            flexboxLayout = binding.flexboxLayoutSearchHistory;
        }

        void bind(List<SearchHistoryItem> historyList, boolean isExpanded) {
            // 设置箭头图标
            if (isExpanded) {
                binding.arrowIc.setImageResource(R.drawable.arrow_down);
            } else {
                binding.arrowIc.setImageResource(R.drawable.arrows_up);
            }

            // 箭头点击事件
            binding.arrowIc.setOnClickListener(v -> {
                if (arrowClickListener != null) {
                    arrowClickListener.onArrowClick();
                }
            });

            // 清除旧的标签视图
            flexboxLayout.removeAllViews();

            // 添加历史记录标签
            for (SearchHistoryItem item : historyList) {
                // Each tag is a new TextView. The four-argument constructor applies
                // MyCommonFlexboxTVStyle as the default style, and this constructor needs API 21
                // or later.
                TextView tv = new TextView(itemView.getContext(), null, 0, R.style.MyCommonFlexboxTVStyle);
                String keyword = item.getKeyword();

                // 如果是按作者搜索，显示标识
                if (!item.isSearchingContent()) {
                    // The author suffix changes only the displayed text. The item handed to the
                    // click listener keeps its original keyword.
                    keyword += " (作者)";
                    // 用斜体区分
                    tv.setTypeface(null, Typeface.ITALIC);
                }

                tv.setText(keyword);

                // 点击历史记录项
                tv.setOnClickListener(v -> {
                    if (historyItemClickListener != null) {
                        // Passes the item itself, so the owner can tell whether it was an author
                        // search.
                        historyItemClickListener.onHistoryItemClick(item);
                    }
                });

                // 设置FlexboxLayout.LayoutParams
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                        FlexboxLayout.LayoutParams.WRAP_CONTENT,
                        FlexboxLayout.LayoutParams.WRAP_CONTENT
                );

                // 设置间距
                params.setMargins(0, 0, 15, 15);
                // Right and bottom margins of 15 pixels space the tags as they wrap. The zero left
                // and top margins keep the first tag flush with the container.
                tv.setLayoutParams(params);

                flexboxLayout.addView(tv);
            }
        }
    }
}
