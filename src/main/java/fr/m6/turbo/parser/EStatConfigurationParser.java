/*
 * Pull-parses a configuration document into a map from each tag element's key attribute to its
 * four values, l1 to l4. The whole document is walked. Inside each non-empty root element, tag
 * elements are visited until the root closes, and other elements are passed over.
 */
package fr.m6.turbo.parser;

import android.text.TextUtils;

import com.sollevia.common.parser.AbstractPullParser;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class EStatConfigurationParser extends AbstractPullParser<Map<String, String[]>> {

    /* (non-Javadoc)
     * @see com.sollevia.common.parser.AbstractPullParser#parse(org.xmlpull.v1.XmlPullParser)
     */
    @Override
    protected Map<String, String[]> parse(XmlPullParser xpp) throws Exception {
        // Result
        Map<String, String[]> result = new HashMap<String, String[]>();

        // For each section
        while (!isEndDocument()) {
            if (isStartTag("root")) {
                if (!xpp.isEmptyElementTag()) {
                    while (!isNextEndTag("root")) {
                        if (isStartTag("tag")) {
                            // Get the key
                            String key = xpp.getAttributeValue(null,"key");
                            // Tags with a missing or empty key are skipped; a repeated key keeps
                            // the values of its last tag.
                            if (!TextUtils.isEmpty(key)) {
                                String l1 = xpp.getAttributeValue(null,"l1");
                                // Absent attributes become empty strings, so every array holds
                                // four non-null entries: a tag with only key and l1 gives {l1, "",
                                // "", ""}.
                                l1 = (l1 != null) ? l1 : "";
                                String l2 = xpp.getAttributeValue(null,"l2");
                                l2 = (l2 != null) ? l2 : "";
                                String l3 = xpp.getAttributeValue(null,"l3");
                                l3 = (l3 != null) ? l3 : "";
                                String l4 = xpp.getAttributeValue(null,"l4");
                                l4 = (l4 != null) ? l4 : "";

                                result.put(key, new String[] {l1, l2, l3, l4});
                            }
                        }

                    }
                }
            }

            xpp.next();
        }

        return result;
    }
}
