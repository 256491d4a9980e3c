/*
 * Turns a JSON array of headline objects into Headline models, keeping only entries that pass two
 * filters. isLegit first requires is_active to be true, type to be "link" and a size for which
 * Headline.HeadlineSize.fromName gives non-null. The fields are then copied, with title and
 * description passed through StringUtils.fixEncoding. The headline is kept only if its
 * _embedded.linked_object gives an embedded type other than DIAPORAMA and an id. Output follows
 * array order; position is only stored as the headline's order.
 */
package fr.m6.turbo.parser;

import com.sollevia.common.parser.AbstractJsonParser;

import fr.m6.turbo.helper.StringUtils;
import fr.m6.turbo.model.Headline;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeadlinesParser extends AbstractJsonParser<List<Headline>, JSONArray> {

    @Override
    public List<Headline> parseJson(JSONArray array) throws Exception {
        List<Headline> headlines = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws if an element is not an object, which aborts the whole parse.
            JSONObject object = array.getJSONObject(i);
            if (isLegit(object)) {
                Headline headline = new Headline();
                headline.setId(object.optString("id"));
                headline.setTitle(StringUtils.fixEncoding(object.optString("title")));
                headline.setDescription(StringUtils.fixEncoding(object.optString("description")));
                headline.setLink(object.optString("link"));
                headline.setIdPhoto(object.optString("id_picture"));
                // A missing or non-numeric position gives 0.
                headline.setOrder(object.optInt("position"));
                headline.setTag(Headline.HeadlineTag.fromName(object.optString("tag")));
                headline.setSize(Headline.HeadlineSize.fromName(object.optString("size")));

                Headline.EmbeddedType embeddedType = null;
                String embeddedId = null;
                JSONObject embeddedData = object.optJSONObject("_embedded");
                // A "linked_object" that is null or not an object leaves the headline without one.
                if(embeddedData != null && embeddedData.optJSONObject("linked_object") != null){
                    JSONObject embeddedObject = embeddedData.optJSONObject("linked_object");
                    embeddedType = Headline.EmbeddedType.fromFeedName(embeddedObject.optString("type"));
                    // The null fallback keeps a missing id null instead of the empty string, so
                    // isEmbeddedDataLegit can reject it.
                    embeddedId = embeddedObject.optString("id", null);
                }
                if (isEmbeddedDataLegit(embeddedType, embeddedId)) {
                    headline.setEmbeddedType(embeddedType);
                    headline.setEmbeddedId(embeddedId);
                    headlines.add(headline);
                }
            }
        }

        return headlines;
    }

    private boolean isLegit(final JSONObject headline) {
        return headline.optBoolean("is_active", false)
                && "link".equals(headline.optString("type"))
                && Headline.HeadlineSize.fromName(headline.optString("size")) != null;
    }

    private boolean isEmbeddedDataLegit(Headline.EmbeddedType type, final String id) {
        return  type != null
                && type != Headline.EmbeddedType.DIAPORAMA
                && id != null;
    }
}
