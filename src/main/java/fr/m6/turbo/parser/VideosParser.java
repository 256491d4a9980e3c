/*
 * Builds a list of Video objects from a /channel/item feed, using exact, case-sensitive path
 * matches. The /channel start creates the list and each item start creates a current Video. The
 * child ends fill the id, the title from titre, the summary from description, the date through
 * BaseParser.parseDate, and the thumbnail from image.
 */
package fr.m6.turbo.parser;

import com.sollevia.common.parser.AbstractParser;

import fr.m6.turbo.model.Video;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Parser used to get Video data from an XML Feed
 */
public class VideosParser extends AbstractParser<List<Video>> {
    private List<Video> mResult;
    private Video mVideo;


    @Override
    public List<Video> getResult() {
        return mResult;
    }

    @Override
    public void OnStartElem(String name, String path, Attributes attrs) {
        if ("/channel".equals(path)) {
            mResult = new ArrayList<Video>();
        } else if ("/channel/item".equals(path)) {
            mVideo = new Video();
        }
    }

    @Override
    public void OnEndElem(String name, String path, String content) {
        if ("/channel/item".equals(path)) {
            // The video is appended only when its item closes, after all its children have been
            // read. Clearing it then leaves no current video between items.
            mResult.add(mVideo);
            mVideo = null;
        } else if ("/channel/item/id".equals(path)) {
            mVideo.setId(content);
        } else if ("/channel/item/titre".equals(path)) {
            mVideo.setTitle(content);
        } else if ("/channel/item/description".equals(path)) {
            mVideo.setSummary(content);
        } else if ("/channel/item/date_publication".equals(path)) {
            mVideo.setDate(BaseParser.parseDate(content));
        } else if ("/channel/item/image".equals(path)) {
            mVideo.setThumbUrl(content);
        }
    }

}
