/*
 * Stand-in for the device's broadcast delivery to other apps under Robolectric, where every app
 * component lives in the one test process and a broadcast reaches every matching receiver whatever
 * package it names. Here, as on a device, a broadcast whose package is another installed app
 * (a stand-in registered with register()) reaches only that app; all others go on as before.
 * Registered in robolectric.properties.
 */
package standin;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowOtherApps extends ShadowContextImpl {
    private static final Map<String, BroadcastReceiver> APPS = new ConcurrentHashMap<>();

    public static void register(String packageName, BroadcastReceiver receiver) {
        APPS.put(packageName, receiver);
    }

    @Resetter
    public static void reset() {
        APPS.clear();
    }

    @Implementation
    @Override
    protected void sendBroadcast(Intent intent) {
        // Unlike a device, any action sent to the package reaches it, with this app's own context.
        BroadcastReceiver app = intent.getPackage() == null ? null : APPS.get(intent.getPackage());
        if (app == null) {
            super.sendBroadcast(intent);
            return;
        }
        Intent copy = new Intent(intent);
        new Handler(Looper.getMainLooper()).post(() -> app.onReceive(RuntimeEnvironment.getApplication(), copy));
    }
}
