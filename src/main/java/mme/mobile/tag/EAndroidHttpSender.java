package mme.mobile.tag;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

/**
 * Shares one HTTP client across all hits; requests are serialized on that client.
 */
final class EAndroidHttpSender implements EHttpSender {

  // Singleton design pattern
  private static final EAndroidHttpSender INSTANCE = new EAndroidHttpSender();
  private DefaultHttpClient httpClient;
  private boolean customHttpInfo;

  // private constructor
  private EAndroidHttpSender() {
    super();
    httpClient = new DefaultHttpClient();
    customHttpInfo = false;
  }

  /**
   * Singleton design pattern getter.
   * 
   * @return instance {@link EAndroidHttpSender} single instance of the
   *         provider
   */
  final static EAndroidHttpSender getInstance() {
    return INSTANCE;
  }

  /**
   * Is the user agent has been initialized. If tag data have not been set yet.
   * 
   * @return {@link Boolean} if tag data is set yet
   */
  private boolean IsCustomInfoSet() {
    return customHttpInfo;
  }

  /**
   * Sets the user agent from the application name and version, only once.
   * 
   * @param data
   *          {@link ETagData} tag data holding the application name and version
   */
  final public void SetCustomHttpInfo(ETagData data)
      throws NullPointerException {
    EParamChecker.checkPointer(data, "ETagData");
    // Set once; later calls, even with different data, leave the first user agent in place.
    if (!IsCustomInfoSet()) {
      // With no application name nothing is set and later calls may still try again.
      if (null != data.getApplicationName() && !"".equals(data.getApplicationName())) {
        String userAgent = data.getApplicationName() + "/";
        if (null != data.getApplicationVersion()
            && !"".equals(data.getApplicationVersion())) {
          userAgent += data.getApplicationVersion();
        }
        // Example: name "app", version "1.0" gives "app/1.0 android"; with no version, "app/
        // android".
        userAgent += " android";

        HttpProtocolParams
            .setUserAgent(this.httpClient.getParams(), userAgent);
        customHttpInfo = true;
      }
    }
  }

  /**
   * {@inheritDoc}
   * 
   * @see EHttpSender#send(java.lang.String , boolean )
   */
  @Override
  final public String send(String fullUri, boolean responseExpected)
      throws NullPointerException {
    String httpResult = null;
    EParamChecker.checkPointer(fullUri, "URI");
    HttpGet httpGet = new HttpGet(fullUri);
    HttpResponse httpResponse = null;
    String body = null;
    try {
      // Only one request at a time goes through the shared client, its body read before the
      // next. The body is always read, which releases the shared client's connection.
      synchronized (this.httpClient) {
        httpResponse = this.httpClient.execute(httpGet);
        body = this.httpResponseToString(httpResponse);
      }
    } catch (Exception ex) {
      /* Could not perform the GET request !! */
      return httpResult;
    }
    int httpHeaderStatusCode = httpResponse.getStatusLine().getStatusCode();
    // With a response expected, non-200 gives null.
    if (httpHeaderStatusCode == HttpStatus.SC_OK || !responseExpected) {
      httpResult = body;
    }
    return httpResult;
  }

  /**
   * Utility method converting an Http response to a String instance.
   * 
   * @param httpResponse
   *          {@link HttpResponse} incoming Http message
   * @return result {@link String} the converted response text body
   * @throws NullPointerException
   *           if the response is a null object
   */
  private final String httpResponseToString(HttpResponse httpResponse)
      throws NullPointerException {
    EParamChecker.checkPointer(httpResponse, "Http response");

    String result = null;
    BufferedReader resultReader = null;

    try {
      resultReader =
          new BufferedReader(new InputStreamReader(httpResponse.getEntity()
              .getContent()), 200);
      // Only the first line of the body is returned; null on read failure.
      result = resultReader.readLine();
    } catch (Exception ex) {
      /*
       * Problems reading the Http result from Http response or closing the
       * reader instance
       */
    } finally {
      try {
        if (resultReader != null) {
          resultReader.close();
        }
      } catch (Exception ex) {
        /* Could not close the reader !! */
      }
    }
    return result;
  }
}
