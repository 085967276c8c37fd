/*
 * Callback for configuration reads; PushLibraryReceiver.configget supplies the Bundle.
 */
package com.cyridex.PushLibrary.Listener;

import android.os.Bundle;

public interface PushGetConfigListener {
	public void didGetConfigResult(Bundle result);
}
