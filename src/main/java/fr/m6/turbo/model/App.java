/*
 * Mutable holder for one app entry of the "more apps" panel, filled through setters and read
 * through getters. It has no parcel or serialization support, so it cannot be placed in a Bundle
 * as is.
 */
package fr.m6.turbo.model;

/**
 * An app of the maker shown in the "more apps" panel.
 */
public class App {

    private String mId;
    private String mName;
    private String mPlatform;
    /**
     * URL strings are kept exactly as given; nothing here checks their form or that they are
     * non-null.
     */
    private String mPictureUrl;
    private String mLink;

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

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public String getPictureUrl() {
        return mPictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        mPictureUrl = pictureUrl;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        mLink = link;
    }
}
