/*
 * Feeds a pager with one car-test detail fragment per news item in the given list, building each
 * page from only that item's id; the list is kept as passed, and a null list gives an empty pager.
 */
package fr.m6.turbo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import fr.m6.turbo.fragment.CarTestDetailsFragment;
import fr.m6.turbo.model.News;

import java.util.List;

public class CarTestDetailsFragmentAdapter extends FragmentStatePagerAdapter {

    /* Attributes */
    private List<News> mNews;


    /* Constructor */
    public CarTestDetailsFragmentAdapter(FragmentManager fm, List<News> news) {
        super(fm);
        /* init the data members */
        mNews = news;
    }


    /* public methods */
    @Override
    public Fragment getItem(int position) {
        return CarTestDetailsFragment.newInstance(mNews.get(position).getId());
    }

    @Override
    public int getCount() {
        return mNews == null ? 0 : mNews.size();
    }

}
