package fr.m6.turbo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import fr.m6.turbo.R;
import fr.m6.turbo.activity.VideoPlayerActivity;
import fr.m6.turbo.adapter.NewsMediasAdapter;
import fr.m6.turbo.helper.EStatUtils;
import fr.m6.turbo.loader.NewsDetailsLoader;
import fr.m6.turbo.manager.FontSizeManager;
import fr.m6.turbo.model.News;
import fr.m6.turbo.model.NewsType;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment used to display the details of a news (actu, buzz, etc.)
 */
public class NewsDetailsFragment extends Fragment {
    /* ------------------------------------------------------------------------------------------ */
    /* Constants
     * ------------------------------------------------------------------------------------------ */
    private static final int VIEW_LOADING = 0;
    /**
     * Indices into the ViewAnimator's children, so they must follow the child order in the layout:
     * loading first, then content, then error.
     */
    private static final int VIEW_CONTENT = 1;
    private static final int VIEW_ERROR = 2;

    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * constant.
     */
    private static final String ARG_NEWS_ID = "ARG_NEWS_ID";
    private static final String ARG_NEWS_TYPE = "ARG_NEWS_TYPE";

    /**
     * Identifies this loader within the fragment's LoaderManager; initLoader reuses an existing
     * loader with this id instead of reloading after a configuration change.
     */
    private static final int LOADER_ID = 2;
    /* ------------------------------------------------------------------------------------------ */
    /* Attributes
     * ------------------------------------------------------------------------------------------ */
    /**
     * The news id
     */
    private String mNewsId;

    /**
     * The news type
     */
    private NewsType mNewsType;

    /**
     * A container for all the views of the fragment, improves performance
     */
    private ViewHolder mViewHolder;

    /**
     * The adapter used to display the medias
     */
    private NewsMediasAdapter mNewsMediasAdapter;

    /**
     * The news details, once loaded
     */
    private News mNews;

    /**
     * The loader callback
     */
    private LoaderManager.LoaderCallbacks<News> mNewsLoaderCallbacks
                                            = new LoaderManager.LoaderCallbacks<News>() {
        @Override
        public Loader<News> onCreateLoader(int id, Bundle args) {
            // Reads mNewsType and mNewsId, so the loader can only be created after onCreate has
            // parsed the arguments.
            return new NewsDetailsLoader(getActivity(), mNewsType, mNewsId);
        }

        @Override
        public void onLoadFinished(Loader<News> loader, News data) {
            // A null result is treated as a load failure and shows the error child; mNews keeps
            // its previous value.
            if (data == null) {
                mViewHolder.switcher.setDisplayedChild(VIEW_ERROR);
            } else {
                // Stored so the share action can use the title and URL; until this runs, sharing
                // sends a null text.
                mNews = data;
                setValues(data);
                mViewHolder.switcher.setDisplayedChild(VIEW_CONTENT);
            }
        }

        @Override
        public void onLoaderReset(Loader<News> loader) {
            // Nothing to do
        }
    };

    /**
     * Called when a video is clicked
     */
    private NewsMediasAdapter.OnVideoClickListener mOnVideoClickListener
                                    = new NewsMediasAdapter.OnVideoClickListener() {
        @Override
        public void onVideoClick(String videoId) {
            // Throws NumberFormatException if the video id is not a decimal number that fits in a
            // long.
            VideoPlayerActivity.startActivity(getActivity(), Long.parseLong(videoId));
        }
    };

