/*
 * Brand value object (id, name, image URL) that can travel between Android components as a
 * Parcelable. writeToParcel writes the three strings, and CREATOR rebuilds an instance through the
 * no-argument constructor and readFromParcel, so those two methods must keep the same field order.
 */
package fr.m6.turbo.model.carrating;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A car brand: the first step of the car valuation and the brand pages.
 */
public class CarBrand implements HasNameAndId, Parcelable {

    private String mId;
    private String mName;
    private String mImageUrl;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, name, image URL must match readFromParcel; swapping two lines would put
        // values in the wrong fields without any error.
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mImageUrl);
    }

    public static final Parcelable.Creator<CarBrand> CREATOR = new Parcelable.Creator<CarBrand>() {
        @Override
        public CarBrand createFromParcel(Parcel in) {
            CarBrand result = new CarBrand();
            result.readFromParcel(in);
            return result;
        }

        @Override
        public CarBrand[] newArray(int size) {
            return new CarBrand[size];
        }
    };

    private void readFromParcel(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mImageUrl = in.readString();
    }

}
