/*
 * Child row of a MenuGroup holding an id, title, deep link, sort value, type, image url and icon
 * resource. Children are ordered ascending by sort, and that value also supplies MenuGroup's
 * fallback order.
 */
package fr.m6.turbo.model;

public class MenuItemChild implements Comparable<MenuItemChild> {

    private String id;

    private String title;
    private String deeplinkUrl;
    private int sort;
    private MenuItemType type;
    private String mImageUrl;
    /**
     * -1 until setIconResId is called.
     */
    private int mIconResId = -1;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String url) {
        this.mImageUrl = url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public MenuItemType getType() {
        return type;
    }

    public void setType(MenuItemType type) {
        this.type = type;
    }

    @Override
    public int compareTo(MenuItemChild another) {
        // Example: sorts 2 and 9 give -7, so the child with 2 comes first; Collections.min in
        // MenuGroup relies on this order.
        return sort - another.sort;
    }

    /**
     * getLabel and getSortOrder return the same values as getTitle and getSort.
     */
    public String getLabel() {
        return title;
    }

    public int getSortOrder() {
        return sort;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public void setIconResId(int id) {
        this.mIconResId = id;
    }
}
