/*
 * Keeps the user's recent search keywords as one Gson-serialized JSON list in private
 * SharedPreferences, reached through a lazily built singleton. Every change reads the whole stored
 * list through getSearchHistory, edits it in memory, then writes it back whole through
 * saveSearchHistory. Duplicate detection and single-item removal both depend on
 * SearchHistoryItem.equals.
 */
package com.cyridor.android.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyridor.android.MyApplication;
import com.cyridor.android.bean.SearchHistoryItem;
import com.cyridor.android.manager.AppLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchHistoryModel {

    private static final String TAG = "SearchHistory";
    private static final String PREF_NAME = "search_history";
    private static final String KEY_HISTORY = "history_list_v2";
    private static final int MAX_HISTORY_SIZE = 20; // 最多保存20条历史记录

    private SharedPreferences sharedPreferences;
    private Gson gson;

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile SearchHistoryModel instance;
    
    private SearchHistoryModel() {
        sharedPreferences = MyApplication.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        gson = new Gson(); // 初始化 Gson 实例
    }

    public static SearchHistoryModel getInstance() {
        if (instance == null) {
            synchronized (SearchHistoryModel.class) {
            	 if (instance == null) {
                     AppLogger.d(TAG,"SearchHistoryModel");  // 只在首次创建时打印
                     instance = new SearchHistoryModel();
                 }
            }
        }
        return instance;
    }

    public List<SearchHistoryItem> getSearchHistory() {
        // A missing key and an empty string both yield a fresh empty list. A stored JSON null
        // parses to null and also becomes an empty list. A malformed string throws from Gson and
        // is not caught here.
        String historyJson = sharedPreferences.getString(KEY_HISTORY, "");
        if (TextUtils.isEmpty(historyJson)) {
            return new ArrayList<>();
        }

        // 使用 Gson 解析搜索历史记录
        Type type = new TypeToken<List<SearchHistoryItem>>() {}.getType();
        List<SearchHistoryItem> historyList = gson.fromJson(historyJson, type);
        return historyList != null ? historyList : new ArrayList<>();
    }

    public void addSearchHistory(String keyword, boolean isSearchingContent) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        SearchHistoryItem newItem = new SearchHistoryItem(keyword, isSearchingContent);
        List<SearchHistoryItem> historyList = getSearchHistory();

        // 去重：如果列表中已存在（根据 equals 方法判断），先移除
        historyList.removeIf(item -> item.equals(newItem)); // 需要重写 equals

        // 添加到列表开头
        historyList.add(0, newItem);

        // 限制历史记录数量
        if (historyList.size() > MAX_HISTORY_SIZE) {
            // Example: with 20 stored items and a new keyword, the list reaches 21 and keeps
            // indexes 0 to 19, which drops the oldest entry. The subList view is copied so the
            // saved list no longer depends on the longer one.
            historyList = new ArrayList<>(historyList.subList(0, MAX_HISTORY_SIZE));
        }

        saveSearchHistory(historyList);
    }

    public void clearSearchHistory() {
        // apply writes to disk asynchronously, but a following getSearchHistory still sees the
        // removal because SharedPreferences updates its in-memory values at once.
        sharedPreferences.edit().remove(KEY_HISTORY).apply();
    }

    // 删除单条历史记录
    public void removeSearchHistory(SearchHistoryItem itemToRemove) {
        List<SearchHistoryItem> historyList = getSearchHistory();
        boolean removed = historyList.remove(itemToRemove); // 需要重写 equals
        // Writes only when an entry matched, so removing an absent item leaves storage untouched.
        if (removed) {
            saveSearchHistory(historyList);
        }
    }

    private void saveSearchHistory(List<SearchHistoryItem> historyList) {
        // 使用 Gson 将列表转换为 JSON 字符串
        String json = gson.toJson(historyList);
        sharedPreferences.edit().putString(KEY_HISTORY, json).apply();
    }



}
