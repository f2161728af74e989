/*
 * Reads every image in the device's external media store and groups the images into albums by
 * bucket display name. Each image keeps its file path and, when the thumbnail table has an entry
 * for it, a thumbnail path. Callers first call init with a context to get a ContentResolver, then
 * call getImageBucketList. The first call, or any call with refresh set, runs buildImageBuckets,
 * which loads the image-ID-to-thumbnail map before it walks the images. The grouped result stays
 * in the shared singleton's bucketMap between calls.
 */
package com.admin.sole.raiskid.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.admin.sole.raiskid.bean.ImageBucket;
import com.admin.sole.raiskid.bean.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册：从媒体库读取图片，按所在相册（bucket）分组
 */
public class AlbumHelper {

    private static AlbumHelper instance;

    /**
     * The queries use this resolver, so init must run before the first getImageBucketList; later
     * init calls keep the first resolver.
     */
    private ContentResolver resolver;
    /** 相册名 -> 相册 */
    private Map<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
    private boolean built = false;

    private AlbumHelper() {
    }

    public static AlbumHelper getInstance() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
    }

    /**
     * 相册列表；refresh 为 true 或尚未读取过时重新查询媒体库
     */
    public List<ImageBucket> getImageBucketList(boolean refresh) {
        // Cached albums are reused until a refresh is asked for, so images added to the media
        // store since the last build stay hidden until then.
        if (refresh || !built) {
            buildImageBuckets();
        }
        // The list is new on each call, but the ImageBucket objects in it are the same ones held
        // in bucketMap.
        return new ArrayList<ImageBucket>(bucketMap.values());
    }

    private void buildImageBuckets() {
        // Clears the map first so that a rebuild does not append the same images a second time to
        // the existing buckets.
        bucketMap.clear();
        Map<String, String> thumbnails = getThumbnails();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Images come newest first, so each album lists its newest image first, and the
        // LinkedHashMap orders albums by when their newest image was added.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                // Albums are keyed only by display name, so two folders with the same name fall
                // into one bucket.
                ImageBucket bucket = bucketMap.get(bucketName);
                if (bucket == null) {
                    bucket = new ImageBucket(0, bucketName, new ArrayList<ImageItem>());
                    bucketMap.put(bucketName, bucket);
                }
                ImageItem item = new ImageItem();
                item.imagePath = path;
                // Stays null when the thumbnail table has no row for this image ID.
                item.thumbnailPath = thumbnails.get(id);
                bucket.imageList.add(item);
                bucket.count++;
            }
            cursor.close();
        }
        built = true;
    }

    /**
     * 图片 ID -> 缩略图路径
     */
    private Map<String, String> getThumbnails() {
        Map<String, String> thumbnails = new HashMap<String, String>();
        String[] columns = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
        Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, columns, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // If one image has several thumbnail rows, the last row read replaces the earlier
                // ones.
                thumbnails.put(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID)),
                        cursor.getString(cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA)));
            }
            cursor.close();
        }
        return thumbnails;
    }
}
