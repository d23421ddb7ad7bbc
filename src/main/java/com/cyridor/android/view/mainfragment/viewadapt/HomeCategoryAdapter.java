/*
 * Horizontal tab strip of category names with one selected tab. The selected tab is bold and black
 * with a visible indicator, and the others use the secondary text colour with a hidden indicator.
 * selectedPosition is the only selection state. A tap or setSelectedPosition moves it, then
 * rebinds only the old and new rows through notifyItemChanged. A tap also reports the position and
 * name to the OnCategoryClickListener, while setSelectedPosition does not, which lets the owner
 * sync the strip without triggering its own callback.
 */
package com.cyridor.android.view.mainfragment.viewadapt;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyridor.android.R;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.CategoryViewHolder> {
    private List<String> categories;
    /**
     * Starts on the first tab. updateCategories does not reset it when it swaps the list.
     */
    private int selectedPosition = 0;
    private OnCategoryClickListener listener;

    public interface OnCategoryClickListener {
        void onCategoryClick(int position, String category);
    }

    public HomeCategoryAdapter(List<String> categories, OnCategoryClickListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    public void updateCategories(List<String> newCategories) {
        // Copies the given list, so later edits by the caller do not reach the adapter unless this
        // method is called again.
        this.categories = new ArrayList<>(newCategories);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // Out-of-range positions are ignored and the current selection stays in place.
        if (position >= 0 && position < categories.size()) {
            int oldPosition = selectedPosition;
            selectedPosition = position;
            // Both rows rebind, the old one to drop its highlight and the new one to gain it. If
            // the two positions are equal, that row simply rebinds twice.
            notifyItemChanged(oldPosition);
            notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_item_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        String category = categories.get(position);
        holder.bind(category, position == selectedPosition);

        // The listener captures the position from this bind and is set again on every bind.
        holder.itemView.setOnClickListener(v -> {
            int previousPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(previousPosition);
            notifyItemChanged(selectedPosition);

            // A null listener is allowed, and the selection still moves.
            if (listener != null) {
                listener.onCategoryClick(position, category);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView categoryText;
        View indicator;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            categoryText = itemView.findViewById(R.id.categoryText);
            indicator = itemView.findViewById(R.id.indicator);
        }

        public void bind(String category, boolean isSelected) {
            categoryText.setText(category);

            if (isSelected) {
                categoryText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
                categoryText.setTypeface(null, Typeface.BOLD);
                indicator.setVisibility(View.VISIBLE);
            } else {
                categoryText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_secondary));
                categoryText.setTypeface(null, Typeface.NORMAL);
                // INVISIBLE rather than GONE keeps the indicator's space in the layout.
                indicator.setVisibility(View.INVISIBLE);
            }
        }
    }
}
