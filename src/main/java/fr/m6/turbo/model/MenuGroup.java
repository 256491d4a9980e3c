/*
 * Top-level menu entry with a label, deep link, optional image and icon, collapse state and a list
 * of MenuItemChild entries. Groups are ordered by getSortOrder, which falls back to the smallest
 * child sort when no explicit order was given.
 */
package fr.m6.turbo.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuGroup implements Comparable<MenuGroup> {

    /**
     * Passed as sortOrder to mean the order should come from the children.
     */
    public final static int NO_SORT_ORDER = -351315;

    private String mImageUrl;
    private String mLabel;
    private int mSortOrder;
    private List<MenuItemChild> mChildren = new ArrayList<MenuItemChild>();
    private String mDeepLink;
    private boolean mCollapsed;
    /**
     * -1 until setIconResId is called.
     */
    private int mIconResId = -1;

    public MenuGroup(String label, int sortOrder, String deepLink) {
        this.mLabel = label;
        this.mSortOrder = sortOrder;
        this.mDeepLink = deepLink;
    }

    public void setImageUrl(String url) {
        this.mImageUrl = url;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    @Override
    public int compareTo(MenuGroup g) {
        // Ascending by effective sort order; a negative result puts this group first, for example
        // 3 against 5 gives -2.
        return getSortOrder() - g.getSortOrder();
    }

    public void setIconResId(int id) {
        this.mIconResId = id;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public String getDeepLink() {
        return mDeepLink;
    }

    public String getLabel() {
        return mLabel;
    }

    /**
     * Example: a group built with NO_SORT_ORDER whose children sort 7 and 4 reports 4, and with no
     * children it reports 100.
     */
    public int getSortOrder() {
        int ret;
        if (mSortOrder != NO_SORT_ORDER) {
            ret = mSortOrder;
        } else if (mChildren != null && mChildren.size() != 0) {

            ret = Collections.min(mChildren).getSortOrder();
        } else {
            ret = 100;
        }

        return ret;
    }

    public List<MenuItemChild> getChildren() {
        return this.mChildren;
    }

    public void setChildren(List<MenuItemChild> children) {
        this.mChildren = children;
    }

    public MenuItemChild get(int position) {
        return mChildren.get(position);
    }

    public boolean hasChildren() {
        return (mChildren != null && mChildren.size() > 0);
    }

    public boolean isCollapsed() {
        return mCollapsed;
    }

    public void setCollapsed(boolean c) {
        this.mCollapsed = c;
    }
}
