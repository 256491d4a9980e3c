/*
 * Generic single-choice list over HasNameAndId items: each row shows the item's name and a check
 * icon that is filled only for the position given to setChecked. Items, count and getItem come
 * from AbstractListAdapter, and the nested subclasses fix the type parameter to each car rating
 * model type.
 */
package fr.m6.turbo.adapter.carrating;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import fr.m6.turbo.R;
import fr.m6.turbo.adapter.AbstractListAdapter;
import fr.m6.turbo.model.carrating.FirstIssuance;
import fr.m6.turbo.model.carrating.HasNameAndId;
import fr.m6.turbo.model.carrating.ModelVersion;
import fr.m6.turbo.model.carrating.Vehicle;
import fr.m6.turbo.model.carrating.VehicleModel;
import fr.m6.turbo.model.carrating.VersionFinition;

public class SelectionAdapter<T extends HasNameAndId> extends AbstractListAdapter<T> {

	/**
	 * -1 matches no row, since positions start at 0, so nothing is checked at first.
	 */
	private int mCheckedPosition = -1;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Holder holder;

		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.generic_list_item,
					parent, false);

			holder = new Holder();
			holder.text = (TextView) view.findViewById(android.R.id.text1);
			holder.check = (ImageView) view.findViewById(R.id.check);

			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		final T item = getItem(position);
		holder.text.setText(item.getName());

		// The icon is set on every bind, so a reused row never keeps an earlier row's check.
		int resId = position == mCheckedPosition ? R.drawable.checked : R.drawable.check;
		holder.check.setImageResource(resId);

		return view;
	}

	/**
	 * Does not notify the list; visible rows keep their old icon until the list is refreshed. The
	 * mark follows the position, not the item.
	 */
	public void setChecked(int position) {
		mCheckedPosition = position;
	}

	private static class Holder {

		public TextView text;

		public ImageView check;

	}

	public static class FirstIssuanceSelectionAdapter extends SelectionAdapter<FirstIssuance> {}

	public static class FinitionSelectionAdapter extends SelectionAdapter<VersionFinition> {}

	public static class VersionSelectionAdapter extends SelectionAdapter<ModelVersion> {}

	public static class ModelSelectionAdapter extends SelectionAdapter<VehicleModel> {}

	public static class VehicleSelectionAdapter extends SelectionAdapter<Vehicle> {}

}
