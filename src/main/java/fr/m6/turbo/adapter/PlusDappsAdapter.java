/*
 * Shows each app of a replaceable list as a grid cell with its picture, fetched from its URL, and
 * its name, reusing recycled cells.
 */
package fr.m6.turbo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import fr.m6.turbo.R;
import fr.m6.turbo.model.App;

/**
 * Grid of the maker's other apps: picture and name.
 */
public class PlusDappsAdapter extends AbstractListAdapter<App> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflates only when no recycled view is given; the parent is passed for layout params
        // without attaching to it.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plus_dapps_item, parent, false);
        }
        App app = getItem(position);
        ImageLoader.getInstance().displayImage(app.getPictureUrl(), (ImageView) view.findViewById(R.id.image));
        ((TextView) view.findViewById(R.id.title)).setText(app.getName());
        return view;
    }
}
