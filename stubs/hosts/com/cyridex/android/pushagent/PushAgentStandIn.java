/*
 * Stand-in for the push agent app (package com.cyridex.android.pushagent). install() puts the
 * package in Robolectric's package manager and receives the broadcasts sent to that package
 * (standin.ShadowOtherApps), answering the library's requests:
 *   REGISTER   -> registers the device with the push server at SVR_ADD (AppRegist, with a new
 *                 16-character registration id as PUSH_TOKEN), then answers ACTION_PUSH_REGISTERED
 *   CONFIGGET  -> answers CONFIGGET with the app's stored config (PUSH_YN, POPUP_YN, times)
 *   CONFIGSET  -> stores the config, answers CONFIGSET
 *   AGENTALIVE -> answers ACTION_AGENTALIVED
 * It delivers pushes (from the server, or deliver()) as ACTION_PUSH_RECEIVED, text URL-encoded and,
 * when encrypted, ARIA-encrypted with the registration id as key and Base64-encoded first.
 */
package com.cyridex.android.pushagent;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;

import com.cyridex.pns.PushServerStandIn;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.robolectric.Shadows;

import standin.ShadowOtherApps;

public class PushAgentStandIn extends BroadcastReceiver implements Consumer<JSONObject> {
    public static final String PACKAGE = "com.cyridex.android.pushagent";

    /** Every request the agent received. */
    public final List<Intent> requests = new CopyOnWriteArrayList<>();
    private final Context context;
    private final Map<String, String> packageByToken = new ConcurrentHashMap<>();
    private final Map<String, Bundle> configByPackage = new ConcurrentHashMap<>();

    private PushAgentStandIn(Context context) {
        this.context = context;
    }

    public static PushAgentStandIn install(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        PushAgentStandIn agent = new PushAgentStandIn(app);
        ShadowOtherApps.register(PACKAGE, agent);
        return agent;
    }

    @Override
    public void onReceive(Context ignored, Intent intent) {
        requests.add(intent);
        String app = intent.getStringExtra(intent.hasExtra("PACKAGE_NAME") ? "PACKAGE_NAME" : "PKG");
        switch (intent.getAction()) {
            case "com.cyridex.pns.intent.REGISTER":
                new Thread(() -> register(app, intent)).start();
                break;
            case "com.cyridex.pns.intent.CONFIGGET": {
                Bundle config = configByPackage.get(app);
                Intent answer = answer("com.cyridex.pns.intent.CONFIGGET", app, "0000", "success").putExtra("SUCCESS", "Y");
                answer.putExtras(config != null ? config : defaultConfig());
                context.sendBroadcast(answer);
                break;
            }
            case "com.cyridex.pns.intent.CONFIGSET": {
                Bundle config = new Bundle();
                for (String key : new String[] { "PUSH_YN", "POPUP_YN", "INDICATOR_YN", "PUSH_STIME", "PUSH_ETIME" }) {
                    config.putString(key, intent.getStringExtra(key));
                }
                configByPackage.put(app, config);
                context.sendBroadcast(answer("com.cyridex.pns.intent.CONFIGSET", app, "0000", "success"));
                break;
            }
            default:
                context.sendBroadcast(new Intent("com.cyridex.pns.ACTION_AGENTALIVED").setPackage(app));
        }
    }

    private static Bundle defaultConfig() {
        Bundle config = new Bundle();
        config.putString("PUSH_YN", "Y");
        config.putString("POPUP_YN", "N");
        config.putString("PUSH_STIME", "0000");
        config.putString("PUSH_ETIME", "2359");
        return config;
    }

    private static Intent answer(String action, String app, String rt, String message) {
        return new Intent(action).setPackage(app).putExtra("RT", rt).putExtra("RT_MSG", message);
    }

    private void register(String app, Intent request) {
        String token = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        Intent answer;
        try {
            JSONObject result = PushServerStandIn.post(request.getStringExtra("SVR_ADD"), new JSONObject()
                    .put("SERVICE_ID", "lib").put("SERVICE_BEAN", "AppRegist")
                    .put("APP_ID", request.getStringExtra("APP_ID"))
                    .put("DEVICE_ID", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))
                    .put("CP_USER_ID", request.getStringExtra("CP_USER_ID")).put("PUSH_TOKEN", token));
            answer = answer("com.cyridex.pns.ACTION_PUSH_REGISTERED", app, result.getString("RT"), result.getString("RT_MSG"));
            if ("0000".equals(result.getString("RT"))) {
                packageByToken.put(token, app);
                answer.putExtra("REGISTRATION_ID", token);
            } else {
                answer.putExtra("error", result.getString("RT_MSG"));
            }
        } catch (Exception e) {
            answer = answer("com.cyridex.pns.ACTION_PUSH_REGISTERED", app, "9999", e.toString()).putExtra("error", e.toString());
        }
        context.sendBroadcast(answer.putExtra("APP_ID", request.getStringExtra("APP_ID")));
    }

    /** A push from the server. */
    @Override
    public void accept(JSONObject push) {
        deliver(push.optString("PUSH_TOKEN"), push.optString("REQUEST_ID"), push.optString("ALERT"),
                push.optString("MESSAGE"), false, false);
    }

    public void deliver(String token, String requestId, String alert, String message, boolean popup, boolean encrypt) {
        try {
            if (encrypt) {
                byte[] key = token.getBytes(StandardCharsets.UTF_8);
                alert = Base64.encodeToString(PushServerStandIn.aria(true, alert.getBytes(StandardCharsets.UTF_8), key), Base64.NO_WRAP);
                message = Base64.encodeToString(PushServerStandIn.aria(true, message.getBytes(StandardCharsets.UTF_8), key), Base64.NO_WRAP);
            }
            context.sendBroadcast(new Intent("com.cyridex.pns.ACTION_PUSH_RECEIVED").setPackage(packageByToken.get(token))
                    .putExtra("ALERT", URLEncoder.encode(alert, "UTF-8"))
                    .putExtra("PAYLOAD", URLEncoder.encode(message, "UTF-8"))
                    .putExtra("requestid", requestId).putExtra("POPUP_YN", popup)
                    .putExtra("ENCRYPT_YN", encrypt ? "Y" : "N"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
