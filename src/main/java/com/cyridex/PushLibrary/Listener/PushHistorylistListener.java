/*
 * Callback that receives a history list result Bundle together with Push_List entries.
 */
package com.cyridex.PushLibrary.Listener;

import android.os.Bundle;

import com.cyridex.PushLibrary.Data.Push_List;

import java.util.ArrayList;

public interface PushHistorylistListener {
	public void didHistorylistResult(Bundle result, ArrayList<Push_List> pushList);
}
