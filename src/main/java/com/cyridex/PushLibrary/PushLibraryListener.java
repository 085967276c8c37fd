package com.cyridex.PushLibrary;

/**
 * Callback pair for asynchronous results; target names the request and result carries the raw
 * response or error text.
 */
public interface PushLibraryListener {
	void didResult(String target, String result);
	void didFail(String target, String result);
}
