/*
 * Serializable holder for one photo album's id, title, date and thumbnail URL. Being Serializable,
 * it can be stored as an Intent or Bundle extra.
 */
package fr.m6.turbo.model;

import java.io.Serializable;
import java.util.Date;

public class PhotoAlbum implements Serializable {

    private String mId;
    private String mTitle;
    /**
     * The Date is kept by reference, so a caller who changes it after setDate also changes the
     * album's date.
     */
    private Date mDate;
    private String mThumbUrl;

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

    /**
     * Kept fixed so serialized instances still read back after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

}
