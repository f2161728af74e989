package com.admin.sole.raiskid.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * A local video offered by the video picker: file path, thumbnail path, duration (ms) and an
 * optional thumbnail bitmap (not serialized).
 */
public class VideoBean implements Serializable {

    private String path;
    private String thumbPath;
    private int duration;
    private transient Bitmap bitmap;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
