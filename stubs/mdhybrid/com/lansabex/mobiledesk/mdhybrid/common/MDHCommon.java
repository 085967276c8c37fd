/*
 * Stand-in for the MDHybrid container's common helpers: only its log call.
 */
package com.lansabex.mobiledesk.mdhybrid.common;

import android.util.Log;

public class MDHCommon {
    public static void LOG(String message) {
        Log.d("MDHybrid", message);
    }
}
