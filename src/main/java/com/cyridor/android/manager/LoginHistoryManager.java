/*
 * Keeps the accounts that have logged in before in an in-memory list and mirrors that list to
 * SharedPreferences as one Gson JSON string. The list is read once, when the singleton is built.
 * Every later change (add or update, remove, clear, sync) edits the in-memory list and then
 * rewrites the whole JSON. Records are matched by userId, and each add re-sorts the list so the
 * newest login comes first.
 */
package com.cyridor.android.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyridor.android.bean.HistoryLoginUser;
import com.cyridor.android.bean.UserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

// 管理登录历史记录
public class LoginHistoryManager {
    private static final String TAG = "LoginHistoryManager";
    private static final String PREF_NAME = "login_history_pref";
    private static final String KEY_LOGIN_HISTORY = "login_history";

    private static volatile LoginHistoryManager instance;
    private List<HistoryLoginUser> historyLoginUsers;
    /**
     * Holds the application context, so the long-lived singleton does not keep an activity alive.
     */
    private Context context;

    private LoginHistoryManager(Context context) {
        this.context = context.getApplicationContext();
        // 初始化时从SharedPreferences加载历史登录用户
        this.historyLoginUsers = loadHistoryLoginUsers();
    }

    /**
     * Only the first call's context is used. Later calls return the existing instance and ignore
     * their argument.
     */
    public static LoginHistoryManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginHistoryManager.class) {
                if (instance == null) {
                    instance = new LoginHistoryManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    // 添加或更新历史用户
    public void addOrUpdateLoginUser(String token, UserInfo userInfo) {
        // Rejects a null token, a null userInfo or a user id of 0 without touching the list.
        if (token == null || userInfo == null || userInfo.getId() == 0) {
            AppLogger.e(TAG, "添加历史登录用户失败：无效的token或userInfo");
            return;
        }

        HistoryLoginUser historyUser = HistoryLoginUser.fromUserInfo(token, userInfo);
        // The time is stamped here, so the sort below puts this user first.
        historyUser.setLoginTime(System.currentTimeMillis());

        // 检查用户是否已存在（根据userId）
        boolean found = false;
        // Replaces the first record with the same userId instead of adding a second one. This
        // keeps one entry per user for accounts added through this method.
        for (int i = 0; i < historyLoginUsers.size(); i++) {
            if (historyLoginUsers.get(i).getUserId().equals(historyUser.getUserId())) {
                // 更新已有用户
                historyLoginUsers.set(i, historyUser);
                found = true;
                break;
            }
        }

        // 如果用户不存在，添加到列表
        if (!found) {
            historyLoginUsers.add(historyUser);
        }

        // 排序，按登录时间降序排列（最近登录的在前面）
        sortByLoginTime();

        // 保存到SharedPreferences
        saveHistoryLoginUsers();

        AppLogger.d(TAG, "已添加/更新历史登录用户: " + userInfo.getUsername());
    }

    // 移除历史用户
    public void removeLoginUser(String userId) {
        // Null or empty ids are ignored. Otherwise only the first match is removed, and the prefs
        // are rewritten only when a record was found.
        if (userId == null || userId.isEmpty()) return;

        for (int i = 0; i < historyLoginUsers.size(); i++) {
            if (historyLoginUsers.get(i).getUserId().equals(userId)) {
                historyLoginUsers.remove(i);
                saveHistoryLoginUsers();
                AppLogger.d(TAG, "已移除历史登录用户: " + userId);
                break;
            }
        }
    }

    // 获取所有历史用户
    public List<HistoryLoginUser> getHistoryLoginUsers() {
        // Returns a new list, so callers can reorder it or remove from it without changing the
        // stored list. The records inside are still the same objects.
        return new ArrayList<>(historyLoginUsers);
    }

    // 清空所有历史用户
    public void clearAllHistoryUsers() {
        historyLoginUsers.clear();
        saveHistoryLoginUsers();
        AppLogger.d(TAG, "已清空所有历史登录用户");
    }

    // 通过userId直接获取历史用户信息
    public HistoryLoginUser getHistoryUserById(String userId) {
        // Returns the live record, not a copy, or null when no userId matches.
        for (HistoryLoginUser user : historyLoginUsers) {
            if (user.getUserId().equals(userId)) {
                return user;
            }
        }
        return null;
    }

    // 按登录时间排序
    private void sortByLoginTime() {
        // Sorts descending by loginTime. With times 100 and 200, comparing o1=100 to o2=200 gives
        // Long.compare(200, 100), which is positive, so 200 sorts first.
        Collections.sort(historyLoginUsers, new Comparator<HistoryLoginUser>() {
            @Override
            public int compare(HistoryLoginUser o1, HistoryLoginUser o2) {
                // 降序排列，最近登录的在前面
                return Long.compare(o2.getLoginTime(), o1.getLoginTime());
            }
        });
    }

    // 从SharedPreferences加载历史用户
    private List<HistoryLoginUser> loadHistoryLoginUsers() {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String json = prefs.getString(KEY_LOGIN_HISTORY, null);

        // A missing or empty value gives an empty list. Any exception while parsing or counting is
        // logged and also falls through to an empty list, so the constructor always receives a
        // list.
        if (json != null && !json.isEmpty()) {
            try {
                // The TypeToken keeps the generic element type, so Gson builds HistoryLoginUser
                // objects instead of maps.
                Type type = new TypeToken<List<HistoryLoginUser>>() {}.getType();
                List<HistoryLoginUser> loadedUsers = new Gson().fromJson(json, type);
                AppLogger.d(TAG, "已从SharedPreferences加载" + loadedUsers.size() + "个历史登录用户");
                return loadedUsers;
            } catch (Exception e) {
                AppLogger.e(TAG, "加载历史登录用户失败", e);
            }
        }

        AppLogger.d(TAG, "没有历史登录用户记录，返回空列表");
        return new ArrayList<>();
    }

    // 保存历史用户到SharedPreferences
    private void saveHistoryLoginUsers() {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        String json = new Gson().toJson(historyLoginUsers);
        editor.putString(KEY_LOGIN_HISTORY, json);
        // apply() writes to disk asynchronously. The in-memory prefs are updated at once, so a
        // later read in this process sees the new JSON.
        editor.apply();
        AppLogger.d(TAG, "已保存" + historyLoginUsers.size() + "个历史登录用户到SharedPreferences");
    }

    // 同步更新历史用户信息
    public void syncUserInfoUpdate(String userId, UserInfo userInfo) {
        // Refreshes the profile fields of an existing record while keeping its token and login
        // time. An unknown userId changes nothing and saves nothing.
        if (userId == null || userId.isEmpty() || userInfo == null) {
            AppLogger.e(TAG, "同步更新历史登录用户失败：无效的userId或userInfo");
            return;
        }

        // 查找并更新历史记录中的用户信息
        for (int i = 0; i < historyLoginUsers.size(); i++) {
            HistoryLoginUser user = historyLoginUsers.get(i);
            if (user.getUserId().equals(userId)) {
                // 保留原来的token和登录时间
                String originalToken = user.getToken();
                long loginTime = user.getLoginTime();

                // 用新的用户信息创建历史记录
                HistoryLoginUser updatedUser = HistoryLoginUser.fromUserInfo(originalToken, userInfo);
                // The login time is unchanged, so the list order stays valid and no re-sort is
                // needed.
                updatedUser.setLoginTime(loginTime); // 保持原登录时间

                // 替换原记录
                historyLoginUsers.set(i, updatedUser);

                // 保存到SharedPreferences
                saveHistoryLoginUsers();
                AppLogger.d(TAG, "已更新历史登录用户信息: " + userInfo.getUsername());
                return;
            }
        }
    }
}
