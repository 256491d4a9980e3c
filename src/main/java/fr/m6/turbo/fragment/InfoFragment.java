/*
 * Shows the legal mention of the launch configuration. When AppLaunchManager already holds one for
 * the activity, the text is set at once; otherwise an AppLaunchLoader fetches it, and the result
 * fills the text or, when null, shows the network error.
 */
package fr.m6.turbo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.m6.turbo.R;
import fr.m6.turbo.helper.UiHelper;
import fr.m6.turbo.loader.AppLaunchLoader;
import fr.m6.turbo.manager.AppLaunchManager;
import fr.m6.turbo.model.AppLaunch;

/**
 * The information page: the legal mention of the launch configuration, loaded when none is kept
 * yet.
 */
public class InfoFragment extends Fragment implements LoaderManager.LoaderCallbacks<AppLaunch> {

    private TextView mText;

    public static InfoFragment newInstance() {
        return new InfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info_fragment, container, false);
        mText = (TextView) view.findViewById(R.id.text);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done in onActivityCreated, after onCreateView has set mText and once the activity is
        // attached.
        AppLaunch appLaunch = AppLaunchManager.getInstance().getAppLaunch(getActivity());
        if (appLaunch != null) {
            mText.setText(appLaunch.getMention());
        } else {
            // Uses loader id 0 with this fragment as the callbacks; the loader runs only when no
            // configuration is kept.
            getLoaderManager().initLoader(0, null, this);
        }
    }

    @Override
    public Loader<AppLaunch> onCreateLoader(int id, Bundle args) {
        return new AppLaunchLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<AppLaunch> loader, AppLaunch data) {
        // Null means the launch configuration could not be fetched; the text stays empty.
        if (data != null) {
            mText.setText(data.getMention());
        } else {
            UiHelper.showNetworkError(getActivity());
        }
    }

    @Override
    public void onLoaderReset(Loader<AppLaunch> loader) {
    }
}
