/*
 * Callback that receives the outcome of an app registration as a Bundle.
 */
package com.cyridex.PushLibrary.Listener;

import android.os.Bundle;

public interface PushAppRegistListener {
	public void didRegistResult(Bundle result);
}
