/*
 * Lists forum categories, each as a header over a grid of its sub-categories, four to a row. bind
 * rebuilds the grid from scratch. It drops the sub-categories that
 * CategoryFilterUtils.shouldBlockCategory flags, lays the rest into horizontal rows of four
 * equal-weight columns, and inflates one category_item tile per sub-category. All tiles under one
 * header share a colour, chosen from a five-entry palette by the header's adapter position.
 * Tapping a tile starts ThreadListActivity with the sub-category's name and id.
 */
package com.cyridor.android.view.mainfragment.viewadapt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyridor.android.MyApplication;
import com.cyridor.android.R;
import com.cyridor.android.bean.Category;
import com.cyridor.android.bean.SubCategory;
import com.cyridor.android.util.CategoryFilterUtils;
import com.cyridor.android.view.ThreadListActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHeaderViewHolder> {
    private Context context;
    private List<Category> categories;

    public CategoryAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public CategoryHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.category_header, parent, false);
        return new CategoryHeaderViewHolder(view); // 返回主类的 ViewHolder
    }

    @Override
    public void onBindViewHolder(CategoryHeaderViewHolder holder, int position) {
        // The position is passed on because bind uses it to choose the tile colour.
        holder.bind(categories.get(position), position);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    // 将 ViewHolder 声明为静态内部类
    static class CategoryHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView categoryName;
        private static final String TAG = "CategoryAdapter";
        LinearLayout container;

        public CategoryHeaderViewHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.category_header_name);
            container = itemView.findViewById(R.id.category_container);
        }

        public void bind(Category category, int position) {

            // The palette is indexed by position modulo its length. Headers 0 to 4 get distinct
            // colours, and header 5 wraps back to the first.
            int[] colors = {
                    Color.parseColor("#F4A460"),
                    Color.parseColor("#1E90FF"),
                    Color.parseColor("#00BFFF"),
                    Color.parseColor("#FF7F50"),
                    Color.parseColor("#BA55D3")

            };

            categoryName.setText(category.getName());
            // The holder may be recycled from another header, so the tiles from its previous bind
            // are removed before new rows are added.
            container.removeAllViews();

            // 获取未被屏蔽的子分类列表
            List<SubCategory> subCategories = category.getSubCategories();
            // Only unblocked sub-categories count toward the layout, so a blocked entry leaves no
            // gap in the grid.
            List<SubCategory> filteredSubCategories = new ArrayList<>();
            for (SubCategory subCategory : subCategories) {
                if (!CategoryFilterUtils.shouldBlockCategory(subCategory.getId())) {
                    filteredSubCategories.add(subCategory);
                }
            }

            // 计算实际需要的行数（向上取整）
            int totalItems = filteredSubCategories.size();
            // Ceiling division by 4. For example, 9 items give (9 + 3) / 4 = 3 rows, and 0 items
            // give 0 rows, which leaves only the header.
            int rows = (totalItems + 3) / 4; // 每行最多4个

            // 创建行布局
            for (int i = 0; i < rows; i++) {
                LinearLayout row = new LinearLayout(itemView.getContext());
                row.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                row.setOrientation(LinearLayout.HORIZONTAL);

                // 计算当前行实际的列数
                int startIndex = i * 4;
                // Number of columns that get content in this row. With 9 items, the last row
                // starts at index 8 and gets min(4, 9 - 8) = 1.
                int cols = Math.min(4, totalItems - startIndex);
                // 创建4个固定的列宽均分
                for (int j = 0; j < 4; j++) {

                    // Index into filteredSubCategories. It is only read when j is below cols, so
                    // it never passes the last item.
                    int index = startIndex + j;
                    // 创建列布局，设置权重参数
                    LinearLayout col = new LinearLayout(itemView.getContext());
                    // Zero width with a weight of 1 gives each of the four columns a quarter of
                    // the row, empty columns included. A short last row therefore keeps the same
                    // tile width as full rows.
                    LinearLayout.LayoutParams colParams = new LinearLayout.LayoutParams(
                            0, // 宽度设为0
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1.0f // 权重为1
                    );
                    // setMargins takes raw pixels, so this spacing is not scaled for screen
                    // density.
                    colParams.setMargins(4, 4, 4, 4);
                    col.setLayoutParams(colParams);
                    col.setOrientation(LinearLayout.VERTICAL);

                    // 只有在有板块时才添加内容
                    if (j < cols) {
                        SubCategory subCategory = filteredSubCategories.get(index);
                        View view = LayoutInflater.from(col.getContext())
                                .inflate(R.layout.category_item, col, false);

                        TextView categoryNameText = view.findViewById(R.id.category_name);
                        TextView visitCountText = view.findViewById(R.id.visit_count);
                        categoryNameText.setText(subCategory.getName());
                        visitCountText.setText("访问：" + subCategory.getTodayPosts());

                        // The cast needs the background of category_name in category_item to be a
                        // shape drawable. Any other type throws ClassCastException. mutate() gives
                        // this tile its own copy, so the colour does not reach the other tiles.
                        GradientDrawable drawable = (GradientDrawable) categoryNameText.getBackground().mutate();
                        drawable.setColor(colors[position % colors.length]);

                        // The id is read into a local that the click lambda captures together with
                        // subCategory.
                        int id = subCategory.getId();
                        view.setOnClickListener(v -> {
                            // The intent is built with the application context and started from
                            // the tapped view's context.
                            Intent intent = new Intent(MyApplication.getContext(), ThreadListActivity.class);
                            intent.putExtra("categoryName", subCategory.getName());
                            // The board id goes into the intent as a String, so the receiving
                            // activity has to read it with a string getter.
                            intent.putExtra("boardId", String.valueOf(id));
                            v.getContext().startActivity(intent);
                        });

                        // 设置子项布局参数
                        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        // Replaces the params produced by inflation so the tile fills its column's
                        // width.
                        view.setLayoutParams(viewParams);

                        col.addView(view);
                    }

                    // 始终添加列到行中
                    row.addView(col);
                }

                // 添加行到主容器
                container.addView(row);
            }

        }

    }

}
