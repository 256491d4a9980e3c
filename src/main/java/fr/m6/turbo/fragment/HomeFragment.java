package fr.m6.turbo.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollevia.common.adapter.AbstractAdapter;

import fr.m6.turbo.R;
import fr.m6.turbo.helper.EStatUtils;
import fr.m6.turbo.loader.HeadlineLoader;
import fr.m6.turbo.model.Headline;
import fr.m6.turbo.model.NewsType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends AbstractListFragment<List<Headline>> {

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Converts 5dp to pixels for the screen density, so a density of 2.0 gives 10 px; the int
        // cast truncates fractions. Only the left and right sides are padded.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        view.setPadding(padding, 0, padding, 0);

        ListView listView = getPullToRefreshListView().getRefreshableView();
        // An alpha of 19 out of 255 makes a faint black line, about 7% opaque, and it is 1dp tall.
        listView.setDivider(new ColorDrawable(Color.argb(19, 0, 0, 0)));
        listView.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        Map<String, String> params = new HashMap<String, String>();
        // Page "0" is sent on every resume, not only the first display.
        params.put("$page", "0");

        EStatUtils.sendHit("home", params);
    }

    @Override
    protected ListAdapter createListAdapter() {
        // The adapter starts with no items until onDataLoaded fills it.
        return new HomeAdapter(getActivity());
    }

    /**
     * setItems replaces the adapter content with the new list. The cast holds only because
     * createListAdapter returns a HomeAdapter.
     */
    @Override
    protected void onDataLoaded(List<Headline> headlines) {
        ((HomeAdapter) getAdapter()).setItems(headlines);
    }

    @Override
    protected Loader<List<Headline>> createLoader() {
        return new HeadlineLoader(getActivity());
    }

    @Override
    protected boolean addLastRefreshHeader() {
        return false;
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include header rows such as the pull-to-refresh header, so these are
        // subtracted. With one header, tapping position 3 reads adapter item 2.
        final int headerViewCount = ((ListView) parent).getHeaderViewsCount();
        Headline item = (Headline) getAdapter().getItem(position - headerViewCount);
        // A headline with no embedded type starts no activity and sends no stats.
        if (item != null && item.getEmbeddedType() != null) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            switch (item.getEmbeddedType()) {
                case VIDEO:
                    Uri videoUri = new Uri.Builder().scheme("turbo").authority("video").path(item.getEmbeddedId()).build();
                    intent.setData(videoUri);
                    startActivity(intent);
                    break;

                case TEST:
                    Uri testUri = new Uri.Builder().scheme("turbo").authority("essai").path(item.getEmbeddedId()).build();
                    intent.setData(testUri);
                    startActivity(intent);
                    break;

                case EMISSION:
                    Uri emissionUri = new Uri.Builder().scheme("turbo").authority("emission").path(item.getEmbeddedId()).build();
                    intent.setData(emissionUri);
                    startActivity(intent);
                    break;

                case ARTICLE:
                    Uri articleUri = new Uri.Builder().scheme("turbo").authority("actu").path(item.getEmbeddedId()).build();
                    intent.setData(articleUri);
                    startActivity(intent);
                    break;
            }

            reportStats(item);
        }
    }

    /**
     * Picks the hit name and the title parameter key from the embedded type. TEST also sends an
     * empty "$marque", and ARTICLE gets its hit location from EStatUtils for NewsType.ACTU.
     */
    private void reportStats(Headline headline) {
        Map<String, String> parameters = new HashMap<String, String>();
        switch (headline.getEmbeddedType()) {
            case VIDEO:
                parameters.put("$nom_video", headline.getTitle());
                EStatUtils.sendHit("video_video", parameters);
                break;

            case TEST:
                parameters.put("$nom_essai", headline.getTitle());
                parameters.put("$marque", "");
                EStatUtils.sendHit("essai_article", parameters);
                break;

            case EMISSION:
                parameters.put("$nom_emission", headline.getTitle());
                EStatUtils.sendHit("emission_emission", parameters);
                break;

            case ARTICLE:
                parameters.put("$nom_article", headline.getTitle());
                EStatUtils.sendHit(EStatUtils.getArticleDetailLocation(NewsType.ACTU), parameters);
                break;
        }
    }

    /**
     * Uses two row layouts, chosen by headline size. ListView recycles views per view type, so a
     * recycled convertView always has the same layout as the row it is reused for.
     */
    private static class HomeAdapter extends AbstractAdapter<Headline> {
        private static final int VIEW_TYPE_BIG = 0;
        private static final int VIEW_TYPE_SMALL = 1;

        public HomeAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;

            // Inflate new view
            if (convertView == null) {
                // BIG headlines use home_big_bloc, and every other size uses home_small_bloc.
                int layoutResId = getItemViewType(position) == VIEW_TYPE_BIG
                        ? R.layout.home_big_bloc
                        : R.layout.home_small_bloc;

                convertView = getLayoutInflater().inflate(layoutResId, parent, false);
                holder = new Holder(convertView);
                // The holder is kept in the view's tag so recycled rows skip the findViewById
                // lookups.
                convertView.setTag(holder);

                // Use existing view
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.setPosition(position);

            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of VIEW_TYPE constants, because ListView keeps one recycle
            // pool per type and expects type values below this count.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Only BIG maps to the big layout, and any other size falls through to small. A null
            // size throws NullPointerException from the enum switch.
            switch (getItem(position).getSize()) {
                case BIG:
                    return VIEW_TYPE_BIG;
            }
            return VIEW_TYPE_SMALL;
        }

        private class Holder {
            private ImageView mImageView;
            private ImageView mPlayImageView;
            private TextView mTitleTextView;
            private TextView mDescriptionTextView;

            public Holder(View view) {
                mImageView = (ImageView) view.findViewById(R.id.image);
                mPlayImageView = (ImageView) view.findViewById(R.id.play);
                mTitleTextView = (TextView) view.findViewById(R.id.title);
                mDescriptionTextView = (TextView) view.findViewById(R.id.description);
            }

            /**
             * Rebinds every field on each call because a recycled row still shows the previous
             * headline's content.
             */
            public void setPosition(int position) {
                Headline item = getItem(position);
                // The image is loaded asynchronously through the shared Universal Image Loader
                // instance.
                ImageLoader.getInstance().displayImage(item.getImageUrl(), mImageView);
                // Set to GONE for non-video rows so a recycled video row does not keep its play
                // icon.
                mPlayImageView.setVisibility(item.getEmbeddedType() == Headline.EmbeddedType.VIDEO ? View.VISIBLE : View.GONE);
                mTitleTextView.setText(item.getTitle());
                // Only small rows get a description. Big rows leave that view untouched.
                if (getItemViewType(position) == VIEW_TYPE_SMALL) {
                    mDescriptionTextView.setText(item.getDescription());
                }
            }
        }

    }
}
