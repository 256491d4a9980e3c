/*
 * Collects Video objects from a nested categorie feed, using exact, case-sensitive matches on
 * paths under /template_exchange_iphone/categorie/categorie. A produit start creates the current
 * Video and takes its thumbnail from reg_img_url. The fichemedia and diffusion starts add the
 * video URL and the date attribute, and the nom and resume ends add the title and summary. The
 * produit end appends the Video and clears it, so its fields must arrive between that produit's
 * start and end.
 */
package fr.m6.turbo.parser;

import com.sollevia.common.parser.AbstractParser;

import fr.m6.turbo.model.Video;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Parser used to get Turbo video data from an XML Feed
 */
public class TurboVideosParser extends AbstractParser<List<Video>> {
    private List<Video> mResult;
    private Video mVideo;


    @Override
    public List<Video> getResult() {
        return mResult;
    }

    @Override
    public void OnStartElem(String name, String path, Attributes attrs) {
        if ("/template_exchange_iphone/categorie/categorie".equals(path)) {
            // The list is created on the first nested categorie element and kept for the next
            // ones; products outside them would find a null list.
            if (mResult == null) {
                mResult = new ArrayList<Video>();
            }
        } else if ("/template_exchange_iphone/categorie/categorie/produit".equals(path)) {
            mVideo = new Video();
            mVideo.setThumbUrl(attrs.getValue("reg_img_url"));
        } else if ("/template_exchange_iphone/categorie/categorie/produit/fichemedia".equals(path)) {
            mVideo.setUrl(attrs.getValue("video_url"));
        } else if ("/template_exchange_iphone/categorie/categorie/produit/diffusion".equals(path)) {
            // The date comes from an attribute, passed through BaseParser's static parseDate, not
            // from element text.
            mVideo.setDate(BaseParser.parseDate(attrs.getValue("date")));
        }
    }

    @Override
    public void OnEndElem(String name, String path, String content) {
        if ("/template_exchange_iphone/categorie/categorie/produit".equals(path)) {
            // The video joins the list only once its produit element closes, with all child fields
            // already set.
            mResult.add(mVideo);
            mVideo = null;
        } else if ("/template_exchange_iphone/categorie/categorie/produit/nom".equals(path)) {
            mVideo.setTitle(content);
        } else if ("/template_exchange_iphone/categorie/categorie/produit/resume".equals(path)) {
            mVideo.setSummary(content);
        }
    }

}
