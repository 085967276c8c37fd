/*
 * Checks under Robolectric that VpnStatusManager turns each VPN status broadcast into the matching
 * listener call, in the order sent, passing the error's extra data or null. After unregistering, a
 * later broadcast must go unheard, while waitReconnect still reaches the broker as a vpnRewait
 * call.
 */
package kr.go.fenvomex.mobp.mff.lib.vpn;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import kr.go.fenvomex.mobp.mff.BrokerStandIn;
import kr.go.fenvomex.mobp.mff.lib.Events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VpnStatusManagerTest {

    @Test
    public void listenerGetsEachBroadcastAndWaitReconnectAsksTheBroker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BrokerStandIn broker = BrokerStandIn.install(app);
        List<String> heard = new ArrayList<>();
        VpnStatusManager manager = VpnStatusManager.getInstance(app);
        manager.registerVpnStatusListener(new VpnStatusListener() {
            public void onVpnDisconnected() { heard.add("disconnected"); }
            public void onVpnConnected() { heard.add("connected"); }
            public void onVpnConnecting() { heard.add("connecting"); }
            public void onVpnConnectError(String data) { heard.add("error:" + data); }
            public void onVpnConnectTimeout() { heard.add("timeout"); }
        });
        app.sendBroadcast(new Intent(VpnStatusListener.ACTION_CONNECTING));
        app.sendBroadcast(new Intent(VpnStatusListener.ACTION_CONNECTED));
        app.sendBroadcast(new Intent(VpnStatusListener.ACTION_DISCONNECTED));
        app.sendBroadcast(new Intent(VpnStatusListener.ACTION_CONNECT_TIMEOUT));
        app.sendBroadcast(new Intent(VpnStatusListener.ACTION_ERROR).putExtra(VpnStatusListener.EXTRA_DATA, "E42"));
        // getStringExtra gives null for a missing extra, so this broadcast is recorded as
        // "error:null".
        app.sendBroadcast(new Intent(VpnStatusListener.ACTION_ERROR));
        // Broadcasts are delivered asynchronously, so the test waits for all six before comparing
        // the order.
        Events.waitFor(() -> heard.size() == 6);
        assertEquals(List.of("connecting", "connected", "disconnected", "timeout", "error:E42", "error:null"), heard);

        manager.unregisterVpnStatusListener(null);
        app.sendBroadcast(new Intent(VpnStatusListener.ACTION_CONNECTED));
        // The broker is fresh and nothing else has called it, so this is expected to be its first
        // recorded call, at index 0.
        manager.waitReconnect();
        Events.waitFor(() -> !broker.calls.isEmpty());
        assertEquals("vpnRewait", broker.calls.get(0).getString("method"));
        // The CONNECTED broadcast sent after unregistering must not add a seventh entry.
        assertEquals(6, heard.size());
    }
}
