/*
 * Represents one album picture with its path, its thumbnail path and a selection flag. It passes
 * between Android components as a Parcelable, written and read field by field in one fixed order,
 * and it is also Serializable. Items sort by image path.
 */
package com.admin.sole.raiskid.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A picture of the album picker: its path, its thumbnail and whether it is selected. Ordered by
 * image path.
 */
public class ImageItem implements Parcelable, Serializable, Comparable<ImageItem> {

    public String imagePath;
    public String thumbnailPath;
    public boolean isSelected = false;

    public ImageItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
     * the other shifts every later value.
     */
    protected ImageItem(Parcel in) {
        imagePath = in.readString();
        thumbnailPath = in.readString();
        // The flag travels as a byte, and any non-zero byte reads back as true.
        isSelected = in.readByte() != 0;
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int compareTo(ImageItem other) {
        // A null path compares as the empty string, so items without a path sort first. Two null
        // paths compare equal instead of throwing.
        String a = imagePath == null ? "" : imagePath;
        String b = other.imagePath == null ? "" : other.imagePath;
        return a.compareTo(b);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(imagePath);
        parcel.writeString(thumbnailPath);
        parcel.writeByte((byte) (isSelected ? 1 : 0));
    }
}