    /**
     * Broadcast receiver to be notified when the font size changes
     */
    private BroadcastReceiver mFontSizeChangedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dereferences mViewHolder, which is safe only while the receiver is registered,
            // between onResume and onPause.
            refreshTextSizes();
        }
    };

    /**
     * True if the font size is already at its max value
     */
    private boolean mFontReachedMax;

    /**
     * True if the font size is already at its min value
     */
    private boolean mFontReachedLowest;

    /* ------------------------------------------------------------------------------------------ */
    /* Constructors
     * ------------------------------------------------------------------------------------------ */
    public static NewsDetailsFragment newInstance(String newsId, NewsType newsType) {
        // Arguments go into a Bundle rather than fields so they survive when the system recreates
        // the fragment.
        NewsDetailsFragment fragment = new NewsDetailsFragment();

        // Add arguments
        Bundle args = new Bundle();
        args.putString(ARG_NEWS_ID, newsId);
        args.putSerializable(ARG_NEWS_TYPE, newsType);
        fragment.setArguments(args);

        return fragment;
    }

    /* ------------------------------------------------------------------------------------------ */
    /* Life cycle
     * ------------------------------------------------------------------------------------------ */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Parse parameters
        mNewsId = getArguments().getString(ARG_NEWS_ID);
        // The type was stored with putSerializable, so it has to be read back the same way and
        // cast.
        mNewsType = (NewsType) getArguments().getSerializable(ARG_NEWS_TYPE);

        // Create the adapter
        mNewsMediasAdapter = new NewsMediasAdapter(getActivity());
        // The adapter is created here, once per fragment, so it outlives view recreation and is
        // reattached to each new pager in onActivityCreated.
        mNewsMediasAdapter.setOnVideoClickListener(mOnVideoClickListener);

        // Enable the action bar menu
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
        View view = inflater.inflate(R.layout.news_details_fragment, container, false);

        // Create the holder
        mViewHolder = new ViewHolder();

        // Find & store the views
        mViewHolder.switcher = (ViewAnimator) view.findViewById(R.id.switcher);
        // None of these lookups is checked for null, so the layout must contain every id.
        mViewHolder.title = (TextView) view.findViewById(R.id.title);
        mViewHolder.pager = (ViewPager) view.findViewById(R.id.pager);
        mViewHolder.summary = (TextView) view.findViewById(R.id.summary);
        mViewHolder.text = (TextView) view.findViewById(R.id.text);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Update the ViewPager
        mViewHolder.pager.setAdapter(mNewsMediasAdapter);
        // This must be set after the pager exists, because onCreateView runs before
        // onActivityCreated.
        mViewHolder.pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Prevent parents from intercepting the touch events of the pager
                mViewHolder.pager.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false lets the pager handle the event itself; the listener only stops
                // ancestors from taking over the swipe.
                return false;
            }
        });

        // Init the loader (will trigger the loading of the data)
        getLoaderManager().initLoader(LOADER_ID, null, mNewsLoaderCallbacks);
    }

    @Override
    public void onResume() {
        // The receiver is registered only while the fragment is visible, so font changes made
        // elsewhere in the meantime reach it through refreshTextSizes when the news loads.
        super.onResume();
        // Register the broadcast receiver
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mFontSizeChangedBroadcastReceiver, new IntentFilter("com.sollevia.turbo.font.size.changed"));
    }

    @Override
    public void onPause() {
        // Unregistering here matches the registration in onResume; without it, the receiver could
        // touch views after onDestroyView has cleared mViewHolder.
        super.onPause();
        // Unregister the broadcast receiver
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mFontSizeChangedBroadcastReceiver);
    }

    @Override
    public void onDestroyView() {
        // Loader callbacks may still arrive later and use mViewHolder, so the next onCreateView
        // must recreate it before they do.
        super.onDestroyView();

        // Free the memory used by the views
        mViewHolder = null;
    }

    /**
     * Called right before showing the options menu
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Both limit flags start false, so both items are enabled until the first size change
        // reports a limit.
        super.onPrepareOptionsMenu(menu);

        // Get the MenuItems
        MenuItem itemIncreaseFont = menu.findItem(R.id.increase_font_size);
        MenuItem itemDecreaseFont = menu.findItem(R.id.decrease_font_size);

        // Update their states
        itemIncreaseFont.setEnabled(!mFontReachedMax);
        // The menu is rebuilt by supportInvalidateOptionsMenu after every size change, which keeps
        // these states current.
        itemDecreaseFont.setEnabled(!mFontReachedLowest);
    }

    /**
     * Called when creating the action bar menu
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu
        inflater.inflate(R.menu.news_details, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only unhandled items fall through to the superclass; every case handled here reports
        // true.
        boolean ret = true;

        switch (item.getItemId()) {
            case R.id.share:
                Map<String, String> parameters = new HashMap<>();
                // The title is null until the news has loaded.
                parameters.put("$nom_article", mNews == null ? null : mNews.getTitle());

                // ESSAIS and any other type send no statistics hit but still share.
                switch (mNewsType) {
                case ACTU:
                    EStatUtils.sendHit("share_actu", parameters);
                    break;

                case BUZZ:
                    EStatUtils.sendHit("share_buzz", parameters);
                    break;

                case FEMME:
                    EStatUtils.sendHit("share_woman", parameters);
                    break;

                case TUNING:
                    EStatUtils.sendHit("share_tuning", parameters);
                    break;

                case PRESTIGE:
                    EStatUtils.sendHit("share_prestige", parameters);
                    break;

                case BRAND:
                    EStatUtils.sendHit("share_par_marque", parameters);
                    break;

                case ESSAIS:
                default:
                    break;
                }
                String url;
                if (mNews == null) {
                    url = null;
                } else {
                    url = String.format("%s %s", mNews.getTitle(), mNews.getUrl());
                }

                // Create the intent
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                sendIntent.setType("text/plain");

                // Start the user picker
                startActivity(sendIntent);

                break;

            case R.id.increase_font_size:
                increaseFontSize();
                // This forces onPrepareOptionsMenu to run again so the enabled states follow the
                // new limit flags.
                getActivity().supportInvalidateOptionsMenu();
                break;

            case R.id.decrease_font_size:
                decreaseFontSize();
                getActivity().supportInvalidateOptionsMenu();
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    /* ------------------------------------------------------------------------------------------ */
    /* Helpers
     * ------------------------------------------------------------------------------------------ */
    /**
     * Update both TextViews using the new text size
     */
    private void refreshTextSizes() {
        // Applied in sp, so it also scales with the system font scale setting; the title keeps its
        // layout size.
        int textSize = FontSizeManager.getInstance().getCurrentFontSize(getActivity());
        mViewHolder.summary.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        mViewHolder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * Sets the values of the details
     *
     * @param news the details of the news
     */
    private void setValues(News news) {
        // Called first so the text is already at the current size when it is set.
        refreshTextSizes();

        mViewHolder.title.setText(news.getTitle());
        mViewHolder.summary.setText(news.getSummary());
        mViewHolder.text.setText(news.getText());

        // The pager is fed through the adapter that was attached in onActivityCreated.
        mNewsMediasAdapter.setItems(news.getImages(), news.getVideos());
        // Using replace with a fixed tag keeps a single outbrain child fragment, even if setValues
        // runs again after a reload.
        getChildFragmentManager().beginTransaction()
                        .replace(R.id.outbrain_fragment, OutbrainFragment.newInstance(news.getUrl()), "outbrain")
                        .commit();
    }

    /**
     * Increases the font size and send the change to other fragments of the app
     */
    private void increaseFontSize() {
        // The manager's return value is taken as "now at the maximum"; any increase means the
        // lowest size is no longer reached.
        mFontReachedMax = FontSizeManager.getInstance().increaseFontSize(getActivity());
        // This fragment is itself registered for this broadcast, so its own text sizes are
        // refreshed through onReceive.
        sendFontSizeChangedBroadcast();
        mFontReachedLowest = false;
    }

    /**
     * Decreases the font size and send the change to other fragments of the app
     */
    private void decreaseFontSize() {
        // Mirror of increaseFontSize: a decrease always clears the maximum flag.
        mFontReachedLowest = FontSizeManager.getInstance().decreaseFontSize(getActivity());
        sendFontSizeChangedBroadcast();
        mFontReachedMax = false;
    }

    /**
     * Sends a local broadcast to notify the other fragments of the app that the font size changed
     */
    private void sendFontSizeChangedBroadcast() {
        // Create the intent
        Intent intent = new Intent("com.sollevia.turbo.font.size.changed");

        // Send the broadcast
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /* ------------------------------------------------------------------------------------------ */
    /* Inner classes
     * ------------------------------------------------------------------------------------------ */
    /**
     * A container for all the views of the fragment, improves performance
     */
    private static class ViewHolder {
        /**
         * Children of the ViewAnimator, indexed by the VIEW_ constants.
         */
        public ViewAnimator switcher;
        public TextView title;
        public ViewPager pager;
        public TextView summary;
        public TextView text;
    }
}
