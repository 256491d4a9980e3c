/*
 * Base for screens that show one loader's result in a pull-to-refresh list. onCreateView builds
 * the list with its empty view, an optional last-load header and the subclass's adapter;
 * onActivityCreated then starts the loader, and each pull restarts it. On each result, the
 * progress view and refresh spinner are cleared. Null or empty data is reported as a network
 * error, and anything else goes to onDataLoaded and stamps the header with the current time. Item
 * clicks reach the subclass with raw list positions, headers included.
 */
package fr.m6.turbo.fragment;

import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import fr.m6.turbo.R;
import fr.m6.turbo.helper.UiHelper;

/**
 * Pull-to-refresh list of the data of one loader, with its loading and empty states.
 */
public abstract class AbstractListFragment<T> extends Fragment {

    /**
     * One loader per fragment; restarting under the same id replaces it with a fresh one from
     * createLoader.
     */
    private static final int LOADER_ID = 0;

    private PullToRefreshListView mPullToRefreshListView;
    private View mProgress;
    private TextView mLastRefresh;
    private ListAdapter mAdapter;

    protected abstract ListAdapter createListAdapter();

    protected abstract void onDataLoaded(T data);

    protected abstract Loader<T> createLoader();

    protected abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

    /**
     * Whether the list starts with the time of the last load.
     */
    protected boolean addLastRefreshHeader() {
        return true;
    }

    /**
     * Whether the items are grouped under day headers.
     */
    protected boolean addDateHeaders() {
        return true;
    }

    /**
     * Called when the user pulls the list, once the reload is asked for.
     */
    protected void onRefresh() {
        // The header is null when addLastRefreshHeader returned false.
        if (mLastRefresh != null) {
            mLastRefresh.setText(R.string.refreshing);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.abstract_list_fragment, container, false);
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh_list);
        mProgress = view.findViewById(R.id.loading);

        ListView listView = mPullToRefreshListView.getRefreshableView();
        listView.setEmptyView(view.findViewById(R.id.empty));
        if (addLastRefreshHeader()) {
            // Inflated against the list for its layout params but not attached; addHeaderView adds
            // it, marked not selectable, so taps on it give no item click.
            mLastRefresh = (TextView) inflater.inflate(R.layout.list_last_refresh_header, listView, false);
            listView.addHeaderView(mLastRefresh, null, false);
        }
        mAdapter = createListAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the list's header views, so subclasses subtract
                // getHeaderViewsCount before indexing their adapter.
                AbstractListFragment.this.onItemClick(parent, view, position, id);
            }
        });
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads from scratch; the result comes back through onLoadFinished just like the
                // first load.
                getLoaderManager().restartLoader(LOADER_ID, null, mLoaderCallbacks);
                AbstractListFragment.this.onRefresh();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the view exists, so the callbacks can touch mProgress and the list; if a
        // loader with this id already holds data, that data is delivered again to the new views.
        getLoaderManager().initLoader(LOADER_ID, null, mLoaderCallbacks);
    }

    protected ListAdapter getAdapter() {
        return mAdapter;
    }

    public PullToRefreshListView getPullToRefreshListView() {
        return mPullToRefreshListView;
    }

    private final LoaderManager.LoaderCallbacks<T> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<T>() {

        @Override
        public Loader<T> onCreateLoader(int id, Bundle args) {
            return createLoader();
        }

        @Override
        public void onLoadFinished(Loader<T> loader, T data) {
            mProgress.setVisibility(View.GONE);
            mPullToRefreshListView.onRefreshComplete();
            // A Collection with no elements counts as a failure: an empty list from the loader
            // shows the network error and leaves the adapter and header unchanged.
            if (data == null || (data instanceof Collection && ((Collection<?>) data).isEmpty())) {
                UiHelper.showNetworkError(getActivity());
            } else {
                onDataLoaded(data);
                if (mLastRefresh != null) {
                    mLastRefresh.setText(getString(R.string.last_refresh_format, DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date())));
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<T> loader) {
        }
    };
}
