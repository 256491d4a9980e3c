package com.sollevia.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * ListAdapter that displays a list of items with headers/section, the headers have different layout than
 * "standard" items.
 * <p>
 * The list of items provided should have all elements belonging to the same group adjacent to each other or
 * else unexpected results will ensue. Note that the system relies on the
 * {@link #belongToSameGroup(Object, Object)} method to determine if two items belong to the same group or not.
 *
 * @param <T> the type of items that belong to this adapter
 */
public abstract class GroupedListItemsAdapter<T> extends BaseAdapter {

    public static final int GROUP_VIEW_TYPE = 0;
    public static final int STANDARD_VIEW_TYPE = 1;

    private List<T> mItems;
    private int[] mGroupStartIndexes;

    public void setItems(final List<T> items) {
        this.mItems = items;
        this.mGroupStartIndexes = null;
        if (items != null) {
            int groupCount = 0;
            final int itemsCount = this.mItems.size();
            // Sized for the worst case of one group per item, then trimmed to groupCount below.
            final int[] tempGroupStartPosition = new int[itemsCount];

            T previousItem = null;
            for (int i = 0; i < itemsCount; i++) {
                final T currentItem = this.mItems.get(i);
                // A null previous item always starts a group, so a null element in the list also
                // starts a new group.
                if (previousItem == null || !this.belongToSameGroup(previousItem, currentItem)) {
                    // Store that a new group starts at current index plus number of groups so far
                    tempGroupStartPosition[groupCount] = i + groupCount;
                    groupCount++;
                }
                previousItem = currentItem;
            }

            this.mGroupStartIndexes = new int[groupCount];
            System.arraycopy(tempGroupStartPosition, 0, this.mGroupStartIndexes, 0, groupCount);
        }

        this.notifyDataSetChanged();
    }

    /**
     * Gets the items managed by this Adapter.
     *
     * @return the list of items, or null if none were set
     */
    public List<T> getItems() {
        return this.mItems;
    }

    @Override
    public int getCount() {
        // One extra row per group header; the group array is non-null whenever items are non-null.
        return this.mItems == null
                ? 0
                : this.mItems.size() + this.mGroupStartIndexes.length;
    }

    @Override
    public int getItemViewType(final int position) {
        // The header positions are strictly increasing, as binarySearch requires.
        return Arrays.binarySearch(this.mGroupStartIndexes, position) < 0
                ? STANDARD_VIEW_TYPE
                : GROUP_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(final int position) {
        // Group headers are not clickable.
        return Arrays.binarySearch(this.mGroupStartIndexes, position) < 0;
    }

    @Override
    public Object getItem(final int position) {
        final int groupStartIndex = Arrays.binarySearch(this.mGroupStartIndexes, position);
        // For a miss, binarySearch returns -(headers before position)-1, so position+result+1
        // subtracts the headers already passed; for a hit the index equals the headers before it.
        // E.g. headers {0,4}: position 5 gives -3, item 3; position 4 gives 1, item 3.
        return this.mItems.get(groupStartIndex < 0
                ? position + groupStartIndex + 1
                : position - groupStartIndex);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View view, final ViewGroup viewGroup) {
        final int groupStartIndex = Arrays.binarySearch(this.mGroupStartIndexes, position);
        return groupStartIndex < 0
                ? this.getItemView(this.mItems.get(position + groupStartIndex + 1), view, viewGroup)
                : this.getGroupView(this.mItems.get(position - groupStartIndex), view, viewGroup);
    }

    /**
     * This method should return the header view for the group the given item belongs to.
     *
     * @param item        the first item of the group;
     * @param convertView will be the view inflated by
     *                    {@link #getGroupView(Object, View, ViewGroup)} or null;
     * @param parent      the parent of this view;
     * @return the view used to display the group header
     */
    protected abstract View getGroupView(final T item, final View convertView, final ViewGroup parent);

    /**
     * This method should evaluate if two given items belong to the same group.
     *
     * @param item1 first item to compare;
     * @param item2 second item to compare;
     * @return <tt>true</tt> if both items belong to the same group, <tt>false</tt> otherwise
     */
    protected abstract boolean belongToSameGroup(final T item1, final T item2);

    /**
     * This method should return the view for the given item.
     *
     * @param item        The item to display;
     * @param convertView will be the view inflated by
     *                    {@link #getItemView(Object, View, ViewGroup)} or null;
     * @param parent      the parent of this view;
     * @return the view used to display the given item
     */
    protected abstract View getItemView(final T item, final View convertView, final ViewGroup parent);
}
