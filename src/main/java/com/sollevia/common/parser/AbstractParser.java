package com.sollevia.common.parser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX parser that hands each element to the subclass with its path from the root, such as
 * "/channel/item/id". The value of an element is its own text, never null. The encoding comes
 * from the XML declaration unless one is given.
 */
abstract public class AbstractParser<T> implements IParser<T> {
	private String mEncoding;

	public AbstractParser() {
	}

	public AbstractParser(String encoding) {
		mEncoding = encoding;
	}

	public abstract T getResult();

	public abstract void OnStartElem(String name, String currentPath, Attributes attributes);

	public abstract void OnEndElem(String name, String currentPath, String value);

	/**
	 * Never throws: errors are logged and whatever the subclass built so far is kept.
	 */
	public void parse(InputStream is) {
		try {
			if (is == null) {
				return;
			}
			InputSource source = new InputSource(is);
			// A given encoding overrides the one in the XML declaration.
			if (mEncoding != null) {
				source.setEncoding(mEncoding);
			}
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			parser.parse(source, new PathHandler());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
	}

	private class PathHandler extends DefaultHandler {
		private final StringBuilder mPath = new StringBuilder();
		/**
		 * One text buffer per open element, innermost last, in step with the depth of mPath.
		 */
		private final List<StringBuilder> mValues = new ArrayList<StringBuilder>();

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			// Falls back to the qualified name when the parser reports no local name.
			String name = (localName == null || localName.length() == 0) ? qName : localName;
			mPath.append('/').append(name);
			mValues.add(new StringBuilder());
			OnStartElem(name, mPath.toString(), attributes);
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			// Text goes only to the innermost open element, so a parent's value leaves out its
			// children's text: <item><id>7</id></item> gives "7" for "/item/id" and "" for
			// "/item". Text outside any element is dropped.
			if (!mValues.isEmpty()) {
				mValues.get(mValues.size() - 1).append(ch, start, length);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			String name = (localName == null || localName.length() == 0) ? qName : localName;
			String value = mValues.remove(mValues.size() - 1).toString();
			// The path handed over still ends with this element.
			OnEndElem(name, mPath.toString(), value);
			// Drops the name and its leading "/": "/channel/item" becomes "/channel".
			mPath.setLength(mPath.length() - name.length() - 1);
		}
	}
}
