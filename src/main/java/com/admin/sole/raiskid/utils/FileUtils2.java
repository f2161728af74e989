/*
 * Makes folders and new image file names under the AppUtils cache folder. It also measures and
 * empties three cache areas: the app's internal cache, its external cache and the image cache
 * folder. The sizing and deleting walk each folder tree recursively.
 */
package com.admin.sole.raiskid.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.util.UUID;

/**
 * 目录、图片文件与缓存大小
 */
public class FileUtils2 {

    /**
     * 创建目录（含上级目录），返回该目录
     */
    public static File createDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also creates the missing parent folders. The folder object is returned either
            // way.
            dir.mkdirs();
        }
        return dir;
    }

    public static File ensureDir(String path) {
        return createDir(path);
    }

    public static File createDirectory(String path) {
        return createDir(path);
    }

    /**
     * 在缓存目录 AppUtils.getCacheDir() 下取一个新的图片文件（文件名不重复，文件本身不创建）
     */
    public static File createImageFile() {
        File dir = createDir(AppUtils.getCacheDir());
        // The time plus a dashless UUID gives names like "IMG_<millis>_<32 hex>.jpg", so two calls
        // in the same millisecond still differ.
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + UUID.randomUUID().toString().replace("-", "") + ".jpg");
    }

    public static File newImageFile() {
        return createImageFile();
    }

    /**
     * 缓存大小（MB，保留两位小数）：应用内部缓存、外部缓存和图片缓存目录
     */
    public static double calculateCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable, and getSize
        // counts that as 0.
        long size = getSize(context.getCacheDir()) + getSize(context.getExternalCacheDir())
                + getSize(new File(AppUtils.getCacheDir()));
        // Example: 1,572,864 bytes is 1.5 MB, and 1,000,000 bytes is 0.9537… MB, which rounds
        // half-up to 0.95.
        return new BigDecimal(size / 1024.0 / 1024.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 清空缓存：删除上述缓存目录中的内容，目录本身保留
     */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        deleteContents(new File(AppUtils.getCacheDir()));
    }

    /**
     * Adds up the sizes of all files under the folder. A missing path or a folder that cannot be
     * listed adds 0.
     */
    private static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Empties a subfolder before deleting it, because File.delete fails on a
                    // folder that is not empty.
                    deleteContents(child);
                }
                child.delete();
            }
        }
    }
}
