/*
 * Supplies a pager with one news detail fragment per item, each built from the item's id and the
 * adapter's single news type, so every page gets that same type; the list is kept as passed, and a
 * null list yields no pages.
 */
package fr.m6.turbo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import fr.m6.turbo.fragment.NewsDetailsFragment;
import fr.m6.turbo.model.News;
import fr.m6.turbo.model.NewsType;

import java.util.List;

public class NewsDetailsFragmentAdapter extends FragmentStatePagerAdapter {

    /* Attributes */
    private List<News> mNews;
    private NewsType mNewsType;


    /* Constructor */
    public NewsDetailsFragmentAdapter(FragmentManager fm, List<News> news, NewsType newsType) {
        super(fm);
        /* init the data members */
        mNews = news;
        mNewsType = newsType;
    }


    /* public methods */
    @Override
    public Fragment getItem(int position) {
        return NewsDetailsFragment.newInstance(mNews.get(position).getId(), mNewsType);
    }

    @Override
    public int getCount() {
        return mNews == null ? 0 : mNews.size();
    }

}
