/*
 * Loads one car test by its id and fills the screen from it. The id is read from the arguments in
 * onCreate, the views and the image pager adapter are built in onCreateView, and the loader starts
 * in onActivityCreated, so both exist when the result arrives. A ViewAnimator starts on its
 * loading child and moves to the content or error child once the result comes.
 */
package fr.m6.turbo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import fr.m6.turbo.R;
import fr.m6.turbo.adapter.NewsMediasAdapter;
import fr.m6.turbo.loader.CarTestLoader;
import fr.m6.turbo.model.CarTest;

/**
 * One car test: title, images, strong and weak points and text.
 */
public class CarTestDetailsFragment extends Fragment {

    /**
     * Indices into the ViewAnimator's children: loading, content, error.
     */
    private static final int VIEW_CONTENT = 1;
    private static final int VIEW_ERROR = 2;

    private static final String ARG_NEWS_ID = "ARG_NEWS_ID";

    /**
     * Loader id scoped to this fragment's own LoaderManager.
     */
    private static final int LOADER_ID = 3;

    private String mNewsId;
    /**
     * Kept so the loader callbacks, which get no view, can find the text views and the switcher.
     */
    private View mView;
    private NewsMediasAdapter mImagesAdapter;

    private LoaderManager.LoaderCallbacks<CarTest> mCarTestLoaderCallbacks = new LoaderManager.LoaderCallbacks<CarTest>() {
        @Override
        public Loader<CarTest> onCreateLoader(int id, Bundle args) {
            return new CarTestLoader(getActivity(), mNewsId);
        }

        @Override
        public void onLoadFinished(Loader<CarTest> loader, CarTest data) {
            ViewAnimator switcher = (ViewAnimator) mView.findViewById(R.id.switcher);
            // A null test means the load failed; the fields keep their layout defaults.
            if (data == null) {
                switcher.setDisplayedChild(VIEW_ERROR);
            } else {
                ((TextView) mView.findViewById(R.id.title)).setText(data.getTitle());
                ((TextView) mView.findViewById(R.id.plus)).setText(data.getLesPlus());
                ((TextView) mView.findViewById(R.id.minus)).setText(data.getLesMoins());
                ((TextView) mView.findViewById(R.id.text)).setText(data.getText());
                // Gives the image URLs to the pager adapter that onCreateView set on the
                // ViewPager.
                mImagesAdapter.setItems(data.getImagesUrls(), null);
                switcher.setDisplayedChild(VIEW_CONTENT);
            }
        }

        @Override
        public void onLoaderReset(Loader<CarTest> loader) {
        }
    };

    public static CarTestDetailsFragment newInstance(String newsId) {
        CarTestDetailsFragment fragment = new CarTestDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NEWS_ID, newsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before onActivityCreated starts the loader, so onCreateLoader has the id.
        mNewsId = getArguments().getString(ARG_NEWS_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.car_test_details_fragment, container, false);
        mImagesAdapter = new NewsMediasAdapter(getActivity());
        ((ViewPager) mView.findViewById(R.id.images)).setAdapter(mImagesAdapter);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses a loader kept across a configuration change and delivers its result to
        // the new views.
        getLoaderManager().initLoader(LOADER_ID, null, mCarTestLoaderCallbacks);
    }
}
