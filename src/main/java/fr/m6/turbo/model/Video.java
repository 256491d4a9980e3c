/*
 * Video model that can travel through a Parcel, both on its own and inside the video list of a
 * News article. It is filled through setters, and writeToParcel and readFromParcel must keep the
 * same field order, because Parcel values are positional.
 */
package fr.m6.turbo.model;

import java.util.Date;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollevia.common.util.ParcelUtils;

/**
 * A video: a clip of the videos list, of an article, or an episode of the show.
 */
public class Video implements Parcelable {

    private String mId;
    private String mTitle;
    private String mSummary;
    /**
     * Stored by reference, so changing the Date after setDate also changes the video's date.
     */
    private Date mDate;
    private String mThumbUrl;
    private String mUrl;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }

    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        mDate = date;
    }

    public String getThumbUrl() {
        return mThumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        mThumbUrl = thumbUrl;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, with the date third, must match readFromParcel; News relies on this
        // when it parcels its video list.
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeString(mSummary);
        // writeDate and readDate must be used as a pair.
        ParcelUtils.writeDate(dest, mDate);
        dest.writeString(mThumbUrl);
        dest.writeString(mUrl);
    }

    /**
     * The public static CREATOR is used by Android and by News.readFromParcel to rebuild videos.
     */
    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            Video result = new Video();
            result.readFromParcel(in);
            return result;
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes; a change on one side only would shift every
     * later field.
     */
    private void readFromParcel(Parcel in) {
        mId = in.readString();
        mTitle = in.readString();
        mSummary = in.readString();
        mDate = ParcelUtils.readDate(in);
        mThumbUrl = in.readString();
        mUrl = in.readString();
    }

}
