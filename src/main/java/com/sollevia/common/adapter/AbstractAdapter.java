/*
 * Adapts a list that callers swap in whole through setItems to a BaseAdapter, leaving view
 * creation to subclasses, which reach the shared inflater through getLayoutInflater. The list is
 * held by reference and read again on each call, and a null list counts as zero rows.
 */
package com.sollevia.common.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * BaseAdapter over a replaceable list of items; subclasses only build the views.
 */
public abstract class AbstractAdapter<T> extends BaseAdapter implements TypedListAdapter<T> {

    private final LayoutInflater mLayoutInflater;
    private List<T> mItems;

    public AbstractAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    protected LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    @Override
    public void setItems(List<T> items) {
        mItems = items;
        // Replacing the reference alone would not redraw, so attached views are told to query the
        // count and rows again.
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
        // Ids are row positions, so an id does not follow its item when the list changes.
        return position;
    }
}
