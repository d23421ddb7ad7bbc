package com.cyridor.android.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Base64;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyridor.android.api.TokenManager;
import com.cyridor.android.bean.BaseListDataReponse;
import com.cyridor.android.bean.UserInfo;
import com.cyridor.android.bean.UserInfoFollow;
import com.cyridor.android.bean.UserInfoFollowRequest;
import com.cyridor.android.model.base.ApiClient;
import com.cyridor.android.model.base.ApiService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInfoManager {
    private static final String TAG = "UserManager-MODEL";
    private static volatile UserInfoManager instance;
    private Context context;
    private static final String PREF_NAME = "user_pref";
    private static final String KEY_LOGIN_STATE = "login_state";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_FOLLOW_LIST = "follow_list";
    private static final String KEY_FOLLOW_LIST_LAST_UPDATE = "follow_list_last_update";
    private static final long FOLLOW_LIST_CACHE_DURATION = 5 * 60 * 1000; // 5分钟缓存

    private static final String BACKUP_FILE_NAME = "user_login_backup.json";
    private static final String EXTERNAL_BACKUP_FILE_NAME = "ybk_login_backup.data";
    private static final String PUBLIC_BACKUP_FILE_NAME = "ybk_public_backup.dat";
    private static final String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";

    private boolean isLoggedIn = false;
    private String token;
    private UserInfo userInfo;

    // 关注列表缓存
    private List<UserInfoFollow> followingList = new ArrayList<>();
    private ConcurrentHashMap<Integer, UserInfoFollow> followingMap = new ConcurrentHashMap<>();
    private long followListLastUpdate = 0;

    private final MutableLiveData<UserInfo> userInfoLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loginStateLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> tokenLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<UserInfoFollow>> followingListLiveData = new MutableLiveData<>();

    private UserInfoManager(Context context) {
        this.context = context.getApplicationContext();

        // 从 SharedPreferences 恢复用户状态
        loadFromPreferences();

        // 从 SharedPreferences 加载关注列表
        loadFollowingListFromPreferences();

        // 如果从 SharedPreferences 恢复失败，尝试从内部存储备份恢复
        if (!isLoggedIn || token == null) {
            AppLogger.d(TAG, "从SharedPreferences恢复登录状态失败，尝试从内部存储备份恢复");
            restoreFromBackup();
        }

        // 如果从内部存储恢复失败，尝试从外部存储备份恢复
        if (!isLoggedIn || token == null) {
            AppLogger.d(TAG, "从内部存储恢复登录状态失败，尝试从外部存储备份恢复");
            restoreFromExternalStorage();
        }

        // 记录恢复状态
        if (isLoggedIn && token != null) {
            AppLogger.d(TAG, "UserInfoManager初始化时成功恢复用户登录状态: 用户=" +
                    (userInfo != null ? userInfo.getUsername() : "未知"));
        } else {
            AppLogger.d(TAG, "UserInfoManager初始化时未能恢复用户登录状态，用户未登录");
        }
    }

    // 单例模式
    public static UserInfoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UserInfoManager.class) {
                if (instance == null) {
                    instance = new UserInfoManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    // LiveData 获取方法
    public LiveData<UserInfo> getUserInfoLiveData() {
        return userInfoLiveData;
    }

    public LiveData<Boolean> getLoginStateLiveData() {
        return loginStateLiveData;
    }

    public LiveData<String> getTokenLiveData() {
        return tokenLiveData;
    }

    public LiveData<List<UserInfoFollow>> getFollowingListLiveData() {
        return followingListLiveData;
    }

    // 更新用户登录信息
    public void updateUserInfo(String token, UserInfo userInfo) {
        if (token == null || token.isEmpty() || userInfo == null) {
            AppLogger.e(TAG, "更新用户信息失败：无效的token或userInfo");
            return;
        }
        
        this.token = token;
        this.userInfo = userInfo;
        this.isLoggedIn = true;
        
        // 保存到SharedPreferences
        saveUserInfoToPreferences();

        // 创建备份
        createBackup(token, userInfo);

        // 保存到外部存储
        saveToExternalStorage(token, userInfo);

        // 保存到公共存储区域
        saveToPublicStorage(token, userInfo);
        
        // 通知LiveData
        if (userInfoLiveData != null) {
            userInfoLiveData.postValue(userInfo);
        }
        if (tokenLiveData != null) {
            tokenLiveData.postValue(token);
        }
        if (loginStateLiveData != null) {
            loginStateLiveData.postValue(true);
        }
        
        AppLogger.d(TAG, "用户信息已更新: " + userInfo.getUsername() + ", 已通知WebSocket连接管理");
        
        // 清空关注列表缓存，确保下次使用新用户数据
        clearFollowingListCache();
    }

    /**
     * 从服务器获取关注列表并缓存（分页获取所有数据）
     */
    public void fetchFollowingListFromServer(FollowListCallback callback) {
        if (!isLoggedIn() || token == null) {
            AppLogger.e(TAG, "用户未登录，无法获取关注列表");
            if (callback != null) {
                callback.onError("用户未登录");
            }
            return;
        }
        
        if (userInfo == null) {
            AppLogger.e(TAG, "用户信息为空，无法获取关注列表");
            if (callback != null) {
                callback.onError("用户信息为空");
            }
            return;
        }
        
        AppLogger.d(TAG, "开始从服务器分页获取关注列表");
        fetchFollowingListFromServerRecursive(1, new ArrayList<>(), callback);
    }
    
    /**
     * 递归分页获取关注列表数据
     */
    private void fetchFollowingListFromServerRecursive(int page, List<UserInfoFollow> accumulatedList, FollowListCallback callback) {
        AppLogger.d(TAG, "获取关注列表第" + page + "页，当前已累积" + accumulatedList.size() + "个用户");
        
        UserInfoFollowRequest request = new UserInfoFollowRequest(
            userInfo.getId(),
            0,
            page,
            25  // 每页请求25个数据
        );
        
        ApiService apiService = ApiClient.getClient(token).create(ApiService.class);
        Call<BaseListDataReponse<UserInfoFollow>> call = apiService.follows(request);
        
        call.enqueue(new Callback<BaseListDataReponse<UserInfoFollow>>() {
            @Override
            public void onResponse(Call<BaseListDataReponse<UserInfoFollow>> call, Response<BaseListDataReponse<UserInfoFollow>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    BaseListDataReponse<UserInfoFollow> reponse = response.body();
                    if (reponse.getCode() == 0 && reponse.getData() != null) {
                        List<UserInfoFollow> currentPageList = reponse.getData();
                        AppLogger.d(TAG, "第" + page + "页获取成功，本页" + currentPageList.size() + "个用户");
                        
                        // 将本页数据添加到累积列表
                        accumulatedList.addAll(currentPageList);
                        
                        // 检查是否需要继续获取下一页
                        if (currentPageList.size() == 25) {
                            // 本页满页，可能还有更多数据，递归获取下一页
                            AppLogger.d(TAG, "当前页数据满页(25个)，继续获取第" + (page + 1) + "页");
                            fetchFollowingListFromServerRecursive(page + 1, accumulatedList, callback);
                        } else {
                            // 本页不满页，说明这是最后一页，获取完成
                            AppLogger.d(TAG, "当前页数据不满页(" + currentPageList.size() + "个)，已获取完所有数据");
                            AppLogger.d(TAG, "关注列表获取完成，总计" + accumulatedList.size() + "个用户");
                            updateFollowingListCache(accumulatedList);
                            if (callback != null) {
                                callback.onSuccess(accumulatedList);
                            }
                        }
                    } else {
                        String errorMsg = reponse.getMsg() != null ? reponse.getMsg() : "获取关注列表失败";
                        AppLogger.e(TAG, "获取关注列表第" + page + "页失败: " + errorMsg);
                        if (callback != null) {
                            callback.onError(errorMsg);
                        }
                    }
                } else {
                    AppLogger.e(TAG, "获取关注列表第" + page + "页请求失败: " + response.code());
                    if (callback != null) {
                        callback.onError("网络请求失败");
                    }
                }
            }
            
            @Override
            public void onFailure(Call<BaseListDataReponse<UserInfoFollow>> call, Throwable t) {
                AppLogger.e(TAG, "获取关注列表第" + page + "页网络失败: " + t.getMessage());
                if (callback != null) {
                    callback.onError("网络连接失败: " + t.getMessage());
                }
            }
        });
    }
    
    /**
     * 更新关注列表缓存
     */
    private void updateFollowingListCache(List<UserInfoFollow> followList) {
        AppLogger.d(TAG, "==================== 更新关注列表缓存开始 ====================");
        
        if (followList == null) {
            AppLogger.w(TAG, "输入的关注列表为null，创建空列表");
            followList = new ArrayList<>();
        } else {
            AppLogger.d(TAG, "输入的关注列表大小: " + followList.size());
        }

        int oldListSize = followingList.size();
        int oldMapSize = followingMap.size();

        followingList.clear();
        followingList.addAll(followList);
        followingMap.clear();

        // 更新 Map 缓存
        for (UserInfoFollow follow : followList) {
            followingMap.put(follow.getUser_id(), follow);
            AppLogger.d(TAG, "添加到Map: userId=" + follow.getUser_id() + ", nickname=" + follow.getNickname());
        }

        followListLastUpdate = System.currentTimeMillis();
        AppLogger.d(TAG, "缓存更新详情:");
        AppLogger.d(TAG, "  - 旧列表大小: " + oldListSize + " -> 新列表大小: " + followingList.size());
        AppLogger.d(TAG, "  - 旧Map大小: " + oldMapSize + " -> 新Map大小: " + followingMap.size());
        AppLogger.d(TAG, "  - 更新时间: " + followListLastUpdate);

        // 保存到 SharedPreferences
        saveFollowingListToPreferences(followList);

        // 通知观察者
        followingListLiveData.postValue(new ArrayList<>(followList));
        AppLogger.d(TAG, "关注列表缓存已更新，共" + followList.size() + "个用户");
        AppLogger.d(TAG, "==================== 更新关注列表缓存结束 ====================");
    }

    // 获取关注列表（优先使用缓存，必要时刷新）
    public void getFollowingList(boolean forceRefresh, FollowListCallback callback) {
        if (!isLoggedIn()) {
            AppLogger.d(TAG, "用户未登录，返回空关注列表");
            if (callback != null) {
                callback.onSuccess(new ArrayList<>());
            }
            return;
        }

        long currentTime = System.currentTimeMillis();
        boolean cacheExpired = (currentTime - followListLastUpdate) > FOLLOW_LIST_CACHE_DURATION;

        if (forceRefresh || cacheExpired) {
            AppLogger.d(TAG, "缓存已过期或强制刷新，从服务器获取关注列表");
            fetchFollowingListFromServer(callback);
        } else {
            AppLogger.d(TAG, "使用缓存的关注列表，共" + followingList.size() + "个用户");
            if (callback != null) {
                callback.onSuccess(new ArrayList<>(followingList));
            }
        }
    }

    // 检查是否关注了特定用户
    public boolean isFollowingUser(int userId) {
        AppLogger.d(TAG, "==================== 关注状态检查开始 ====================");
        AppLogger.d(TAG, "检查用户关注状态: userId=" + userId);
        
        if (!isLoggedIn()) {
            AppLogger.w(TAG, "用户未登录，返回未关注状态");
            AppLogger.d(TAG, "==================== 关注状态检查结束(未登录) ====================");
            return false;
        }

        if (followingList == null || followingList.isEmpty()) {
            AppLogger.w(TAG, "关注列表为空，followingList=" + (followingList != null ? "empty(size=0)" : "null"));
            AppLogger.d(TAG, "==================== 关注状态检查结束(列表为空) ====================");
            return false;
        }

        if (followingMap == null || followingMap.isEmpty()) {
            AppLogger.w(TAG, "关注Map为空，followingMap=" + (followingMap != null ? "empty(size=0)" : "null"));
            AppLogger.d(TAG, "==================== 关注状态检查结束(Map为空) ====================");
            return false;
        }
        
        AppLogger.d(TAG, "关注列表状态:");
        AppLogger.d(TAG, "  - followingList.size(): " + followingList.size());
        AppLogger.d(TAG, "  - followingMap.size(): " + followingMap.size());
        AppLogger.d(TAG, "  - followListLastUpdate: " + followListLastUpdate);
        long cacheAge = System.currentTimeMillis() - followListLastUpdate;
        AppLogger.d(TAG, "  - 缓存年龄: " + cacheAge + "ms");
        AppLogger.d(TAG, "  - 缓存过期: " + (cacheAge > FOLLOW_LIST_CACHE_DURATION));

        // 打印关注列表中的用户ID（前10个）
        AppLogger.d(TAG, "关注列表中的用户ID（前10个）:");
        int count = 0;
        for (UserInfoFollow follow : followingList) {
            if (count++ >= 10) break;
            AppLogger.d(TAG, "  - [" + (count-1) + "] userId=" + follow.getUser_id() + ", nickname=" + follow.getNickname());
        }
        if (followingList.size() > 10) {
            AppLogger.d(TAG, "  - ... 还有 " + (followingList.size() - 10) + " 个用户");
        }
        
        boolean containsInMap = followingMap.containsKey(userId);
        AppLogger.d(TAG, "Map中检查结果: followingMap.containsKey(" + userId + ") = " + containsInMap);
        
        if (!containsInMap) {
            // 再检查List中是否有该用户（用于调试）
            boolean foundInList = false;
            for (UserInfoFollow follow : followingList) {
                if (follow.getUser_id() == userId) {
                    foundInList = true;
                    AppLogger.w(TAG, "警告: 用户在List中但不在Map中!");
                    AppLogger.w(TAG, "  - List中的用户: userId=" + follow.getUser_id() + ", nickname=" + follow.getNickname());
                    break;
                }
            }
            if (!foundInList) {
                AppLogger.d(TAG, "确认: 用户既不在Map中也不在List中");
            }
        } else {
            UserInfoFollow follow = followingMap.get(userId);
            if (follow != null) {
                AppLogger.d(TAG, "找到关注用户详细信息:");
                AppLogger.d(TAG, "  - userId: " + follow.getUser_id());
                AppLogger.d(TAG, "  - nickname: " + follow.getNickname());
                AppLogger.d(TAG, "  - server_type: " + follow.getServer_type());
                AppLogger.d(TAG, "  - status: " + follow.getStatus());
            } else {
                AppLogger.w(TAG, "警告: Map中存在key但value为null");
            }
        }
        
        AppLogger.d(TAG, "最终检查结果: " + (containsInMap ? "已关注" : "未关注"));
        AppLogger.d(TAG, "==================== 关注状态检查结束 ====================");
        return containsInMap;
    }

    // 添加关注用户到本地缓存
    public void addFollowingUser(UserInfoFollow userFollow) {
        AppLogger.d(TAG, "==================== 添加关注用户开始 ====================");
        
        if (userFollow == null) {
            AppLogger.w(TAG, "要添加的用户信息为null，操作取消");
            AppLogger.d(TAG, "==================== 添加关注用户结束(null) ====================");
            return;
        }

        int userId = userFollow.getUser_id();
        AppLogger.d(TAG, "添加关注用户: userId=" + userId + ", nickname=" + userFollow.getNickname());
        
        boolean existsInMap = followingMap.containsKey(userId);
        int listSizeBefore = followingList.size();
        int mapSizeBefore = followingMap.size();
        
        AppLogger.d(TAG, "操作前状态:");
        AppLogger.d(TAG, "  - 用户是否已在Map中: " + existsInMap);
        AppLogger.d(TAG, "  - 当前列表大小: " + listSizeBefore);
        AppLogger.d(TAG, "  - 当前Map大小: " + mapSizeBefore);

        if (followingMap.containsKey(userId)) {
            AppLogger.d(TAG, "用户已存在，更新信息");
            followingMap.put(userId, userFollow);
            // 更新列表中的信息
            boolean found = false;
            for (int i = 0; i < followingList.size(); i++) {
                if (followingList.get(i).getUser_id() == userId) {
                    followingList.set(i, userFollow);
                    found = true;
                    AppLogger.d(TAG, "在列表位置[" + i + "]更新用户信息");
                    break;
                }
            }
            if (!found) {
                AppLogger.w(TAG, "警告: 用户在Map中但不在List中，添加到List");
                followingList.add(userFollow);
            }
        } else {
            AppLogger.d(TAG, "添加新的关注用户");
            followingList.add(userFollow);
            followingMap.put(userId, userFollow);
        }
        
        int listSizeAfter = followingList.size();
        int mapSizeAfter = followingMap.size();
        
        AppLogger.d(TAG, "操作后状态:");
        AppLogger.d(TAG, "  - 列表大小: " + listSizeBefore + " -> " + listSizeAfter);
        AppLogger.d(TAG, "  - Map大小: " + mapSizeBefore + " -> " + mapSizeAfter);
        AppLogger.d(TAG, "  - 用户是否在Map中: " + followingMap.containsKey(userId));

        // 保存到 SharedPreferences
        saveFollowingListToPreferences(followingList);

        // 通知观察者
        followingListLiveData.postValue(new ArrayList<>(followingList));
        AppLogger.d(TAG, "添加关注用户到本地缓存: " + userFollow.getNickname());
        AppLogger.d(TAG, "==================== 添加关注用户结束 ====================");
    }

    // 从本地缓存移除关注用户
    public void removeFollowingUser(int userId) {
        AppLogger.d(TAG, "==================== 移除关注用户开始 ====================");
        AppLogger.d(TAG, "移除关注用户: userId=" + userId);
        
        boolean existsInMap = followingMap.containsKey(userId);
        int listSizeBefore = followingList.size();
        int mapSizeBefore = followingMap.size();
        
        AppLogger.d(TAG, "操作前状态:");
        AppLogger.d(TAG, "  - 用户是否在Map中: " + existsInMap);
        AppLogger.d(TAG, "  - 当前列表大小: " + listSizeBefore);
        AppLogger.d(TAG, "  - 当前Map大小: " + mapSizeBefore);
        
        if (existsInMap) {
            UserInfoFollow removedUser = followingMap.get(userId);
            if (removedUser != null) {
                AppLogger.d(TAG, "将要移除的用户: nickname=" + removedUser.getNickname());
            }
        }
        
        UserInfoFollow removed = followingMap.remove(userId);
        AppLogger.d(TAG, "从Map移除结果: " + (removed != null ? "成功" : "失败(不存在)"));
        
        // 从列表中移除
        int removedCount = 0;
        for (int i = followingList.size() - 1; i >= 0; i--) {
            if (followingList.get(i).getUser_id() == userId) {
                UserInfoFollow removedFromList = followingList.remove(i);
                removedCount++;
                AppLogger.d(TAG, "从列表位置[" + i + "]移除用户: " + removedFromList.getNickname());
            }
        }
        AppLogger.d(TAG, "从列表中移除的用户数量: " + removedCount);
        
        int listSizeAfter = followingList.size();
        int mapSizeAfter = followingMap.size();
        
        AppLogger.d(TAG, "操作后状态:");
        AppLogger.d(TAG, "  - 列表大小: " + listSizeBefore + " -> " + listSizeAfter);
        AppLogger.d(TAG, "  - Map大小: " + mapSizeBefore + " -> " + mapSizeAfter);
        AppLogger.d(TAG, "  - 用户是否还在Map中: " + followingMap.containsKey(userId));

        // 保存到 SharedPreferences
        saveFollowingListToPreferences(followingList);

        // 通知观察者
        followingListLiveData.postValue(new ArrayList<>(followingList));
        AppLogger.d(TAG, "从本地缓存移除关注用户: userId=" + userId);
        AppLogger.d(TAG, "==================== 移除关注用户结束 ====================");
    }

    // 保存关注列表到 SharedPreferences
    private void saveFollowingListToPreferences(List<UserInfoFollow> followList) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            
            String followListJson = new Gson().toJson(followList);
            editor.putString(KEY_FOLLOW_LIST, followListJson);
            editor.putLong(KEY_FOLLOW_LIST_LAST_UPDATE, followListLastUpdate);
            
            // 强制同步保存
            editor.commit();
            AppLogger.d(TAG, "关注列表已保存到SharedPreferences");
        } catch (Exception e) {
            AppLogger.e(TAG, "保存关注列表到SharedPreferences失败", e);
        }
    }

    // 从 SharedPreferences 加载关注列表
    private void loadFollowingListFromPreferences() {
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String followListJson = prefs.getString(KEY_FOLLOW_LIST, null);
            followListLastUpdate = prefs.getLong(KEY_FOLLOW_LIST_LAST_UPDATE, 0);
            
            if (followListJson != null) {
                Type listType = new TypeToken<List<UserInfoFollow>>(){}.getType();
                List<UserInfoFollow> loadedList = new Gson().fromJson(followListJson, listType);
                if (loadedList != null) {
                    updateFollowingListCache(loadedList);
                    AppLogger.d(TAG, "从SharedPreferences加载关注列表成功，共" + loadedList.size() + "个用户");
                }
            } else {
                AppLogger.d(TAG, "SharedPreferences中无关注列表数据");
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "从SharedPreferences加载关注列表失败", e);
        }
    }

    // 清空关注列表缓存
    private void clearFollowingListCache() {
        followingList.clear();
        followingMap.clear();
        followListLastUpdate = 0;
        
        // 清除 SharedPreferences 中的关注列表
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(KEY_FOLLOW_LIST);
        editor.remove(KEY_FOLLOW_LIST_LAST_UPDATE);
        editor.commit();
        
        followingListLiveData.postValue(new ArrayList<>());
        AppLogger.d(TAG, "关注列表缓存已清空");
    }

    // 创建用户登录信息备份
    private void createBackup(String token, UserInfo userInfo) {
        if (token == null || userInfo == null) {
            AppLogger.e(TAG, "创建备份失败：token或userInfo为空");
            return;
        }

        try {
            UserLoginBackup backup = new UserLoginBackup();
            backup.setToken(token);
            backup.setUserInfo(userInfo);
            backup.setTimestamp(System.currentTimeMillis());

            String backupJson = new Gson().toJson(backup);
            File backupFile = new File(context.getFilesDir(), BACKUP_FILE_NAME);

            try (FileOutputStream fos = new FileOutputStream(backupFile)) {
                fos.write(backupJson.getBytes());
                AppLogger.d(TAG, "用户登录信息备份成功: " + backupFile.getAbsolutePath());
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "创建用户登录信息备份失败", e);
        }
    }

    // 保存用户登录信息到外部存储
    private void saveToExternalStorage(String token, UserInfo userInfo) {
        if (token == null || userInfo == null) {
            AppLogger.e(TAG, "保存到外部存储失败：token或userInfo为空");
            return;
        }

        try {
            // 检查外部存储是否可用
            if (!isExternalStorageAvailable()) {
                AppLogger.e(TAG, "外部存储不可用，无法保存登录信息");
                return;
            }

            // The token stays out of this copy, which other apps may read; the internal backup
            // keeps it.
            UserLoginBackup backup = new UserLoginBackup();
            backup.setUserInfo(userInfo);
            backup.setTimestamp(System.currentTimeMillis());

            String backupJson = new Gson().toJson(backup);
            File backupDir = context.getExternalFilesDir(null);

            if (backupDir != null) {
                File backupFile = new File(backupDir, EXTERNAL_BACKUP_FILE_NAME);
                try (FileOutputStream fos = new FileOutputStream(backupFile)) {
                    fos.write(backupJson.getBytes());
                    AppLogger.d(TAG, "用户登录信息成功保存到外部存储: " + backupFile.getAbsolutePath());
                }
            } else {
                AppLogger.e(TAG, "获取外部文件目录失败");
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "保存用户信息到外部存储失败", e);
        }
    }

    // 从内部存储备份恢复
    private void restoreFromBackup() {
        AppLogger.d(TAG, "尝试从内部存储备份恢复用户登录信息");
        try {
            File backupFile = new File(context.getFilesDir(), BACKUP_FILE_NAME);
            if (!backupFile.exists()) {
                AppLogger.d(TAG, "内部存储备份文件不存在，无法恢复");
                return;
            }

            byte[] buffer = new byte[(int) backupFile.length()];
            try (FileInputStream fis = new FileInputStream(backupFile)) {
                fis.read(buffer);
            }

            String backupJson = new String(buffer);
            UserLoginBackup backup = new Gson().fromJson(backupJson, UserLoginBackup.class);

            if (backup != null && backup.getToken() != null && backup.getUserInfo() != null) {
                AppLogger.d(TAG, "从内部存储备份恢复用户信息: 用户=" + backup.getUserInfo().getUsername());

                // 恢复登录状态
                this.token = backup.getToken();
                this.userInfo = backup.getUserInfo();
                this.isLoggedIn = true;

                // 保存到 SharedPreferences
                saveToPreferences(this.token, this.userInfo);

                // 通知观察者
                userInfoLiveData.postValue(this.userInfo);
                tokenLiveData.postValue(this.token);
                loginStateLiveData.postValue(true);

                // 确保user_info SharedPreferences也被更新
                SharedPreferences userInfoPrefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                SharedPreferences.Editor userInfoEditor = userInfoPrefs.edit();
                userInfoEditor.putInt("vip_level", this.userInfo.getVipLevel());
                userInfoEditor.putString("vip_expired_at", this.userInfo.getVipExpiredAt());
                userInfoEditor.putString("username", this.userInfo.getUsername());
                userInfoEditor.commit();

                AppLogger.d(TAG, "用户登录信息从内部存储备份恢复成功");
            } else {
                AppLogger.d(TAG, "内部存储备份数据无效或不完整");
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "从内部存储恢复用户登录信息备份失败", e);
        }
    }

    // 从外部存储备份恢复
    private void restoreFromExternalStorage() {
        AppLogger.d(TAG, "尝试从外部存储恢复用户登录信息");
        try {
            if (!isExternalStorageAvailable()) {
                AppLogger.e(TAG, "外部存储不可用，无法恢复登录信息");
                return;
            }

            File backupDir = context.getExternalFilesDir(null);
            if (backupDir == null) {
                AppLogger.e(TAG, "获取外部文件目录失败");
                return;
            }

            File backupFile = new File(backupDir, EXTERNAL_BACKUP_FILE_NAME);
            if (!backupFile.exists()) {
                AppLogger.d(TAG, "外部存储备份文件不存在，无法恢复");
                return;
            }

            byte[] buffer = new byte[(int) backupFile.length()];
            try (FileInputStream fis = new FileInputStream(backupFile)) {
                fis.read(buffer);
            }

            String backupJson = new String(buffer);
            UserLoginBackup backup = new Gson().fromJson(backupJson, UserLoginBackup.class);

            if (backup != null && backup.getToken() != null && backup.getUserInfo() != null) {
                AppLogger.d(TAG, "从外部存储恢复用户信息: 用户=" + backup.getUserInfo().getUsername());

                // 恢复登录状态
                this.token = backup.getToken();
                this.userInfo = backup.getUserInfo();
                this.isLoggedIn = true;

                // 保存到 SharedPreferences
                saveToPreferences(this.token, this.userInfo);

                // 同时保存一份到内部存储备份
                createBackup(this.token, this.userInfo);

                // 通知观察者
                userInfoLiveData.postValue(this.userInfo);
                tokenLiveData.postValue(this.token);
                loginStateLiveData.postValue(true);

                // 确保user_info SharedPreferences也被更新
                SharedPreferences userInfoPrefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                SharedPreferences.Editor userInfoEditor = userInfoPrefs.edit();
                userInfoEditor.putInt("vip_level", this.userInfo.getVipLevel());
                userInfoEditor.putString("vip_expired_at", this.userInfo.getVipExpiredAt());
                userInfoEditor.putString("username", this.userInfo.getUsername());
                userInfoEditor.commit();

                AppLogger.d(TAG, "用户登录信息从外部存储恢复成功");
            } else {
                AppLogger.d(TAG, "外部存储备份数据无效或不完整");
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "从外部存储恢复用户登录信息失败", e);
        }
    }

    // 检查外部存储是否可用
    private boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    // 用户登出
    public void logout() {
        // 只有当用户已登录时，才执行登出操作
        if (isLoggedIn && userInfo != null) {
            // 记录退出前的用户信息
            LoginHistoryManager.getInstance(context).addOrUpdateLoginUser(this.token, this.userInfo);

            // 更新登录状态并清除数据
            AppLogger.d(TAG, "执行用户退出登录操作");
            this.isLoggedIn = false;
            this.token = null;
            this.userInfo = null;
            clearPreferences();

            // 清除user_info SharedPreferences
            SharedPreferences userInfoPrefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor userInfoEditor = userInfoPrefs.edit();
            userInfoEditor.clear();
            userInfoEditor.commit();
            AppLogger.d(TAG, "已清除user_info SharedPreferences");

            // 清除TokenManager中的token
            TokenManager.clearToken();
            AppLogger.d(TAG, "已清除TokenManager中的token");

            // 清空关注列表缓存
            clearFollowingListCache();
            AppLogger.d(TAG, "已清空关注列表缓存");

            // 通知观察者状态变化
            if (userInfoLiveData != null) {
                userInfoLiveData.postValue(null);
            }

            if (loginStateLiveData != null) {
                loginStateLiveData.postValue(false);
            }

            if (tokenLiveData != null) {
                tokenLiveData.postValue(null);
            }

            // 清除内部存储备份
            try {
                File backupFile = new File(context.getFilesDir(), BACKUP_FILE_NAME);
                if (backupFile.exists()) {
                    boolean deleted = backupFile.delete();
                    AppLogger.d(TAG, "内部存储备份文件删除" + (deleted ? "成功" : "失败"));
                }
            } catch (Exception e) {
                AppLogger.e(TAG, "删除内部存储备份文件失败", e);
            }

            // 清除外部存储备份
            try {
                File backupDir = context.getExternalFilesDir(null);
                if (backupDir != null) {
                    File backupFile = new File(backupDir, EXTERNAL_BACKUP_FILE_NAME);
                    if (backupFile.exists()) {
                        boolean deleted = backupFile.delete();
                        AppLogger.d(TAG, "外部存储备份文件删除" + (deleted ? "成功" : "失败"));
                    }
                }
            } catch (Exception e) {
                AppLogger.e(TAG, "删除外部存储备份文件失败", e);
            }

            // 清除公共存储区域备份
            try {
                File publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                if (publicDir != null) {
                    File backupDir = new File(publicDir, ".ybk_data");
                    if (backupDir.exists()) {
                        File backupFile = new File(backupDir, PUBLIC_BACKUP_FILE_NAME);
                        if (backupFile.exists()) {
                            boolean deleted = backupFile.delete();
                            AppLogger.d(TAG, "公共存储区域备份文件删除" + (deleted ? "成功" : "失败"));
                        }
                    }
                }
            } catch (Exception e) {
                AppLogger.e(TAG, "删除公共存储区域备份文件失败", e);
            }

            AppLogger.d(TAG, "用户已退出登录");
        } else {
            AppLogger.d(TAG, "用户未登录，无需执行退出登录操作");
        }
    }

    // 从 SharedPreferences 恢复用户状态
    public void loadFromPreferences() {
        AppLogger.d(TAG, "开始从SharedPreferences加载用户数据");
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        
        // 记录是否已有数据
        boolean hasLoginState = preferences.contains(KEY_LOGIN_STATE);
        boolean hasToken = preferences.contains(KEY_TOKEN);
        boolean hasUserInfo = preferences.contains(KEY_USER_INFO);
        
        AppLogger.d(TAG, "SharedPreferences中是否包含登录状态: " + hasLoginState);
        AppLogger.d(TAG, "SharedPreferences中是否包含token: " + hasToken);
        AppLogger.d(TAG, "SharedPreferences中是否包含用户信息: " + hasUserInfo);
        
        isLoggedIn = preferences.getBoolean(KEY_LOGIN_STATE, false);
        token = preferences.getString(KEY_TOKEN, null);

        // 恢复用户信息
        String userInfoJson = preferences.getString(KEY_USER_INFO, null);
        if (userInfoJson != null) {
            try {
                userInfo = new Gson().fromJson(userInfoJson, UserInfo.class);
            } catch (Exception e) {
                AppLogger.e(TAG, "加载用户信息失败: " + e.getMessage());
                userInfo = null;
            }
        }

        // 通知观察者状态已恢复
        userInfoLiveData.setValue(userInfo);
        tokenLiveData.setValue(token);
        loginStateLiveData.setValue(isLoggedIn);
        
        AppLogger.d(TAG, "从存储加载用户状态: 登录=" + isLoggedIn + 
               ", 用户=" + (userInfo != null ? userInfo.getUsername() : "无") +
               ", token=" + (token != null ? token.substring(0, Math.min(token.length(), 10)) + "..." : "无效"));
    }

    // 保存用户数据到 SharedPreferences
    private void saveToPreferences(String token, UserInfo userInfo) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(KEY_LOGIN_STATE, true);
        editor.putString(KEY_TOKEN, token);

        // 保存用户信息
        if (userInfo != null) {
            String userInfoJson = new Gson().toJson(userInfo);
            editor.putString(KEY_USER_INFO, userInfoJson);
        } else {
            editor.remove(KEY_USER_INFO);
        }

        editor.commit(); // 使用硬写入
        AppLogger.d(TAG, "用户信息已保存到SharedPreferences: 登录=true, token=" +
                (token != null ? token.substring(0, Math.min(token.length(), 10)) + "..." : "无") +
                ", 用户=" + (userInfo != null ? userInfo.getUsername() : "无"));
    }

    // 清除 SharedPreferences 数据
    private void clearPreferences() {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit(); // 使用硬写入，确保立即生效
    }

    // 获取 token
    public String getToken() {
        // 如果token为null或空，尝试重新加载一次
        if (token == null || token.isEmpty()) {
            // 尝试再次加载所有可能的来源
            loadFromPreferences();
            AppLogger.d(TAG, "token为空，尝试重新从SharedPreferences加载: " + (token != null ? "成功" : "失败"));
            
            // 如果仍为空，尝试从内部存储备份恢复
            if (token == null || token.isEmpty()) {
                restoreFromBackup();
                AppLogger.d(TAG, "token仍为空，尝试从内部存储备份恢复: " + (token != null ? "成功" : "失败"));
    
                // 如果仍为空，尝试从外部存储恢复
                if (token == null || token.isEmpty()) {
                    restoreFromExternalStorage();
                    AppLogger.d(TAG, "token仍为空，尝试从外部存储恢复: " + (token != null ? "成功" : "失败"));
                }
            }
        }
        
        return token;
    }

    // 获取用户信息
    public UserInfo getUserInfo() {
        return userInfo;
    }

    // 检查用户是否已登录
    public boolean isLoggedIn() {
        return isLoggedIn && token != null;
    }

    // 尝试最大程度恢复用户状态，尤其是应用重新安装等特殊情况
    public void attemptToRestoreUserState() {
        AppLogger.d(TAG, "尝试多种方式恢复用户登录状态，特别是在应用重新安装后");

        // 1. 从SharedPreferences恢复
        loadFromPreferences();
        boolean prefsSuccess = isLoggedIn && token != null;
        AppLogger.d(TAG, "从SharedPreferences恢复登录状态：" + (prefsSuccess ? "成功" : "失败"));

        // 2. 如果第一步失败，从内部存储备份恢复
        if (!prefsSuccess) {
            restoreFromBackup();
            boolean backupSuccess = isLoggedIn && token != null;
            AppLogger.d(TAG, "从内部存储备份恢复登录状态：" + (backupSuccess ? "成功" : "失败"));

            // 3. 如果第二步失败，从外部存储恢复
            if (!backupSuccess) {
                restoreFromExternalStorage();
                boolean externalSuccess = isLoggedIn && token != null;
                AppLogger.d(TAG, "从外部存储备份恢复登录状态：" + (externalSuccess ? "成功" : "失败"));

                // 4. 如果第三步失败，从公共存储区域恢复
                if (!externalSuccess) {
                    restoreFromPublicStorage();
                    boolean publicSuccess = isLoggedIn && token != null;
                    AppLogger.d(TAG, "从公共存储区域恢复登录状态：" + (publicSuccess ? "成功" : "失败"));
                }
            }
        }

        if (isLoggedIn && token != null) {
            AppLogger.d(TAG, "成功恢复用户登录状态：用户=" +
                (userInfo != null ? userInfo.getUsername() : "未知") + ", token=" +
                (token != null ? token.substring(0, Math.min(token.length(), 10)) + "..." : "无"));

            if (token != null && userInfo != null) {
                // 重新保存到所有位置，确保数据一致
                saveToPreferences(token, userInfo);
                createBackup(token, userInfo);
                saveToExternalStorage(token, userInfo);
                saveToPublicStorage(token, userInfo);

                // 通知观察者状态已恢复
                userInfoLiveData.postValue(userInfo);
                tokenLiveData.postValue(token);
                loginStateLiveData.postValue(true);

                // 确保user_info SharedPreferences也被更新
                updateUserInfoSharedPreferences();
            }
        } else {
            AppLogger.d(TAG, "无法恢复用户登录状态，用户未登录");
        }
    }

    // 从公共存储区域恢复用户登录信息
    private void restoreFromPublicStorage() {
        AppLogger.d(TAG, "尝试从公共存储区域恢复用户登录信息");
        try {
            File publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (publicDir == null) {
                AppLogger.e(TAG, "获取公共下载目录失败");
                return;
            }

            File backupDir = new File(publicDir, ".ybk_data");
            if (!backupDir.exists()) {
                AppLogger.d(TAG, "公共存储备份目录不存在");
                return;
            }

            File backupFile = new File(backupDir, PUBLIC_BACKUP_FILE_NAME);
            if (!backupFile.exists()) {
                AppLogger.d(TAG, "公共存储备份文件不存在，无法恢复");
                return;
            }

            byte[] buffer = new byte[(int) backupFile.length()];
            try (FileInputStream fis = new FileInputStream(backupFile)) {
                fis.read(buffer);
            }

            // 解密
            String encryptedData = new String(buffer);
            String backupJson = decrypt(encryptedData);

            UserLoginBackup backup = new Gson().fromJson(backupJson, UserLoginBackup.class);
            if (backup != null && backup.getToken() != null && backup.getUserInfo() != null) {
                AppLogger.d(TAG, "从公共存储区域恢复用户信息: 用户=" + backup.getUserInfo().getUsername());

                // 恢复登录状态
                this.token = backup.getToken();
                this.userInfo = backup.getUserInfo();
                this.isLoggedIn = true;

                // 保存到 SharedPreferences
                saveToPreferences(this.token, this.userInfo);

                // 同时保存到内部和外部存储备份
                createBackup(this.token, this.userInfo);
                saveToExternalStorage(this.token, this.userInfo);

                // 通知观察者
                userInfoLiveData.postValue(this.userInfo);
                tokenLiveData.postValue(this.token);
                loginStateLiveData.postValue(true);

                // 确保user_info SharedPreferences也被更新
                updateUserInfoSharedPreferences();

                AppLogger.d(TAG, "用户登录信息从公共存储区域恢复成功");
            } else {
                AppLogger.d(TAG, "公共存储区域备份数据无效或不完整");
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "从公共存储区域恢复用户登录信息失败", e);
        }
    }

    // 保存用户登录信息到公共存储区域
    private void saveToPublicStorage(String token, UserInfo userInfo) {
        if (token == null || userInfo == null) {
            AppLogger.e(TAG, "保存到公共存储区域失败：token或userInfo为空");
            return;
        }

        try {
            // 检查外部存储是否可用
            if (!isExternalStorageAvailable()) {
                AppLogger.e(TAG, "外部存储不可用，无法保存登录信息到公共存储区域");
                return;
            }

            UserLoginBackup backup = new UserLoginBackup();
            backup.setToken(token);
            backup.setUserInfo(userInfo);
            backup.setTimestamp(System.currentTimeMillis());

            // 获取并加密数据
            String backupJson = new Gson().toJson(backup);
            String encryptedData = encrypt(backupJson);

            // 获取公共下载目录
            File publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (publicDir != null) {
                // 创建隐蔽的子目录 (名称以点开头，通常会被系统隐藏)
                File backupDir = new File(publicDir, ".ybk_data");
                if (!backupDir.exists()) {
                    if (!backupDir.mkdirs()) {
                        AppLogger.e(TAG, "创建公共存储备份目录失败");
                        return;
                    }
                }

                File backupFile = new File(backupDir, PUBLIC_BACKUP_FILE_NAME);
                try (FileOutputStream fos = new FileOutputStream(backupFile)) {
                    fos.write(encryptedData.getBytes());
                    AppLogger.d(TAG, "用户登录信息成功保存到公共存储区域: " + backupFile.getAbsolutePath());
                }

                // 创建不可见的媒体标记文件，使系统不索引它
                try {
                    File nomedia = new File(backupDir, ".nomedia");
                    if (!nomedia.exists()) {
                        boolean created = nomedia.createNewFile();
                        AppLogger.d(TAG, ".nomedia文件创建" + (created ? "成功" : "失败"));
                    }
                } catch (Exception e) {
                    AppLogger.e(TAG, "创建.nomedia文件失败", e);
                }
            } else {
                AppLogger.e(TAG, "获取公共下载目录失败");
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "保存用户信息到公共存储区域失败", e);
        }
    }

    // 更新user_info SharedPreferences
    private void updateUserInfoSharedPreferences() {
        if (userInfo != null) {
            SharedPreferences userInfoPrefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor userInfoEditor = userInfoPrefs.edit();
            userInfoEditor.putInt("vip_level", userInfo.getVipLevel());
            userInfoEditor.putString("vip_expired_at", userInfo.getVipExpiredAt());
            userInfoEditor.putString("username", userInfo.getUsername());
            userInfoEditor.commit();

            AppLogger.d(TAG, "已更新user_info SharedPreferences: 用户名=" +
                    userInfo.getUsername() + ", VIP等级=" + userInfo.getVipLevel());
        }
    }

    // 检查内部存储和外部存储的读写能力
    public void checkStorageAccess() {
        AppLogger.d(TAG, "开始检查存储权限和状态");

        try {
            // 检查 SharedPreferences 写入能力
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("test_key", "test_value");
            boolean committed = editor.commit();
            AppLogger.d(TAG, "SharedPreferences写入测试结果: " + committed);
            
            // 读取测试
            String testValue = preferences.getString("test_key", null);
            boolean readSuccess = "test_value".equals(testValue);
            AppLogger.d(TAG, "SharedPreferences读取测试结果: " + readSuccess + ", 读取的值: " + testValue);
            
            // 删除测试数据
            editor.remove("test_key");
            editor.commit();
            
            // 检查SharedPreferences目录访问
            File prefDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
            boolean prefDirExists = prefDir.exists();
            boolean prefDirCanWrite = prefDir.canWrite();
            AppLogger.d(TAG, "SharedPreferences目录存在: " + prefDirExists + ", 可写: " + prefDirCanWrite);
            
            // 检查内部存储
            File internalDir = context.getFilesDir();
            boolean internalExists = internalDir.exists();
            boolean internalWritable = internalDir.canWrite();
            AppLogger.d(TAG, "内部存储目录存在: " + internalExists + ", 可写: " + internalWritable);
            
            // 检查外部存储
            boolean externalAvailable = isExternalStorageAvailable();
            AppLogger.d(TAG, "外部存储可用: " + externalAvailable);
            
            if (externalAvailable) {
                File externalDir = context.getExternalFilesDir(null);
                boolean externalExists = externalDir != null && externalDir.exists();
                boolean externalWritable = externalDir != null && externalDir.canWrite();
                AppLogger.d(TAG, "外部存储目录存在: " + externalExists + ", 可写: " + externalWritable);
                
                if (externalExists) {
                    AppLogger.d(TAG, "外部存储目录路径: " + externalDir.getAbsolutePath());
                }
            }
            
            // 综合评估存储能力
            boolean allGood = committed && readSuccess && prefDirCanWrite && internalWritable && externalAvailable;
            if (allGood) {
                AppLogger.d(TAG, "所有存储位置测试通过");
            } else {
                AppLogger.e(TAG, "存储位置测试部分失败");
            }
            
        } catch (Exception e) {
            AppLogger.e(TAG, "检查存储权限和状态时发生异常", e);
        }
    }

    // 简单加密方法
    private String encrypt(String data) {
        try {
            // 简单的XOR加密
            byte[] keyBytes = ENCRYPT_KEY.getBytes();
            byte[] dataBytes = data.getBytes();
            byte[] result = new byte[dataBytes.length];

            for (int i = 0; i < dataBytes.length; i++) {
                result[i] = (byte) (dataBytes[i] ^ keyBytes[i % keyBytes.length]);
            }

            return Base64.encodeToString(result, Base64.DEFAULT);
        } catch (Exception e) {
            AppLogger.e(TAG, "加密失败", e);
            return data; // 加密失败时返回原始数据
        }
    }

    // 简单解密方法
    private String decrypt(String encryptedData) {
        try {
            // 简单的XOR解密
            byte[] encryptedBytes = Base64.decode(encryptedData, Base64.DEFAULT);
            byte[] keyBytes = ENCRYPT_KEY.getBytes();
            byte[] result = new byte[encryptedBytes.length];

            for (int i = 0; i < encryptedBytes.length; i++) {
                result[i] = (byte) (encryptedBytes[i] ^ keyBytes[i % keyBytes.length]);
            }

            return new String(result);
        } catch (Exception e) {
            AppLogger.e(TAG, "解密失败", e);
            return encryptedData; // 解密失败时返回加密数据
        }
    }

    /**
     * 检查是否存在用户信息（视为已登录）
     */
    public boolean isLogin() {
        return userInfo != null;
    }

    public boolean isVip() {

        AppLogger.d(TAG, "检测VIP状态：");
        
        if (!isLogin()) {
            AppLogger.d(TAG, "未登录状态");
            return false;
        }
        return userInfo.isVip();
    }

    /**
     * 检查用户是否已认证
     * 
     * @return 如果用户已认证返回true，否则返回false
     */
    public boolean isVerified() {
        if (!isLogin()) {
            return false;
        }
        return userInfo.isVerified();
    }


    // 保存完整的用户信息到SharedPreferences
    private void saveUserInfoToPreferences() {
        android.content.SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = preferences.edit();
        
        editor.putBoolean(KEY_LOGIN_STATE, true);
        editor.putString(KEY_TOKEN, token);

        // 保存用户信息
        if (userInfo != null) {
            String userInfoJson = new com.google.gson.Gson().toJson(userInfo);
            editor.putString(KEY_USER_INFO, userInfoJson);
        } else {
            editor.remove(KEY_USER_INFO);
        }

        editor.commit(); // 使用硬写入
        AppLogger.d(TAG, "用户信息已保存到SharedPreferences: 登录=true, token=" + 
               (token != null ? token.substring(0, Math.min(token.length(), 10)) + "..." : "无") + 
               ", 用户=" + (userInfo != null ? userInfo.getUsername() : "无"));
    }

    // 设置token
    public void setToken(String token) {
        this.token = token;
    }
    
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
    
    public void setLoggedIn(boolean loggedIn) {
        this.isLoggedIn = loggedIn;
    }

    // 保存用户信息
    public void saveUserInfo() {
        saveUserInfoToPreferences();
        createBackup(this.token, this.userInfo);
        saveToExternalStorage(this.token, this.userInfo);
    }

    // 内部类：用户登录信息备份
    private static class UserLoginBackup {
        private String token;
        private UserInfo userInfo;
        private long timestamp;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

    }
    
    /**
     * 关注列表回调接口
     */
    public interface FollowListCallback {
        void onSuccess(List<UserInfoFollow> followList);
        void onError(String error);
    }
}
