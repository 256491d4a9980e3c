/*
 * Lists photo albums in the base pull-to-refresh list and opens the gallery of a tapped album.
 * createLoader and createListAdapter give the base class a PhotoAlbumsLoader and a
 * PhotoAlbumAdapter; onDataLoaded hands each loaded list to that adapter, and onItemClick maps the
 * tapped row back to an album through the same adapter. Every resume sends the same EStat hit with
 * no parameters.
 */
package fr.m6.turbo.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import fr.m6.turbo.activity.PhotoGalleryActivity;
import fr.m6.turbo.adapter.PhotoAlbumAdapter;
import fr.m6.turbo.helper.EStatUtils;
import fr.m6.turbo.loader.PhotoAlbumsLoader;
import fr.m6.turbo.model.PhotoAlbum;

import java.util.List;

public class PhotoAlbumsFragment extends AbstractListFragment<List<PhotoAlbum>> {
    /* ------------------------------------------------------------------------------------------ */
    /* Constructors
     * ------------------------------------------------------------------------------------------ */
    public static PhotoAlbumsFragment newInstance() {
        PhotoAlbumsFragment fragment = new PhotoAlbumsFragment();
        // Nothing to do
        return fragment;
    }

    /* ------------------------------------------------------------------------------------------ */
    /* Life cycle
     * ------------------------------------------------------------------------------------------ */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing to do
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected ListAdapter createListAdapter() {
        // onDataLoaded and onItemClick cast getAdapter() back to this type, so it has to stay a
        // PhotoAlbumAdapter.
        return new PhotoAlbumAdapter(getActivity());
    }

    @Override
    protected void onDataLoaded(List<PhotoAlbum> items) {
        PhotoAlbumAdapter adapter = ((PhotoAlbumAdapter) getAdapter());
        adapter.setItems(items);
    }

    @Override
    public void onResume() {
        // Runs on each return to the screen, not only the first display, so the hit is counted per
        // resume.
        super.onResume();

        // EStat
        EStatUtils.sendHit("photo_accueil", null);
    }

    @Override
    protected Loader<List<PhotoAlbum>> createLoader() {
        return new PhotoAlbumsLoader(getActivity());
    }

    @Override
    protected void onItemClick(AdapterView<?> l, View v, int position, long id) {
        PhotoAlbumAdapter adapter = (PhotoAlbumAdapter) getAdapter();
        // The header count is subtracted before mapping, as in NewsListFragment; a day header
        // maps to -1 and opens nothing.
        int newsIndex = adapter.getRealNewsPosition(position - getPullToRefreshListView().getRefreshableView().getHeaderViewsCount());

        if (newsIndex >= 0) {
            // The album is fetched by the mapped index, not by the raw list position.
            PhotoGalleryActivity.startActivity(getActivity(), adapter.getItemAtIndex(newsIndex));
        }
    }

}
