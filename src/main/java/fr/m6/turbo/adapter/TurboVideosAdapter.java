/*
 * Shows videos in a list where the first row uses a larger layout and every other row uses the
 * news item layout. Rows come from the base list adapter's getItem, and each row binds the title,
 * summary and thumbnail, hiding the date field where the layout has one.
 */
package fr.m6.turbo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import fr.m6.turbo.R;
import fr.m6.turbo.model.Video;

public class TurboVideosAdapter extends AbstractListAdapter<Video> {

    private enum ViewType {
        LARGE, OTHER;

        /**
         * Maps an ordinal from getItemViewType back to its constant; a value outside 0 to 1 throws
         * ArrayIndexOutOfBoundsException.
         */
        public static ViewType fromInt(int value) {
            return ViewType.values()[value];
        }
    }

    private static class Holder {
        public ImageView image;
        public TextView title;
        public TextView summary;
        public TextView date;
    }


    @Override
    public int getViewTypeCount() {
        return ViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is LARGE. With two view types, the list recycles a view only into rows
        // of the same type, so a converted view always matches the layout chosen below and its tag
        // is a Holder.
        return (position == 0 ? ViewType.LARGE : ViewType.OTHER).ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewType type = ViewType.fromInt(getItemViewType(position));
        int layout;
        if (type == ViewType.LARGE) {
            layout = R.layout.turbo_videos_first;
        } else {
            layout = R.layout.news_item;
        }

        View view = convertView;
        Holder holder;

        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            holder = new Holder();

            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.summary = (TextView) view.findViewById(R.id.summary);
            holder.date = (TextView) view.findViewById(R.id.date_author);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        Video video = getItem(position);
        holder.title.setText(video.getTitle());
        holder.summary.setText(video.getSummary());
        // findViewById returns null when the inflated layout has no date_author view, so the date
        // is hidden only where that view exists.
        if (holder.date != null) {
            holder.date.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage(video.getThumbUrl(), holder.image);

        return view;
    }

}
