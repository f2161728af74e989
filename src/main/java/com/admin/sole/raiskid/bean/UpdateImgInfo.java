/*
 * Carries two image URL strings across Android Parcel boundaries. writeToParcel writes Url and
 * then SmallImageUrl, and the protected constructor, reached through CREATOR, reads them back in
 * that order.
 */
package com.admin.sole.raiskid.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateImgInfo implements Parcelable{
    public String Url;
    public String SmallImageUrl;



    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in the Parcel constructor must match this write order; swapping either
        // side would put each URL into the other field.
        dest.writeString(this.Url);
        dest.writeString(this.SmallImageUrl);
    }

    public UpdateImgInfo() {
    }

    protected UpdateImgInfo(Parcel in) {
        this.Url = in.readString();
        this.SmallImageUrl = in.readString();
    }

    /**
     * Android locates the unparceling factory through this public static final field named
     * CREATOR, so its name and modifiers must stay.
     */
    public static final Parcelable.Creator<UpdateImgInfo> CREATOR = new Parcelable.Creator<UpdateImgInfo>() {
        @Override
        public UpdateImgInfo createFromParcel(Parcel source) {
            return new UpdateImgInfo(source);
        }

        @Override
        public UpdateImgInfo[] newArray(int size) {
            return new UpdateImgInfo[size];
        }
    };
}
