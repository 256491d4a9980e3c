package fr.m6.turbo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Place of the recommendations under an article. The recommendation service behind it cannot be
 * reached, so it shows nothing.
 */
public class OutbrainFragment extends Fragment {

    private static final String ARG_URL = "ARG_URL";

    /**
     * The url is only stored in the arguments. With no onCreateView of its own, the fragment shows
     * no view.
     */
    public static OutbrainFragment newInstance(String url) {
        OutbrainFragment fragment = new OutbrainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }
}
