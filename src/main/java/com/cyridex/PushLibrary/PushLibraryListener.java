package com.cyridex.PushLibrary;

/**
 * Callback pair for asynchronous results; result carries the raw response or error text and
 * serviceName names the request.
 */
public interface PushLibraryListener {
	void didResult(String result, String serviceName);
	void didFail(String result, String serviceName);
}
