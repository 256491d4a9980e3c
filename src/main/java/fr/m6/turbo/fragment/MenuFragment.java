package fr.m6.turbo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import fr.m6.turbo.R;
import fr.m6.turbo.adapter.MenuAdapter;
import fr.m6.turbo.helper.UiHelper;
import fr.m6.turbo.loader.MenuLoader;
import fr.m6.turbo.manager.AppLaunchManager;
import fr.m6.turbo.manager.DeepLinkManager;
import fr.m6.turbo.model.AppLaunch;
import fr.m6.turbo.model.MenuGroup;
import fr.m6.turbo.model.MenuItemChild;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MenuFragment extends Fragment {
    private static final String TAG = "MenuFragment";

    /**
     * Identifies the menu loader within this fragment's LoaderManager. initLoader reuses the
     * loader already registered under this id, for example after a configuration change.
     */
    private static final int LOADER_ID = 6;

    public static MenuFragment newInstance() {
        MenuFragment fragment = new MenuFragment();
        return fragment;
    }

    private MenuAdapter mAdapter;
    private ExpandableListView mList;
    private View mProgress;

    public MenuFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here so that it exists before onCreateView binds it and before
        // the loader callbacks fill it.
        mAdapter = new MenuAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_fragment, container, false);

        mList = (ExpandableListView) view.findViewById(android.R.id.list);
        mProgress = view.findViewById(R.id.progress);

        // Passing null removes the default expand arrow.
        mList.setGroupIndicator(null);
        mList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Groups with children are left to the default expand behaviour
                boolean handled;

                MenuGroup group = mAdapter.getGroup(groupPosition);
                // The adapter is told about every group click, before deciding whether to expand
                // or follow a link.
                mAdapter.onGroupClicked(v, groupPosition, group);
                // Returning false lets ExpandableListView expand or collapse the group. Returning
                // true consumes the click.
                if (group.hasChildren()) {
                    handled = false;
                } else {
                    String linkUrl = mAdapter.getGroup(groupPosition).getDeepLink();
                    // Matched case-insensitively. The list and progress are both hidden while the
                    // apps fragment fills apps_container.
                    if ("turbo://apps".equalsIgnoreCase(linkUrl)) {
                        mList.setVisibility(View.GONE);
                        mProgress.setVisibility(View.GONE);
                        getChildFragmentManager().beginTransaction().add(R.id.apps_container, PlusDappsFragment.newInstance()).commit();
                    } else {
                        try {
                            // The host activity must implement OnMenuItemClickListener. Otherwise
                            // a warning is logged, nothing is opened, and the click is still
                            // consumed.
                            OnMenuItemClickListener menuItemClickListener = (OnMenuItemClickListener) getActivity();
                            menuItemClickListener.onMenuItemClick(linkUrl);
                        } catch (ClassCastException e) {
                            Log.w(TAG, "Error while casting activity as menu item click listener", e);
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });
        mList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                try {
                    OnMenuItemClickListener menuItemClickListener = (OnMenuItemClickListener) getActivity();
                    MenuItemChild item = mAdapter.getChild(groupPosition, childPosition);
                    menuItemClickListener.onMenuItemClick(item.getDeeplinkUrl());
                } catch (ClassCastException e) {
                    Log.w(TAG, "Error while casting activity as menu item click listener", e);
                }
                // Child clicks are always consumed, even when the cast fails.
                return true;
            }
        });
        mList.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader hands back a result already loaded instead of loading again.
        getLoaderManager().initLoader(LOADER_ID, null, mMenuLoaderCallbacks);
    }

    /**
     * Undoes the apps link: shows the list again (and the progress while the menu has not loaded)
     * and removes the apps fragment if one is still attached.
     */
    public void hidePlusDapps() {
        mList.setVisibility(View.VISIBLE);
        // Progress is shown only while the adapter has no groups, which means the menu has not
        // loaded or a load failed.
        mProgress.setVisibility(mAdapter.getGroupCount() == 0 ? View.VISIBLE : View.GONE);

        // Remove remaining fragment
        Fragment appsFragment = getChildFragmentManager().findFragmentById(R.id.apps_container);
        // The fragment may already be gone, so it is removed only if found.
        if (appsFragment != null) {
            getChildFragmentManager().beginTransaction().remove(appsFragment).commit();
        }
    }

    private LoaderManager.LoaderCallbacks<List<MenuItemChild>> mMenuLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<MenuItemChild>>() {
        @Override
        public Loader<List<MenuItemChild>> onCreateLoader(int id, Bundle args) {
            return new MenuLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader<List<MenuItemChild>> loader, List<MenuItemChild> menuItems) {
            // Progress is hidden for every result, including a failed load.
            mProgress.setVisibility(View.GONE);
            // A null or empty result shows a network error and leaves the adapter's current groups
            // unchanged.
            if (menuItems == null || menuItems.size() == 0) {
                UiHelper.showNetworkError(getActivity());
            } else {
                AppLaunch appLaunch = AppLaunchManager.getInstance().getAppLaunch(getActivity());
                Set<String> menuActuGroupIds = null;
                Set<String> menuVideoGroupIds = null;
                MenuGroup actuMenuGroup = null;
                MenuGroup videoMenuGroup = null;
                List<MenuGroup> items = new ArrayList<MenuGroup>();
                // Without an AppLaunch, no Actu or Video groups are made, and every loaded item
                // becomes its own top-level group.
                if (appLaunch != null) {
                    // The ids are copied into mutable sets because each id is removed once it is
                    // matched.
                    menuActuGroupIds = new HashSet<String>(appLaunch.getMenuActuGroupIds());
                    menuVideoGroupIds = new HashSet<String>(appLaunch.getMenuVideoGroupIds());
                    String actuGroupTitle = appLaunch.getMenuActuLabel();
                    String videoGroupTitle = appLaunch.getMenuVideoLabel();
                    // Both container groups share the sort value -351315 and have no deep link of
                    // their own. Their children are added in the loop below.
                    actuMenuGroup = new MenuGroup(actuGroupTitle, -351315, null);
                    actuMenuGroup.setIconResId(R.drawable.picto_actu);
                    videoMenuGroup = new MenuGroup(videoGroupTitle, -351315, null);
                    videoMenuGroup.setIconResId(R.drawable.picto_video);
                    items.add(actuMenuGroup);
                    items.add(videoMenuGroup);
                }
                // The Actu set is checked first, so an id listed in both sets goes only to Actu.
                for (MenuItemChild child : menuItems) {
                    String id = child.getId();
                    // The icon is resolved from the child's deep link before the child is placed.
                    child.setIconResId(DeepLinkManager.getIconResId(child.getDeeplinkUrl(), getActivity()));
                    if (menuActuGroupIds != null && menuActuGroupIds.contains(id)) {
                        // Removing the id sends a later duplicate of that id to a standalone
                        // group. The children are sorted only once every configured id has
                        // arrived. For example, with ids {a, b}, the set becomes {b} after a, then
                        // empty after b, which triggers the sort. If an id never arrives, the
                        // children stay in arrival order.
                        menuActuGroupIds.remove(id);
                        actuMenuGroup.getChildren().add(child);
                        if (menuActuGroupIds.isEmpty()) {
                            Collections.sort(actuMenuGroup.getChildren());
                        }
                    } else if (menuVideoGroupIds != null && menuVideoGroupIds.contains(id)) {
                        menuVideoGroupIds.remove(id);
                        videoMenuGroup.getChildren().add(child);
                        if (menuVideoGroupIds.isEmpty()) {
                            Collections.sort(videoMenuGroup.getChildren());
                        }
                    } else {
                        MenuGroup item = new MenuGroup(child.getTitle(), child.getSortOrder(), child.getDeeplinkUrl());
                        item.setIconResId(child.getIconResId());
                        item.setImageUrl(child.getImageUrl());
                        items.add(item);
                    }
                }
                MenuGroup item;
                // The fixed entries are added after the loaded ones with sort values -1, 10000 and
                // 20000. Their final place depends on the sort below.
                item = new MenuGroup(getString(R.string.menu_home), -1, "turbo://home");
                item.setIconResId(DeepLinkManager.getIconResId(item.getDeepLink(), getActivity()));
                items.add(item);
                item = new MenuGroup(getString(R.string.menu_news), 10000, "turbo://info");
                item.setIconResId(DeepLinkManager.getIconResId(item.getDeepLink(), getActivity()));
                items.add(item);
                item = new MenuGroup(getString(R.string.menu_apps), 20000, "turbo://apps");
                item.setIconResId(DeepLinkManager.getIconResId(item.getDeepLink(), getActivity()));
                items.add(item);
                // The whole list is sorted once, then replaces the adapter's groups.
                Collections.sort(items);
                mAdapter.setGroups(items);
            }
        }

        @Override
        public void onLoaderReset(Loader<List<MenuItemChild>> loader) {
            // Nothing to do
        }
    };

    /**
     * Implemented by the host activity to receive the deep link of a clicked menu entry.
     */
    public interface OnMenuItemClickListener {
        public void onMenuItemClick(String linkUrl);
    }

}
