/*
 * Saves bitmaps as PNG files in a folder, named by init, under the shared Pictures directory, and
 * then asks the media scanner to index each saved file so that galleries show it.
 */
package com.lanrenia.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 本地存储：init 记下图片目录（公共图片目录下的子目录），saveImage 把图片以 PNG 存入该目录。
 */
public class StorageUtils {

    private static String dir = "";

    public static void init(Context context, String dirName) {
        dir = dirName;
    }

    /** 保存成功返回 true；无写权限或写入失败返回 false */
    public static boolean saveImage(Context context, Bitmap bitmap) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dir);
        // If the folder is missing and mkdirs fails, for example without storage permission, false
        // is returned before any file is opened.
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        File file = new File(folder, "sdk7477_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // compress can report false without throwing. The stream is closed in either case, and
            // only a true result triggers the media scan.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            if (ok) {
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            }
            return ok;
        } catch (Exception e) {
            // Covers errors from opening, writing and closing the file; each is logged and
            // returned as false.
            Logger.error("saveImage", e);
            return false;
        }
    }
}
