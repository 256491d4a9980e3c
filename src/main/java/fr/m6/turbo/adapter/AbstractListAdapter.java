/*
 * Backs a list view with a list that can be swapped whole: setItems keeps the given list and
 * redraws, the count is zero until a list is set, and each item's id is its position.
 */
package fr.m6.turbo.adapter;

import java.util.List;

import android.widget.BaseAdapter;

import com.sollevia.common.adapter.TypedListAdapter;

/**
 * BaseAdapter over a replaceable list of items; views are inflated from the parent's context.
 */
public abstract class AbstractListAdapter<T> extends BaseAdapter implements TypedListAdapter<T> {

    private List<T> mItems;

    @Override
    public void setItems(List<T> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
