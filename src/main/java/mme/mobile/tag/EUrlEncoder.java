package mme.mobile.tag;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes a query-string value; null gives an empty value.
 */
final class EUrlEncoder {

	private EUrlEncoder() {
	}

	static String encode(String s) {

		if (s == null) {
			return "";
		}
		try {
			// Form encoding: a space becomes "+", not "%20".
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this branch is not reached in practice.
			return "";
		}
	}
}
