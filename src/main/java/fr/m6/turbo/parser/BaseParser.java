/*
 * Shared base for the element-callback parsers, with static helpers that turn feed text into
 * numbers, flags and dates without throwing on bad input. Subclasses supply getResult and the
 * start and end element callbacks.
 */
package fr.m6.turbo.parser;

import com.sollevia.common.parser.AbstractParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xml.sax.Attributes;

public abstract class BaseParser<T> extends AbstractParser<T> {

    /**
     * SimpleDateFormat is not thread-safe, and this instance is shared by every parser, so it is
     * used under its own lock.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * Returns -1 for null or non-numeric text, so this fallback cannot be told apart from a real
     * -1 in the feed.
     */
    public static long parseLong(String str) {
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException nfe) {
            return -1;
        }
    }

    public static int parseInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException nfe) {
            return -1;
        }
    }

    public static boolean parseBoolean(String str) {
        // True only for exactly "1"; null, "0" or "true" all give false.
        return "1".equals(str);
    }

    /**
     * Expects the year-month-day hour:minute:second pattern and returns null when the text does
     * not parse.
     */
    public static Date parseDate(String str) {
        try {
            synchronized (DATE_FORMAT) {
                return DATE_FORMAT.parse(str);
            }
        } catch (ParseException e) {
            return null;
        }
    }

    public abstract T getResult();

    public abstract void OnStartElem(String name, String currentPath, Attributes attributes);

    public abstract void OnEndElem(String name, String currentPath, String value);
}
