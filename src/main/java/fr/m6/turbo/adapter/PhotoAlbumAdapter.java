/*
 * Lists photo albums as rows grouped under day headers, which are always shown. setItems stores
 * the albums and rebuilds a flat list of wrappers, each a date header or an album row carrying its
 * index in the album list. getCount, getItem, getItemViewType and getView all index that flattened
 * list. Album rows show a thumbnail and a title, and headers show the day name, date and month on
 * a background colour taken from the BUZZ news type.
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
import fr.m6.turbo.model.PhotoAlbum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PhotoAlbumAdapter extends BaseAdapter {

    private final static SimpleDateFormat DATE_FORMAT_DAY = new SimpleDateFormat("EEEE dd MMMM", Locale.getDefault());

    private final static int VIEW_TYPE_DATE = 0;
    private final static int VIEW_TYPE_NEWS = 1;
    private final static int VIEW_TYPE_COUNT = 2;

    /**
     * newsPosition holds the album's index in mPhotoAlbums and is set only on album rows; date is
     * set only on headers.
     */
    private static class Wrapper {
        public int viewType;
        public Date date;
        public PhotoAlbum photoAlbum;
        public int newsPosition;
    }

    private LayoutInflater mInflater;
    private List<PhotoAlbum> mPhotoAlbums;
    private List<Wrapper> mWrappers;


    public PhotoAlbumAdapter(Context context) {
        mInflater = LayoutInflater.from(context);

        mWrappers = new ArrayList<PhotoAlbumAdapter.Wrapper>();
    }

    public void setItems(List<PhotoAlbum> photoAlbums) {
        mPhotoAlbums = photoAlbums;
        refreshWrappers();
        notifyDataSetChanged();
    }

    /**
     * Example: albums dated Sat, Sat and Sun give [date Sat, album 0, album 1, date Sun, album 2].
     * isSameDay is false for null dates, so the first album always gets a header. An album with no
     * date gets a header with no text and forces another header for the album after it.
     */
    private void refreshWrappers() {
        mWrappers.clear();
        if (mPhotoAlbums != null && !mPhotoAlbums.isEmpty()) {
            int currentNewsPosition = 0;

            Date previousDate = null;
            for (PhotoAlbum photoAlbum : mPhotoAlbums) {

                if (!isSameDay(previousDate, photoAlbum.getDate())) {
                    Wrapper dateWraper = new Wrapper();
                    dateWraper.viewType = VIEW_TYPE_DATE;
                    dateWraper.date = photoAlbum.getDate();
                    previousDate = photoAlbum.getDate();
                    mWrappers.add(dateWraper);
                }

                Wrapper newsWraper = new Wrapper();
                newsWraper.viewType = VIEW_TYPE_NEWS;
                newsWraper.photoAlbum = photoAlbum;
                // Counted over albums only, so headers do not shift it.
                newsWraper.newsPosition = currentNewsPosition++;
                mWrappers.add(newsWraper);
            }
        }
    }

    @Override
    public int getCount() {
        return mWrappers == null ? 0 : mWrappers.size();
    }

    /**
     * Indexes the album list directly, not the row list. A row position from the list must go
     * through getRealNewsPosition first; for example, row 2 above is album 1.
     */
    public PhotoAlbum getItemAtIndex(int pos) {
        return mPhotoAlbums.get(pos);
    }
    
    @Override
    public Wrapper getItem(int position) {
        return mWrappers.get(position);
    }

    /**
     * Returns -1 for header rows, such as row 3 above; album rows return their album index.
     */
    public int getRealNewsPosition(int position) {
        return mWrappers.get(position).viewType == VIEW_TYPE_NEWS ? mWrappers.get(position).newsPosition : -1;
    }

    public List<PhotoAlbum> getPhotoAlbums() {
        return mPhotoAlbums;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Separate header and album view types keep the list from handing a header view to
     * getPhotoAlbumView, whose tag cast expects a ViewHolder, or an album view to getDateView.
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
                v = getPhotoAlbumView(wraper.photoAlbum, convertView, parent);
                break;
            default:
                v = null;
        }

        return v;
    }

    private View getPhotoAlbumView(PhotoAlbum photoAlbum, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_image_and_title, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(photoAlbum.getThumbUrl(), viewHolder.image);
        if (viewHolder.title == null) {
            Log.i("SOLLEVIA", "title is null");
        }
        viewHolder.title.setText(photoAlbum.getTitle());

        return convertView;
    }

    private View getDateView(Date date, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.news_date_item, parent, false);
            // The header colour is fixed to the BUZZ type's colour and is set only when the view
            // is inflated; recycled headers keep it.
            convertView.setBackgroundResource(NewsType.BUZZ.getColor());
        }

        TextView dateText = (TextView) convertView;
        // Unlike the news list, the day text here is not upper-cased; no date shows no day.
        dateText.setText(date == null ? null : DATE_FORMAT_DAY.format(date));

        return convertView;
    }

    /**
     * True only when both dates are non-null and fall on the same year and day of year in the
     * default time zone.
     */
    private boolean isSameDay(Date date1, Date date2) {
        boolean result = false;

        if (date1 != null && date2 != null) {
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();

            cal1.setTime(date1);
            cal2.setTime(date2);

            if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)) {
                result = true;
            }
        }

        return result;
    }


    private static class ViewHolder {
        public ImageView image;
        public TextView title;
    }


}
