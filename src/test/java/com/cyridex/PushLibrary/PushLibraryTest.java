/*
 * Robolectric tests of the push library against PushAgentStandIn and PushServerStandIn: start
 * installs both and calls setStart, and register goes through AppRegist and waits for the
 * registration callback. Recorder implements every listener interface and queues each callback
 * under a name, so tests read results in arrival order with next or nextCall. The tests cover
 * startup checks, registration and saved settings, reading and setting config, sending and listing
 * pushes, delivery of encrypted and repeated pushes, MAC address lookup, and failures once the
 * server is down. Any started server is stopped after each test.
 */
package com.cyridex.PushLibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;

import com.cyridex.PushLibrary.Data.DataManager;
import com.cyridex.PushLibrary.Data.Message_List;
import com.cyridex.PushLibrary.Data.Polling_PushList;
import com.cyridex.PushLibrary.Data.Push_List;
import com.cyridex.PushLibrary.Listener.PushAppRegistListener;
import com.cyridex.PushLibrary.Listener.PushAppReportListener;
import com.cyridex.PushLibrary.Listener.PushGetConfigListener;
import com.cyridex.PushLibrary.Listener.PushHistoryDetailListener;
import com.cyridex.PushLibrary.Listener.PushHistorylistListener;
import com.cyridex.PushLibrary.Listener.PushPollingMsgListener;
import com.cyridex.PushLibrary.Listener.PushSetConfigListener;
import com.cyridex.PushLibrary.Receiver.MsgDialog;
import com.cyridex.android.pushagent.PushAgentStandIn;
import com.cyridex.pns.PushServerStandIn;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import kr.go.fenvomex.mobp.mff.lib.Events;
import kr.go.fenvomex.mobp.mff.lib.TestActivity;
import kr.go.fenvomex.mobp.mff.lib.util.NotiMainPopupActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class PushLibraryTest {
    private Application app;
    private PushAgentStandIn agent;
    private PushServerStandIn server;
    private final PushLibrary push = PushLibrary.getInstance();
    /**
     * One Recorder is the listener for every call, so its queue mixes callbacks from all requests
     * of a test in arrival order.
     */
    private final Recorder listener = new Recorder();

    /** Every push listener at once: records the call's name, bundle and list. */
    static class Recorder implements PushAppRegistListener, PushAppReportListener, PushGetConfigListener,
            PushSetConfigListener, PushHistorylistListener, PushHistoryDetailListener, PushPollingMsgListener {
        /**
         * Each entry is {name, bundle} or {name, bundle, list}; callbacks may come from other
         * threads, hence a blocking queue.
         */
        final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<>();
        public void didRegistResult(Bundle b) { calls.add(new Object[] { "regist", b }); }
        public void didPushReportResult(Bundle b) { calls.add(new Object[] { "report", b }); }
        public void didGetConfigResult(Bundle b) { calls.add(new Object[] { "getConfig", b }); }
        public void didSetConfigResult(Bundle b) { calls.add(new Object[] { "setConfig", b }); }
        public void didHistoryDetailResult(Bundle b) { calls.add(new Object[] { "detail", b }); }
        public void didHistorylistResult(Bundle b, ArrayList<Push_List> l) { calls.add(new Object[] { "list", b, l }); }
        public void didPollingMsgResult(Bundle b, ArrayList<Polling_PushList> l) { calls.add(new Object[] { "polling", b, l }); }

        /**
         * Waits for the next callback and fails when it is not the named one, so callbacks must be
         * read in the order they arrive.
         */
        Bundle next(String name) {
            Object[] call = Events.await(calls::poll);
            assertEquals(name, call[0]);
            return (Bundle) call[1];
        }

        Object[] nextCall() {
            return Events.await(calls::poll);
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Giving ANDROID_ID a value lets setStart pass its device check; the registration test
        // later expects this value as DEVICE_ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
    }

    @After
    public void tearDown() {
        // Only tests that called start have a server to stop.
        if (server != null) server.stop();
    }

    private void start() throws Exception {
        agent = PushAgentStandIn.install(app);
        server = new PushServerStandIn(agent);
        // 1400 is the success code of setStart and of the config calls.
        assertEquals(1400, push.setStart(app, server.address(), "APP1"));
    }

    private String register(String user) {
        // AppRegist returns true once the request is sent; the result comes later as a bundle with
        // RT "0000" on success and the RegistrationId.
        assertTrue(push.AppRegist(listener, user, null));
        Bundle result = listener.next("regist");
        assertEquals("0000", result.getString("RT"));
        return result.getString("RegistrationId");
    }

    private Intent nextStarted() {
        // Waits because activities are started from callbacks, possibly after the triggering call
        // has returned.
        return Events.await(shadowOf(app)::getNextStartedActivity);
    }

    @Test
    public void setStartChecksAgentServerAppAndDevice() throws Exception {
        // With no agent installed yet, setStart answers 1405 and shows a toast.
        assertEquals(1405, push.setStart(app, "http://localhost:1/pns", "APP1"));
        assertEquals("Push Agent가 설치되지 않았습니다.", ShadowToast.getTextOfLatestToast());
        start();
        // 1402, 1403 and 1404 answer a null server address, a null app ID and a missing device ID.
        assertEquals(1402, push.setStart(app, null, "APP1"));
        assertEquals(1403, push.setStart(app, server.address(), null));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        assertEquals(1404, push.setStart(app, server.address(), "APP1"));
        // The earlier successful setStart sent AGENTALIVE to the agent, which may arrive after
        // setStart returns.
        Events.waitFor(() -> !agent.requests.isEmpty());
        assertEquals("com.cyridex.pns.intent.AGENTALIVE", agent.requests.get(0).getAction());
    }

    @Test
    public void registrationReachesTheListenerAndIsSaved() throws Exception {
        start();
        String token = register("user1");
        assertEquals(16, token.length());
        // The last intent sent to the agent is the registration, carrying app ID, server address
        // and user ID.
        Intent request = agent.requests.get(agent.requests.size() - 1);
        assertEquals("APP1", request.getStringExtra("APP_ID"));
        assertEquals(server.address(), request.getStringExtra("SVR_ADD"));
        assertEquals("user1", request.getStringExtra("CP_USER_ID"));
        // Registration saves the ID, app and server in PushLibrarySetting; PushLibrarySecurity
        // reads AGENT_REGID from there as its decrypt key.
        SharedPreferences saved = app.getSharedPreferences("PushLibrarySetting", 0);
        assertEquals(token, saved.getString("AGENT_REGID", null));
        assertEquals("APP1", saved.getString("AppID", null));
        assertEquals(server.address(), saved.getString("ServerAddress", null));
        assertEquals("device-7", server.registrations.get(0).getString("DEVICE_ID"));

        // in push mode 1 the library itself registers the token with the server
        PushLibraryConstant.PUSH_MODE = PushLibraryConstant.PUSH_MODE_GCM;
        // PUSH_MODE is static, so the finally restores local mode to keep it from leaking into
        // other tests.
        try {
            Bundle gcm = new Bundle();
            gcm.putString("RT", "0000");
            gcm.putString("RegistrationId", "gcm-token");
            // Calling didRegistResult directly plays the agent's answer; in this mode the library
            // also posts the token with the last user ID to the server and still passes the bundle
            // to the listener.
            push.didRegistResult(gcm);
            assertEquals("0000", listener.next("regist").getString("RT"));
            JSONObject registration = server.registrations.get(1);
            assertEquals("gcm-token", registration.getString("PUSH_TOKEN"));
            assertEquals("user1", registration.getString("CP_USER_ID"));
        } finally {
            PushLibraryConstant.PUSH_MODE = PushLibraryConstant.PUSH_MODE_LOCAL;
        }
    }

    @Test
    public void configIsReadAndSetThroughTheAgent() throws Exception {
        start();
        assertEquals(1400, push.GetPushConfig(listener));
        Bundle config = listener.next("getConfig");
        assertEquals("0000", config.getString("RT"));
        // A fresh config reports PUSH_YN "Y".
        assertEquals("Y", config.getString("PUSH_YN"));

        // The sent intent shows PUSH_YN "N" for the lower-case "y" and INDICATOR_YN "N", while a
        // later read gives POPUP_YN "Y" and keeps end time 1800.
        assertEquals(1400, push.SetPushConfig(listener, "y", "Y", "Y", "user1", "0900", "1800"));
        assertEquals("0000", listener.next("setConfig").getString("RT"));
        Intent sent = agent.requests.get(agent.requests.size() - 1);
        assertEquals("N", sent.getStringExtra("PUSH_YN"));
        assertEquals("N", sent.getStringExtra("INDICATOR_YN"));
        assertEquals("user1", sent.getStringExtra("CP_USER_ID"));
        push.GetPushConfig(listener);
        config = listener.next("getConfig");
        assertEquals("N", config.getString("PUSH_YN"));
        assertEquals("Y", config.getString("POPUP_YN"));
        assertEquals("1800", config.getString("PUSH_ETIME"));

        // The three-argument form sends POPUP_YN "N" and an empty user ID.
        push.SetPushConfig(listener, "Y", "0800", "2000");
        listener.next("setConfig");
        sent = agent.requests.get(agent.requests.size() - 1);
        assertEquals("Y", sent.getStringExtra("PUSH_YN"));
        assertEquals("N", sent.getStringExtra("POPUP_YN"));
        assertEquals("", sent.getStringExtra("CP_USER_ID"));
    }

    @Test
    public void requestedPushIsDeliveredReportedAndListed() throws Exception {
        start();
        register("user1");
        // Title and body come back in NotiMainPopupActivity's extras, so text with "+" and "="
        // must survive the round trip through agent and server.
        assertEquals(1400, push.requestPushMessage(app, "CP1", "KEY1", "user1", "1", "본문 a+b=c", "알림 제목"));
        Intent popup = nextStarted();
        assertEquals(NotiMainPopupActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("알림 제목", popup.getStringExtra("title"));
        assertEquals("본문 a+b=c", popup.getStringExtra("message"));
        JSONObject sent = server.pushes.get(0);
        // REQUEST_RT turns "0000" only later, so the test waits before reading REQUEST_ID.
        Events.waitFor(() -> "0000".equals(sent.optString("REQUEST_RT")));
        String requestId = sent.getString("REQUEST_ID");

        // With server.chunked set, the history list must still arrive and parse.
        server.chunked = true;
        push.GetPushHistoryList(listener, "0", "0", "10");
        // nextCall is used because the list callback carries a third element, the parsed list.
        Object[] list = listener.nextCall();
        assertEquals("0000", ((Bundle) list[1]).getString("RT"));
        Push_List item = ((ArrayList<Push_List>) list[2]).get(0);
        assertEquals(requestId, item.getRequestId());
        assertEquals("0000", item.getRequestRT());

        push.GetPushHistoryDetail(listener, requestId);
        Bundle detail = listener.next("detail");
        assertEquals("알림 제목", detail.getString("ALERT"));
        assertEquals("본문 a+b=c", detail.getString("MESSAGE"));

        push.GetPollingMessage(listener, "0", "5");
        Object[] polled = listener.nextCall();
        assertEquals("polling", polled[0]);
        assertEquals("본문 a+b=c", ((ArrayList<Polling_PushList>) polled[2]).get(0).getMessage());

        // Reporting "0001" overwrites the push's REQUEST_RT on the server.
        push.AppPushReport(listener, requestId, "0001");
        assertEquals("0000", listener.next("report").getString("RT"));
        assertEquals("0001", sent.getString("REQUEST_RT"));
    }

    @Test
    public void deliveredPushesAreDecodedDecryptedDeduplicatedAndPoppedUp() throws Exception {
        start();
        String token = register("user2");
        String requestId = UUID.randomUUID().toString();
        // The popup must show the title and body as sent, so delivery decodes and decrypts them
        // before display.
        agent.deliver(token, requestId, "암호 제목", "비밀 100%", false, true);
        Intent popup = nextStarted();
        assertEquals("암호 제목", popup.getStringExtra("title"));
        assertEquals("비밀 100%", popup.getStringExtra("message"));
        ArrayList<Message_List> received = DataManager.getInstance().getMessageList();
        // The stored time uses yyyy-MM-dd HH:mm:ss and must lie within a minute of now.
        assertEquals(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .parse(received.get(received.size() - 1).getTime()).getTime(), 60000);
        // Same request ID again; the final assertNull shows it started no second activity.
        agent.deliver(token, requestId, "again", "again", false, false);

        // setDialogClass names the activity opened from the MsgDialog; only one start of it is
        // found after both buttons below, then none.
        push.setDialogClass(TestActivity.class);
        agent.deliver(token, UUID.randomUUID().toString(), "팝업 제목", "팝업 본문", true, false);
        Intent dialogIntent = nextStarted(); // Robolectric hands back the latest start first
        assertEquals("팝업 제목", nextStarted().getStringExtra("title"));
        // For this delivery a MsgDialog is started next to the usual popup.
        assertEquals(MsgDialog.class.getName(), dialogIntent.getComponent().getClassName());

        for (int button : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
            // Each button gets a fresh MsgDialog from the same intent; its alert shows the push
            // title as the message.
            ActivityController<MsgDialog> dialog = Robolectric.buildActivity(MsgDialog.class, dialogIntent).setup();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("팝업 제목", shadowOf(alert).getMessage());
            alert.getButton(button).performClick();
            // Either button finishes the dialog activity.
            Events.waitFor(dialog.get()::isFinishing);
        }
        assertEquals(TestActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void macAddressIsReadOnceWifiComesUp() {
        WifiManager wifi = app.getSystemService(WifiManager.class);
        WifiInfo off = ShadowWifiInfo.newInstance();
        shadowOf(off).setMacAddress(null);
        shadowOf(wifi).setConnectionInfo(off);
        wifi.setWifiEnabled(false);
        // Wi-Fi starts off with no MAC; this thread waits until Wi-Fi is turned on and only then
        // supplies an address, so getMacAddress must enable Wi-Fi and read again.
        new Thread(() -> {
            while (!wifi.isWifiEnabled()) Thread.onSpinWait();
            WifiInfo on = ShadowWifiInfo.newInstance();
            shadowOf(on).setMacAddress("a0:b1:c2:d3:e4:f5");
            shadowOf(wifi).setConnectionInfo(on);
        }).start();
        // The lower-case address comes back upper-cased.
        assertEquals("A0:B1:C2:D3:E4:F5", PushLibraryUtil.getMacAddress(app));
    }

    @Test
    public void eachServerCallFailsToItsListenerWhenTheServerIsDown() throws Exception {
        start();
        register("user3");
        // With the server stopped, each call still answers its own listener, in call order, with
        // no RT and a null list.
        server.stop();
        push.GetPushHistoryList(listener, "0", "0", "10");
        push.GetPushHistoryDetail(listener, "1");
        push.GetPollingMessage(listener, "0", "5");
        push.AppPushReport(listener, "1", "0000");
        for (String name : new String[] { "list", "detail", "polling", "report" }) {
            Object[] call = listener.nextCall();
            assertEquals(name, call[0]);
            assertNull(((Bundle) call[1]).getString("RT"));
            // Only the list and polling callbacks carry a list, and it is null on failure.
            if (call.length > 2) assertNull(call[2]);
        }
    }
}
