/*
 * Groups a bucket name, a count and a list of ImageItem objects, and implements Parcelable so the
 * whole group, list included, can cross a Parcel.
 */
package com.admin.sole.raiskid.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ImageBucket implements Parcelable {

    /**
     * count is set independently of imageList, so nothing here keeps it equal to imageList.size().
     */
    public int count = 0;
    public String bucketName;
    public ArrayList<ImageItem> imageList;
    public ImageBucket(){

    }


    public ImageBucket(int count, String bucketName, ArrayList<ImageItem> imageList) {
        this.count = count;
        this.bucketName = bucketName;
        this.imageList = imageList;
    }

    protected ImageBucket(Parcel in) {
        count = in.readInt();
        bucketName = in.readString();
        // Reads an int, a String, then the typed list, matching the order in writeToParcel;
        // ImageItem.CREATOR rebuilds each element.
        imageList = in.createTypedArrayList(ImageItem.CREATOR);
    }

    public static final Creator<ImageBucket> CREATOR = new Creator<ImageBucket>() {
        @Override
        public ImageBucket createFromParcel(Parcel in) {
            return new ImageBucket(in);
        }

        @Override
        public ImageBucket[] newArray(int size) {
            return new ImageBucket[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(count);
        parcel.writeString(bucketName);
        parcel.writeTypedList(imageList);
    }
}
