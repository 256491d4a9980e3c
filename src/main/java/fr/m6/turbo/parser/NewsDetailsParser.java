/*
 * Builds one News, with its images and videos, from an XML item at /channel/item. The News is
 * created when the item opens and filled as its child elements close. Each videoItem opens a new
 * Video, which gets its id and thumbnail and is added to the News when the videoItem closes. Text
 * fields go through StringUtils.fixEncoding and the publication date through BaseParser.parseDate.
 */
package fr.m6.turbo.parser;

import com.sollevia.common.parser.AbstractParser;

import fr.m6.turbo.helper.StringUtils;
import fr.m6.turbo.model.News;
import fr.m6.turbo.model.Video;

import org.xml.sax.Attributes;

public class NewsDetailsParser extends AbstractParser<News> {

    private News mNews;
    private Video mCurrentVideo;

    public NewsDetailsParser() {
        super();
    }

    @Override
    public News getResult() {
        return mNews;
    }

    @Override
    public void OnStartElem(String name, String currentPath, Attributes attributes) {
        if ("/channel/item".equals(currentPath)) {
            mNews = new News();
        } else if ("/channel/item/video/videoItem".equals(currentPath)) {
            mCurrentVideo = new Video();
        }
    }

    @Override
    public void OnEndElem(String name, String currentPath, String value) {

        if ("/channel/item/id".equals(currentPath)) {
            // A non-numeric id becomes the string "-1" through parseLong's fallback; a numeric one
            // is normalised, so "007" becomes "7".
            mNews.setId(String.valueOf(BaseParser.parseLong(value)));
        } else if ("/channel/item/titre".equals(currentPath)) {
            mNews.setTitle(StringUtils.fixEncoding(value));
        } else if ("/channel/item/chapeau".equals(currentPath)) {
            mNews.setSummary(StringUtils.fixEncoding(value));
        } else if ("/channel/item/texte".equals(currentPath)) {
            mNews.setText(StringUtils.fixEncoding(value));
        } else if ("/channel/item/auteur".equals(currentPath)) {
            mNews.setAuthor(StringUtils.fixEncoding(value));
        } else if ("/channel/item/image".equals(currentPath)) {
            mNews.setImage(value);
        } else if ("/channel/item/url_web".equals(currentPath)) {
            mNews.setUrl(value);
        } else if ("/channel/item/date_publication".equals(currentPath)) {
            mNews.setPublicationDate(BaseParser.parseDate(value));
        } else if ("/channel/item/image/imageItem".equals(currentPath)) {
            mNews.addImage(value.trim());
        } else if ("/channel/item/video/videoItem/id".equals(currentPath)) {
            mCurrentVideo.setId(String.valueOf(BaseParser.parseLong(value)));
        } else if ("/channel/item/video/videoItem/visuel_clip".equals(currentPath)) {
            mCurrentVideo.setThumbUrl(value);
        } else if ("/channel/item/video/videoItem".equals(currentPath)) {
            // A videoItem with no id child falls back to its own trimmed text; an id child with
            // non-numeric text has already set "-1", so the fallback does not apply.
            if (mCurrentVideo.getId() == null && value != null) {
                mCurrentVideo.setId(value.trim());
            }
            mNews.addVideo(mCurrentVideo);
        }
    }
}
