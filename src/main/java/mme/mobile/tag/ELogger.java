package mme.mobile.tag;

/**
 * Sink for SDK log messages, each passed with its level.
 */
interface ELogger {

	void log(String logMessage, ELogLevel logLevel) throws NullPointerException, EEmptyStringException;
}
