/*
 * Keeps the user's settings in memory and mirrors each one into the private "setting_pref"
 * SharedPreferences file. A lazily created singleton loads every stored value once, in its
 * constructor. After that, each change method updates its field first and then writes only that
 * key with apply(), so getters read memory and never touch storage. Visible categories are stored
 * as a Gson JSON array. An empty set means every category is visible, so the key is removed rather
 * than an empty list being written.
 */
package com.cyridor.android.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

public class SettingManager {
    // SharedPreferences相关常量
    private static final String PREF_NAME = "setting_pref";
    /**
     * Stored key names. Changing one of these strings orphans the value users already saved under
     * it, and loading then falls back to the field default.
     */
    private static final String KEY_VIBRATION_SWITCH = "vibration_switch";
    private static final String KEY_FUND_SWITCH = "fund_switch";

    // 个性化推荐开关的 key
    private static final String KEY_PERSONALIZED_PUSH = "personalized_push";

    private static final String KEY_HOME_VIEW_MODE = "home_view_mode";
    private static final String KEY_SELECTED_CATEGORY = "selected_category";
    private static final String KEY_SELECTED_CATEGORY_POSITION = "selected_category_position";

    // 保存可见分类的key
    private static final String KEY_VISIBLE_CATEGORIES = "visible_categories";

    // 保存用户协议同意状态
    private static final String KEY_AGREEMENT_ACCEPTED = "agreement_accepted";


    private static final String TAG = "SettingManager-MODEL";

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed object rather than a partly initialized one.
     */
    private static volatile SettingManager instance;
    /**
     * Holds the application context, so the long-lived singleton never keeps an Activity alive.
     */
    private Context context;

    // 配置字段
    private boolean vibration = true; // 默认开启震动
    /**
     * Field initializers serve as defaults. loadFromPreferences writes them on first run and
     * passes them as fallbacks to every getter call.
     */
    private boolean fund = true;      // 默认开启基金

    // 默认开启个性化推荐
    private boolean personalizedPush = true;

    private int viewMode = 2;         // 默认显示模式

    private String selectedCategory = "全部"; // 默认选择"全部"
    private int selectedCategoryPosition = 0; // 默认位置为0

    // 可见分类集合，默认空集合表示显示所有分类
    private Set<Integer> visibleCategories = new HashSet<>();

    /**
     * Starts false; first run persists this false so later loads read a stored value.
     */
    private boolean agreementAccepted = false;

    private SettingManager(Context context) {
        // Loading happens before getInstance publishes the object, so the first caller already
        // sees stored values.
        this.context = context.getApplicationContext();
        // 加载用户保存的偏好设置
        loadFromPreferences();
    }

