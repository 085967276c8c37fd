/*
 * Callback for configuration writes; PushLibraryReceiver.configset supplies RT and RT_MSG.
 */
package com.cyridex.PushLibrary.Listener;

import android.os.Bundle;

public interface PushSetConfigListener {
	public void didSetConfigResult(Bundle result);
}
