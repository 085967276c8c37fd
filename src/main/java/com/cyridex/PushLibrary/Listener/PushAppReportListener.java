/*
 * Callback that receives a push report result; PushLibraryReceiver implements it.
 */
package com.cyridex.PushLibrary.Listener;

import android.os.Bundle;

public interface PushAppReportListener {
	public void didPushReportResult(Bundle bundle);
}