    // 获取单例实例的静态方法
    public static SettingManager getInstance(Context context) {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from building two instances. The context passed after the
        // first call is ignored.
        if (instance == null) {
            synchronized (NewHomeDataManager.class) {
                if (instance == null) {
                    instance = new SettingManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 设置震动开关
     */
    public void changeVibration(boolean vibration) {
        // The field changes before the write, so getters reflect the new value at once. apply()
        // updates the in-memory preferences immediately and writes to disk in the background.
        this.vibration = vibration;
        saveToPreferences(KEY_VIBRATION_SWITCH, vibration);
        AppLogger.d(TAG, "vibration setting changed to: " + vibration);
    }

    /**
     * 设置基金开关
     */
    public void changeFund(boolean fund) {
        this.fund = fund;
        saveToPreferences(KEY_FUND_SWITCH, fund);
        AppLogger.d(TAG, "Fund display setting changed to: " + fund);
    }

    /**
     * 设置个性化推荐开关
     * @param personalizedPush true开启，false关闭
     */
    public void changePersonalizedPush(boolean personalizedPush) {
        this.personalizedPush = personalizedPush;
        saveToPreferences(KEY_PERSONALIZED_PUSH, personalizedPush);
        AppLogger.d(TAG, "Personalized push setting changed to: " + personalizedPush);
    }

    /**
     * 设置视图模式
     */
    public void changeViewMode(int viewMode) {
        this.viewMode = viewMode;
        saveToPreferences(KEY_HOME_VIEW_MODE, viewMode);
        AppLogger.d(TAG, "View mode changed to: " + viewMode);
    }

    /**
     * 设置选择的分类
     */
    public void changeSelectedCategory(String category) {
        this.selectedCategory = category;
        saveToPreferences(KEY_SELECTED_CATEGORY, category);
        AppLogger.d(TAG, "Selected category changed to: " + category);
    }

    /**
     * 设置选择的分类位置
     */
    public void changeSelectedCategoryPosition(int position) {
        this.selectedCategoryPosition = position;
        saveToPreferences(KEY_SELECTED_CATEGORY_POSITION, position);
        AppLogger.d(TAG, "Selected category position changed to: " + position);
    }

    /**
     * 设置可见分类集合
     * 空集合表示显示所有分类，此时清除保存的数据
     */
    public void setVisibleCategories(Set<Integer> categories) {
        // 处理null值情况
        if (categories == null) {
            AppLogger.w(TAG, "分类集合为null，设置为空集合");
            this.visibleCategories = new HashSet<>();
        } else {
            // Copies the argument, so later changes to the caller's set do not alter state that
            // was already saved.
            this.visibleCategories = new HashSet<>(categories);
        }

        // 当设置为空集合时，清除保存的数据而不是保存空集合
        if (visibleCategories.isEmpty()) {
            AppLogger.d(TAG, "设置为空集合，表示显示所有分类");
            // Removing the key makes loadFromPreferences read the "" default and keep an empty
            // set, which is the all-visible state.
            clearVisibleCategories();
        } else {
            saveVisibleCategories(visibleCategories);
            AppLogger.d(TAG, "更新可见分类: " + categories);
        }
    }

    /**
     * 添加可见分类
     */
    public void addVisibleCategory(int categoryId) {
        // Adding to an empty set switches from "all visible" to "only this id visible". Adding an
        // id that is already present leaves the set unchanged but still rewrites the JSON.
        this.visibleCategories.add(categoryId);
        saveVisibleCategories(visibleCategories);
        AppLogger.d(TAG, "Added visible category: " + categoryId);
    }

    /**
     * 移除可见分类
     */
    public void removeVisibleCategory(int categoryId) {
        // Removing the last id returns to the all-visible state, which is why the key is then
        // cleared instead of saved.
        this.visibleCategories.remove(categoryId);
        // 移除后为空时清除保存的数据，空集合表示显示所有分类
        if (visibleCategories.isEmpty()) {
            clearVisibleCategories();
        } else {
            saveVisibleCategories(visibleCategories);
        }
        AppLogger.d(TAG, "Removed visible category: " + categoryId);
    }

    /**
     * 检查分类是否可见
     */
    public boolean isCategoryVisible(int categoryId) {
        // Example: with an empty set, isCategoryVisible(5) is true. With {1, 3}, id 3 gives true
        // and id 5 gives false.
        return visibleCategories.isEmpty() || visibleCategories.contains(categoryId);
    }

    /**
     * 保存可见分类到SharedPreferences
     * 空集合不保存
     */
    private void saveVisibleCategories(Set<Integer> categories) {
        // 当分类集合为空时，不保存
        if (categories.isEmpty()) {
            AppLogger.d(TAG, "避免保存空的分类集合，应该使用clearVisibleCategories()");
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        // Gson writes the set as a JSON array, for example {1, 3} becomes "[1,3]".
        String json = gson.toJson(categories);
        editor.putString(KEY_VISIBLE_CATEGORIES, json);
        editor.apply();
        AppLogger.d(TAG, "保存可见分类设置: " + categories);
    }

    /**
     * 清除可见分类设置
     * 当需要显示所有分类时，清除保存的分类设置
     */
    private void clearVisibleCategories() {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(KEY_VISIBLE_CATEGORIES);
        editor.apply();
        AppLogger.d(TAG, "清除可见分类设置，将显示所有分类");
    }

    /**
     * 从SharedPreferences加载所有设置
     */
    public void loadFromPreferences() {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // 检查是否是第一次启动，如果是则初始化数据
        boolean isFirstRun = !preferences.contains(KEY_VIBRATION_SWITCH) &&
                !preferences.contains(KEY_FUND_SWITCH) &&
                !preferences.contains(KEY_HOME_VIEW_MODE) &&
                !preferences.contains(KEY_SELECTED_CATEGORY);

        // A first run is detected only when all four checked keys are absent. All defaults except
        // visible categories are then written in one apply(), so the next load is not treated as a
        // first run.
        if (isFirstRun) {
            AppLogger.d(TAG, "初次运行，初始化数据");
            // 初始化默认值
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(KEY_VIBRATION_SWITCH, vibration);
            editor.putBoolean(KEY_FUND_SWITCH, fund);
            editor.putInt(KEY_HOME_VIEW_MODE, viewMode);
            editor.putString(KEY_SELECTED_CATEGORY, selectedCategory);
            editor.putInt(KEY_SELECTED_CATEGORY_POSITION, selectedCategoryPosition);
            editor.putBoolean(KEY_AGREEMENT_ACCEPTED, agreementAccepted);
            // 初始化个性化推荐开关
            editor.putBoolean(KEY_PERSONALIZED_PUSH, personalizedPush);
            // 空可见分类不保存，空集合表示显示所有分类
            editor.apply();
        }

        // 读取保存的值（如果不存在则使用默认值）
        vibration = preferences.getBoolean(KEY_VIBRATION_SWITCH, vibration);
        // Each read falls back to the current field value, so a key missing from an older store
        // keeps its default.
        fund = preferences.getBoolean(KEY_FUND_SWITCH, fund);
        viewMode = preferences.getInt(KEY_HOME_VIEW_MODE, viewMode);
        selectedCategory = preferences.getString(KEY_SELECTED_CATEGORY, selectedCategory);
        selectedCategoryPosition = preferences.getInt(KEY_SELECTED_CATEGORY_POSITION, selectedCategoryPosition);
        agreementAccepted = preferences.getBoolean(KEY_AGREEMENT_ACCEPTED, agreementAccepted);

        // 读取个性化推荐开关
        personalizedPush = preferences.getBoolean(KEY_PERSONALIZED_PUSH, personalizedPush);

        // 读取可见分类
        String json = preferences.getString(KEY_VISIBLE_CATEGORIES, "");
        // An empty string means the key is absent, either never set or cleared. In that case
        // visibleCategories keeps its current value.
        if (!json.isEmpty()) {
            try {
                Gson gson = new Gson();
                // The TypeToken keeps the generic element type, so Gson builds Integer elements
                // instead of its default Double numbers for untyped JSON.
                Type type = new TypeToken<HashSet<Integer>>(){}.getType();
                visibleCategories = gson.fromJson(json, type);
            } catch (Exception e) {
                AppLogger.e(TAG, "Error loading visible categories: " + e.getMessage());
                // Malformed JSON falls back to the all-visible empty set. The stored string itself
                // is left as it is.
                visibleCategories = new HashSet<>();
            }
        }

        AppLogger.d(TAG, "Settings loaded - Vibration: " + vibration +
                ", Fund: " + fund +
                ", PersonalizedPush: " + personalizedPush +
                ", ViewMode: " + viewMode +
                ", SelectedCategory: " + selectedCategory +
                ", SelectedCategoryPosition: " + selectedCategoryPosition +
                ", VisibleCategories: " + visibleCategories);
    }

    /**
     * 清空所有设置
     */
    private void clear() {
        // Removes every key, including agreement status. A later loadFromPreferences would
        // therefore take the first-run path and rewrite the defaults.
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 保存Boolean类型配置到SharedPreferences
     */
    private void saveToPreferences(String key, boolean value) {
        // Each overload opens the file, puts one value and applies it on its own. Every setter
        // call is therefore a separate asynchronous write.
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 保存int类型配置到SharedPreferences
     */
    private void saveToPreferences(String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * 保存String类型配置到SharedPreferences
     */
    private void saveToPreferences(String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    // Getter方法

    public int getViewMode() {
        return viewMode;
    }

    public boolean isFund() {
        return fund;
    }

    public boolean isVibration() {
        return vibration;
    }

    public String getSelectedCategory() {
        return selectedCategory;
    }

    public int getSelectedCategoryPosition() {
        return selectedCategoryPosition;
    }

    /**
     * 获取可见分类集合
     * 返回空集合表示显示所有分类
     */
    public Set<Integer> getVisibleCategories() {
        // 如果集合为空，表示显示所有分类；否则返回具体的可见分类集合
        if (visibleCategories.isEmpty()) {
            AppLogger.d(TAG, "获取可见分类: 当前为空，默认所有分类可见");
        } else {
            AppLogger.d(TAG, "获取可见分类: 当前有" + visibleCategories.size() + "个分类: " + visibleCategories);
        }
        // Returns a copy, so callers cannot change the set without going through the methods that
        // also persist it.
        return new HashSet<>(visibleCategories);
    }


    public void setAgreementAccepted(boolean status) {
        // Persists the status right away, so a restart keeps the user's answer.
        this.agreementAccepted = status;
        saveToPreferences(KEY_AGREEMENT_ACCEPTED, status);
        AppLogger.d(TAG, "用户协议同意状态更新为: " + status);
    }


    public boolean isAgreementAccepted() {
        return agreementAccepted;
    }

    public boolean isPersonalizedPush() {
        return personalizedPush;
    }
}
