/*
 * Collects a list of News summaries from repeated /channel/item elements, starting a News when
 * each item opens and appending it when the item closes. Child fields are copied as they close:
 * ids are normalised through parseLong, text goes through StringUtils.fixEncoding and the date
 * through parseDate. The list is created in the constructor, so an empty feed yields an empty
 * list.
 */
package fr.m6.turbo.parser;

import fr.m6.turbo.helper.StringUtils;
import fr.m6.turbo.model.News;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class NewsListParser extends BaseParser<List<News>> {

    private List<News> mNews;
    private News mCurrentNews;

    public NewsListParser() {
        super();
        mNews = new ArrayList<News>();
    }

    @Override
    public List<News> getResult() {
        return mNews;
    }

    @Override
    public void OnStartElem(String name, String currentPath, Attributes attributes) {
        if ("/channel/item".equals(currentPath)) {
            mCurrentNews = new News();
        }
    }

    @Override
    public void OnEndElem(String name, String currentPath, String value) {

        if ("/channel/item".equals(currentPath)) {
            // Appended only when the item closes, after all of its child fields have been set.
            mNews.add(mCurrentNews);
        } else if ("/channel/item/id".equals(currentPath)) {
            // Non-numeric ids become "-1" and leading zeros are dropped, so "012" is stored as
            // "12".
            mCurrentNews.setId(String.valueOf(parseLong(value)));
        } else if ("/channel/item/id_usine".equals(currentPath)) {
            // Follows the same normalisation as id, so a missing id_usine leaves the field unset,
            // while bad text gives "-1".
            mCurrentNews.setUsineId(String.valueOf(parseLong(value)));
        } else if ("/channel/item/titre".equals(currentPath)) {
            mCurrentNews.setTitle(StringUtils.fixEncoding(value));
        } else if ("/channel/item/chapeau".equals(currentPath)) {
            mCurrentNews.setSummary(StringUtils.fixEncoding(value));
        } else if ("/channel/item/auteur".equals(currentPath)) {
            mCurrentNews.setAuthor(StringUtils.fixEncoding(value));
        } else if ("/channel/item/image".equals(currentPath)) {
            mCurrentNews.setImage(value);
        } else if ("/channel/item/date_publication".equals(currentPath)) {
            mCurrentNews.setPublicationDate(parseDate(value));
        }
    }
}
