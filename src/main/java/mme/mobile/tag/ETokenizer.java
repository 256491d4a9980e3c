package mme.mobile.tag;

import java.util.Vector;

/**
 * String tokenizer for the tag server responses.
 */
final class ETokenizer
{
	
	/**
	 * Private constructor
	 */
	private ETokenizer()
	{
		super();
	}

	/**
	 * Splits a string in two parts around the first separator,
	 * or returns null when the separator is absent or leading.
	 */
	private static final String[] tokenize( String input, char separator )
		throws NullPointerException
	{
		EParamChecker.checkPointer( input, "Tokenizing string" );

		String[] splittedVal = null;
		int separatorIndex = input.indexOf( separator, 0 );
		// A separator at index 0 also returns null, so a pair with an empty key is dropped, as is
		// a segment with no separator.
		if ( separatorIndex > 0 )
		{
			splittedVal = new String[2];
			splittedVal[0] = input.substring( 0, separatorIndex );
			splittedVal[1] = input.substring( separatorIndex + 1, input.length() );
		}

		return splittedVal;
	}

	/**
	 * Tokenizes a string into key - value pairs.
	 */
	final static Vector tokenizeParameters( String input, char categoryDelimiter,
		char assignDelimiter )
		throws NullPointerException
	{
		EParamChecker.checkPointer( input, "Tokenizing string" );

		// remove quotes
		input = ETokenizer.replaceAll( input, "\"", "" );

		Vector vecResult = new Vector();
		int inputLength = input.length();
		int indexPosBegin = 0;
		int indexPosEnd = 0;
		// Empty segments between adjacent delimiters give no separator and are skipped.
		while ( indexPosEnd != inputLength )
		{
			// Search the next category delimiter
			indexPosEnd = input.indexOf( categoryDelimiter, indexPosEnd );
			// No more categoryDelimiter char and valid strings
			if ( indexPosEnd == -1 ) break;
			// Tokenize a parameter with the assignment delimiter
			String str = input.substring( indexPosBegin, indexPosEnd );
			String[] result = ETokenizer.tokenize( str, assignDelimiter );
			if ( result != null )
			{
				vecResult.addElement( new String[]{
						result[0], result[1] } );
			}

			// Increase the range
			indexPosEnd++;
			// Replace the begin position
			indexPosBegin = indexPosEnd;
		}

		// Tokenize the last parameter
		String str = input.substring( indexPosBegin, inputLength );
		String[] result = ETokenizer.tokenize( str, assignDelimiter );
		if ( result != null ) vecResult.addElement( new String[]{
				result[0], result[1] } );

		return vecResult;
	}

	/**
	 * Replaces all occurrences of a string by another one.
	 *
	 * @param input Input string.
	 * @param pattern Pattern to replace.
	 * @param replacement The new pattern.
	 * @return The modified string, or an empty string when input is null.
	 */
	static String replaceAll( String input, String pattern, String replacement )
	{
		// A null input gives an empty string instead of failing.
		if ( input == null ) input = "";
		else
		{
			StringBuffer strBuffer = new StringBuffer();
			int posIndex = 0;
			do
			{
				posIndex = input.indexOf( pattern, posIndex );
				if ( posIndex == -1 ) break;
				strBuffer.append( input.substring( 0, posIndex ) );
				strBuffer.append( replacement );
				strBuffer.append( input.substring( posIndex + pattern.length() ) );
				input = strBuffer.toString();
				strBuffer.delete( 0, strBuffer.length() );
				// The search resumes after the inserted text, so a replacement that contains the
				// pattern is not replaced again.
				posIndex = posIndex + replacement.length(); 
			}
			while ( posIndex != -1 );
		}

		return input;
	}
}
