/*
 * Turns a list of news into list rows, optionally grouped under day headers. setItems stores the
 * list and rebuilds a flat list of wrappers, each either a date header or a news row that
 * remembers its index in the news list. Count, view type and view all index that flattened list
 * rather than the news list. getView picks a header or news view from the wrapper's type, and a
 * news row looks one wrapper ahead to decide whether to draw its divider.
 */
package fr.m6.turbo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import fr.m6.turbo.R;
import fr.m6.turbo.model.News;
import fr.m6.turbo.model.NewsType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsAdapter extends BaseAdapter {

    /**
     * Both formatters are shared statics built with the default locale when the class loads;
     * SimpleDateFormat is not thread-safe, and here it is only reached through getView.
     */
    private final static SimpleDateFormat DATE_FORMAT_HOURS = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final static SimpleDateFormat DATE_FORMAT_DAY = new SimpleDateFormat("EEEE dd MMMM", Locale.getDefault());

    private final static int VIEW_TYPE_DATE = 0;
    private final static int VIEW_TYPE_NEWS = 1;
    private final static int VIEW_TYPE_COUNT = 2;

    /**
     * One row of the flattened list: viewType says whether date or news is filled, and
     * newsPosition is the item's index in mNews, set only on news rows.
     */
    private static class Wrapper {
        public int viewType;
        public Date date;
        public News news;
        public int newsPosition;
    }

    private LayoutInflater mInflater;
    private List<News> mNews;
    private List<Wrapper> mWrappers;

    private boolean mShowDates;
    private NewsType mNewsType;

    /**
     * Format string read from resources and filled with the publication time, then the author, in
     * getNewsView.
     */
    private String mDateAuthorFormat;


    public NewsAdapter(Context context, boolean showDate, NewsType newsType) {
        mInflater = LayoutInflater.from(context);
        mShowDates = showDate;
        mDateAuthorFormat = context.getString(R.string.date_author_format);
        mNewsType = newsType;

        mWrappers = new ArrayList<Wrapper>();
    }

    public void setItems(List<News> news) {
        mNews = news;
        refreshWrappers();
        notifyDataSetChanged();
    }

    /**
     * Example with dates enabled and items published Mon 10:00, Mon 08:00 and Tue 09:00: the
     * wrappers become [date Mon, news 0, news 1, date Tue, news 2], so getCount is 5. A null or
     * empty list leaves no rows.
     */
    private void refreshWrappers() {
        mWrappers.clear();
        if (mNews != null && !mNews.isEmpty()) {
            int currentNewsPosition = 0;

            Date previousDate = null;
            for (News news : mNews) {

                // previousDate starts null, and isSameDay is false when either date is null. So
                // the first item always gets a header, and an item with no publication date gets
                // its own header and forces one on the item after it.
                if (mShowDates && !isSameDay(previousDate, news.getPublicationDate())) {
                    Wrapper dateWraper = new Wrapper();
                    dateWraper.viewType = VIEW_TYPE_DATE;
                    dateWraper.date = news.getPublicationDate();
                    previousDate = news.getPublicationDate();
                    mWrappers.add(dateWraper);
                }

                Wrapper newsWraper = new Wrapper();
                newsWraper.viewType = VIEW_TYPE_NEWS;
                newsWraper.news = news;
                // Counts news rows only, so it stays equal to the item's index in mNews whatever
                // headers come before it.
                newsWraper.newsPosition = currentNewsPosition++;
                mWrappers.add(newsWraper);
            }
        }
    }

    @Override
    public int getCount() {
        return mWrappers == null ? 0 : mWrappers.size();
    }

    @Override
    public Wrapper getItem(int position) {
        return mWrappers.get(position);
    }

    /**
     * Maps a row to its index in the news list; in the example above, row 4 gives 2 and row 3, a
     * header, gives -1. Callers must check for -1 before indexing getNews().
     */
    public int getRealNewsPosition(int position) {
        return mWrappers.get(position).viewType == VIEW_TYPE_NEWS ? mWrappers.get(position).newsPosition : -1;
    }

    public List<News> getNews() {
        return mNews;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two view types make the list recycle header views only into headers and news views only into
     * news rows. The tag cast in getNewsView and the TextView cast in getDateView rely on this.
     */
    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }


    @Override
    public int getItemViewType(int position) {
        return mWrappers.get(position).viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v;

        Wrapper wraper = getItem(position);
        switch (getItemViewType(position)) {
            case VIEW_TYPE_DATE:
                v = getDateView(wraper.date, convertView, parent);
                break;
            case VIEW_TYPE_NEWS:
                v = getNewsView(position, wraper.news, convertView, parent);
                break;
            default:
                v = null;
        }

        return v;
    }

    private View getNewsView(int position, News news, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.news_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.summary = (TextView) convertView.findViewById(R.id.summary);
            viewHolder.dateAuthor = (TextView) convertView.findViewById(R.id.date_author);
            viewHolder.divider = convertView.findViewById(R.id.divider);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(news.getImage(), viewHolder.image);
        if (viewHolder.title == null) {
            Log.i("SOLLEVIA", "title is null");
        }
        // The title colour comes from the news type given at construction and is resolved as a
        // colour resource on each bind.
        viewHolder.title.setTextColor(parent.getContext().getResources().getColor(mNewsType.getColor()));
        viewHolder.title.setText(news.getTitle());
        viewHolder.summary.setText(news.getSummary());

        String dateStr;
        // A missing publication date shows a placeholder string. Otherwise only the hour and
        // minute are shown.
        if (news.getPublicationDate() == null) {
            dateStr = convertView.getContext().getString(R.string.unknown_date);
        } else {
            dateStr = DATE_FORMAT_HOURS.format(news.getPublicationDate());
        }
        viewHolder.dateAuthor.setText(String.format(mDateAuthorFormat, dateStr, news.getAuthor()));

        // The divider is hidden on the last row and on any row followed directly by a date header,
        // so it only separates consecutive news rows.
        boolean showDivider = true;
        if (position >= getCount() - 1) {
            showDivider = false;
        } else {
            if (getItemViewType(position + 1) == VIEW_TYPE_DATE) {
                showDivider = false;
            }
        }

        viewHolder.divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);

        return convertView;
    }

    private View getDateView(Date date, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.news_date_item, parent, false);
            // The background is set only when the view is inflated, so recycled headers keep it;
            // this holds because the news type is fixed for the adapter's lifetime.
            convertView.setBackgroundResource(mNewsType.getColor());
        }

        // A header without a date shows no day, even when recycled.
        TextView dateText = (TextView) convertView;
        dateText.setText(date == null ? null : DATE_FORMAT_DAY.format(date).toUpperCase(Locale.getDefault()));

        return convertView;
    }

    /**
     * Compares the calendar year and the day of year in the default time zone, and returns false
     * if either date is null.
     */
    private boolean isSameDay(Date date1, Date date2) {
        boolean result = false;

        if (date1 != null && date2 != null) {
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();

            cal1.setTime(date1);
            cal2.setTime(date2);

            if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                    && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)) {
                result = true;
            }
        }

        return result;
    }


    private static class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView summary;
        public View divider;
        public TextView dateAuthor;
    }


}
