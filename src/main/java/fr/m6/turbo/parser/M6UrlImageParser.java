/*
 * Extracts the url field from a JSON object, giving an empty string when it is absent.
 */
package fr.m6.turbo.parser;

import com.sollevia.common.parser.AbstractJsonParser;

import org.json.JSONObject;

public class M6UrlImageParser extends AbstractJsonParser<String, JSONObject> {

    @Override
    public String parseJson(JSONObject json) throws Exception {
        return json.optString("url");
    }
}
