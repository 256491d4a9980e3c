/*
 * Serves a list from mItems and pages it from the network. fetchItems loads the local list from
 * getItemsList and starts a REPLACE download when it is empty. download cancels any running task,
 * records the mode in downloadStatus and runs DownloadAsyncFeed with getDownloadUrl(mode); the
 * task's result replaces, prepends to or appends to mItems. While an UPDATE or MORE download runs,
 * one extra loading row sits at the top or bottom, and row positions shift to match. A null result
 * opens a connectivity dialog whose buttons retry or abandon the download; fetchItems must run
 * before anything else reads mItems.
 */
package com.sollevia.common.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sollevia.common.R;
import com.sollevia.common.util.ConnectivityUtils;
import com.sollevia.common.widget.lazy.LazyList;

import java.util.ArrayList;

/**
 * This abstract class aims to avoid repetitive basic BaseAdapter implementations.
 * The class also provides loading a new row when reaching the end of the list.
 */
public abstract class AbstractEndlessAdapter<T> extends BaseAdapter {

    /**
     * Download modes, kept in downloadStatus; DOWNLOAD_NONE means idle.
     */
    public static final int DOWNLOAD_NONE = 0;
    public static final int DOWNLOAD_REPLACE = 1;
    public static final int DOWNLOAD_UPDATE = 2;
    public static final int DOWNLOAD_MORE = 3;

    protected static final int VIEW_TYPE_NORMAL_ITEM = 0;
    protected static final int VIEW_TYPE_LOADING_ITEM = 1;
    protected static final int VIEW_TYPE_COUNT = VIEW_TYPE_LOADING_ITEM + 1;
    protected static final int VIEW_TYPE_LAST_TYPE = VIEW_TYPE_LOADING_ITEM;

    protected Activity mActivity;
    protected LayoutInflater mInflater;
    protected ArrayList<T> mItems;
    protected int mRowViewResourceId;
    protected int mRowLoadingViewResourceId;
    /**
     * Set to false when a MORE download returns an empty page, which stops getView from requesting
     * further pages.
     */
    protected boolean canDownloadMore = true;
    protected LazyList mLazyList;

    protected View mListLoadingView;
    protected View mListEmptyView;
    protected AlertDialog mConnectivityAlert;
    protected DownloadAsyncFeed downloadAsyncFeed;
    protected int downloadStatus;
    protected DownloadListener downloadListener;

    /**
     * Set resource ids to -1 if you prefer to not provide them
     */
    public AbstractEndlessAdapter(Activity activity, int rowViewResourceId, int rowLoadingViewResourceId, int listLoadingViewResourceId, int listEmptyViewResourceId,
                                  LazyList lazyList) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        mRowViewResourceId = rowViewResourceId;
        mRowLoadingViewResourceId = rowLoadingViewResourceId;
        mLazyList = lazyList;

        // A negative id skips the lookup; 0 and above are looked up. Found views start hidden.
        if (listLoadingViewResourceId > -1) {
            mListLoadingView = mActivity.findViewById(listLoadingViewResourceId);
            if (mListLoadingView != null) {
                mListLoadingView.setVisibility(View.GONE);
            }
        }

        if (listEmptyViewResourceId > -1) {
            mListEmptyView = mActivity.findViewById(listEmptyViewResourceId);
            if (mListEmptyView != null) {
                mListEmptyView.setVisibility(View.GONE);
            }
        }


        // Shown when a download ends with a null result; not cancelable, so the user must pick a
        // button.
        mConnectivityAlert = new AlertDialog.Builder(mActivity).create();
        mConnectivityAlert.setTitle(R.string.connectivity_title_dialog);
        mConnectivityAlert.setMessage(mActivity.getResources().getText(R.string.connectivity_message_dialog));
        mConnectivityAlert.setCancelable(false);

