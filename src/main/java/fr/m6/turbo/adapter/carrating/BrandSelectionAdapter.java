/*
 * Lists car brands in a row layout chosen by the caller, always showing the name in the standard
 * text1 view and a logo only when the layout has an image view. The adapter owns its brand list:
 * the base class is pointed at it once, and setItems copies into it.
 */
package fr.m6.turbo.adapter.carrating;

import java.util.ArrayList;
import java.util.List;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import fr.m6.turbo.R;
import fr.m6.turbo.adapter.AbstractListAdapter;
import fr.m6.turbo.model.carrating.CarBrand;

/**
 * Car brands in the given row layout: a logo where the layout has one, and the name.
 */
public class BrandSelectionAdapter extends AbstractListAdapter<CarBrand> {

    private final int mLayoutResId;
    private final List<CarBrand> mBrands = new ArrayList<CarBrand>();

    public BrandSelectionAdapter(int layoutResId) {
        mLayoutResId = layoutResId;
        // Calls the base setItems directly to skip the override, so the base keeps this same list
        // for the adapter's life.
        super.setItems(mBrands);
    }

    @Override
    public void setItems(List<CarBrand> items) {
        mBrands.clear();
        // A null list just empties the adapter.
        if (items != null) {
            mBrands.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        // Unlike setItems, clear and add do not notify; the view updates at the next
        // notifyDataSetChanged.
        mBrands.clear();
    }

    public void add(CarBrand brand) {
        mBrands.add(brand);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        }
        CarBrand brand = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(brand.getName());
        ImageView image = (ImageView) view.findViewById(R.id.image);
        if (image != null) {
            ImageLoader.getInstance().displayImage(brand.getImageUrl(), image);
        }
        return view;
    }
}
