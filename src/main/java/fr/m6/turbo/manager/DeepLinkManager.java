/*
 * Maps deep-link strings to screens and to menu resources. getFragment parses the link as a Uri
 * and picks a fragment from its scheme and host. exists and getIconResId look the link up in the
 * menu_links string array. getIconResId then reads the icon at the same index from menus_icons, so
 * both arrays must list their entries in the same order.
 */
package fr.m6.turbo.manager;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.v4.app.Fragment;

import fr.m6.turbo.R;
import fr.m6.turbo.fragment.BrandFragment;
import fr.m6.turbo.fragment.HomeFragment;
import fr.m6.turbo.fragment.InfoFragment;
import fr.m6.turbo.fragment.NewsListFragment;
import fr.m6.turbo.fragment.PhotoAlbumsFragment;
import fr.m6.turbo.fragment.PlusDappsFragment;
import fr.m6.turbo.fragment.PollFragmentShell;
import fr.m6.turbo.fragment.QuizListFragment;
import fr.m6.turbo.fragment.TurboVideosFragment;
import fr.m6.turbo.fragment.VideosFragment;
import fr.m6.turbo.fragment.WebFragment;
import fr.m6.turbo.fragment.carrating.CarRatingFragment;
import fr.m6.turbo.model.NewsType;

public class DeepLinkManager {

    /**
     * Private so that the class is used only through its static methods.
     */
    private DeepLinkManager() {

    }

    /**
     * Returns null for a null link, an unknown turbo host, or a scheme other than turbo, http or
     * https. Scheme matching is case-sensitive for turbo but case-insensitive for http(s).
     */
    public static Fragment getFragment(String deeplink) {
        Fragment fragment = null;
        if (deeplink != null) {
            Uri uri = Uri.parse(deeplink);

            // check if it's internal
            String scheme = uri.getScheme();
            if (scheme != null && scheme.equals("turbo")) {

                // check actual item
                String host = uri.getHost();

                if (host.equalsIgnoreCase("actu")) {
                    // Several hosts share NewsListFragment and differ only in the NewsType they
                    // pass in.
                    fragment = NewsListFragment.newInstance(NewsType.ACTU);
                } else if (host.equalsIgnoreCase("emission")) {
                    fragment = new TurboVideosFragment();
                } else if (host.equalsIgnoreCase("video")) {
                    fragment = new VideosFragment();
                } else if (host.equalsIgnoreCase("essai")) {
                    fragment = NewsListFragment.newInstance(NewsType.ESSAIS);
                } else if (host.equalsIgnoreCase("photo")) {
                    fragment = PhotoAlbumsFragment.newInstance();
                } else if (host.equalsIgnoreCase("buzz")) {
                    fragment = NewsListFragment.newInstance(NewsType.BUZZ);
                } else if (host.equalsIgnoreCase("elles")) {
                    fragment = NewsListFragment.newInstance(NewsType.FEMME);
                } else if (host.equalsIgnoreCase("tuning")) {
                    fragment = NewsListFragment.newInstance(NewsType.TUNING);
                } else if (host.equalsIgnoreCase("prestige")) {
                    fragment = NewsListFragment.newInstance(NewsType.PRESTIGE);
                } else if (host.equalsIgnoreCase("cote")) {
                    fragment = new CarRatingFragment();
                } else if (host.equalsIgnoreCase("sondage")) {
                    fragment = new PollFragmentShell();
                } else if ("info".equalsIgnoreCase(host)) {
                    fragment = InfoFragment.newInstance();
                } else if ("home".equalsIgnoreCase(host)) {
                    fragment = HomeFragment.newInstance();
                } else if ("marque".equalsIgnoreCase(host)) {
                    fragment = BrandFragment.newInstance();
                } else if (host.equalsIgnoreCase("quiz")) {
                    fragment = new QuizListFragment();
                } else if ("plus_dapp".equalsIgnoreCase(host)) {
                    fragment = new PlusDappsFragment();
                }

            } else if (scheme == null || scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
                // A string with no scheme, such as a relative path, also comes here; WebFragment
                // gets the raw deeplink string, not the parsed Uri.
                fragment = WebFragment.newInstance(deeplink);
            }
        }

        return fragment;
    }

    /**
     * Linear, case-insensitive scan of menu_links that stops at the first match; a null deeplink
     * never matches, because String.equalsIgnoreCase(null) returns false.
     */
    public static boolean exists(Context c, String deeplink) {
        boolean found = false;
        String[] deeplinks = c.getResources().getStringArray(R.array.menu_links);

        for (String d : deeplinks) {
            if (d.equalsIgnoreCase(deeplink)) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Returns -1 for a null link, for a link not found in menu_links, or when menus_icons has no
     * resource at that index. Example: with menu_links {a, b, c} and link "B", the loop stops at i
     * = 1 and the icon at index 1 is returned.
     */
    public static int getIconResId(String deepLink, Context c) {
        int result = -1;

        if (deepLink != null) {
            String[] deepLinks = c.getResources().getStringArray(R.array.menu_links);
            int i;
            for (i = 0; i < deepLinks.length; i++) {
                if (deepLink.equalsIgnoreCase(deepLinks[i]))
                    break;
            }

            // i equals the array length only when the loop ran to the end without finding a match.
            if (i < deepLinks.length) {

                TypedArray ta = c.getResources().obtainTypedArray(R.array.menus_icons);
                result = ta.getResourceId(i, -1);
                // A TypedArray must be recycled after use so the framework can reuse it.
                ta.recycle();
            }

            return result;
        }

        return result;
    }
}
