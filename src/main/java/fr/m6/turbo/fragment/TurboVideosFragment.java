/*
 * Lists videos from TurboVideosLoader in the shared list fragment: the loader result reaches the
 * adapter through onDataLoaded, and a tap logs the video title and then opens the player on that
 * video's URL. Each resume sends an analytics hit.
 */
package fr.m6.turbo.fragment;

import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import fr.m6.turbo.activity.VideoPlayerActivity;
import fr.m6.turbo.adapter.TurboVideosAdapter;
import fr.m6.turbo.helper.EStatUtils;
import fr.m6.turbo.loader.TurboVideosLoader;
import fr.m6.turbo.model.Video;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TurboVideosFragment extends AbstractListFragment<List<Video>> {

    public static TurboVideosFragment newInstance() {
        return new TurboVideosFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        EStatUtils.sendHit("emission_accueil", null);
    }

    @Override
    protected ListAdapter createListAdapter() {
        return new TurboVideosAdapter();
    }

    @Override
    protected void onDataLoaded(List<Video> items) {
        TurboVideosAdapter adapter = (TurboVideosAdapter) getAdapter();
        adapter.setItems(items);
    }

    @Override
    protected Loader<List<Video>> createLoader() {
        return new TurboVideosLoader(getActivity());
    }
    
    @Override
    protected void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        // ListView positions include header rows, so they are removed to get the adapter index.
        // With one header, a tap on list position 3 reads adapter item 2.
        position -= ((ListView) listView).getHeaderViewsCount();
        TurboVideosAdapter adapter = (TurboVideosAdapter) getAdapter();
        Video video = adapter.getItem(position);

        // log it
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("$nom_emission", video.getTitle());
        EStatUtils.sendHit("emission_emission", parameters);

        // Unlike VideosFragment, this starts the player from the video's URL rather than its id.
        VideoPlayerActivity.startActivity(getActivity(), video.getUrl());
    }
}
