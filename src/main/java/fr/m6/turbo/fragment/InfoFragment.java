package fr.m6.turbo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.m6.turbo.R;
import fr.m6.turbo.helper.UiHelper;
import fr.m6.turbo.manager.AppLaunchManager;
import fr.m6.turbo.model.AppLaunch;

/**
 * The information page: the legal mention of the launch configuration.
 */
public class InfoFragment extends Fragment {

    public static InfoFragment newInstance() {
        return new InfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info_fragment, container, false);
        AppLaunch appLaunch = AppLaunchManager.getInstance().getAppLaunch(getActivity());
        if (appLaunch != null) {
            ((TextView) view.findViewById(R.id.text)).setText(appLaunch.getMention());
        } else {
            UiHelper.showNetworkError(getActivity());
        }
        return view;
    }
}
