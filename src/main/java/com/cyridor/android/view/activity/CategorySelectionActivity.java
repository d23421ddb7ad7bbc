/*
 * Lets the user choose which second-level categories are visible and saves that choice through
 * SettingManager. onCreate runs its steps in a fixed order. It reads the categories XML resource
 * into main categories and per-parent child lists. It seeds the selection from saved settings,
 * then builds one four-column grid group per main category. Every group's adapter holds the same
 * selectedCategoryIds set, so a click handled here changes that set and then asks each adapter to
 * redraw that id. An empty selection stands for showing every category. Confirm stores a copy of
 * the set and returns the ids as the activity result.
 */
package com.cyridor.android.view.activity;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyridor.android.R;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.SettingManager;
import com.cyridor.android.util.CategoryFilterUtils;
import com.cyridor.android.view.dialog.CategorySelectionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 分类选择器Activity
 */
public class CategorySelectionActivity extends AppCompatActivity {

    private static final String TAG = "CategorySelectionActivity";

    private LinearLayout categoriesContainer;
    private Button btnSelectAll;
    private Button btnConfirm;
    private ImageButton btnBack;

    /**
     * Level-1 categories whose parent_id is 0, kept in XML order; this order sets the order of the
     * groups on screen.
     */
    private List<CategoryItem> mainCategories = new ArrayList<>();
    private List<CategoryItem> allSubCategories = new ArrayList<>();
    /**
     * Maps each main category id to its visible level-2 children; a key exists only for ids
     * already added to mainCategories.
     */
    private Map<Integer, List<CategoryItem>> parentChildMap = new HashMap<>();
    /**
     * Shared by reference with every CategorySelectionAdapter, which reads it when binding; an
     * empty set means all categories are shown.
     */
    private Set<Integer> selectedCategoryIds = new HashSet<>();
    /**
     * One adapter per rendered group, used to push selection changes and full refreshes to every
     * grid.
     */
    private List<CategorySelectionAdapter> allAdapters = new ArrayList<>();

