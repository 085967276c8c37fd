package com.lansabex.mobile.servicebrokerLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lansabex.mobile.servicebrokerLib.event.ResponseEvent;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import kr.go.fenvomex.mobp.mff.BrokerStandIn;
import kr.go.fenvomex.mobp.mff.lib.Events;
import kr.go.fenvomex.mobp.mff.lib.MFFJni;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceBrokerLibTest {
    private Application app;
    private BrokerStandIn broker;
    private Events events;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        broker = BrokerStandIn.install(app);
        events = new Events();
        // MFFJniTest shows that a(key) answers from system property mff.jni.a.<key>, so this sets
        // the host URL expected in hostUrl when an intent names no address, port, connection type
        // or context.
        System.setProperty("mff.jni.a." + MFFJni.type, "https://mff.example/host");
    }

    /**
     * A null sCode is still put as an extra, which is how the tests reach the missing-service-id
     * path.
     */
    private static Intent intent(String sCode, String parameter) {
        return new Intent().putExtra("sCode", sCode).putExtra("parameter", parameter);
    }

    /**
     * When the code is not 0 the assertion fails with the result data as its message, so a failed
     * request shows the broker's message; otherwise the data is parsed as JSON.
     */
    private JSONObject data(ResponseEvent event) throws Exception {
        assertEquals(event.getResultData(), 0, event.getResultCode());
        return new JSONObject(event.getResultData());
    }

    /**
     * Writes content as UTF-8 into the app's cache directory, replacing any earlier file of that
     * name.
     */
    private File file(String name, String content) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void jsonRequestCarriesHeaderAndHostAndAnswersSuccessOrFail() throws Exception {
        new ServiceBrokerLib(app, events).request(intent("CMM_SVC", "{\"a\":1}"));
        JSONObject call = data(events.next());
        assertEquals("dataWithPFD", call.getString("method"));
        assertEquals("PK=kr.go.fenvomex.mobp.mff.lib;AV=1", call.getString("header"));
        assertEquals("https://mff.example/host", call.getString("hostUrl"));
        assertEquals("CMM_SVC", call.getString("serviceId"));
        assertEquals("json", call.getString("dataType"));
        assertEquals("{\"a\":1}", call.getString("parameter"));

        // ipAddress, portNumber, connectionType and contextUrl together replace the default host;
        // the expected value shows the assembly, https + "://" + localhost + ":8443" + "/mff".
        Intent withHost = intent("CMM_SVC", "{\"reply\":\"fail\",\"code\":-300,\"message\":\"no\"}")
                .putExtra("ipAddress", "localhost").putExtra("portNumber", "8443")
                .putExtra("connectionType", "https").putExtra("contextUrl", "mff");
        new ServiceBrokerLib(app, events).request(withHost);
        ResponseEvent failed = events.next();
        assertEquals(-300, failed.getResultCode());
        assertEquals("no", failed.getResultData());
        assertEquals("https://localhost:8443/mff", broker.calls.get(1).getString("hostUrl"));

        // the broker dies while handling the call
        new ServiceBrokerLib(app, events).request(intent("CMM_SVC", "{\"reply\":\"die\"}"));
        // A broker that dies during a call is reported as -109, not left without an answer.
        assertEquals(-109, events.next().getResultCode());
    }

    /**
     * With the broker's HTTPDATA action unbindable, each request fails with -1004; looping twice
     * on one instance checks that a failed bind leaves it able to answer the next request.
     */
    @Test
    public void aBrokerThatCannotBeBoundFailsEachRequest() {
        shadowOf(app).declareActionUnbindable("kr.go.fenvomex.mobp.mff.HTTPDATA");
        ServiceBrokerLib lib = new ServiceBrokerLib(app, events);
        for (int i = 0; i < 2; i++) {
            lib.request(intent("CMM_SVC", "{}"));
            assertEquals(-1004, events.next().getResultCode());
        }
    }

    @Test
    public void bigParameterGoesThroughPipeAndBigAnswersComeBack() throws Exception {
        StringBuilder pad = new StringBuilder();
        while (pad.length() <= 20000) pad.append("가나다라마바사아자차");
        // Both reply modes must reach the broker as bigDataWithPFD with the parameter equal
        // character for character, which shows nothing was cut or re-encoded.
        for (String reply : new String[] { "pfd", "bigData" }) {
            String parameter = new JSONObject().put("reply", reply).put("pad", pad).toString();
            new ServiceBrokerLib(app, events).request(intent("CMM_BIG", parameter));
            JSONObject call = data(events.next());
            assertEquals("bigDataWithPFD", call.getString("method"));
            assertEquals(parameter, call.getString("parameter"));
        }
        // No temporary file with the bigdata- prefix may remain in the cache after both calls.
        File[] left = app.getCacheDir().listFiles((dir, name) -> name.startsWith("bigdata-"));
        assertEquals(0, left.length);

        new ServiceBrokerLib(app, events).request(intent("CMM_BIG", "{\"reply\":\"badFile\"}"));
        assertEquals(-109, events.next().getResultCode());
    }

    /**
     * Uploads send the content of filePath; upload reports the broker's call directly, upload2
     * nests it under methodResponse, and upload_v2 also passes upload_url through as uploadUrl.
     */
    @Test
    public void uploadsSendTheFileAndReportTheirResult() throws Exception {
        File source = file("up.txt", "upload body");
        new ServiceBrokerLib(app, events).request(intent("upload", "{}").putExtra("filePath", source.getPath()));
        JSONObject withCb = data(events.next());
        assertEquals("CMM_FILE_UPLOAD", withCb.getString("serviceId"));
        assertEquals("upload body", withCb.getString("content"));

        new ServiceBrokerLib(app, events).request(intent("upload2", "{}").putExtra("filePath", source.getPath()));
        assertEquals("upload body", data(events.next()).getJSONObject("methodResponse").getString("content"));
        // A fail reply on upload2 is reported as -109 rather than as the broker's own code.
        new ServiceBrokerLib(app, events).request(intent("upload2", "{\"reply\":\"fail\"}").putExtra("filePath", source.getPath()));
        assertEquals(-109, events.next().getResultCode());

        new ServiceBrokerLib(app, events).request(intent("upload_v2", "{}").putExtra("filePath", source.getPath())
                .putExtra("upload_url", "https://mff.example/up"));
        JSONObject streamed = data(events.next());
        assertEquals("https://mff.example/up", streamed.getString("uploadUrl"));
        assertEquals("upload body", streamed.getString("content"));

        // the file is gone by the time the broker is bound
        File vanishing = file("gone.txt", "x");
        new ServiceBrokerLib(app, events).request(intent("upload_v2", "{}").putExtra("filePath", vanishing.getPath()));
        assertTrue(vanishing.delete());
        assertEquals(-109, events.next().getResultCode());

        // A nonexistent filePath is refused with -10001 before any bind: the counts of bound
        // connections and broker calls stay as they were.
        int callsBefore = broker.calls.size();
        int boundBefore = shadowOf(app).getBoundServiceConnections().size();
        new ServiceBrokerLib(app, events).request(intent("upload", "{}").putExtra("filePath", "/no/such/file"));
        assertEquals(-10001, events.next().getResultCode());
        assertEquals(boundBefore, shadowOf(app).getBoundServiceConnections().size());
        assertEquals(callsBefore, broker.calls.size());
    }

    /**
     * The source is given as a file: URI, through fileName for download and through download_url
     * for download_v2, and its bytes must land at filePath.
     */
    @Test
    public void downloadsLandInFilePath() throws Exception {
        File source = file("server.bin", "downloaded bytes");
        File target = new File(app.getCacheDir(), "v1.bin");
        new ServiceBrokerLib(app, events).request(intent("download", "")
                .putExtra("filePath", target.getPath()).putExtra("fileName", source.toURI().toString()));
        data(events.next());
        assertEquals("downloaded bytes", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));

        File target2 = new File(app.getCacheDir(), "v2.bin");
        new ServiceBrokerLib(app, events).request(intent("download_v2", "")
                .putExtra("filePath", target2.getPath()).putExtra("download_url", source.toURI().toString()));
        assertEquals("downloadWithPFD", data(events.next()).getString("method"));
        // download_v2 can answer downloadWithPFD before all bytes are written, so the test polls
        // until target2 reaches the source's 16 bytes before reading it.
        Events.waitFor(() -> target2.length() == source.length());
        assertEquals("downloaded bytes", new String(Files.readAllBytes(target2.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void getInfoAnswersTheServiceBrokerCB() throws Exception {
        String[] answer = new String[1];
        // With this constructor the getInfo answer arrives as a string in the callback rather than
        // as a ResponseEvent; await keeps idling the main looper until it is set.
        new ServiceBrokerLib(app, events, result -> answer[0] = result).request(intent("getInfo", "{\"q\":\"device\"}"));
        JSONObject info = new JSONObject(Events.await(() -> answer[0]));
        assertEquals("getInfo", info.getString("method"));
        assertEquals("{\"q\":\"device\"}", info.getString("parameter"));
    }

    @Test
    public void viewersReportTheirExit() throws Exception {
        String[][] cases = { { "document", "documentWithExitCB" }, { "ziplist", "zipList" },
                { "GUIDE_APP_MAIL_READ", "displayMailViewer" } };
        for (String[] c : cases) {
            // events serves as both the response and the exit listener, so each viewer's response
            // event is followed in the same queue by the "exit" marker.
            new ServiceBrokerLib(app, true, events, events).request(intent(c[0], "{}"));
            assertEquals(c[1], data(events.next()).getString("method"));
            assertEquals("exit", events.nextObject());
        }
    }

    /**
     * Three requests in a row on one instance are answered in order, and only one connection is
     * unbound afterwards, so they shared a single binding; no stray event may remain.
     */
    @Test
    public void missingServiceIdAndQueuedRequests() throws Exception {
        ServiceBrokerLib lib = new ServiceBrokerLib(app, events);
        lib.request(intent(null, "{}"));
        assertEquals(-10001, events.next().getResultCode());

        for (int i = 0; i < 3; i++) lib.request(intent("CMM_Q" + i, "{}"));
        for (int i = 0; i < 3; i++) assertEquals("CMM_Q" + i, data(events.next()).getString("serviceId"));
        Events.waitFor(() -> shadowOf(app).getUnboundServiceConnections().size() == 1);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertFalse(events.received.iterator().hasNext());
    }

    @Test
    public void requestsMadeWhileOneRunsWaitTheirTurnAndALaterOneBindsAgain() throws Exception {
        CountDownLatch arrived = new CountDownLatch(1), release = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, read back later from getAddress; the handler
        // holds the first download open until release is counted down.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            arrived.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // 4 is the byte length of "slow".
            exchange.sendResponseHeaders(200, 4);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("slow".getBytes(StandardCharsets.UTF_8));
            }
        });
        slow.start();
        ServiceBrokerLib lib = new ServiceBrokerLib(app, events);
        lib.request(intent("download", "").putExtra("filePath", new File(app.getCacheDir(), "slow.bin").getPath())
                .putExtra("fileName", "http://127.0.0.1:" + slow.getAddress().getPort() + "/slow"));
        // Waiting until the server has the download request makes sure the next three requests are
        // made while it is in flight.
        Events.waitFor(() -> arrived.getCount() == 0);
        lib.request(intent("CMM_A", "{\"a\":1}"));
        lib.request(intent(null, "{}"));
        lib.request(intent("CMM_B", "{\"b\":2}"));
        // Events must follow submission order: the download, CMM_A, the -10001 for the null id,
        // then CMM_B, so a failed request does not break the queue.
        release.countDown();
        assertEquals("download", data(events.next()).getString("method"));
        JSONObject a = data(events.next());
        assertEquals("CMM_A", a.getString("serviceId"));
        assertEquals("{\"a\":1}", a.getString("parameter"));
        assertEquals(-10001, events.next().getResultCode());
        JSONObject b = data(events.next());
        assertEquals("CMM_B", b.getString("serviceId"));
        assertEquals("{\"b\":2}", b.getString("parameter"));
        Events.waitFor(() -> shadowOf(app).getUnboundServiceConnections().size() == 1);

        // A request after the unbind must bind afresh; two started services in the shadow show the
        // second start.
        lib.request(intent("CMM_C", "{}"));
        assertEquals("CMM_C", data(events.next()).getString("serviceId"));
        assertEquals(2, shadowOf(app).getAllStartedServices().size()); // bound again
        // The server is stopped only after every connection has been released.
        Events.waitFor(() -> shadowOf(app).getBoundServiceConnections().isEmpty());
        slow.stop(0);
    }
}
