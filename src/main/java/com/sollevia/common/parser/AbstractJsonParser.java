/*
 * Reads the whole stream into a string with the configured encoding, takes its first JSON value,
 * casts it to V and hands it to the subclass's parseJson(V). parse() stores the result and
 * swallows failures; parseAndCloseStream() returns the result and lets exceptions propagate.
 */
package com.sollevia.common.parser;

import com.sollevia.common.util.FileUtils;

import java.io.InputStream;

import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class AbstractJsonParser<T, V> implements IParser<T> {
    private String mEncoding;
    private T mResult;

    public AbstractJsonParser() {
    }

    public AbstractJsonParser(String encoding) {
        mEncoding = encoding;
    }

    public void parse(InputStream is) {
        try {
            mResult = parseJson(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public T getResult() {
        return mResult;
    }

    public abstract T parseJson(V value) throws Exception;

    public T parseJson(InputStream is) throws Exception {
        String source = FileUtils.convertStreamToString(is, mEncoding);
        JSONTokener jsrc = new JSONTokener(source);
        // The cast is unchecked, so a top-level value of the wrong type fails later, when the
        // subclass method receives it, not on this line.
        V obj = (V) jsrc.nextValue();
        return parseJson(obj);
    }

    public T parseAndCloseStream(InputStream is) throws Exception {
        try {
            return parseJson(is);
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String optString(JSONObject obj, String name, String fallback) {
        String result;
        // isNull covers both a missing key and an explicit JSON null, which optString would return
        // as the text "null".
        if (obj.isNull(name)) {
            result = fallback;
        } else {
            result = obj.optString(name, fallback);
        }
        return result;
    }
}
