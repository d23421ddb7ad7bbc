/*
 * RecyclerView adapter that shows BrowseHistory records as rows of title, author, source label and
 * formatted time, and reports row taps to a single listener. It keeps its own list: setData
 * replaces the contents and redraws every row, and the click handler reads that same list when
 * tapped, so a tap maps to the data currently shown.
 */
package com.cyridor.android.view.mainfragment.mine.fun;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyridor.android.databinding.HomeItemListBinding;
import com.cyridor.android.manager.database.BrowseHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BrowseHistoryAdapter extends RecyclerView.Adapter<BrowseHistoryAdapter.ViewHolder> {

    /**
     * Owned by the adapter; setData copies entries into it instead of keeping the caller's list.
     */
    private List<BrowseHistory> historyList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(BrowseHistory history);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HomeItemListBinding binding = HomeItemListBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BrowseHistory current = historyList.get(position);
        holder.bind(current);
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    public void setData(List<BrowseHistory> newData) {
        // A null list is ignored and the current rows stay; an empty list clears them.
        if (newData == null) return;
        historyList.clear();
        historyList.addAll(newData);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Non-static, so the click handler can reach the adapter's historyList and listener field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final HomeItemListBinding binding;

        public ViewHolder(@NonNull HomeItemListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            binding.main.setOnClickListener(v -> {
                // The position is looked up at click time rather than captured in bind, so a
                // recycled holder reports its current row; NO_POSITION during a pending layout
                // change is skipped.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && onItemClickListener != null) {
                    onItemClickListener.onItemClick(historyList.get(position));
                }
            });
        }

        public void bind(BrowseHistory history) {
            binding.itemListTitle.setText(history.title);
            binding.itemListPerson.setText(history.authorName);

            String type = history.typeName == 0 ? "论坛" : "网页";
            binding.itemListType.setText(type);

            // history.time is read as epoch milliseconds and formatted in the device's default
            // time zone and locale; a new formatter is built on each bind.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .format(new Date(history.time));
            binding.itemListTime.setText("浏览时间：" + time);
        }
    }
}
