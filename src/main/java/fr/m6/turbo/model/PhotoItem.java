/*
 * Serializable holder for one photo's title and its thumbnail and full-size image URLs, set and
 * read through plain accessors.
 */
package fr.m6.turbo.model;

import java.io.Serializable;

public class PhotoItem implements Serializable {

    private String mTitle;
    private String mThumbUrl;
    private String mFullSizeUrl;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getThumbUrl() {
        return mThumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        mThumbUrl = thumbUrl;
    }

    public String getFullSizeUrl() {
        return mFullSizeUrl;
    }

    public void setFullSizeUrl(String fullSizeUrl) {
        mFullSizeUrl = fullSizeUrl;
    }

    /**
     * A fixed value keeps previously serialized items readable while the class changes only
     * compatibly.
     */
    private static final long serialVersionUID = 1L;

}
