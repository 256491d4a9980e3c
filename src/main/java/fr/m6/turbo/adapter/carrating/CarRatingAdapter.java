/*
 * Shows one row per CarRatingActivity.Step with a check icon, the step's localized name in upper
 * case and the user's current choice, all read from a UserChoices object. The last row uses an
 * editable layout whose TextWatcher parses the typed kilometers back into UserChoices and
 * refreshes the list, while the other rows only display text. The watcher writes to whatever
 * object the field holds when text changes, and setUserChoices does not refresh the list by
 * itself.
 */
package fr.m6.turbo.adapter.carrating;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import fr.m6.turbo.R;
import fr.m6.turbo.activity.carrating.CarRatingActivity;

import java.util.Locale;

public class CarRatingAdapter extends BaseAdapter {

    /**
     * Starts with empty choices so rows can render before setUserChoices; null checks elsewhere
     * remain because setUserChoices accepts null.
     */
    private CarRatingActivity.UserChoices mUserChoices = new CarRatingActivity.UserChoices();

    public CarRatingActivity.UserChoices getUserChoices() {
        return mUserChoices;
    }

    public void setUserChoices(CarRatingActivity.UserChoices userChoices) {
        mUserChoices = userChoices;
    }

    private enum ViewType {
        REGULAR,
        EDITABLE;

        /**
         * Maps the int from getItemViewType back by ordinal: 0 is REGULAR and 1 is EDITABLE.
         */
        public static  ViewType fromInt(int viewType) {
            return ViewType.values()[viewType];
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the row for the last declared Step uses the editable layout.
        return position == getCount() - 1 ? ViewType.EDITABLE.ordinal() : ViewType.REGULAR.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return ViewType.values().length;
    }

    @Override
    public int getCount() {
        // The row count is the number of Step constants, so it does not depend on the user's
        // choices.
        return CarRatingActivity.Step.values().length;
    }

    @Override
    public CarRatingActivity.Step getItem(int position) {
        return CarRatingActivity.Step.values()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View view = convertView;
        Holder holder;

        // ListView reuses convertView only within one view type, so a reused view already has this
        // type's layout.
        ViewType viewType = ViewType.fromInt(getItemViewType(position));

        if (view == null) {

            int layoutRes = viewType == ViewType.REGULAR ?
                    R.layout.car_rating_fragment_item :
                    R.layout.car_rating_fragment_item_editable;

            view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);

            holder = new Holder();
            holder.check       = (ImageView) view.findViewById(R.id.check);
            holder.description = (TextView ) view.findViewById(R.id.description);
            holder.choice      = (TextView ) view.findViewById(R.id.choice);
            // The watcher is attached only when the view is inflated, so reused editable rows
            // never stack several watchers.
            if(holder.choice instanceof EditText) {
                EditText e =(EditText) holder.choice;
                e.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        try {
                            // Empty text stores 0; "12" stores 12; "-1" is also stored as 0, the
                            // same as empty.
                            String text = e.getText().toString();
                            int kms = 0;
                            if (TextUtils.isEmpty(text)) {
                                kms = 0;
                            } else {
                                // Text such as "abc", or a number beyond the int range, throws
                                // here, leaves kilometers unchanged and skips the refresh.
                                kms = Integer.parseInt(text);
                                if (kms == -1) {
                                    kms = 0;
                                }
                            }
                            mUserChoices.kilometers = kms;

                            // Refreshes so the check icon follows the new value;
                            // initEditableView's text comparison stops this from looping.
                            notifyDataSetChanged();
                        } catch (final NumberFormatException ignored) {

                        }
                    }
                });
            }

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        CarRatingActivity.Step step = getItem(position);

        int resId = isChecked(step) ? R.drawable.checked : R.drawable.check;
        holder.check.setImageResource(resId);
        holder.description.setText(getStepName(step, parent.getContext()));

        if (viewType == ViewType.REGULAR) {
            initRegularView(parent.getContext(), step, holder);
        } else {
            initEditableView(parent.getContext(), step, holder);
        }

        return view;
    }

    private boolean isChecked(CarRatingActivity.Step step) {
        String choice = getChoice(step);
        // A choice of null, "", "0" or "-1" counts as not chosen; for example, kilometers of 0
        // gives "0" and an empty check icon.
        return !TextUtils.isEmpty(choice) && !"0".equals(choice) && !"-1".equals(choice);
    }

    private String getChoice(CarRatingActivity.Step step) {
        String choice = null;
        if (mUserChoices != null) {
            // Step constants without a case here leave the choice null.
            switch (step) {
                case BRAND:
                    choice = mUserChoices.brand;
                    break;

                case VEHICLE:
                    choice = mUserChoices.vehicle;
                    break;

                case MODEL:
                    choice = mUserChoices.model;
                    break;

                case VERSION:
                    choice = mUserChoices.version;
                    break;

                case FINITION:
                    choice = mUserChoices.finition;
                    break;

                case FIRST_ISSUANCE:
                    choice = mUserChoices.firstIssuance;
                    break;

                case KILOMETERS:
                    // kilometers is an int, so this step never yields null, only "0" or "-1" when
                    // unset.
                    choice = String.valueOf(mUserChoices.kilometers);
                    break;
            }
        }

        return choice;
    }

    private void initRegularView(Context context, CarRatingActivity.Step step, Holder holder) {
        holder.choice.setText(getChoice(step));
    }

    private void initEditableView(Context context, CarRatingActivity.Step step, Holder holder) {
        if (mUserChoices != null) {
            // 0 and -1 both show as an empty field, while 15000 shows "15000".
            String text = mUserChoices.kilometers == 0 || mUserChoices.kilometers == -1 ?
                    "" : String.valueOf(mUserChoices.kilometers);

            // setText would fire the watcher again, which notifies and rebinds; setting only when
            // the text differs ends that cycle. Typing "0" stores 0, the expected text becomes "",
            // and the field is cleared once.
            if (!text.equals(holder.choice.getText().toString())) {
                holder.choice.setText(text);
            }
        }
    }

    private static String getStepName(CarRatingActivity.Step step, Context context) {
        String[] array = context.getResources().getStringArray(R.array.car_rating_steps);
        // The resource array must follow Step ordinal order; if it has fewer entries than Step,
        // the missing steps get a null name.
        return step.ordinal() >= array.length ? null : array[step.ordinal()].toUpperCase(Locale.getDefault());
    }

    private static class Holder {

        private ImageView check;

        public TextView description;

        public TextView choice;

    }

}
