package com.cyridor.android.util;

import android.content.Context;

import com.cyridor.android.manager.AppInfoManager;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.model.AppInfoResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 分类过滤工具类
 * 为华为鸿蒙设备提供分类过滤功能，支持服务器端控制
 * 
 * 过滤策略：
 * 1. 本地保底：默认启用华为鸿蒙设备过滤
 * 2. 服务器控制：通过 show_four 配置控制是否启用过滤
 *    - show_four=0: 启用华为鸿蒙分类过滤
 *    - show_four=1: 不启用华为鸿蒙分类过滤
 */
public class CategoryFilterUtils {
    
    /**
     * Block decisions use three inputs in order: device type, the server/local switch, and
     * BLOCKED_CATEGORIES membership.
     */
    private static final String TAG = "CategoryFilterUtils";
    
    /** 本地保底配置：默认为true */
    private static final boolean ENABLE_HUAWEI_HARMONY_FILTER_LOCAL = true;
    
    /** 服务器配置缓存时间：5分钟 */
    private static final long SERVER_CONFIG_CACHE_DURATION = 5 * 60 * 1000L;
    
    /** 服务器配置键名 */
    private static final String SERVER_SHOW_FOUR_KEY = "show_four";
    
    /** 定义需要对华为鸿蒙设备屏蔽的分类ID列表 */
    private static final Integer[] BLOCKED_CATEGORY_IDS_FOR_HUAWEI_HARMONY = {
        119,
        136,
        210,
        171,
        209
    };
    
    /** 将数组转换为List以便使用contains方法 */
    private static final List<Integer> BLOCKED_CATEGORIES = Arrays.asList(BLOCKED_CATEGORY_IDS_FOR_HUAWEI_HARMONY);
    
    /** 缓存服务器配置状态，避免频繁请求 */
    private static volatile Boolean serverFilterEnabled = null;
    /**
     * Epoch ms of the last server answer; 0 means none yet. It is compared against
     * SERVER_CONFIG_CACHE_DURATION, which is 5 * 60 * 1000 = 300000 ms.
     */
    private static volatile long lastServerConfigTime = 0;
    
    /**
     * 检查指定分类ID是否应该对当前设备进行屏蔽
     * 
     * @param categoryId 分类ID
     * @return true表示应该屏蔽，false表示不屏蔽
     */
    public static boolean shouldBlockCategory(int categoryId) {
        // 1. 首先检查设备类型，非华为鸿蒙设备直接返回false
        if (!DeviceUtils.isHuaweiHarmonyDevice()) {
            // Device detection is not cached and logs on each call, so list filtering repeats it
            // once per element.
            return false;
        }
        
        // 2. 检查是否启用过滤（服务器配置优先，本地保底）
        if (!isFilterEnabledByServer()) {
            // The device check comes first, so non-Harmony devices never start a server fetch.
            return false;
        }
        
        // 3. 检查分类是否在屏蔽列表中
        boolean shouldBlock = BLOCKED_CATEGORIES.contains(categoryId);
        
        if (shouldBlock) {
            AppLogger.d(TAG, "华为鸿蒙设备屏蔽分类: " + categoryId + " (服务器控制)");
        }
        
        return shouldBlock;
    }
    
    /**
     * 检查是否启用分类过滤（基于服务器配置）
     * 
     * @return true表示启用过滤，false表示不启用
     */
    private static boolean isFilterEnabledByServer() {
        // A cached value is returned while it is younger than 300000 ms. Once that window has
        // passed, or no value is held, the held value (or the local default) is returned and a
        // fetch starts.
        long currentTime = System.currentTimeMillis();
        
        // 如果缓存有效，直接返回缓存结果
        if (serverFilterEnabled != null && (currentTime - lastServerConfigTime) < SERVER_CONFIG_CACHE_DURATION) {
            return serverFilterEnabled;
        }
        
        // 尚无配置时，先使用本地保底配置；缓存过期或尚无配置时，异步获取服务器配置
        if (serverFilterEnabled == null) {
            // Until the first reply arrives, every caller gets the local default true.
            serverFilterEnabled = ENABLE_HUAWEI_HARMONY_FILTER_LOCAL;
        }
        // The time is set before the fetch starts, so later callers reuse the held value
        // instead of starting more fetches.
        lastServerConfigTime = currentTime;
        // 异步获取服务器配置
        updateServerConfigAsync();
        
        return serverFilterEnabled;
    }
    
    /**
     * 异步更新服务器配置
     */
    private static void updateServerConfigAsync() {
        AppInfoManager.getInstance().fetchAppInfo(new AppInfoManager.AppInfoCallback() {
            @Override
            public void onSuccess(AppInfoResponse response) {
                try {
                    // Any value other than "0" or "1", including null, falls back to the local
                    // default. A failure while reading the response goes to the catch below.
                    String showFourValue = response.getValueByKey(SERVER_SHOW_FOUR_KEY);
                    
                    if ("0".equals(showFourValue)) {
                        // show_four=0，启用华为鸿蒙分类过滤
                        serverFilterEnabled = true;
                        AppLogger.d(TAG, "服务器配置: show_four=0，启用华为鸿蒙分类过滤");
                    } else if ("1".equals(showFourValue)) {
                        // show_four=1，不启用华为鸿蒙分类过滤
                        serverFilterEnabled = false;
                        AppLogger.d(TAG, "服务器配置: show_four=1，禁用华为鸿蒙分类过滤");
                    } else {
                        // 配置异常，使用本地保底配置
                        serverFilterEnabled = ENABLE_HUAWEI_HARMONY_FILTER_LOCAL;
                        AppLogger.d(TAG, "服务器未配置show_four或配置无效(" + showFourValue + ")，使用本地默认配置: " + serverFilterEnabled);
                    }
                    
                    lastServerConfigTime = System.currentTimeMillis();
                    
                } catch (Exception e) {
                    AppLogger.e(TAG, "解析服务器配置失败，使用本地默认配置", e);
                    serverFilterEnabled = ENABLE_HUAWEI_HARMONY_FILTER_LOCAL;
                    lastServerConfigTime = System.currentTimeMillis();
                }
            }
            
            @Override
            public void onError(String errorMessage) {
                AppLogger.w(TAG, "获取服务器配置失败: " + errorMessage + "，使用本地默认配置");
                serverFilterEnabled = ENABLE_HUAWEI_HARMONY_FILTER_LOCAL;
                // 缓存时间缩短为1分钟
                lastServerConfigTime = System.currentTimeMillis() - SERVER_CONFIG_CACHE_DURATION + 60000L;
            }
        });
    }
    
