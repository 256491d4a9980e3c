/*
 * Shows a pull-to-refresh list of news of one NewsType, built on the base list fragment's loader
 * and adapter hooks. The type goes from newInstance through the fragment arguments to onCreate,
 * and every later callback reads it from mNewsType. Loaded items go to a NewsAdapter; each resume
 * sends an EStat hit, and a tap opens either the car test screen or the article detail screen.
 * Subclasses can widen the stats parameters and the detail intent through two empty hooks.
 */
package fr.m6.turbo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import fr.m6.turbo.activity.CarTestDetailsActivity;
import fr.m6.turbo.activity.NewsDetailsActivity;
import fr.m6.turbo.adapter.NewsAdapter;
import fr.m6.turbo.helper.EStatUtils;
import fr.m6.turbo.loader.NewsListLoader;
import fr.m6.turbo.model.News;
import fr.m6.turbo.model.NewsType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsListFragment extends AbstractListFragment<List<News>> {
    /* ------------------------------------------------------------------------------------------ */
    /* Constants
     * ------------------------------------------------------------------------------------------ */
    private static final String ARG_NEWS_TYPE = "ARG_NEWS_TYPE";

    /* ------------------------------------------------------------------------------------------ */
    /* Attributes
     * ------------------------------------------------------------------------------------------ */
    private NewsType mNewsType;

    /* ------------------------------------------------------------------------------------------ */
    /* Constructors
     * ------------------------------------------------------------------------------------------ */
    public static NewsListFragment newInstance(NewsType newsType) {
        NewsListFragment fragment = new NewsListFragment();

        // Set the arguments
        fragment.setArguments(newsType);

        return fragment;
    }

    /* ------------------------------------------------------------------------------------------ */
    /* Life cycle
     * ------------------------------------------------------------------------------------------ */
    protected String getEstatLocation() {
        // Maps the news type to the EStat location of its home screen; any other type, BRAND among
        // them, leaves it null, and that null is what onResume passes to sendHit.
        String location = null;

        switch (mNewsType) {
        case ACTU:
            location = "actu_accueil";
            break;

        case ESSAIS:
            location = "essai_accueil";
            break;

        case BUZZ:
            location = "buzz_accueil";
            break;

        case FEMME:
            location = "woman_accueil";
            break;

        case TUNING:
            location = "tuning_accueil";
            break;

        case PRESTIGE:
            location = "prestige_accueil";
            break;

        default:
            break;
        }

        return location;
    }

    /**
     * Stores the type in a fresh Bundle; the Bundle overload below lets a subclass put its own
     * arguments in first.
     */
    protected void setArguments(NewsType newsType) {
        this.setArguments(new Bundle(), newsType);
    }

    protected void setArguments(Bundle args, NewsType newsType) {
        args.putSerializable(ARG_NEWS_TYPE, newsType);
        // Resolves to Fragment.setArguments(Bundle), which has to run before the fragment is
        // added.
        this.setArguments(args);
    }

    /**
     * Empty hook a subclass can override to add EStat parameters; it feeds both the home-screen
     * hit in onResume and the article hit in onItemClick.
     */
    protected void completeEstatParams(Map<String, String> params) {
    }

    /**
     * Empty hook a subclass can override to add extras to the detail intent just before it is
     * started.
     */
    protected void completeItemClickIntent(Intent intent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Parse parameters
        mNewsType = (NewsType) getArguments().getSerializable(ARG_NEWS_TYPE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hook may add nothing; an empty map is then sent as null, so the hit carries no
        // parameters.
        Map<String, String> params = new HashMap<>();
        completeEstatParams(params);
        if (params.isEmpty()) {
            params = null;
        }
        EStatUtils.sendHit(getEstatLocation(), params);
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
        // The base class's addDateHeaders() flag and the type are passed to the adapter, whose
        // getRealNewsPosition is later used to turn list rows back into news indexes.
        return new NewsAdapter(getActivity(), addDateHeaders(), mNewsType);
    }

    @Override
    protected void onDataLoaded(List<News> items) {
        // The cast holds because createListAdapter always returns a NewsAdapter.
        NewsAdapter adapter = (NewsAdapter) getAdapter();
        adapter.setItems(items);
    }

    @Override
    protected Loader<List<News>> createLoader() {
        return new NewsListLoader(getActivity(), mNewsType);
    }

    @Override
    protected void onItemClick(AdapterView<?> l, View v, int position, long id) {
        NewsAdapter adapter = (NewsAdapter) getAdapter();
        // List positions include the list's header views, so these are subtracted first: with one
        // header, a tap at position 3 becomes adapter position 2, which getRealNewsPosition turns
        // into an index into the news list; a negative result opens nothing.
        int newsIndex = adapter.getRealNewsPosition(position - getPullToRefreshListView().getRefreshableView().getHeaderViewsCount());

        if (newsIndex >= 0) {
            // Car tests send a hit with the title and an empty brand, then open their own screen
            // over the whole list at the tapped index.
            if (mNewsType == NewsType.ESSAIS) {
                News news = adapter.getNews().get(newsIndex);
                Map<String, String> parameters = new HashMap<>();
                parameters.put("$nom_essai", news.getTitle());
                parameters.put("$marque", "");
                EStatUtils.sendHit("essai_article", parameters);
                CarTestDetailsActivity.startActivity(getActivity(), adapter.getNews(), newsIndex);
            } else {
                if (newsIndex != -1) {

                    // A title id of -1 stands for no title resource and gives an empty menu title.
                    String menuTitle = mNewsType.getTitle() == -1 ? "" : getString(mNewsType.getTitle());
                    String location = EStatUtils.getArticleDetailLocation(mNewsType);
                    // The article hit is sent only when the type has a detail location; the detail
                    // screen opens either way.
                    if (!TextUtils.isEmpty(location)) {
                        News news = adapter.getNews().get(newsIndex);
                        Map<String, String> params = EStatUtils.getArticleDetailParameters(news);
                        completeEstatParams(params);
                        EStatUtils.sendHit(location, params);
                    }
                    // The whole list and the index are passed, not only the tapped news.
                    Intent intent = NewsDetailsActivity.newIntent(getActivity(), adapter.getNews(), newsIndex, mNewsType, menuTitle);
                    completeItemClickIntent(intent);
                    startActivity(intent);
                }
            }
        }

    }

}
