/*
 * Lists the device's videos from the MediaStore, each with its thumbnail path. A lazily created
 * singleton holds the ContentResolver, and init must receive a Context before queryVideos is
 * called, because both queries use that resolver. queryVideos first builds a map from video id to
 * thumbnail path out of the thumbnails table. It then walks the video table newest first and fills
 * one VideoBean per row.
 */
package com.admin.sole.raiskid.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.admin.sole.raiskid.bean.VideoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频：从媒体库读取本机视频及其缩略图
 */
public class VideoLoader {

    private static VideoLoader instance;

    private ContentResolver resolver;

    private VideoLoader() {
    }

    public static VideoLoader getInstance() {
        if (instance == null) {
            instance = new VideoLoader();
        }
        return instance;
    }

    /**
     * Keeps the first resolver it gets; later calls with another Context change nothing.
     */
    public void init(Context context) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
    }

    /**
     * 按添加时间从新到旧的视频列表（ArrayList）
     */
    public List<VideoBean> queryVideos() {
        ArrayList<VideoBean> videos = new ArrayList<VideoBean>();
        // Loading the map up front means each video row costs one lookup; a video with no
        // thumbnail row gets a null thumb path.
        Map<String, String> thumbnails = getThumbnails();
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor yields an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                VideoBean video = new VideoBean();
                video.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
                video.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
                video.setThumbPath(thumbnails.get(id));
                videos.add(video);
            }
            cursor.close();
        }
        return videos;
    }

    /**
     * 视频 ID -> 缩略图路径
     */
    private Map<String, String> getThumbnails() {
        Map<String, String> thumbnails = new HashMap<String, String>();
        String[] columns = {MediaStore.Video.Thumbnails.VIDEO_ID, MediaStore.Video.Thumbnails.DATA};
        Cursor cursor = resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, columns, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The key is VIDEO_ID read as a string, to match the _ID strings read in
                // queryVideos; if one video has several thumbnail rows, the last one read wins.
                thumbnails.put(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Thumbnails.VIDEO_ID)),
                        cursor.getString(cursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA)));
            }
            cursor.close();
        }
        return thumbnails;
    }
}
