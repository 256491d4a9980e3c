package mme.mobile.tag;

/**
 * Failure comes back as a null reply, not an exception, so check it before use.
 */
interface EHttpSender {

	/**
	 * Sends a GET and returns the first line of the reply, or null when it failed (or, when a
	 * response is expected, when the status is not 200).
	 */
	String send(String fullUri, boolean responseExpected) throws NullPointerException;
}
