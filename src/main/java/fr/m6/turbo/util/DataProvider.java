package fr.m6.turbo.util;

import android.os.Build;

import com.sollevia.common.parser.AbstractJsonParser;
import com.sollevia.common.parser.IParser;
import com.sollevia.common.util.ConnectivityUtils;

import fr.m6.turbo.application.TurboApplication;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Helper class to execute HTTP requests. All requests are made synchronously.
 * 
 */
public class DataProvider {
	/**
	 * Hidden constructor.
	 */
	private DataProvider() {
		super();
	}

	/**
	 * Make a POST HTTP request and parse the response.
	 * 
	 * @param sURL {@link String} URL to target
	 * @param sPostRawData {@link String} Raw data to post as body
	 * @param mapHeaders {@link Map<String,String>} Optional map of the headers
	 * @param parser {@link IParser} Parser
	 * @return the parsed result
	 * @throws MalformedURLException Invalid URL
	 * @throws IOException I/O error
	 */
	public static <T> T downloadAndParseWithPost(String sURL, String sPostRawData, Map<String, String> mapHeaders, IParser<T> parser) throws MalformedURLException, IOException, Exception {
		// Make the request
		InputStream stream = makePostRequest(sURL, sPostRawData, mapHeaders);

		T configuration;
		try {
			// Parse the stream
			parser.parse(stream);
			// The parser is read before the stream is closed; closing first would cut off any parser
			// that reads lazily.
			configuration = parser.getResult();
		} finally {
			// Close the stream, even when the parser throws
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (IOException ioe) {
			}
		}

		// Return the data
		return configuration;
	}

	/**
	 * Make a POST HTTP request (no parameters) and return the InputStream.
	 * 
	 * @param sURL {@link String} URL to target
	 * @param sPostRawData {@link String} Raw data to post as body
	 * @return {@link InputStream} response stream (null if the response code is not 200)
	 * @throws MalformedURLException Invalid URL
	 * @throws IOException I/O error
	 */
	public static InputStream makePostRequest(String sURL, String sPostRawData) throws MalformedURLException, IOException {
		return DataProvider.makePostRequest(sURL, sPostRawData, null);
	}

	/**
	 * Make a POST HTTP request (no parameters) and return the InputStream.
	 * 
	 * @param sURL {@link String} URL to target
	 * @param sPostRawData {@link String} Raw data to post as body
	 * @param mapHeaders {@link Map<String,String>} Optional map of the headers
	 * @return {@link InputStream} response stream (null if the response code is not 200)
	 * @throws MalformedURLException Invalid URL
	 * @throws IOException I/O error
	 */
	public static InputStream makePostRequest(String sURL, String sPostRawData, Map<String, String> mapHeaders) throws MalformedURLException, IOException {
		// Open the connection
		URL urlTarget = new URL(sURL);
		HttpURLConnection urlConnection = (HttpURLConnection) urlTarget.openConnection();

		// Reading and output at same time
		urlConnection.setDoInput(true);
		// Output is only enabled when there is a body, so a null body sends a POST with no
		// content.
		urlConnection.setDoOutput(sPostRawData != null);

		// No cache
		urlConnection.setUseCaches(false);

		// POST request
		urlConnection.setRequestMethod("POST");

		// Set close connection after the end or the response
		if (Build.VERSION.SDK_INT > 13) {
			// On SDK levels above 13 the connection is not kept alive after the response.
			urlConnection.setRequestProperty("Connection", "close");
		}

		// Add headers if any
		if (mapHeaders != null) {
			// Headers are applied after the defaults above, so a caller can override "Connection"
			// this way.
			for (String key : mapHeaders.keySet()) {
				urlConnection.setRequestProperty(key, mapHeaders.get(key));
			}
		}

		// Add data
		if (sPostRawData != null) {
			// Get the raw data in a buffer
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Uses the platform default charset, so the byte length below matches what is written.
			OutputStreamWriter out = new OutputStreamWriter(baos);
			out.write(sPostRawData);
			out.close();

			// Set the streaming mode
			urlConnection.setFixedLengthStreamingMode(baos.size());

			// Push the buffer
			baos.writeTo(urlConnection.getOutputStream());
		}

		// Check the response code
		int nResponseCode = urlConnection.getResponseCode();

		// Return data
		if (nResponseCode == HttpURLConnection.HTTP_OK) {
			return urlConnection.getInputStream();
		}
		// A refused post gives its connection back.
		urlConnection.disconnect();
		return null;
	}

	/**
	 * Reads through the cache file, so with no connectivity the last downloaded copy is parsed.
	 * Returns null when the parser is null.
	 */
	public static <T> T downLoadAndParse(String sURL, IParser<T> aParser) throws IOException {
		InputStream _stream = null;
		try {
			_stream = getBufferedInputStream(sURL);
			if (aParser != null) {
				aParser.parse(_stream);
				T val = aParser.getResult();
				return val;
			}
		} catch (IOException e) {
			throw e;
		} finally {
			try {
				// The stream is null when no cache file exists; the resulting exception is
				// swallowed here.
				_stream.close();
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static <T, V> T downloadAndParse(String sURL, AbstractJsonParser<T, V> aParser) throws Exception {
		// May pass a null stream when neither a download nor a cache file is available.
		InputStream _stream = getBufferedInputStream(sURL);
		return aParser.parseAndCloseStream(_stream);
	}

	/**
	 * Refreshes the cache file only when online, then always reads from the cache; returns null if
	 * no file exists.
	 */
	private static InputStream getBufferedInputStream(String sURL) throws IOException {
		if (ConnectivityUtils.checkConnectivity(TurboApplication.getApplication())) {
			downloadFile(sURL);
		}

		final File dir = TurboApplication.getApplication().getCacheDir();
		// The file name is the URL-encoded URL, so each URL maps to one cache file.
		final File file = new File(dir, URLEncoder.encode(sURL, "UTF-8"));

		if (file.exists()) {
			return new BufferedInputStream(new FileInputStream(file));
		} else {
			return null;
		}
	}

	/**
	 * Returns false on any I/O error; the old cache file has already been deleted by then, and a
	 * download cut short is deleted too, so a failed download leaves no cached copy.
	 */
	public static boolean downloadFile(String sURL) throws UnsupportedEncodingException {
		boolean result = true;

		final File dir = TurboApplication.getApplication().getCacheDir();
		final File file = new File(dir, URLEncoder.encode(sURL, "UTF-8"));

		if (file.exists()) {
			// Deleted before downloading, so a partial download never mixes with old content.
			file.delete();
		}

		InputStream in = null;
		FileOutputStream out = null;

		try {
			URL url = new URL(sURL);
			URLConnection connection = url.openConnection();
			in = new BufferedInputStream(connection.getInputStream());

			byte[] data = new byte[1024];

			int count = 0;
			out = new FileOutputStream(file);

			// read returns -1 at end of stream; a zero count is written as nothing.
			while ((count = in.read(data)) >= 0) {
				out.write(data, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}

			if (out != null) {
				try {
					out.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}

			if (!result) {
				file.delete();
			}
		}

		return result;
	}
}
