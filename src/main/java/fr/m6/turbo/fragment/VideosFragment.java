/*
 * Lists videos from VideosLoader in the shared list fragment, wiring the loader, adapter and
 * clicks through the base class hooks. The lifecycle overrides only call the base class. A tap is
 * mapped from a list row to a video index. Only rows that the adapter maps to a video log a hit
 * and open the player by numeric id.
 */
package fr.m6.turbo.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import fr.m6.turbo.activity.VideoPlayerActivity;
import fr.m6.turbo.adapter.VideosAdapter;
import fr.m6.turbo.helper.EStatUtils;
import fr.m6.turbo.loader.VideosLoader;
import fr.m6.turbo.model.Video;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideosFragment extends AbstractListFragment<List<Video>> {

    public static VideosFragment newInstance() {
        VideosFragment f = new VideosFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected ListAdapter createListAdapter() {
        return new VideosAdapter(getActivity());
    }

    @Override
    protected void onDataLoaded(List<Video> items) {
        VideosAdapter adapter = (VideosAdapter) getAdapter();
        adapter.setItems(items);
    }

    @Override
    protected Loader<List<Video>> createLoader() {
        return new VideosLoader(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        EStatUtils.sendHit("video_accueil", null);
    }

    @Override
    protected void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        // If the position is in the real news range, the user has clicked on a news item
        VideosAdapter adapter = (VideosAdapter) getAdapter();
        // The click position includes header rows, which are counted on the pull-to-refresh list's
        // inner ListView. The adapter then turns the remaining position into an item index, or -1
        // for rows outside its video range, and those rows are ignored.
        position -= getPullToRefreshListView().getRefreshableView().getHeaderViewsCount();
        position = adapter.getRealNewsPosition(position);

        if (-1 != position) {
            Video video = adapter.getItemAtIndex(position);

            // Log it
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("$nom_video", video.getTitle());
            EStatUtils.sendHit("video_video", parameters);

            // The id is stored as a string and parsed here, so a non-numeric id throws
            // NumberFormatException.
            VideoPlayerActivity.startActivity(getActivity(), Long.parseLong(video.getId()));
        }
    }
}
