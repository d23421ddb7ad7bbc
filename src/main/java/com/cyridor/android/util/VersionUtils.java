package com.cyridor.android.util;

/**
 * 版本号工具类：按点分隔的数字逐段比较，如 1.2.10 > 1.2.9，1.2 与 1.2.0 相同
 */
public class VersionUtils {

    // 最新版本高于当前版本时需要更新；任一版本为空时不更新
    public static boolean needsUpdate(String currentVersion, String latestVersion) {
        if (currentVersion == null || latestVersion == null || latestVersion.trim().isEmpty()) {
            return false;
        }
        return compare(latestVersion, currentVersion) > 0;
    }

    private static int compare(String v1, String v2) {
        String[] parts1 = v1.trim().split("\\.");
        String[] parts2 = v2.trim().split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            long n1 = i < parts1.length ? number(parts1[i]) : 0;
            long n2 = i < parts2.length ? number(parts2[i]) : 0;
            if (n1 != n2) {
                return Long.compare(n1, n2);
            }
        }
        return 0;
    }

    // 取每段开头的数字，如 "3-beta" 为 3，没有数字为 0
    private static long number(String part) {
        String digits = part.replaceAll("^\\D*(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
