/*
 * Lays a flat item list out as a grid inside a ListView. setItems chops the items into rows of
 * getColumnCount() cells. Each ListView row is one horizontal LinearLayout holding that many
 * equally weighted cells, with optional divider views between them. getView builds the row layout
 * once per recycled view, then rebinds every cell through the subclass's updateView using the
 * cell's absolute item index. Click handlers read the current item from a wrapper holder kept in
 * each cell's tag, so they stay valid across recycling. Column count and divider width must stay
 * fixed while views are recycled, because child indexes depend on them.
 */
package com.sollevia.common.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public abstract class AbstractListColumnAdapter<T> extends BaseAdapter implements TypedListAdapter<T> {

    /**
     * Rows of at most getColumnCount() items each, where only the last row can be shorter. It
     * stays null until setItems receives a non-null list.
     */
    private List<List<T>> mItems;
    private int mSelectedPosition = -1;
    private OnItemClickListener<T> mOnItemClickListener;
    private OnItemLongClickListener<T> mOnItemLongClickListener;

    @Override
    public void setItems(List<T> items) {
        if (items != null) {
            mItems = new ArrayList<List<T>>();
            for (int i = 0; i < items.size(); i++) {
                List<T> itemsRow;
                // A new row starts at every multiple of the column count. For example, 7 items
                // with 3 columns give rows [0,1,2], [3,4,5], [6], and getCount() returns 3.
                if (i == 0 || i % getColumnCount() == 0) {
                    itemsRow = new ArrayList<T>(getColumnCount());
                    mItems.add(itemsRow);
                } else {
                    itemsRow = mItems.get(mItems.size() - 1);
                }
                itemsRow.add(items.get(i));
            }
            notifyDataSetChanged();
        } else {
            mItems = null;
            notifyDataSetChanged();
        }
    }


    public void setSelectedPosition(int selectedPosition) {
        this.mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * The ListView cannot select or click rows; clicks are handled by the individual cell views
     * set up in getView.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        // Counts rows, not items, since each ListView row shows one row of cells.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public T getItem(int position) {
        int columnCount = getColumnCount();
        // Maps a flat item index to a row and a column: index 7 with 3 columns is row 2, column 1.
        int rowIndex = position / columnCount;
        int columnIndex = position % columnCount;
        return mItems.get(rowIndex).get(columnIndex);
    }

    public List<T> getRow(int rowPosition) {
        return mItems.get(rowPosition);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, and this is also the id the fallback click passes to
        // performItemClick.
        return 0;
    }

    public abstract int getColumnCount();

    protected int getHorizontalSpacing() {
        return 0;
    }

    protected int getHorizontalDividerResourceId() {
        return 0;
    }

    protected int getHorizontalDividerWidth() {
        return 0;
    }

    protected abstract int getItemLayoutResourceId();

    protected abstract Object createViewHolder(View itemView);

    protected abstract void updateView(int absolutePosition, View itemView, ViewGroup parent, T item, Object viewHolder);

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // The fallback click path casts the parent to ListView and adds its header count, so any
        // other parent is rejected here.
        if (!(parent instanceof ListView)) {
            throw new IllegalArgumentException("The AbstractListColumnAdapter should only be used with a ListView !");
        }

        if (convertView == null) {
            LinearLayout linearLayout = new LinearLayout(parent.getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // A weight sum equal to the column count, with each cell given weight 1 and zero
            // width, splits the row into equal cells.
            linearLayout.setWeightSum(getColumnCount());
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            for (int i = 0; i < getColumnCount(); i++) {

                // Inflated without a parent, so the layout params set below are the only ones the
                // cell gets.
                View itemView = inflater.inflate(getItemLayoutResourceId(), null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                // Spacing is a right margin on every cell except the last, which leaves no
                // trailing gap.
                params.setMargins(0, 0, i == getColumnCount() - 1 ? 0 : getHorizontalSpacing(), 0);
                itemView.setLayoutParams(params);

                // Wraps the subclass's own holder together with the item and absolute position
                // refreshed at each bind; the listeners below read these at click time.
                final ViewHolder holder = new ViewHolder();
                itemView.setTag(holder);
                holder.tag = createViewHolder(itemView);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ViewHolder holder = (ViewHolder) v.getTag();

                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClicked(holder.itemAbsolutePosition, holder.item);
                        } else {

                            // With no listener set, the click is forwarded to the ListView. The
                            // position is shifted by the header count so the ListView's own item
                            // click listener receives list coordinates.
                            ListView listView = ((ListView) parent);
                            int absoluteListPosition = holder.itemAbsolutePosition + listView.getHeaderViewsCount();
                            listView.performItemClick(v, absoluteListPosition, getItemId(holder.itemAbsolutePosition));
                        }
                    }
                });
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ViewHolder holder = (ViewHolder) v.getTag();

                        if (mOnItemLongClickListener != null) {
                            mOnItemLongClickListener.onItemClicked(holder.itemAbsolutePosition, holder.item);
                            return true;
                        } else {
                            // Returning false leaves the long click unconsumed.
                            return false;
                        }
                    }
                });
                linearLayout.addView(itemView);
                // adding divider
                if (getHorizontalDividerWidth() > 0 && i < getColumnCount() - 1) {
                    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(getHorizontalDividerWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
                    View divider = new View(parent.getContext());
                    divider.setBackgroundResource(getHorizontalDividerResourceId());
                    divider.setLayoutParams(dividerParams);
                    linearLayout.addView(divider);
                }
            }
            convertView = linearLayout;
        }

        for (int i = 0; i < getColumnCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) convertView;
            // With dividers, cell i is child 2i; for 3 columns the cells are children 0, 2 and 4.
            int index = getHorizontalDividerWidth() > 0 && i > 0 ? i * 2 : i;
            View itemView = linearLayout.getChildAt(index);
            List<T> itemsRow = getRow(position);
            // Cells past the end of a short last row are set INVISIBLE rather than GONE. They keep
            // their width, so the filled cells line up with the rows above.
            if (i < itemsRow.size()) {
                itemView.setVisibility(View.VISIBLE);
                ViewHolder holder = (ViewHolder) itemView.getTag();
                holder.item = itemsRow.get(i);
                // Position of the cell in the flat list: row 2, column 1 with 3 columns gives 7.
                holder.itemAbsolutePosition = getColumnCount() * position + i;
                updateView(holder.itemAbsolutePosition, itemView, parent, itemsRow.get(i), holder.tag);
            } else {
                itemView.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    @Deprecated
    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }


    private class ViewHolder {
        T item;
        Object tag;
        int itemAbsolutePosition;
    }

    @Deprecated
    public interface OnItemClickListener<T> {
        void onItemClicked(int position, T item);
    }

    public interface OnItemLongClickListener<T> {
        void onItemClicked(int position, T item);
    }

}
