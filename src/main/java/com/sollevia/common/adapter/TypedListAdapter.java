/*
 * Extends ListAdapter with a bulk setter for items and a getter typed to T.
 */
package com.sollevia.common.adapter;

import android.widget.ListAdapter;

import java.util.List;

public interface TypedListAdapter<T> extends ListAdapter {

    void setItems(List<T> items);

    @Override
    T getItem(int position);
}
