/*
 * Decides whether the device is a Huawei or Honor brand running HarmonyOS, using build fields, a
 * hidden system property and a class lookup. isHuaweiHarmonyDevice combines the brand check with
 * the OS check. CategoryFilterUtils calls it on every category check, and no result is cached, so
 * each call repeats all probes and logs. getSystemProperty reads the property by reflection and
 * falls back to an empty string, so isHarmonyOS treats a failed read the same as a missing
 * property.
 */
package com.cyridor.android.util;

import android.os.Build;
import android.text.TextUtils;

import com.cyridor.android.manager.AppLogger;

import java.lang.reflect.Method;

/**
 * 设备工具类
 * 用于检测设备品牌、操作系统等信息
 */
public class DeviceUtils {
    
    private static final String TAG = "DeviceUtils";
    
    /** 华为设备的Brand标识 */
    private static final String[] HUAWEI_BRANDS = {
        "HUAWEI",
        "HONOR"
    };
    
    /**
     * 检测是否为华为设备
     * 
     * @return true表示华为设备，false表示其他设备
     */
    public static boolean isHuaweiDevice() {
        // The brand and manufacturer are upper-cased and tested by substring, so a brand of
        // "honor" becomes "HONOR" and matches, and a manufacturer containing "HUAWEI" matches
        // whatever the brand is.
        String brand = Build.BRAND.toUpperCase();
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        
        for (String huaweiBrand : HUAWEI_BRANDS) {
            if (brand.contains(huaweiBrand) || manufacturer.contains(huaweiBrand)) {
                AppLogger.d(TAG, "检测到华为设备: Brand=" + brand + ", Manufacturer=" + manufacturer);
                return true;
            }
        }
        
        AppLogger.d(TAG, "非华为设备: Brand=" + brand + ", Manufacturer=" + manufacturer);
        return false;
    }
    
    /**
     * 检测是否为鸿蒙操作系统
     * 
     * @return true表示鸿蒙系统，false表示其他系统
     */
    public static boolean isHarmonyOS() {
        // Three probes run in order and the first positive one returns true; any unexpected
        // exception makes the result false.
        try {
            // 方法1：检测hw_sc.build.platform.version系统属性
            String harmonyVersion = getSystemProperty("hw_sc.build.platform.version");
            // An empty value means the property is unset or could not be read, so the next probe
            // runs.
            if (!TextUtils.isEmpty(harmonyVersion)) {
                AppLogger.d(TAG, "检测到鸿蒙系统 (方法1): " + harmonyVersion);
                return true;
            }
            
            // 方法2：检测系统构建信息（鸿蒙特有的构建类）
            try {
                // Only the presence of the class is tested. ClassNotFoundException is caught
                // locally so the third probe still runs; other exceptions reach the outer catch
                // and give false.
                Class.forName("com.huawei.system.BuildEx");
                AppLogger.d(TAG, "检测到鸿蒙系统 (方法2): 找到BuildEx类");
                return true;
            } catch (ClassNotFoundException e) {
                // 方法2不可用，继续尝试方法3
            }
            
            // 方法3：检测Build.DISPLAY中是否包含HarmonyOS标识
            String display = Build.DISPLAY;
            if (!TextUtils.isEmpty(display)) {
                String upperDisplay = display.toUpperCase();
                // Upper-casing first makes the match case-insensitive, e.g. "HarmonyOS 2.0"
                // matches.
                if (upperDisplay.contains("HARMONYOS") || upperDisplay.contains("HONGMENG")) {
                    AppLogger.d(TAG, "检测到鸿蒙系统 (方法3): " + display);
                    return true;
                }
            }
            
            // 以上方法均未检测到鸿蒙系统
            AppLogger.d(TAG, "未检测到鸿蒙系统: Display=" + display);
            return false;
            
        } catch (Exception e) {
            AppLogger.e(TAG, "检测鸿蒙系统时发生异常", e);
            return false;
        }
    }
    
    /**
     * 检测是否为华为鸿蒙设备（综合判断）
     * 
     * @return true表示华为鸿蒙设备，false表示其他设备
     */
    public static boolean isHuaweiHarmonyDevice() {
        // Both checks run on every call without short-circuiting, so both write their log lines
        // even when the brand check fails.
        boolean isHuawei = isHuaweiDevice();
        boolean isHarmony = isHarmonyOS();
        boolean result = isHuawei && isHarmony;
        
        AppLogger.d(TAG, String.format("华为鸿蒙设备检测: 华为=%s, 鸿蒙=%s, 结果=%s", 
            isHuawei, isHarmony, result));
        
        return result;
    }
    
    /**
     * 获取系统属性（用于检测鸿蒙系统）
     * 
     * @param propertyName 属性名
     * @return 属性值，如果获取失败返回空字符串
     */
    private static String getSystemProperty(String propertyName) {
        try {
            // android.os.SystemProperties is not in the public SDK, so it is reached by
            // reflection; a null result is turned into an empty string.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", String.class);
            String result = (String) getMethod.invoke(null, propertyName);
            return result != null ? result : "";
        } catch (Exception e) {
            AppLogger.w(TAG, "无法获取系统属性: " + propertyName, e);
            return "";
        }
    }
    
    /**
     * 获取设备详细信息
     * 
     * @return 设备信息字符串
     */
    public static String getDeviceInfo() {
        // Used by CategoryFilterUtils.logFilterStatus alongside the filter state.
        return String.format("Brand: %s, Manufacturer: %s, Model: %s, Display: %s, SDK: %d",
            Build.BRAND, Build.MANUFACTURER, Build.MODEL, Build.DISPLAY, Build.VERSION.SDK_INT);
    }
}
