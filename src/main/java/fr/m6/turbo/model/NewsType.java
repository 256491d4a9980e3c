/*
 * News list categories, each pairing a name string such as "getListNews" with a colour resource
 * and a title string resource. DeepLinkManager passes these values to NewsListFragment.
 */
package fr.m6.turbo.model;

import fr.m6.turbo.R;

public enum NewsType {
    ACTU("getListNews", R.color.news_type_actu, R.string.title_actu),
    ESSAIS("getListEssais", R.color.news_type_essai, R.string.title_essais),
    PHOTOS("getListPhotos", R.color.news_type_photos, R.string.title_photos),
    BUZZ("getListBuzz", R.color.news_type_buzz, R.string.title_buzz),
    FEMME("getListFemme", R.color.news_type_femme, R.string.title_femme),
    TUNING("getListTuning", R.color.news_type_tuning, R.string.title_tuning),
    PRESTIGE("getListPrestige", R.color.news_type_prestige, R.string.title_prestige),
    /**
     * BRAND reuses the ACTU name string and holds -1 instead of a title string resource, so
     * callers of getTitle must check for it.
     */
    BRAND("getListNews", R.color.news_type_brand, -1);

    private final String mWsn;
    private final int mColor;
    private final int mTitle;

    NewsType(String wsn, int color, int title) {
        mWsn = wsn;
        mColor = color;
        mTitle = title;
    }

    public String getWsn() {
        return mWsn;
    }

    public int getColor() {
        return mColor;
    }

    public int getTitle() {
        return mTitle;
    }

}
