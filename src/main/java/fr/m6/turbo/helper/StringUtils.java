package fr.m6.turbo.helper;

import java.util.Locale;

/**
 * Set of static methods in relation to strings.
 */
public final class StringUtils {

	/**
	 * Private constructor to prevent instanciation.
	 */
	private StringUtils() {

	}

	/**
	 * Ellipsize a string to a given maximum length.
	 *
	 * @param s         the string to ellipsize
	 * @param maxLength the maximum length
	 * @return the same string or a ellipsized new-one if it exceeded the maximum length
	 */
	public static String ellipsize(String s, int maxLength) {
		// The result is exactly maxLength long because one character is given to the ellipsis; for
		// example "abcdef" with a maxLength of 4 gives "abc…". maxLength must be at least 1.
		return (s.length() > maxLength) ? s.substring(0, maxLength - 1) + '\u2026' : s;
	}

	public static void replace(StringBuilder stringBuilder, char oldChar, char newChar) {
		for (int i = 0; i < stringBuilder.length(); i++) {
			if (stringBuilder.charAt(i) == oldChar) {
				stringBuilder.setCharAt(i, newChar);
			}
		}
	}

	public static void replace(StringBuilder sb, String oldString, String newString) {
		int start = 0;
		int end;
		// An empty oldString would match again at the same spot after an empty replacement and
		// never end.
		while ((end = sb.indexOf(oldString, start)) != -1) {
			sb.replace(end, end + oldString.length(), newString);
			// Searching resumes after the inserted text, so a replacement that contains oldString
			// does not loop forever.
			start = end + newString.length();
		}
	}

	public static void multiReplace(StringBuilder stringBuilder, String oldChars, char newChar) {
		for (int i = 0; i < stringBuilder.length(); i++) {
			for (int j = 0; j < oldChars.length(); j++) {
				if (stringBuilder.charAt(i) == oldChars.charAt(j)) {
					stringBuilder.setCharAt(i, newChar);
					// Stop at the first match, since the character is already replaced.
					break;
				}
			}
		}
	}

	/**
	 * Capitalize the first letter of the given string (and make sure the rest is lowercased)
	 *
	 * @param s The string to capitalize
	 * @return The capitalized string
	 */
	public static String upperCaseFirstCharAndLowerOthers(String s) {
		String ret = s;
		if (s != null && s.length() != 0) {
			if (s.length() == 1) {
				ret = s.toUpperCase(Locale.getDefault());
			} else {
				ret = s.substring(0, 1).toUpperCase(Locale.getDefault())
						+ s.substring(1, s.length()).toLowerCase(Locale.getDefault());
			}
		}
		return ret;
	}

	/**
	 * Sometimes, in XML documents you can have inexploitable characters that pollute values.
	 * foo<151>foo : replace contained characters by "-"
	 * foo<150>foo : replace contained characters by ","
	 * foo<146>foo : replace contained characters by "'"
	 * foo<128>foo : replace contained characters by the euro sign
	 * These replacements may need to be refined depending on the use.
	 *
	 * @param s The string to fix
	 * @return The fixed string
	 */
	public static String fixEncoding(String s) {
		String toFix = replace(s, 151, "-");
		toFix = replace(toFix, 150, ",");
		toFix = replace(toFix, 128, "\u20ac");
		toFix = replace(toFix, 146, "\'");
		return toFix;
	}

	private static String replace(String source, int codePoint, String replacement) {
		// The int is cast to a single UTF-16 char, so only values up to 0xFFFF are meaningful
		// here.
		String charToReplace = Character.toString((char) codePoint);
		return source.replace(charToReplace, replacement);
	}
}
