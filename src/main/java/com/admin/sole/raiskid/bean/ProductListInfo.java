/*
 * A product summary that can pass through an Android Parcel. Public fields hold the data, and
 * writeToParcel flattens them in a fixed order. The Parcel constructor, reached through CREATOR,
 * reads them back in that same order. Callers read and write the fields directly; only
 * productPostage also has a getter and setter.
 */
package com.admin.sole.raiskid.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductListInfo implements Parcelable {

    public int ProductID;
    public String ProductName;
    public String ProductImage;
    public int UserCustomerId;
    public int CurrencyId;
    public String CurencyName;
    public Double OriginalPrice;
    public Double Discount;
    public Double Price;
    public String ProductModel;
    public String UserCustomerName;
    public String UserExpired;
    public int ProductCount;
    public String IsLogisticsSetting;
    public String IsOnlineTrading;
    public String Country;
    public String HitCount;
    public Double productPostage;
    public int IsSale;
    public int integral;

    public Double getProductPostage() {
        return productPostage;
    }

    public void setProductPostage(Double productPostage) {
        this.productPostage = productPostage;
    }

    public ProductListInfo() {
    }

    /**
     * Reads must mirror writeToParcel exactly, field for field and type for type; inserting,
     * removing or reordering one line on either side shifts every later value, so reading Price
     * before Discount would swap the two.
     */
    protected ProductListInfo(Parcel in) {
        ProductID = in.readInt();
        ProductName = in.readString();
        ProductImage = in.readString();
        UserCustomerId = in.readInt();
        CurrencyId = in.readInt();
        CurencyName = in.readString();
        // Boxed Doubles use readValue and writeValue, which record a type tag and so carry null
        // across; readDouble and writeDouble cannot, because unboxing a null Double throws.
        OriginalPrice = (Double) in.readValue(Double.class.getClassLoader());
        Discount = (Double) in.readValue(Double.class.getClassLoader());
        Price = (Double) in.readValue(Double.class.getClassLoader());
        ProductModel = in.readString();
        UserCustomerName = in.readString();
        UserExpired = in.readString();
        ProductCount = in.readInt();
        IsLogisticsSetting = in.readString();
        IsOnlineTrading = in.readString();
        Country = in.readString();
        HitCount = in.readString();
        productPostage = (Double) in.readValue(Double.class.getClassLoader());
        IsSale = in.readInt();
        integral = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor above; a new field must be
        // added at the same position in both, with matching write and read calls.
        dest.writeInt(ProductID);
        dest.writeString(ProductName);
        dest.writeString(ProductImage);
        dest.writeInt(UserCustomerId);
        dest.writeInt(CurrencyId);
        dest.writeString(CurencyName);
        dest.writeValue(OriginalPrice);
        dest.writeValue(Discount);
        dest.writeValue(Price);
        dest.writeString(ProductModel);
        dest.writeString(UserCustomerName);
        dest.writeString(UserExpired);
        dest.writeInt(ProductCount);
        dest.writeString(IsLogisticsSetting);
        dest.writeString(IsOnlineTrading);
        dest.writeString(Country);
        dest.writeString(HitCount);
        dest.writeValue(productPostage);
        dest.writeInt(IsSale);
        dest.writeInt(integral);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened form holds no file descriptors.
        return 0;
    }

    /**
     * The Parcelable mechanism looks up this public static CREATOR field by name to rebuild
     * instances; newArray only allocates, leaving every slot null.
     */
    public static final Parcelable.Creator<ProductListInfo> CREATOR = new Parcelable.Creator<ProductListInfo>() {
        @Override
        public ProductListInfo createFromParcel(Parcel in) {
            return new ProductListInfo(in);
        }

        @Override
        public ProductListInfo[] newArray(int size) {
            return new ProductListInfo[size];
        }
    };
}
