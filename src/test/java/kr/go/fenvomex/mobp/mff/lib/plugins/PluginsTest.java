package kr.go.fenvomex.mobp.mff.lib.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.lansabex.mobile.servicebrokerLib.event.ResponseExitListener;
import com.lansabex.mobiledesk.mdhybrid.MDHPlugin.MDHPlugin;
import com.lansabex.mobiledesk.mdhybrid.MDHPlugin.MDHPluginResult;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import kr.go.fenvomex.mobp.mff.BrokerStandIn;
import kr.go.fenvomex.mobp.mff.lib.Events;
import kr.go.fenvomex.mobp.mff.lib.MFFJni;
import kr.go.fenvomex.mobp.mff.lib.plugins.board.BoardPlugin;
import kr.go.fenvomex.mobp.mff.lib.plugins.board.MDHBoard;
import kr.go.fenvomex.mobp.mff.lib.plugins.familyevent.FamilyEventPlugin;
import kr.go.fenvomex.mobp.mff.lib.plugins.familyevent.MDHFamilyEvent;
import kr.go.fenvomex.mobp.mff.lib.plugins.mail.MDHMail;
import kr.go.fenvomex.mobp.mff.lib.plugins.mail.MailPlugin;
import kr.go.fenvomex.mobp.mff.lib.plugins.notice.MDHNotice;
import kr.go.fenvomex.mobp.mff.lib.plugins.notice.NoticePlugin;
import kr.go.fenvomex.mobp.mff.lib.plugins.user.MDHUser;
import kr.go.fenvomex.mobp.mff.lib.plugins.user.UserPlugin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    private static final String HOST_SETTING = "mff.jni.a." + MFFJni.type;
    private Application app;
    private BrokerStandIn broker;
    /**
     * Collects callback proxies, exit listeners and async plug-in results in one queue, so the
     * order in which they arrive is part of what is tested.
     */
    private final BlockingQueue<Object> callbacks = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A fresh broker is installed for each test, so its calls list starts empty and binding to
        // the broker intent reaches this instance.
        broker = BrokerStandIn.install(app);
        System.setProperty(HOST_SETTING, "https://mff.example/host");
    }

    /** A native callback of any of the plug-in APIs: records "name:statusCode". */
    private Object callback(Class<?> type) {
        // Implements a single callback interface. Each callback method records its name and first
        // argument, so a success with status 0 is recorded as "onXSuccess:0" for a method named
        // onXSuccess.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
            // Object methods such as toString and equals run on the test instance instead, so
            // printing or comparing a proxy adds nothing to the queue.
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            // Assumes every callback method has at least one argument, the status code.
            callbacks.add(method.getName() + ":" + args[0]);
            return null;
        });
    }

    private Object nextCallback() {
        // Waits through Events.await, using the queue's poll, which returns null while the queue
        // is empty.
        return Events.await(callbacks::poll);
    }

    @Test
    public void nativeCallsSendTheirJsonToTheBrokerAndAnswerTheCallbacks() throws Exception {
        // Each row holds an API class, the service id every call must carry, and the expected
        // number of public static methods. The count check fails if a method is added or removed,
        // rather than letting the loop cover or skip it silently.
        Object[][] apis = { { MDHBoard.class, "GUIDE_APP_GENERAL_BBS", 11 }, { MDHNotice.class, "GUIDE_APP_NOTICE", 5 },
                { MDHFamilyEvent.class, "GUIDE_APP_FAMILYEVENT", 10 }, { MDHUser.class, "GUIDE_APP_SEARCH_USER", 9 },
                { MDHMail.class, "GUIDE_APP_MAIL_READ", 1 } };
        for (Object[] api : apis) {
            List<Method> methods = new ArrayList<>();
            for (Method m : ((Class<?>) api[0]).getDeclaredMethods()) {
                if (Modifier.isPublic(m.getModifiers()) && Modifier.isStatic(m.getModifiers())) methods.add(m);
            }
            // getDeclaredMethods has no fixed order, so the methods are sorted by name to make
            // methods.get(0) in the failure case the same on every run.
            methods.sort(Comparator.comparing(Method::getName));
            assertEquals(api[0] + " methods", api[2], methods.size());
            Set<String> subServices = new HashSet<>();
            for (Method method : methods) {
                List<Object> args = new ArrayList<>();
                List<String> values = new ArrayList<>();
                // For m(Context, String, String, X), the arguments are the app, "m-0", "m-1" and a
                // recording proxy for X. Each String is unique, so it can be found in the sent
                // JSON.
                for (Class<?> type : method.getParameterTypes()) {
                    if (type == Context.class) args.add(app);
                    else if (type == String.class) {
                        values.add(method.getName() + "-" + values.size());
                        args.add(values.get(values.size() - 1));
                    } else if (type == ResponseExitListener.class) args.add((ResponseExitListener) () -> callbacks.add("exit"));
                    else args.add(callback(type));
                }
                // Earlier calls stay in the list, so this size is the index of the call this
                // method makes.
                int calls = broker.calls.size();
                method.invoke(null, args.toArray());
                Object answer = nextCallback();
                assertTrue(method + " " + answer, answer.toString().matches("on\\w+Success:0"));
                JSONObject call = broker.calls.get(calls);
                assertEquals(api[1], call.getString("serviceId"));
                JSONObject sent = new JSONObject(call.getString("parameter"));
                // The parameter must have exactly one key per String argument plus subService.
                // With two Strings, for example, that is 3 keys.
                assertEquals(method.toString(), values.size() + 1, sent.length());
                // Matching the quoted value anywhere in the JSON text accepts it under any key
                // name.
                for (String value : values) assertTrue(method + " drops " + value, sent.toString().contains("\"" + value + "\""));
                // The set is rebuilt for each API, so subService values must be distinct only
                // within one API.
                assertTrue(method + " repeats a subService", subServices.add(sent.getString("subService")));
                // For mail, the exit listener is expected after the success, and is taken off here
                // so the next method's callback comes first.
                if (api[0] == MDHMail.class) assertEquals("exit", nextCallback());
            }

            // a broker failure reaches the error callback with the broker's code
            System.clearProperty(HOST_SETTING);
            // Strings get "x" and the exit listener gets null, since only the error callback is
            // awaited.
            Method first = methods.get(0);
            Object[] args = new Object[first.getParameterCount()];
            Class<?>[] types = first.getParameterTypes();
            for (int i = 0; i < args.length; i++) {
                args[i] = types[i] == Context.class ? app : types[i] == String.class ? "x"
                        : types[i] == ResponseExitListener.class ? null : callback(types[i]);
            }
            first.invoke(null, args);
            assertTrue(nextCallback().toString().matches("on\\w+Error:-1004"));
            // The host is restored before the next API row; otherwise every later success call
            // would fail with -1004.
            System.setProperty(HOST_SETTING, "https://mff.example/host");
        }
    }

    @Test
    public void containerDrivenPluginsAnswerAsAsyncResults() throws Exception {
        Class<?>[] plugins = { BoardPlugin.class, NoticePlugin.class, FamilyEventPlugin.class, UserPlugin.class, MailPlugin.class };
        for (Class<?> type : plugins) {
            // The host is set for the first pass and cleared for the second. In the second pass
            // the async result is expected to carry -10099, not the broker's -1004.
            for (boolean hostSet : new boolean[] { true, false }) {
                if (hostSet) System.setProperty(HOST_SETTING, "https://mff.example/host");
                else System.clearProperty(HOST_SETTING);
                // The call is opened before request, so the plug-in's answer arrives under this
                // callback id together with its result, and both are checked below.
                MDHPlugin.beginCall(app, "cb-" + type.getSimpleName(),
                        (callbackId, result) -> callbacks.add(new Object[] { callbackId, result }));
                Object plugin = type.getConstructor().newInstance();
                MDHPluginResult started = (MDHPluginResult) type.getMethod("request", String.class)
                        .invoke(plugin, "{\"subService\":\"S1\"}");
                // The synchronous result is expected to be 10000 whether or not the host is set.
                // The outcome comes only through the async callback.
                assertEquals(10000, started.getStatus());
                Object[] async = (Object[]) nextCallback();
                assertEquals("cb-" + type.getSimpleName(), async[0]);
                MDHPluginResult result = (MDHPluginResult) async[1];
                if (hostSet) {
                    assertEquals(0, result.getStatus());
                    // The message is the broker's echo, and its parameter field must be the
                    // request string unchanged.
                    assertEquals("{\"subService\":\"S1\"}", new JSONObject(result.getMessage()).getString("parameter"));
                } else {
                    assertEquals(-10099, result.getStatus());
                }
            }
        }
        // Each request must have produced exactly one async answer, with nothing left over in the
        // queue.
        assertTrue(Arrays.toString(callbacks.toArray()), callbacks.isEmpty());
    }
}
