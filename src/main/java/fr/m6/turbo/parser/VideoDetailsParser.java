/*
 * Gathers video URLs by quality into a map keyed by the QUALITY_ constants. Each URL is taken from
 * the text of the matching /channel/item child element. Only the end callback does any work.
 */
package fr.m6.turbo.parser;

import com.sollevia.common.parser.AbstractParser;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Parser used to get Video Urls from an XML feed
 */
public class VideoDetailsParser extends AbstractParser<Map<String, String>> {


    /**
     * The map is created with the object, so getResult returns an empty map when no element
     * matches. A repeated element replaces the earlier URL for its key.
     */
    private Map<String, String> mUrls = new HashMap<String, String>();

    public static final String QUALITY_3G = "url_video_3g";
    public static final String QUALITY_SD = "url_video_sd";
    public static final String QUALITY_HQ = "url_video_hq";

    @Override
    public Map<String, String> getResult() {
        return mUrls;
    }

    @Override
    public void OnStartElem(String name, String path, Attributes attrs) {
        // no attr
    }

    @Override
    public void OnEndElem(String name, String path, String content) {
        if ("/channel/item/url_video_3g".equals(path)) {
            mUrls.put(QUALITY_3G, content);
        } else if ("/channel/item/url_video_sd".equals(path)) {
            mUrls.put(QUALITY_SD, content);
        } else if ("/channel/item/url_video_hq".equals(path)) {
            mUrls.put(QUALITY_HQ, content);
        }
    }

}
