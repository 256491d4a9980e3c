/*
 * Reads a single CarTest from an XML feed whose item is /channel/item, comparing paths without
 * regard to case. The CarTest is created when the item opens. Text fields then pass through
 * StringUtils.fixEncoding as their elements close, image URLs are trimmed and added to the
 * CarTest's image list, and the web URL is kept as it is. getResult returns null until an item has
 * opened.
 */
package fr.m6.turbo.parser;

import fr.m6.turbo.helper.StringUtils;
import fr.m6.turbo.model.CarTest;

import org.xml.sax.Attributes;

public class CarTestParser extends BaseParser<CarTest> {

    /**
     * The result
     */
    private CarTest mResult;

    /**
     * Default constructor
     */
    public CarTestParser() {
        super();
    }

    /* (non-Javadoc)
     * @see com.sollevia.common.parser.AbstractParser#getResult()
     */
    @Override
    public CarTest getResult() {
        return mResult;
    }

    /* (non-Javadoc)
     * @see com.sollevia.common.parser.AbstractParser#OnStartElem(java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public void OnStartElem(String name, String currentPath, Attributes attributes) {
        // A second item replaces the first, so only the last item in the feed is returned.
        if (currentPath.equalsIgnoreCase("/channel/item")) {
            mResult = new CarTest();
        }
    }

    /* (non-Javadoc)
     * @see com.sollevia.common.parser.AbstractParser#OnEndElem(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void OnEndElem(String name, String currentPath, String value) {
        if (currentPath.equalsIgnoreCase("/channel/item/plus")) {
            mResult.setLesPlus(StringUtils.fixEncoding(value));
        } else if (currentPath.equalsIgnoreCase("/channel/item/moins")) {
            mResult.setLesMoins(StringUtils.fixEncoding(value));
        } else if (currentPath.equalsIgnoreCase("/channel/item/image/imageItem")) {
            // Each imageItem adds one trimmed URL, in feed order.
            mResult.getImagesUrls().add(value.trim());
        } else if (currentPath.equalsIgnoreCase("/channel/item/titre")) {
            mResult.setTitle(StringUtils.fixEncoding(value));
        } else if (currentPath.equalsIgnoreCase("/channel/item/texte")) {
            mResult.setText(StringUtils.fixEncoding(value));
        } else if (currentPath.equalsIgnoreCase("/channel/item/url_web")) {
            mResult.setUrl(value);
        }
    }

}
