/*
 * Mutable holder for one car test: title, body text, plus and minus texts, a page url and a list
 * of image urls.
 */
package fr.m6.turbo.model;

import java.util.ArrayList;
import java.util.List;

public class CarTest {

    private String mTitle;
    private String mText;
    private String mLesPlus;
    private String mLesMoins;
    private List<String> mImagesUrls = new ArrayList<String>();
    private String mUrl;

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setLesPlus(String lesplus) {
        this.mLesPlus = lesplus;
    }

    public String getLesPlus() {
        return mLesPlus;
    }

    public void setLesMoins(String lesmoins) {
        this.mLesMoins = lesmoins;
    }

    public String getLesMoins() {
        return mLesMoins;
    }

    /**
     * The image list has no setter; callers fill it by adding to the live list returned here,
     * which starts out empty.
     */
    public List<String> getImagesUrls() {
        return mImagesUrls;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
