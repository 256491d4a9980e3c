/*
 * Serializable model of one headline. Three nested enums turn feed strings into typed values:
 * HeadlineSize maps several names to one size, EmbeddedType maps a feed name, and HeadlineTag maps
 * a tag name. Each lookup scans values() with case-sensitive equals and returns null when nothing
 * matches, so callers must expect null for unknown or missing strings.
 */
package fr.m6.turbo.model;

import java.io.Serializable;

public class Headline implements Serializable {

    /**
     * Fixed so that stored instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    public enum HeadlineSize {
        BIG(new String[]{"big"}),
        /**
         * SMALL accepts both "medium" and "small", so there is no separate medium size:
         * fromName("medium") returns SMALL.
         */
        SMALL(new String[]{"medium", "small"});

        private String[] mNames;

        private HeadlineSize(String[] names) {
            mNames = names;
        }

        public String[] getNames() {
            return mNames;
        }

        /**
         * Nested loop over every size and each of its names. Null input, or a name that differs
         * only in case such as "Big", returns null.
         */
        public static HeadlineSize fromName(String name) {
            if (name != null) {
                for (HeadlineSize item : values()) {
                    for (String itemName : item.getNames()) {
                        if (name.equals(itemName)) {
                            return item;
                        }
                    }
                }
            }

            return null;
        }
    }

    public enum EmbeddedType {
        DIAPORAMA("slideshow"),
        EMISSION("show"),
        TEST("test"),
        VIDEO("video"),
        ARTICLE("article");

        private final String mFeedName;

        private EmbeddedType(String feedName) {
            mFeedName = feedName;
        }

        public String getFeedName() {
            return mFeedName;
        }

        /**
         * Unlike the other lookups this one has no null check, but equals(null) on a constant's
         * feed name returns false, so null input still ends with null.
         */
        public static EmbeddedType fromFeedName(String feedName) {
            for (EmbeddedType e : EmbeddedType.values()) {
                if (e.getFeedName().equals(feedName)) {
                    return e;
                }
            }

            return null;
        }
    }

    public enum HeadlineTag {
        ACTU("actu"),
        ESSAI("essai"),
        PHOTO("photo"),
        VIDEO("video"),
        EMISSION("emission");

        private String mName;

        private HeadlineTag(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }

        public static HeadlineTag fromName(String name) {
            if (name != null) {
                for (HeadlineTag item : values()) {
                    if (item.getName().equals(name)) {
                        return item;
                    }
                }
            }
            return null;
        }
    }

    private String mId;
    private String mTitle;
    private String mDescription;
    private String mLink;
    private String mIdPhoto;
    private String mImageUrl;
    /**
     * Read and written only through getOrder and setOrder.
     */
    private int mPosition;
    /**
     * Java serialization stores enum fields by constant name, so renaming a constant breaks stored
     * headlines, while changing its feed string does not.
     */
    private EmbeddedType mEmbeddedType;
    private String mEmbeddedId;
    private HeadlineTag mTag;
    private HeadlineSize mSize;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        this.mLink = link;
    }

    public String getIdPhoto() {
        return mIdPhoto;
    }

    public void setIdPhoto(String idPhoto) {
        this.mIdPhoto = idPhoto;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public int getOrder() {
        return mPosition;
    }

    public void setOrder(int order) {
        this.mPosition = order;
    }

    public EmbeddedType getEmbeddedType() {
        return mEmbeddedType;
    }

    public void setEmbeddedType(EmbeddedType embeddedType) {
        this.mEmbeddedType = embeddedType;
    }

    public String getEmbeddedId() {
        return mEmbeddedId;
    }

    public void setTag(HeadlineTag tag) {
        this.mTag = tag;
    }

    public HeadlineTag getTag() {
        return mTag;
    }

    public void setEmbeddedId(String embeddedId) {
        this.mEmbeddedId = embeddedId;
    }

    public HeadlineSize getSize() {
        return mSize;
    }

    public void setSize(HeadlineSize size) {
        this.mSize = size;
    }


}
