/*
 * Callback that receives a polling result Bundle together with the Polling_PushList entries.
 */
package com.cyridex.PushLibrary.Listener;

import android.os.Bundle;

import com.cyridex.PushLibrary.Data.Polling_PushList;

import java.util.ArrayList;

public interface PushPollingMsgListener {
	public void didPollingMsgResult(Bundle result, ArrayList<Polling_PushList> pollingList);
}
