/*
 * Builds a pager of article fragments from a list that newIntent puts in the intent, or from a
 * link's last path segment when no list is there. The news type goes to the adapter and picks the
 * EStatUtils location; each page the user moves to sends a hit with that article's parameters,
 * while the page shown first sends none.
 */
package fr.m6.turbo.activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.MenuItem;

import fr.m6.turbo.R;
import fr.m6.turbo.adapter.NewsDetailsFragmentAdapter;
import fr.m6.turbo.helper.EStatUtils;
import fr.m6.turbo.model.News;
import fr.m6.turbo.model.NewsType;

/**
 * Swipe pager over the articles of a list, one article a page.
 */
public class NewsDetailsActivity extends ActionBarActivity {
    private static final String EXTRA_NEWS = "EXTRA_NEWS";
    private static final String EXTRA_INITIAL_POSITION = "EXTRA_INITIAL_POSITION";
    private static final String EXTRA_NEWS_TYPE = "EXTRA_NEWS_TYPE";
    private static final String EXTRA_MENU_TITLE = "EXTRA_MENU_TITLE";

    private List<News> mNews;
    private NewsType mNewsType;
    private boolean mIgnorePageChange;

    public static Intent newIntent(Context context, List<News> news, int initialPosition, NewsType newsType, String menuTitle) {
        Intent intent = new Intent(context, NewsDetailsActivity.class);
        // Copied into an ArrayList because the extra API takes only that type.
        intent.putParcelableArrayListExtra(EXTRA_NEWS, new ArrayList<News>(news));
        intent.putExtra(EXTRA_INITIAL_POSITION, initialPosition);
        intent.putExtra(EXTRA_NEWS_TYPE, newsType);
        intent.putExtra(EXTRA_MENU_TITLE, menuTitle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_details_activity);

        // Null only when the activity was not started through newIntent, which is the link case
        // handled below.
        mNews = getIntent().getParcelableArrayListExtra(EXTRA_NEWS);
        mNewsType = (NewsType) getIntent().getSerializableExtra(EXTRA_NEWS_TYPE);
        String menuTitle = getIntent().getStringExtra(EXTRA_MENU_TITLE);

        // Opened from a turbo://actu/<id> link: a single article carrying only its id.
        if (mNews == null) {
            mNews = new ArrayList<News>();
            News news = new News();
            news.setId(getIntent().getData().getLastPathSegment());
            mNews.add(news);
            mNewsType = NewsType.ACTU;
            menuTitle = getString(R.string.title_actu);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(menuTitle);
        }

        int initialPosition = getIntent().getIntExtra(EXTRA_INITIAL_POSITION, 0);
        // setCurrentItem to a non-zero page fires onPageSelected once before any swipe, and this
        // flag swallows that call, so opening the list at position 3 sends no hit; position 0
        // fires no selection and needs no flag.
        mIgnorePageChange = initialPosition != 0;

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mIgnorePageChange) {
                    mIgnorePageChange = false;
                } else {
                    String location = EStatUtils.getArticleDetailLocation(mNewsType);
                    // Types without a location send no hit.
                    if (!TextUtils.isEmpty(location)) {
                        Map<String, String> params = EStatUtils.getArticleDetailParameters(mNews.get(position));
                        EStatUtils.sendHit(location, params);
                    }
                }
            }
        });
        pager.setAdapter(new NewsDetailsFragmentAdapter(getSupportFragmentManager(), mNews, mNewsType));
        // Comes after setAdapter so the page exists, and after the listener so the flag consumes
        // the selection it fires.
        pager.setCurrentItem(initialPosition);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts as back, returning to whichever screen opened this one.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
