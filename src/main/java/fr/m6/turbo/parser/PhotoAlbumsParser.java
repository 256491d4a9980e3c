/*
 * Reads a list of PhotoAlbum entries from /channel/item elements. The list is opened at /channel,
 * and each album is appended when its item closes. Dates go through BaseParser.parseDate, which
 * gives null for text it cannot parse. getResult returns null when no channel element was seen.
 */
package fr.m6.turbo.parser;

import com.sollevia.common.parser.AbstractParser;

import fr.m6.turbo.model.PhotoAlbum;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class PhotoAlbumsParser extends AbstractParser<List<PhotoAlbum>> {

    private List<PhotoAlbum> mResult;

    private PhotoAlbum mAlbum;

    @Override
    public List<PhotoAlbum> getResult() {
        return mResult;
    }

    @Override
    public void OnStartElem(String name, String currentPath, Attributes attributes) {
        if ("/channel".equals(currentPath)) {
            mResult = new ArrayList<PhotoAlbum>();
        } else if ("/channel/item".equals(currentPath)) {
            mAlbum = new PhotoAlbum();
        }
    }

    @Override
    public void OnEndElem(String name, String currentPath, String value) {
        if ("/channel/item".equals(currentPath)) {
            mResult.add(mAlbum);
            // Reset once the album is in the list; the next item's start event creates a new one.
            mAlbum = null;
        } else if ("/channel/item/id_album".equals(currentPath)) {
            mAlbum.setId(value);
        } else if ("/channel/item/nom_album".equals(currentPath)) {
            mAlbum.setTitle(value);
        } else if ("/channel/item/date_maj".equals(currentPath)) {
            mAlbum.setDate(BaseParser.parseDate(value));
        } else if ("/channel/item/image".equals(currentPath)) {
            mAlbum.setThumbUrl(value);
        }
    }
}
