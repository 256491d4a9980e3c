/*
 * Feeds a ListView with videos grouped by calendar day. setItems keeps the video list and rebuilds
 * a flat list of wrappers in which a date header row comes before the first video of each new day.
 * Every adapter callback (count, item, view type, view) indexes that wrapper list, not the raw
 * videos, so list positions and video indexes differ once headers are added. getView picks a
 * layout per wrapper type and reuses rows through ViewHolder tags, and thumbnails load through the
 * Universal Image Loader singleton. Until setItems is called the wrapper list is empty, so the
 * list shows no rows.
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
import fr.m6.turbo.model.NewsType;
import fr.m6.turbo.model.Video;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VideosAdapter extends BaseAdapter
{

    private static final int VIEW_TYPE_DATE = 0;

    private static final int VIEW_TYPE_NEWS = 1;

    private static final int VIEW_TYPE_COUNT = 2;

    /**
     * Shared formatter for header text: day name, two-digit day and month name in the default
     * locale, such as "Tuesday 05 March" in English.
     */
    private static final SimpleDateFormat DATE_FORMAT_DAY = new SimpleDateFormat("EEEE dd MMMM",
        Locale.getDefault());

    private LayoutInflater mInflater;

    private List<Video> mVideos;

    /**
     * Flattened rows that the list shows, rebuilt from mVideos by refreshWrappers.
     */
    private List<Wrapper> mWrappers;

    public VideosAdapter(final Context context)
    {
        mInflater = LayoutInflater.from(context);
        mWrappers = new ArrayList<Wrapper>();
    }
    
    /**
     * Indexes mVideos directly, so pos is a video index, such as one returned by
     * getRealNewsPosition, not a list position.
     */
    public Video getItemAtIndex(int pos) {
		return mVideos.get(pos);
	}

    /**
     * The wrappers must be rebuilt before notifying, because getCount and getView read only
     * mWrappers.
     */
    public void setItems(List<Video> videos)
    {
        mVideos = videos;

        refreshWrappers();

        notifyDataSetChanged();
    }

    /**
     * Given videos dated Mon 10:00, Mon 18:00 and Tue, this yields [date Mon, news 0, news 1, date
     * Tue, news 2]. A header is added whenever a video's day differs from the last header's day,
     * so videos not ordered by day give one day several headers.
     */
    private void refreshWrappers()
    {
        mWrappers.clear();

        if (mVideos != null && !mVideos.isEmpty())
        {
            Date previousDate = null;
            int currentNewsPosition = 0;

            for (Video video : mVideos)
            {
                // previousDate starts null and isSameDay returns false for null, so the first
                // video always gets a header.
                if (!isSameDay(previousDate, video.getDate()))
                {
                    Wrapper dateWraper = new Wrapper();
                    dateWraper.viewType = VIEW_TYPE_DATE;
                    dateWraper.date = video.getDate();

                    previousDate = video.getDate();

                    mWrappers.add(dateWraper);
                }

                Wrapper videoWrapper = new Wrapper();
                videoWrapper.viewType = VIEW_TYPE_NEWS;
                videoWrapper.video = video;
                // Counts only video rows, so this equals the video's index in mVideos.
                videoWrapper.newsPosition = currentNewsPosition++;

                mWrappers.add(videoWrapper);
            }
        }
    }

    @Override
    public int getCount()
    {
        return mWrappers == null ? 0 : mWrappers.size();
    }

    @Override
    public Wrapper getItem(int position)
    {
        return mWrappers.get(position);
    }

    /**
     * Maps a list row back to a video index, for example row 4 to 2 in the example above, and
     * returns -1 for header rows such as row 3.
     */
    public int getRealNewsPosition(int position) {
    	return (mWrappers.get(position).viewType == VIEW_TYPE_NEWS) ? mWrappers.get(position).newsPosition : -1;
    }
    
    public List<Video> getVideos() {
		return mVideos;
	}
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Values are 0 or 1, below getViewTypeCount, so ListView reuses each row only for a row of the
     * same type.
     */
    @Override
    public int getItemViewType(int position)
    {
        return mWrappers.get(position).viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = null;

        final Wrapper wraper = getItem(position);

        // Because rows are reused per type, convertView here always has the layout that the chosen
        // helper expects.
        switch (getItemViewType(position))
        {
        case VIEW_TYPE_DATE:
            view = getDateView(wraper.date, convertView, parent);
            break;

        case VIEW_TYPE_NEWS:
            view = getVideoView(wraper.video, convertView, parent);
            break;
        }

        return view;
    }

    private View getVideoView(Video video, View convertView, ViewGroup parent)
    {
        final ViewHolder viewHolder;

        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.item_image_and_title, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView)convertView.findViewById(R.id.image);
            viewHolder.title = (TextView)convertView.findViewById(R.id.title);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(video.getThumbUrl(), viewHolder.image);
        
        if (viewHolder.title == null)
        	Log.i("APPDEBUG", "title is null");
        
		viewHolder.title.setText(video.getTitle());

        return convertView;
    }

    private View getDateView(Date date, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.news_date_item, parent, false);
            // The background is set only on first inflation; reused headers keep it.
            convertView.setBackgroundResource(NewsType.BUZZ.getColor());
        }

        if (date != null)
        {
            // The cast relies on the root of news_date_item being a TextView.
            TextView dateText = (TextView)convertView;
            dateText.setText(DATE_FORMAT_DAY.format(date));
        }

        return convertView;
    }

    /**
     * Compares year and day of year in the default time zone, and returns false if either date is
     * null.
     */
    private boolean isSameDay(Date date1, Date date2)
    {
        boolean same = false;

        if (date1 != null && date2 != null)
        {
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();

            cal1.setTime(date1);
            cal2.setTime(date2);

            same = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
            same = same && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
        }

        return same;
    }

    /**
     * One list row: date is set only for header rows, while video and newsPosition are set only
     * for news rows.
     */
    private static class Wrapper
    {

        public int viewType;

        public int newsPosition;

        public Date date;

        public Video video;
    }

    private static class ViewHolder
    {

        public ImageView image;

        public TextView title;
    }
}
