/*
 * Builds a list of App entries from an XML feed, opening the list at /channel/items and one App
 * per /channel/items/item. Field elements are copied into the current App as they close, and the
 * App is appended to the list when its item closes. getResult returns null if the feed never
 * opened /channel/items.
 */
package fr.m6.turbo.parser;

import com.sollevia.common.parser.AbstractParser;

import fr.m6.turbo.model.App;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class AppParser extends AbstractParser<List<App>> {

    private List<App> mResult;
    private App mCurrent;

    @Override
    public List<App> getResult() {
        return mResult;
    }

    @Override
    public void OnStartElem(String name, String currentPath, Attributes attributes) {
        if ("/channel/items".equals(currentPath)) {
            mResult = new ArrayList<>();
        } else if ("/channel/items/item".equals(currentPath)) {
            mCurrent = new App();
        }
    }

    @Override
    public void OnEndElem(String name, String currentPath, String value) {
        if ("/channel/items/item/id".equals(currentPath)) {
            mCurrent.setId(value);
        } else if ("/channel/items/item/name".equals(currentPath)) {
            mCurrent.setName(value);
        } else if ("/channel/items/item/platform".equals(currentPath)) {
            mCurrent.setPlatform(value);
        } else if ("/channel/items/item/picture".equals(currentPath)) {
            mCurrent.setPictureUrl(value);
        } else if ("/channel/items/item/link".equals(currentPath)) {
            mCurrent.setLink(value);
        } else if ("/channel/items/item".equals(currentPath)) {
            mResult.add(mCurrent);
            // Reset once the App is in the list; the next item's start event creates a new one.
            mCurrent = null;
        }
    }

}
