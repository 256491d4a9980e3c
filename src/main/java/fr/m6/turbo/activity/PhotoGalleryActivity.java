/*
 * Started with a PhotoAlbum through startActivity, it loads the album's photos with PhotosLoader
 * and gives their full-size URLs to a pager adapter. The caption under the pager shows the title
 * of the photo on screen: the first one once data arrives, then that of each page selected. An
 * empty or failed load hides the spinner and shows the network error instead.
 */
package fr.m6.turbo.activity;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import fr.m6.turbo.R;
import fr.m6.turbo.adapter.NewsMediasAdapter;
import fr.m6.turbo.helper.UiHelper;
import fr.m6.turbo.loader.PhotosLoader;
import fr.m6.turbo.model.PhotoAlbum;
import fr.m6.turbo.model.PhotoItem;

/**
 * The photos of an album, full size, one a page, with their captions.
 */
public class PhotoGalleryActivity extends ActionBarActivity implements LoaderManager.LoaderCallbacks<List<PhotoItem>> {
    private static final String EXTRA_ALBUM = "EXTRA_ALBUM";
    /**
     * initLoader reconnects to the loader of this id after a configuration change instead of
     * creating another.
     */
    private static final int LOADER_ID = 4;

    private PhotoAlbum mAlbum;
    private List<PhotoItem> mPhotos;
    private NewsMediasAdapter mAdapter;
    private TextView mCaption;

    public static void startActivity(Context context, PhotoAlbum album) {
        Intent intent = new Intent(context, PhotoGalleryActivity.class);
        intent.putExtra(EXTRA_ALBUM, album);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_gallery_activity);
        mAlbum = (PhotoAlbum) getIntent().getSerializableExtra(EXTRA_ALBUM);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(mAlbum.getTitle());
        }

        mCaption = (TextView) findViewById(R.id.caption);
        mAdapter = new NewsMediasAdapter(this);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(mAdapter);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The adapter only has pages once mPhotos is set, and the two lists share one
                // order, so position indexes the same photo.
                mCaption.setText(mPhotos.get(position).getTitle());
            }
        });
        getSupportLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override
    public Loader<List<PhotoItem>> onCreateLoader(int id, Bundle args) {
        // Runs from initLoader in onCreate, after mAlbum has been read from the intent.
        return new PhotosLoader(this, mAlbum.getId());
    }

    @Override
    public void onLoadFinished(Loader<List<PhotoItem>> loader, List<PhotoItem> data) {
        findViewById(R.id.loading).setVisibility(View.GONE);
        if (data == null || data.isEmpty()) {
            // mPhotos stays null on this path, and the adapter gets no pages.
            UiHelper.showNetworkError(this);
        } else {
            mPhotos = data;
            List<String> urls = new ArrayList<String>();
            for (PhotoItem photo : data) {
                urls.add(photo.getFullSizeUrl());
            }
            mAdapter.setItems(urls, null);
            // Page 0 is shown first and setting the items fires no selection for it, so its
            // caption is set here.
            mCaption.setText(data.get(0).getTitle());
        }
    }

    @Override
    public void onLoaderReset(Loader<List<PhotoItem>> loader) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts as back, returning to whichever screen opened the gallery.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
