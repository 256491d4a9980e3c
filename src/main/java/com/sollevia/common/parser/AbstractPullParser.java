/*
 * Builds a new pull parser over the stream with the configured encoding (a null encoding lets the
 * parser detect it) and runs the subclass's parse(XmlPullParser). It stores the result for
 * getResult() and closes the stream, printing any exception and keeping the previous result. The
 * protected helpers read and advance that same parser, so they work only during the subclass call.
 */
package com.sollevia.common.parser;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

abstract public class AbstractPullParser<T> implements IParser<T> {
	private XmlPullParser m_parser;
	private T m_result = null;
	private String mEncoding;

	public AbstractPullParser() {
	}
	
	public AbstractPullParser(String encoding) {
		mEncoding = encoding;
	}

	protected boolean isEndDocument() throws XmlPullParserException {
		return (m_parser.getEventType() == XmlPullParser.END_DOCUMENT);
	}

	protected boolean isStartTag() throws XmlPullParserException {
		return (m_parser.getEventType() == XmlPullParser.START_TAG);
	}

	protected boolean isStartTag(String tagName)
			throws XmlPullParserException {
		return ((m_parser.getEventType() == XmlPullParser.START_TAG) && (tagName
				.equals(m_parser.getName())));
	}

	protected boolean isNextEndTag(String tagName)
			throws XmlPullParserException, IOException {
		// Advances by one event before testing, so the call consumes that event even when it
		// returns false.
		return ((m_parser.next() == XmlPullParser.END_TAG) && (tagName
				.equals(m_parser.getName())));
	}

	protected void skipToEndTag() throws XmlPullParserException, IOException {
		// Expects the parser on a start tag. Nested start tags recurse, so their end tags are not
		// taken for this element's, and the parser ends on the matching end tag.
		int eventType = XmlPullParser.START_TAG;
		while (eventType != XmlPullParser.END_TAG) {
			eventType = m_parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				skipToEndTag();
			}
		}
	}

	protected String readNextTextAsString() throws XmlPullParserException,
			IOException {
		// nextText must start on a start tag and leaves the parser on its end tag. Example: an
		// empty element like <a></a> gives "", which is returned as null.
		String str = m_parser.nextText();
		if (str.length() == 0) {
			return null;
		}
		return str;
	}

	protected int readNextTextAsInt() throws XmlPullParserException,
			IOException {
		// Empty text gives 0, and non-numeric text throws NumberFormatException, which parse()
		// catches and prints.
		String str = m_parser.nextText();
		if (str.length() == 0) {
			return 0;
		}
		return Integer.parseInt(str);
	}

	protected long readNextTextAsLong() throws XmlPullParserException,
			IOException {
		String str = m_parser.nextText();
		if (str.length() == 0) {
			return 0;
		}
		return Long.parseLong(str);
	}

	protected double readNextTextAsDouble() throws XmlPullParserException, IOException {
		String str = m_parser.nextText();
		if (str.length() == 0) {
			return 0;
		}
		return Double.parseDouble(str);
	}

	public void parse(InputStream is) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			m_parser = factory.newPullParser();
			m_parser.setInput(is, mEncoding);
			m_result = parse(m_parser);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
	}

	abstract protected T parse(XmlPullParser parser) throws Exception;

	public T getResult() {
		return m_result;
	}
}
