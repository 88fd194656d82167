/*
 * Writes a Bitmap to a path as JPEG, creating the parent folders first.
 */
package com.ixtero.c_cyk.Util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    /** 把图片存成 JPEG，目录不存在时先建；失败只记日志 */
    public static void saveBitmap(Bitmap bitmap, String path) {
        // Null input returns quietly without creating any folder or file.
        if (bitmap == null || path == null) {
            return;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 keeps the most detail, but JPEG stores no transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