        mConnectivityAlert.setButton(DialogInterface.BUTTON_POSITIVE, mActivity.getResources().getText(R.string.connectivity_ok_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mConnectivityAlert.dismiss();
                        // Retries in the failed mode, because downloadStatus is reset only after a
                        // successful download; download cancels any task still running.
                        download(getDownloadStatus());
                    }
                });

        mConnectivityAlert.setButton(DialogInterface.BUTTON_NEGATIVE, mActivity.getResources().getText(R.string.connectivity_cancel_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mConnectivityAlert.dismiss();
                        // If a REPLACE fails, there is no data to show, so the activity is closed.
                        // If an UPDATE or MORE fails, the status is reset so that the loading row
                        // disappears.
                        switch (downloadStatus) {
                            case DOWNLOAD_REPLACE:
                                mActivity.finish();
                                break;
                            case DOWNLOAD_UPDATE:
                            case DOWNLOAD_MORE:
                                cancelDownload();
                                setDownloadStatus(DOWNLOAD_NONE);
                                notifyDataSetChanged();
                                break;
                            case DOWNLOAD_NONE:
                            default:
                                break;
                        }
                    }
                });
    }

    public void fetchItems() {
        cancelDownload();
        mItems = getItemsList();
        if (mItems == null) {
            mItems = new ArrayList<T>();
        }
        notifyDataSetChanged();
        if (getCount() == 0) {
            download(DOWNLOAD_REPLACE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == VIEW_TYPE_LOADING_ITEM) {
            if (convertView == null)
                convertView = mInflater.inflate(mRowLoadingViewResourceId, null);
        } else {
            // During UPDATE, row 0 is the loading row. For example, with 3 items the count is 4,
            // and rows 1 to 3 show items 0 to 2.
            convertView = getNormalView(downloadStatus == DOWNLOAD_UPDATE ? position - 1 : position, convertView, parent);
        }

        // Showing the last row starts the next page. During MORE that row is the loading row
        // itself, and isDownloading keeps this from firing again.
        if (canDownloadMore() && position == getCount() - 1 && !isDownloading() && ConnectivityUtils.checkConnectivity(mActivity)) {
            download(DOWNLOAD_MORE);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        int count = 0;
        // An empty list counts as 0 even while downloading, so the list shows its empty view (the
        // loading view) instead of a loading row. For example, 5 items during MORE give 6.
        if (mItems != null && mItems.size() > 0) {
            count = mItems.size();
            if (downloadStatus == DOWNLOAD_MORE ||
                    downloadStatus == DOWNLOAD_UPDATE) {
                count++;
            }
        }
        return count;
    }

    public int getItemsCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Shifted as in getView: while UPDATE runs, row p shows item p-1.
        return mItems.get(downloadStatus == DOWNLOAD_UPDATE ? position - 1 : position);
    }

    @Override
    public long getItemId(int position) {
        long returnValue;
        // The loading row gets -1 (row 0 during UPDATE, the row after the last item during MORE);
        // any other row returns its own position, with no shift.
        switch (downloadStatus) {
            case DOWNLOAD_UPDATE:
                returnValue = position > 0 ? position : -1;
                break;
            case DOWNLOAD_MORE:
                returnValue = position < mItems.size() ? position : -1;
                break;
            default:
                returnValue = position;
        }
        return returnValue;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != VIEW_TYPE_LOADING_ITEM;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 5 items during MORE, the count is 6 and row 5 is the loading row.
        return (position == 0 && downloadStatus == DOWNLOAD_UPDATE)
                || (position == getCount() - 1 && downloadStatus == DOWNLOAD_MORE) ? VIEW_TYPE_LOADING_ITEM : VIEW_TYPE_NORMAL_ITEM;
    }

    public void download(int mode) {
        cancelDownload();
        // With no items there is nothing to update or append, so any mode falls back to REPLACE.
        // mItems must already be set by fetchItems.
        if (mItems.size() == 0 && mode != DOWNLOAD_REPLACE) {
            mode = DOWNLOAD_REPLACE;
        }
        // The status is set before execute, so onPreExecute and getCount already see the new mode.
        setDownloadStatus(mode);
        downloadAsyncFeed = new DownloadAsyncFeed();
        downloadAsyncFeed.execute(getDownloadUrl(mode));
    }

    public void cancelDownload() {
        if (isDownloading()) {
            downloadAsyncFeed.cancel(true);
        }
    }

    public boolean isDownloading() {
        // A finished or cancelled task counts as idle, so calling cancelDownload twice does
        // nothing the second time.
        return downloadAsyncFeed != null && downloadAsyncFeed.getStatus() != AsyncTask.Status.FINISHED && !downloadAsyncFeed.isCancelled();
    }

    public boolean canDownloadMore() {
        return canDownloadMore;
    }

    public void setCanDownloadMore(boolean canDownloadMore) {
        this.canDownloadMore = canDownloadMore;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    protected void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    protected void showLoadingView() {
        if (mListEmptyView != null) {
            mListEmptyView.setVisibility(View.GONE);
        }
        if (mListLoadingView != null) {
            mListLoadingView.setVisibility(View.VISIBLE);
        }

        // While the list is empty, the list shows this view in its place.
        mLazyList.setEmptyView(mListLoadingView);
    }

    protected void showEmptyView() {
        if (mListEmptyView != null) {
            mListEmptyView.setVisibility(View.VISIBLE);
        }
        if (mListLoadingView != null) {
            mListLoadingView.setVisibility(View.GONE);
        }

        mLazyList.setEmptyView(mListEmptyView);
    }

    protected abstract ArrayList<T> getItemsList();

    protected abstract View getNormalView(int position, View convertView, ViewGroup parent);

    protected abstract String getDownloadUrl(int mode);

    protected abstract ArrayList<T> parse(String... strings);

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Runs after super, so an empty list switches the display to the empty view. fetchItems
        // relies on this before onPreExecute shows the loading view again.
        if (mItems.size() == 0 && mListEmptyView != null) {
            showEmptyView();
        }
    }

    protected class DownloadAsyncFeed extends AsyncTask<String, Integer, ArrayList<T>> {

        @Override
        protected ArrayList<T> doInBackground(String... params) {
            // Runs on the background thread; a null result, offline or from parse, makes
            // onPostExecute show the connectivity dialog.
            return ConnectivityUtils.checkConnectivity(mActivity) ? parse(params) : null;
        }

        @Override
        protected void onPostExecute(ArrayList<T> result) {
            boolean notifyAdapter = false;

            // This step runs whatever the result: a REPLACE clears the list even when the download
            // failed, and an UPDATE scrolls to the top.
            switch (downloadStatus) {
                case DOWNLOAD_REPLACE:
                    mItems.clear();
                    notifyAdapter = true;
                    break;
                case DOWNLOAD_UPDATE:
                    mLazyList.setSelection(0);
                    notifyAdapter = true;
                    break;
            }
            if (result != null) {
                switch (downloadStatus) {
                    case DOWNLOAD_REPLACE:
                        mItems.addAll(result);
                        notifyAdapter = true;
                        break;
                    case DOWNLOAD_UPDATE:
                        mItems.addAll(0, result);
                        notifyAdapter = true;
                        break;
                    case DOWNLOAD_MORE:
                        if (result.size() > 0) {
                            mItems.addAll(result);
                        } else {
                            // An empty page ends paging.
                            setCanDownloadMore(false);
                        }
                        notifyAdapter = true;
                        break;
                }
                if (mItems.size() == 0) {
                    showEmptyView();
                }

                if (downloadListener != null) {
                    downloadListener.onDownloadFinishedSuccessfully();
                }

                // The status is reset only on success. After a failure it stays, so the loading
                // row remains and the retry button repeats the same mode.
                setDownloadStatus(DOWNLOAD_NONE);
            } else {
                mConnectivityAlert.show();
            }

            if (notifyAdapter) {
                notifyDataSetChanged();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // if it is not the most recent one
            if (this != downloadAsyncFeed) {
                return;
            }

            setDownloadStatus(DOWNLOAD_NONE);
            notifyDataSetChanged();
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground. MORE refreshes the list so the bottom
            // loading row appears; UPDATE invalidates the list because every row shifts down by
            // one.
            if (mItems.size() == 0) {
                showLoadingView();
            }

            switch (downloadStatus) {
                case DOWNLOAD_MORE:
                    notifyDataSetChanged();
                    break;
                case DOWNLOAD_UPDATE:
                    mLazyList.setSelection(0);
                    notifyDataSetInvalidated();
                    break;
            }
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Called on the UI thread only after a non-null result has been merged, before the status
     * resets and the adapter is notified.
     */
    public interface DownloadListener {

        void onDownloadFinishedSuccessfully();
    }

}
