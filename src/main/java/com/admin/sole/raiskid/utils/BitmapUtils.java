/*
 * Compresses bitmaps to JPEG under a size limit. The other methods pass saving, scaling and
 * decoding straight to the AppUtils helpers.
 */
package com.admin.sole.raiskid.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片压缩、保存与读取
 */
public class BitmapUtils {

    /**
     * JPEG 压缩到 100KB 以内（质量从 100 起每次降 10），写入 out 并返回 out
     */
    public static ByteArrayOutputStream compress(Bitmap bitmap, ByteArrayOutputStream out) {
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, out);
        // The division rounds down, so up to 102,399 bytes passes. Quality goes 100, 90, … 0, and
        // at quality 0 the loop stops even if the image is still larger.
        while (out.toByteArray().length / 1024 > 100 && options > 0) {
            out.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, out);
        }
        return out;
    }

    /**
     * 读取 src 图片，缩放压缩后保存到 dst（AppUtils.scaleImageFile）
     */
    public static void saveImage(String src, String dst) {
        AppUtils.scaleImageFile(src, new File(dst));
    }

    /**
     * 保存 Bitmap 到文件（AppUtils.saveBitmapAsPng）
     */
    public static void saveToFile(Bitmap bitmap, File file) {
        AppUtils.saveBitmapAsPng(bitmap, file);
    }

    /**
     * 读取本地图片（AppUtils.decodeBitmapSafe）
     */
    public static Bitmap loadBitmap(String path) {
        return AppUtils.decodeBitmapSafe(path);
    }

    public static Bitmap decodeBitmap(String path) {
        return loadBitmap(path);
    }
}
