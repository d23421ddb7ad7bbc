/*
 * A RecyclerView adapter that draws each category as a button styled as selected or unselected. It
 * reads selection from a set owned by the caller and never changes that set when a button is
 * clicked. A click restyles the button at once and passes the new state to the listener. In
 * CategorySelectionActivity that listener adds or removes the id and then calls
 * notifyItemSelectionChanged on every adapter. categoryIdToPosition lets that call redraw a single
 * row by category id instead of the whole grid.
 */
package com.cyridor.android.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyridor.android.R;
import com.cyridor.android.view.activity.CategorySelectionActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CategorySelectionAdapter extends RecyclerView.Adapter<CategorySelectionAdapter.CategoryViewHolder> {

    private final Context context;
    private final List<CategorySelectionActivity.CategoryItem> categories;
    private final Set<Integer> selectedCategoryIds;
    private final OnCategoryItemClickListener listener;
    /**
     * Built once in the constructor from the list as given; if two items share an id, the later
     * position wins.
     */
    private final Map<Integer, Integer> categoryIdToPosition = new HashMap<>(); // ⭐ ID到位置的映射

    public interface OnCategoryItemClickListener {
        void onCategoryItemClick(CategorySelectionActivity.CategoryItem item, boolean isSelected);
    }

    public CategorySelectionAdapter(Context context,
                                   List<CategorySelectionActivity.CategoryItem> categories,
                                   Set<Integer> selectedCategoryIds,
                                   OnCategoryItemClickListener listener) {
        this.context = context;
        this.categories = categories;
        // Stored by reference, so selections made elsewhere in the same set show up on the next
        // bind; updateSelection also writes into the caller's set.
        this.selectedCategoryIds = selectedCategoryIds;
        this.listener = listener;

        // ⭐ 构建ID到位置的映射
        buildCategoryPositionMap();
    }

    /**
     * ⭐ 构建 categoryId → position 映射表
     */
    private void buildCategoryPositionMap() {
        categoryIdToPosition.clear();
        for (int i = 0; i < categories.size(); i++) {
            categoryIdToPosition.put(categories.get(i).getId(), i);
        }
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_selection, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        CategorySelectionActivity.CategoryItem item = categories.get(position);
        // The selected state is read from the shared set each time a row is bound, so a rebind
        // always matches the set.
        holder.bind(item, selectedCategoryIds.contains(item.getId()));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * ⭐ 通知特定分类的选中状态改变
     */
    public void notifyItemSelectionChanged(int categoryId) {
        Integer position = categoryIdToPosition.get(categoryId);
        // Ids that are not in this adapter's list return null and are ignored, which allows the
        // same call to be sent to every group.
        if (position != null) {
            notifyItemChanged(position);
        }
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        
        private final Button categoryName;
        private CategorySelectionActivity.CategoryItem currentItem; // Store current item

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            // Supports layouts whose root is the Button itself as well as layouts that contain a
            // button with id categoryName.
            if (itemView instanceof Button) {
                categoryName = (Button) itemView;
            } else {
                categoryName = itemView.findViewById(R.id.categoryName);
            }

            // Set click listener on the Button itself
            categoryName.setOnClickListener(this::handleClick);
        }

        private void handleClick(View v) {
            // currentItem is null until the first bind, so clicks before then do nothing.
            if (currentItem != null && listener != null) {
                // 先获取当前状态，然后计算目标状态
                boolean currentSelected = selectedCategoryIds.contains(currentItem.getId());
                boolean newSelected = !currentSelected;
                // The button is restyled before the listener runs, so the change shows even if the
                // listener does not trigger a rebind.
                updateSelectedState(newSelected);
                listener.onCategoryItemClick(currentItem, newSelected);
                v.performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY);
            }
        }

        public void bind(CategorySelectionActivity.CategoryItem item, boolean isSelected) {
            currentItem = item;
            categoryName.setText(item.getName());
            updateSelectedState(isSelected);
        }

        private void updateSelectedState(boolean isSelected) {
            if (isSelected) {
                categoryName.setBackgroundResource(R.drawable.category_item_selected_bg);
                // 0xFFFFFFFF is opaque white in ARGB.
                categoryName.setTextColor(0xFFFFFFFF);
                categoryName.setAlpha(1.0f);
            } else {
                categoryName.setBackgroundResource(R.drawable.item_category_border);
                categoryName.setTextColor(ContextCompat.getColor(context, R.color.text_primary));
                categoryName.setAlpha(0.9f);
            }
        }
    }

    /**
     * Replaces the contents of the shared set in place and then redraws every row.
     */
    public void updateSelection(Set<Integer> newSelectedIds) {
        selectedCategoryIds.clear();
        selectedCategoryIds.addAll(newSelectedIds);
        notifyDataSetChanged();
    }
}
