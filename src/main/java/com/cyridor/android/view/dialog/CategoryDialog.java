/*
 * Shows a chooser dialog in which level-1 category names are expandable groups and their child
 * category names are the rows under them. All names and ids come from CategoryUtils: each primary
 * name is turned into an id to fetch its children. When the user picks a child, its name is turned
 * back into an id. The dialog then closes and reports the name and id to the listener. Each call
 * to show() rebuilds the data and the dialog from scratch.
 */
package com.cyridor.android.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyridor.android.R;
import com.cyridor.android.util.CategoryUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryDialog {
    private Context context;
    private CategoryDialogListener listener;
    /**
     * Set only when a child is clicked; it holds the int default of 0 until then.
     */
    private int selectedCategoryId;

    public CategoryDialog(Context context, CategoryDialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        // 获取一级分类
        List<String> primaryCategories = CategoryUtils.getCategoryNamesByLevel(context, 1);
        // groupData and childData are filled in step, so index i in both lists refers to the same
        // primary category.
        final List<String> groupData = new ArrayList<>();
        final List<List<String>> childData = new ArrayList<>();

        // 遍历一级分类，获取二级分类
        for (String primaryCategory : primaryCategories) {
            int primaryCategoryId = CategoryUtils.getCategoryIdByName(context, primaryCategory);
            groupData.add(primaryCategory);
            childData.add(CategoryUtils.getCategoryNamesByParentId(context, primaryCategoryId));
        }

        // 创建适配器
        BaseExpandableListAdapter adapter = new BaseExpandableListAdapter() {
            @Override
            public int getGroupCount() {
                return groupData.size();
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                return childData.get(groupPosition).size();
            }

            @Override
            public Object getGroup(int groupPosition) {
                return groupData.get(groupPosition);
            }

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                return childData.get(groupPosition).get(childPosition);
            }

            @Override
            public long getGroupId(int groupPosition) {
                // Ids are simply positions, which stay stable because the lists are not changed
                // after show() builds them.
                return groupPosition;
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                return childPosition;
            }

            @Override
            public boolean hasStableIds() {
                return true;
            }

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                TextView textView;
                // A new view is styled only when it is created; a recycled convertView keeps its
                // padding and typeface, and only its text is set again.
                if (convertView == null) {
                    textView = new TextView(context);
                    textView.setPadding(100, 20, 20, 20);
                    textView.setTextSize(16);
                    textView.setTypeface(null, Typeface.BOLD);
                } else {
                    textView = (TextView) convertView;
                }
                textView.setText(groupData.get(groupPosition));
                return textView;
            }

            @Override
            public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
                TextView textView;
                if (convertView == null) {
                    textView = new TextView(context);
                    textView.setPadding(150, 25, 20, 25);
                    textView.setTextSize(14);
                    textView.setTypeface(null, Typeface.NORMAL);
                } else {
                    textView = (TextView) convertView;
                }
                textView.setText(childData.get(groupPosition).get(childPosition));
                // The text color is set on every bind, so reused views always get the sub-text
                // color.
                textView.setTextColor(ContextCompat.getColor(context, R.color.sub_text));
                return textView;
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                return true;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // 设置标题
        builder.setTitle("选择分类");

        // 创建 ExpandableListView
        ExpandableListView expandableListView = new ExpandableListView(context);
        expandableListView.setAdapter(adapter);
        builder.setView(expandableListView);

        // 添加取消按钮（需在创建对话框之前设置）
        builder.setNegativeButton("取消", (dialogInterface, which) -> dialogInterface.dismiss());

        // 创建对话框
        AlertDialog dialog = builder.create();

        // 设置 ExpandableListView 的点击监听器
        expandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            String selectedCategory = childData.get(groupPosition).get(childPosition);

            // 通过分类名称获取分类ID
            selectedCategoryId = CategoryUtils.getCategoryIdByName(context, selectedCategory);

            dialog.dismiss();
            if (listener != null) {
                listener.onCategorySelected(selectedCategory, selectedCategoryId);
            }
            // Returning true marks the child click as handled.
            return true;
        });

        dialog.show();
    }

    // 分类点击监听器
    public interface CategoryDialogListener {
        void onCategorySelected(String categoryName, int categoryId);
    }
}
