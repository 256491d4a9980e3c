/*
 * Gathers PhotoItem entries, each with a title, a thumbnail URL and a full-size URL, from the
 * galerieItem elements of an XML item. The list is created when /channel/item opens, so a feed
 * with several items returns only the photos of the last one. Each photo is appended when its
 * galerieItem closes.
 */
package fr.m6.turbo.parser;

import com.sollevia.common.parser.AbstractParser;

import fr.m6.turbo.model.PhotoItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class PhotosParser extends AbstractParser<List<PhotoItem>> {

    private List<PhotoItem> mResult;

    private PhotoItem mPhoto;

    @Override
    public List<PhotoItem> getResult() {
        return mResult;
    }

    @Override
    public void OnStartElem(String name, String currentPath, Attributes attributes) {
        if ("/channel/item".equals(currentPath)) {
            mResult = new ArrayList<PhotoItem>();
        } else if ("/channel/item/galerie/galerieItem".equals(currentPath)) {
            mPhoto = new PhotoItem();
        }
    }

    @Override
    public void OnEndElem(String name, String currentPath, String value) {
        if ("/channel/item/galerie/galerieItem".equals(currentPath)) {
            mResult.add(mPhoto);
            // Cleared once listed; the next galerieItem start creates a new photo.
            mPhoto = null;
        } else if ("/channel/item/galerie/galerieItem/titre_photo".equals(currentPath)) {
            mPhoto.setTitle(value);
        } else if ("/channel/item/galerie/galerieItem/image".equals(currentPath)) {
            mPhoto.setThumbUrl(value);
        } else if ("/channel/item/galerie/galerieItem/original_image".equals(currentPath)) {
            mPhoto.setFullSizeUrl(value);
        }
    }
}
