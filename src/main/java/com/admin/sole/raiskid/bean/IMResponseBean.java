/*
 * Holds a host and a port as Strings, and implements Parcelable so the pair can be passed through
 * an Android Parcel, such as an Intent extra.
 */
package com.admin.sole.raiskid.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IMResponseBean implements Parcelable {

    public String Port;
    public String Host;

    public IMResponseBean() {
    }

    protected IMResponseBean(Parcel in) {
        Port = in.readString();
        Host = in.readString();
    }

    public static final Creator<IMResponseBean> CREATOR = new Creator<IMResponseBean>() {
        @Override
        public IMResponseBean createFromParcel(Parcel in) {
            return new IMResponseBean(in);
        }

        @Override
        public IMResponseBean[] newArray(int size) {
            return new IMResponseBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes Port before Host; the Parcel constructor reads them back in the same order, so
        // both sides must change together.
        parcel.writeString(Port);
        parcel.writeString(Host);
    }
}
