package com.sollevia.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FileUtils {
	
	private static final int DEFAULT_BUFFER_SIZE = 8 * 1024;
	private static final String DEFAULT_ENCODING = "UTF-8";
	
	/**
	 * Copies an InputStream to another OutputStream
	 * @param is InputStream, the one to be copied
	 * @param os OutputStream, the one to append to a copy of the InputStream
	 * @throws IOException
	 */
	public static void copyStream(final InputStream is, final OutputStream os) throws IOException {
		copyStream(is, os, DEFAULT_BUFFER_SIZE);
	}
	/**
	 * Copies an InputStream to another OutputStream providing the bufferSize 
	 * @param is InputStream, the one to be copied
	 * @param os OutputStream, the one to append to a copy of the InputStream
	 * @param bufferSize, the size of the buffer 
	 * @throws IOException
	 */
	public static void copyStream(final InputStream is, final OutputStream os, final int bufferSize) throws IOException {
		// Neither stream is closed or flushed here; the caller owns both.
		final byte [] buf = new byte[bufferSize];
		int readBytes;
		while (-1 != (readBytes = is.read(buf))) {
			os.write(buf, 0, readBytes);
		}
	}
	
	/**
	 * Copies an InputStream to String using the default encoding ("UTF-8")
	 * @param is InputStream, the one to be copied
	 * @return String from the InputStream
	 * @throws IOException
	 */
	public static String convertStreamToString(final InputStream is) throws IOException	{
		return convertStreamToString(is, DEFAULT_ENCODING);
	}
	
	/**
	 * Copies an InputStream to String using a given encoding ("UTF-8" when null).
	 * @param is InputStream, the one to be copied
	 * @param encoding String, the encoding
	 * @return String, the copied InputStream
	 * @throws IOException
	 */
	public static String convertStreamToString(final InputStream is, final String encoding) throws IOException {
		final InputStreamReader reader = new InputStreamReader(is, encoding != null ? encoding : DEFAULT_ENCODING);
		final StringBuilder out = new StringBuilder();
		final char[] buf = new char[DEFAULT_BUFFER_SIZE / 2];
		int readSize = 0;
		while (-1 != (readSize = reader.read(buf))) {
			out.append(buf, 0, readSize);
		}
		return out.toString();
	}
	
	/**
	 * Copies an InputStream to another OutputStream and creates a String with the default encoding ("UTF-8")
	 * @param is InputStream, the one to be copied
	 * @param os OutputStream, the one to append to a copy of the InputStream
	 * @return A string from the InputStream
	 * @throws IOException
	 */
	public static String convertStreamToString(final InputStream is, final OutputStream os) throws IOException {
		return convertStreamToString(is, DEFAULT_ENCODING, os);
	}
	
	/**
	 * Copies an InputStream to another OutputStream and creates a String with a given encoding
	 * @param is InputStream, the one to be copied
	 * @param encoding String, the encoding
	 * @param os OutputStream, the one to append to a copy of the InputStream
	 * @return A string form the InputStream
	 * @throws IOException
	 */
	public static String convertStreamToString(final InputStream is, final String encoding, final OutputStream os) throws IOException	{
		// Unlike the two-argument version, a null encoding is not replaced by UTF-8 here.
		final InputStreamReader reader = new InputStreamReader(is, encoding);
		final StringBuilder out = new StringBuilder();
		final Writer outWriter = new OutputStreamWriter(os, encoding);
		final char[] buf = new char[DEFAULT_BUFFER_SIZE / 2];
		int readSize = 0;
		while (-1 != (readSize = reader.read(buf))) {
			out.append(buf, 0, readSize);
			outWriter.write(buf, 0, readSize);
		}
		// Only the writer is flushed; closing os stays with the caller.
		outWriter.flush();
		return out.toString();
	}
	
}
