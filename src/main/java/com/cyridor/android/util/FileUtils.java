package com.cyridor.android.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {

    // Uri 转可读取的文件路径（content Uri 复制到缓存目录），失败返回null
    public static String getPathFromUri(Context context, Uri uri) {
        File file = MyUtils.copyUriToCacheFile(context, uri);
        return file != null ? file.getAbsolutePath() : null;
    }
}
