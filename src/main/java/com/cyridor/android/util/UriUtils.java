package com.cyridor.android.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Uri 工具类
 */
public class UriUtils {

    // Uri 字符串转文件（content Uri 复制到缓存目录），为空或读取失败返回null
    public static File uriStringToFile(Context context, String uriString) {
        if (uriString == null || uriString.isEmpty()) {
            return null;
        }
        return MyUtils.copyUriToCacheFile(context, Uri.parse(uriString));
    }
}
