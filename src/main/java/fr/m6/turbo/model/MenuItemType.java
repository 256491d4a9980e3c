package fr.m6.turbo.model;

import android.net.Uri;

public enum MenuItemType {
	ACCUEIL,
	DYNAMIC;

    /**
     * Returns ACCUEIL for turbo links, DYNAMIC for any other scheme, and null when there is no
     * scheme.
     */
    public static MenuItemType getMenuItemType(String deeplinkUrl) {
        // try to parse URL
        Uri uri = Uri.parse(deeplinkUrl);

        // check if it's internal
        String scheme = uri.getScheme();
        return  (scheme == null ? null : scheme.equalsIgnoreCase("turbo") ? ACCUEIL : DYNAMIC);
    }
}
