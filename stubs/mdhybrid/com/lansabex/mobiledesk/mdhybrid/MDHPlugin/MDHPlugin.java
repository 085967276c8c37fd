/*
 * Stand-in for the MDHybrid container's plug-in base class (the host program that loads this
 * library's plug-ins). Only what the library calls, plus how a host hands a plug-in its context and
 * callback id, takes its async results and starts its activities for a result. Not shipped in the
 * library jar.
 */
package com.lansabex.mobiledesk.mdhybrid.MDHPlugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public abstract class MDHPlugin {

    /** The container's side of a plug-in call. */
    public interface Host {
        void onAsyncResult(String callbackId, MDHPluginResult result);
    }

    private static Context currentContext;
    private static String currentCallbackId;
    private static Host currentHost;
    private static MDHPlugin waitingForResult;

    /** Set by the container before it creates or calls a plug-in for one script call. */
    public static void beginCall(Context context, String callbackId, Host host) {
        currentContext = context;
        currentCallbackId = callbackId;
        currentHost = host;
    }

    /** The container's Activity passes its onActivityResult here. */
    public static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        MDHPlugin plugin = waitingForResult;
        waitingForResult = null;
        if (plugin != null) plugin.onActivityResult(requestCode, resultCode, data);
    }

    private final Context context = currentContext;
    private final String callbackId = currentCallbackId;
    private final Host host = currentHost;

    public Context getContext() {
        return context;
    }

    public String getCurrentCallbackId() {
        return callbackId;
    }

    public void sendAsyncResult(MDHPluginResult result) {
        if (host != null) host.onAsyncResult(callbackId, result);
    }

    public void startActivityForResult(MDHPlugin plugin, Intent intent, int requestCode) {
        waitingForResult = plugin;
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public MDHPluginResult getVersions() {
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
