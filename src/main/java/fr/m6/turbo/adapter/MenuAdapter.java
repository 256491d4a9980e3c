/*
 * Feeds an expandable side menu from a list of groups, each of which may hold child entries. Group
 * and child rows share one bind step that sets the label and either a packaged icon or a picture
 * fetched from a URL. A group's indicator shows "+" or "-" when the group has children and is
 * hidden otherwise. onGroupClicked flips the group's own collapsed flag and that indicator, so the
 * caller must pass the clicked row's view.
 */
package fr.m6.turbo.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import fr.m6.turbo.R;
import fr.m6.turbo.model.MenuGroup;
import fr.m6.turbo.model.MenuItemChild;

/**
 * Side menu: groups (links, or folders of links) and their children, each with its icon.
 */
public class MenuAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater mInflater;
    /**
     * Starts empty so the counts are zero before setGroups; setGroups then keeps the caller's list
     * itself.
     */
    private List<MenuGroup> mGroups = new ArrayList<MenuGroup>();

    public MenuAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setGroups(List<MenuGroup> groups) {
        mGroups = groups;
        notifyDataSetChanged();
    }

    /**
     * A folder opens or closes: its arrow follows.
     */
    public void onGroupClicked(View v, int groupPosition, MenuGroup group) {
        // Groups without children are plain links: their collapsed flag and indicator stay as they
        // are.
        if (group.hasChildren()) {
            group.setCollapsed(!group.isCollapsed());
            ((TextView) v.findViewById(R.id.indicator)).setText(group.isCollapsed() ? "+" : "-");
        }
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A childless group counts zero children, so the list has no child rows to build for it.
        return getGroup(groupPosition).hasChildren() ? getGroup(groupPosition).getChildren().size() : 0;
    }

    @Override
    public MenuGroup getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public MenuItemChild getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so ids shift whenever the groups list
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : mInflater.inflate(R.layout.menu_group_item, parent, false);
        MenuGroup group = getGroup(groupPosition);
        bind(view, group.getLabel(), group.getIconResId(), group.getImageUrl());
        TextView indicator = (TextView) view.findViewById(R.id.indicator);
        // Rows are recycled between groups, so visibility and text are set on every bind, not only
        // when a row is inflated.
        indicator.setVisibility(group.hasChildren() ? View.VISIBLE : View.GONE);
        indicator.setText(isExpanded ? "-" : "+");
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : mInflater.inflate(R.layout.menu_child_item, parent, false);
        MenuItemChild child = getChild(groupPosition, childPosition);
        bind(view, child.getTitle(), child.getIconResId(), child.getImageUrl());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private void bind(View view, String label, int iconResId, String imageUrl) {
        ((TextView) view.findViewById(R.id.label)).setText(label);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        // -1 marks an entry without a packaged icon; its picture comes from imageUrl instead.
        if (iconResId != -1) {
            icon.setImageResource(iconResId);
        } else {
            // Clearing first keeps a recycled row from showing the previous entry's icon while the
            // new image loads.
            icon.setImageDrawable(null);
            ImageLoader.getInstance().displayImage(imageUrl, icon);
        }
    }
}
