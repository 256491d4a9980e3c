/*
 * Loads the menu item list, then rewrites each item's image URL with a resolved address. For every
 * item whose URL is not null, it appends "/url", downloads that resource through DataProvider and
 * parses it with M6UrlImageParser. It then stores the parsed string back on the item. Each item's
 * failure is caught on its own, so one bad image leaves the other items untouched, and the same
 * list object is returned with its items changed in place.
 */
package fr.m6.turbo.loader;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import fr.m6.turbo.helper.WebServicesHelper;
import fr.m6.turbo.model.MenuItemChild;
import fr.m6.turbo.parser.M6UrlImageParser;
import fr.m6.turbo.util.DataProvider;

import java.util.List;

/**
 * Loader for {@link fr.m6.turbo.model.MenuItemChild} list.
 */
public class MenuLoader extends AbstractAsyncTaskLoader<List<MenuItemChild>> {

    /**
     * Constructor
     */
    public MenuLoader(Context context) {
        super(context);
    }

    @Override
    public List<MenuItemChild> loadInBackground() {
        List<MenuItemChild> items = WebServicesHelper.getMenu();
        M6UrlImageParser parser;
        String url;
        // try to resolve the images URLs
        if (items != null) {
            for (MenuItemChild item : items) {
                url = item.getImageUrl();
                if (url != null) {
                    try {
                        parser = new M6UrlImageParser();
                        // For example, an image URL of "img/42" is turned into "img/42/url" before
                        // the download.
                        url = String.format("%s/url", url);
                        url = DataProvider.downloadAndParse(url, parser);
                        item.setImageUrl(url);
                    } catch (Exception e) {
                        // the item keeps its original URL
                        e.printStackTrace();
                    }
                }
            }
        }
        return items;
    }
}