    private SettingManager settingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_selection);

        settingManager = SettingManager.getInstance(this);

        initViews();
        loadCategories();
        loadSavedCategories();
        createCategoryGroups();
        setupButtons();
    }

    private void initViews() {
        categoriesContainer = findViewById(R.id.categoriesContainer);
        btnSelectAll = findViewById(R.id.btnSelectAll);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnBack = findViewById(R.id.btnBack);
    }

    /**
     * 加载分类数据
     */
    private void loadCategories() {
        // Resets all state, including the selection, so loadSavedCategories, which runs next, is
        // the only source of initial selections.
        mainCategories.clear();
        allSubCategories.clear();
        parentChildMap.clear();
        selectedCategoryIds.clear();
        allAdapters.clear();

        try {
            XmlResourceParser parser = getResources().getXml(R.xml.categories);
            int eventType;

            // Pulls parse events until the end of the document; only category start tags are used,
            // and all other events are skipped.
            while ((eventType = parser.next()) != XmlResourceParser.END_DOCUMENT) {
                if (eventType == XmlResourceParser.START_TAG) {
                    String tagName = parser.getName();
                    if ("category".equals(tagName)) {
                        // Missing attributes fall back to -1, so a category without
                        // classification_level or parent_id matches neither branch below and is
                        // dropped.
                        int id = parser.getAttributeIntValue(null, "id", -1);
                        String name = parser.getAttributeValue(null, "name");
                        int level = parser.getAttributeIntValue(null, "classification_level", -1);
                        int parentId = parser.getAttributeIntValue(null, "parent_id", -1);

                        // 过滤被屏蔽的分类
                        if (CategoryFilterUtils.shouldBlockCategory(id)) {
                            AppLogger.d(TAG, "跳过被屏蔽的分类: " + name + " (ID: " + id + ")");
                            continue;
                        }

                        CategoryItem item = new CategoryItem(id, name, parentId, level);

                        // A level-1 entry must also have parent_id 0 to become a group; a level-1
                        // entry with any other parent is ignored.
                        if (level == 1 && parentId == 0) {
                            // 一级分类
                            mainCategories.add(item);
                            parentChildMap.put(id, new ArrayList<>());
                        } else if (level == 2) {
                            // 二级分类
                            allSubCategories.add(item);
                            // A child is attached only if its parent was already read and kept.
                            // For example, a level-2 entry with parent_id 5 that appears before
                            // category 5, or whose parent was blocked, stays in allSubCategories
                            // but shows in no group.
                            if (parentChildMap.containsKey(parentId)) {
                                parentChildMap.get(parentId).add(item);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure keeps whatever categories were read before the error, so the screen
            // may show only part of the list.
            AppLogger.e(TAG, "加载分类数据出错: " + e.getMessage(), e);
        }

        CategoryFilterUtils.logFilterStatus();
        AppLogger.d(TAG, "已保存的可见分类: " + settingManager.getVisibleCategories());
    }

    /**
     * 从设置中加载已保存的分类
     */
    private void loadSavedCategories() {
        Set<Integer> savedCategories = settingManager.getVisibleCategories();
        // A null or empty saved set leaves the selection empty, which means all categories are
        // shown.
        if (savedCategories != null && !savedCategories.isEmpty()) {
            selectedCategoryIds.addAll(savedCategories);
            AppLogger.d(TAG, "已加载保存的分类: " + selectedCategoryIds.size() + "个");
        } else {
            AppLogger.d(TAG, "没有找到已保存的分类设置");
        }
    }

    /**
     * 创建分类组
     */
    private void createCategoryGroups() {
        categoriesContainer.removeAllViews();

        for (CategoryItem mainCat : mainCategories) {
            List<CategoryItem> subCats = parentChildMap.get(mainCat.getId());
            // Main categories with no visible children get no group view and no adapter.
            if (subCats == null || subCats.isEmpty()) continue;

            // 创建分组容器
            View groupView = LayoutInflater.from(this).inflate(R.layout.item_category_group, categoriesContainer, false);

            TextView groupTitle = groupView.findViewById(R.id.groupTitle);
            groupTitle.setText(mainCat.getName());

            RecyclerView recyclerView = groupView.findViewById(R.id.groupRecyclerView);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

            // The adapter receives the live selection set rather than a copy, so changes made in
            // handleCategoryClickOptimized are seen when it rebinds.
            CategorySelectionAdapter adapter = new CategorySelectionAdapter(this, subCats, selectedCategoryIds,
                    (item, isSelected) -> handleCategoryClickOptimized(item, isSelected));

            recyclerView.setAdapter(adapter);
            allAdapters.add(adapter);

            categoriesContainer.addView(groupView);
        }
    }

    /**
     * 分类点击处理（只更新相关项）
     */
    private void handleCategoryClickOptimized(CategoryItem item, boolean isSelected) {
        // Set.add and Set.remove return false when nothing changes, such as selecting an id that
        // is already selected; in that case no log is written and no adapter is refreshed.
        boolean operationSuccessful = false;
        if (isSelected) {
            operationSuccessful = selectedCategoryIds.add(item.getId());
            if (operationSuccessful) {
                AppLogger.d(TAG, "添加分类到选中集合: ID=" + item.getId() + ", 名称=" + item.getName() + ", 当前选中总数=" + selectedCategoryIds.size());
            }
        } else {
            operationSuccessful = selectedCategoryIds.remove(item.getId());
             if (operationSuccessful) {
                AppLogger.d(TAG, "从选中集合移除分类: ID=" + item.getId() + ", 名称=" + item.getName() + ", 当前选中总数=" + selectedCategoryIds.size());
            }
        }

        if (operationSuccessful) {
            // 只更新各组中的该项（不需要调用 notifyDataSetChanged）
            notifyOtherAdaptersSelectionChanged(item.getId());
            AppLogger.d(TAG, "当前选中的分类IDs: " + selectedCategoryIds); 
        }
    }

    /**
     * 通知所有适配器更新指定分类的选中状态
     */
    private void notifyOtherAdaptersSelectionChanged(int categoryId) {
        for (CategorySelectionAdapter adapter : allAdapters) {
            adapter.notifyItemSelectionChanged(categoryId);
        }
    }

    private void setupButtons() {
        btnBack.setOnClickListener(v -> finish());

        btnSelectAll.setOnClickListener(v -> {
            // Clearing the set means show every category; this is only saved when Confirm is
            // pressed.
            selectedCategoryIds.clear();
            // 刷新所有适配器的选择状态
            for (CategorySelectionAdapter adapter : allAdapters) {
                // A full refresh is needed because any bound item may have been selected before
                // the clear.
                adapter.notifyDataSetChanged();
            }
            AppLogger.d(TAG, "已清空所有选择");
            Toast.makeText(this, "清空选择将显示所有分类", Toast.LENGTH_SHORT).show();
        });

        btnConfirm.setOnClickListener(v -> {
            AppLogger.d(TAG, "确认按钮点击，当前选中分类数量: " + selectedCategoryIds.size() + ", IDs: " + selectedCategoryIds);
            if (selectedCategoryIds.isEmpty()) {
                AppLogger.d(TAG, "用户选择显示所有分类");
                settingManager.setVisibleCategories(new HashSet<Integer>());
                Toast.makeText(this, "已设置显示所有分类", Toast.LENGTH_SHORT).show();
            } else {
                AppLogger.d(TAG, "保存分类选择: " + selectedCategoryIds.size() + "个分类");
                // A new set is saved so that later changes to selectedCategoryIds do not change
                // the stored value.
                settingManager.setVisibleCategories(new HashSet<>(selectedCategoryIds));
                Toast.makeText(this, "分类设置已保存", Toast.LENGTH_SHORT).show();
            }

            // 返回结果
            Intent result = new Intent();
            // Returned as an ArrayList<Integer> extra; when nothing is selected, the list is
            // empty.
            result.putExtra("SELECTED_CATEGORY_IDS", new ArrayList<>(selectedCategoryIds));
            setResult(RESULT_OK, result);

            v.performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY);
            // The activity finishes 300 ms after the click rather than at once.
            v.postDelayed(() -> finish(), 300);
        });
    }

    /**
     * Holds one category row from the XML, with id, display name, parent id and level, exactly as
     * parsed.
     */
    public static class CategoryItem {
        private int id;
        private String name;
        private int parentId;
        private int level;

        public CategoryItem(int id, String name, int parentId, int level) {
            this.id = id;
            this.name = name;
            this.parentId = parentId;
            this.level = level;
        }

        public int getId() {
            return id;
        }
        public String getName() {
            return name;
        }
        public int getParentId() {
            return parentId;
        }
        @SuppressWarnings("unused")
        public int getLevel() {
            return level;
        }
    }
}