    /**
     * 手动刷新服务器配置缓存
     */
    public static void refreshServerConfig() {
        AppLogger.d(TAG, "手动刷新服务器配置");
        // Both fields are cleared so the following check starts a fetch. Until the reply arrives,
        // the check answers with the local default.
        serverFilterEnabled = null;
        lastServerConfigTime = 0;
        isFilterEnabledByServer(); // 触发配置更新
    }
    
    /**
     * 根据分类名称检查是否应该屏蔽
     * 
     * @param categoryName 分类名称
     * @param context Android上下文，用于获取分类ID
     * @return true表示应该屏蔽，false表示不屏蔽
     */
    public static boolean shouldBlockCategory(String categoryName, Context context) {
        if (categoryName == null || categoryName.isEmpty()) {
            return false;
        }
        
        int categoryId = CategoryUtils.getCategoryIdByName(context, categoryName);
        // -1 means the name is not in the categories resource, and such names are never blocked.
        if (categoryId == -1) {
            // 找不到分类ID，不进行过滤
            return false;
        }
        
        return shouldBlockCategory(categoryId);
    }
    
    /**
     * 过滤分类名称列表
     * 移除华为鸿蒙设备应该屏蔽的分类
     * 
     * @param categoryNames 原始分类名称列表
     * @param context Android上下文
     * @return 过滤后的分类名称列表
     */
    public static List<String> filterCategoryNames(List<String> categoryNames, Context context) {
        if (categoryNames == null || categoryNames.isEmpty()) {
            // Null or empty input is returned as the same instance. Otherwise a new list is built
            // and the input is left unchanged.
            return categoryNames;
        }
        
        List<String> filteredNames = new ArrayList<>();
        int blockedCount = 0;
        
        for (String categoryName : categoryNames) {
            if (!shouldBlockCategory(categoryName, context)) {
                filteredNames.add(categoryName);
            } else {
                blockedCount++;
            }
        }
        
        if (blockedCount > 0) {
            AppLogger.d(TAG, String.format("过滤分类名称列表: 原始%d个, 屏蔽%d个, 剩余%d个", 
                categoryNames.size(), blockedCount, filteredNames.size()));
        }
        
        return filteredNames;
    }
    
    /**
     * 过滤分类ID列表
     * 移除华为鸿蒙设备应该屏蔽的分类
     * 
     * @param categoryIds 原始分类ID列表
     * @return 过滤后的分类ID列表
     */
    public static List<Integer> filterCategoryIds(List<Integer> categoryIds) {
        if (categoryIds == null || categoryIds.isEmpty()) {
            return categoryIds;
        }
        
        List<Integer> filteredIds = new ArrayList<>();
        int blockedCount = 0;
        
        for (Integer categoryId : categoryIds) {
            // Elements must be non-null; intValue() throws on a null element.
            if (!shouldBlockCategory(categoryId.intValue())) {
                filteredIds.add(categoryId);
            } else {
                blockedCount++;
            }
        }
        
        if (blockedCount > 0) {
            AppLogger.d(TAG, String.format("过滤分类ID列表: 原始%d个, 屏蔽%d个, 剩余%d个", 
                categoryIds.size(), blockedCount, filteredIds.size()));
        }
        
        return filteredIds;
    }
    
    /**
     * 获取当前过滤状态的详细信息
     * 
     * @return 过滤状态描述
     */
    public static String getFilterInfo() {
        boolean filterEnabled = serverFilterEnabled != null ? serverFilterEnabled : ENABLE_HUAWEI_HARMONY_FILTER_LOCAL;
        String configSource = serverFilterEnabled != null ? "服务器" : "本地默认";
        
        return String.format("华为鸿蒙分类过滤: 启用=%s (%s), 屏蔽分类=%s, 当前设备华为鸿蒙=%s", 
            filterEnabled, configSource,
			BLOCKED_CATEGORIES.toString(), 
            DeviceUtils.isHuaweiHarmonyDevice());
    }
    
    /**
     * 记录过滤状态到日志
     */
    public static void logFilterStatus() {
        AppLogger.i(TAG, getFilterInfo());
        AppLogger.i(TAG, "设备信息: " + DeviceUtils.getDeviceInfo());
        if (serverFilterEnabled != null) {
            // After an error the stored time is shifted back, so this age reads 240 s higher than
            // the real one. Before any server answer it is measured from the fetch start.
            long cacheAge = System.currentTimeMillis() - lastServerConfigTime;
            AppLogger.i(TAG, "服务器配置缓存: 年龄=" + (cacheAge / 1000) + "秒");
        }
    }
}
