/*
 * Callback that receives a history detail result as a Bundle.
 */
package com.cyridex.PushLibrary.Listener;

import android.os.Bundle;

public interface PushHistoryDetailListener {
	public void didHistoryDetailResult(Bundle result);
}
