/*
 * Mutable article model that sorts newest first and can travel between components as a Parcelable.
 * Scalar fields are set one by one, while the image and video lists are fixed, owned instances
 * that callers append to. writeToParcel and readFromParcel must list the fields in the same order,
 * because a Parcel stores values by position, not by name.
 */
package fr.m6.turbo.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollevia.common.util.ParcelUtils;

/**
 * An article (news or car test) of a list or detail feed.
 */
public class News implements Comparable<News>, Parcelable {

    private String mId;
    private String mUsineId;
    private String mTitle;
    private String mSummary;
    private String mText;
    private String mAuthor;
    private String mImage;
    private String mUrl;
    private Date mPublicationDate;
    /**
     * The lists are final and are never replaced: getters return the live lists, and
     * readFromParcel fills them in place.
     */
    private final List<String> mImages = new ArrayList<String>();
    private final List<Video> mVideos = new ArrayList<Video>();

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setUsineId(String usineId) {
        mUsineId = usineId;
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

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public void setAuthor(String author) {
        mAuthor = author;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public Date getPublicationDate() {
        return mPublicationDate;
    }

    public void setPublicationDate(Date publicationDate) {
        mPublicationDate = publicationDate;
    }

    public List<String> getImages() {
        return mImages;
    }

    public void addImage(String image) {
        mImages.add(image);
    }

    public List<Video> getVideos() {
        return mVideos;
    }

    public void addVideo(Video video) {
        mVideos.add(video);
    }

    /**
     * Newest first, news without a date last.
     */
    @Override
    public int compareTo(News another) {
        if (mPublicationDate == null || another.mPublicationDate == null) {
            // With exactly one date missing the result is ±1: a null date on this side gives 1 - 0
            // = 1, so this article sorts after the other. With both dates null the result is 1 - 1
            // = 0.
            return (mPublicationDate == null ? 1 : 0) - (another.mPublicationDate == null ? 1 : 0);
        }
        // The arguments are swapped to reverse the natural order: if the other article is older,
        // the call returns a positive value, and this newer article sorts first.
        return another.mPublicationDate.compareTo(mPublicationDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in readFromParcel; adding a field means adding it
        // at the same position in both methods.
        dest.writeString(mId);
        dest.writeString(mUsineId);
        dest.writeString(mTitle);
        dest.writeString(mSummary);
        dest.writeString(mText);
        dest.writeString(mAuthor);
        dest.writeString(mImage);
        dest.writeString(mUrl);
        // writeDate and readDate must be used as a pair, because the way a date is stored is set
        // by ParcelUtils, not by Parcel.
        ParcelUtils.writeDate(dest, mPublicationDate);
        dest.writeStringList(mImages);
        // Each Video is written through its own writeToParcel, so Video's field order matters here
        // too.
        ParcelUtils.writeParcelableList(dest, flags, mVideos);
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild News objects from a
     * Parcel.
     */
    public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            News result = new News();
            result.readFromParcel(in);
            return result;
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };

    /**
     * Must read values in exactly the order writeToParcel writes them; a single mismatch shifts
     * every later field.
     */
    private void readFromParcel(Parcel in) {
        mId = in.readString();
        mUsineId = in.readString();
        mTitle = in.readString();
        mSummary = in.readString();
        mText = in.readString();
        mAuthor = in.readString();
        mImage = in.readString();
        mUrl = in.readString();
        mPublicationDate = ParcelUtils.readDate(in);
        // Fills the empty list created with the new object rather than assigning a new one, which
        // the final field would not allow.
        in.readStringList(mImages);
        ParcelUtils.readParcelableList(in, Video.CREATOR, mVideos);
    }

}
