/*
 * Stand-in for the service broker app (package kr.go.fenvomex.mobp.mff, action
 * kr.go.fenvomex.mobp.mff.HTTPDATA). Each method answers from its input: it echoes what reached it
 * (method, header, host URL, service id, data type, parameter) as JSON, reads or writes the files
 * and pipes it is given, and calls the exit callback where one is passed.
 * A JSON parameter may pick the answer with "reply":
 *   "fail"    -> fail(code, message) with its "code" and "message"
 *   "bigData" -> successBigData(key, file): the echo AES-encrypted into a file
 *   "badFile" -> successBigData(key, a file that does not exist)
 *   "pfd"     -> successBigDataWithPFD: the echo written into a pipe
 *   "die"     -> the broker dies while handling it: the caller gets DeadObjectException
 * A request that needs a host URL and has none fails with -1004; a document whose attachment id
 * (the parameter up to ';') is empty fails with -404, and its viewer never opens.
 * install() binds it for the broker's intent under Robolectric; as on a device, unbindService does
 * not call onServiceDisconnected.
 */
package kr.go.fenvomex.mobp.mff;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Base64;

import com.lansabex.mobile.servicebrokerLib.aidl.IRemoteService;
import com.lansabex.mobile.servicebrokerLib.aidl.IRemoteServiceCallback;
import com.lansabex.mobile.servicebrokerLib.aidl.IRemoteServiceExitCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kr.go.fenvomex.mobp.mff.lib.util.ParcelFileDescriptorUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Shadows;

public class BrokerStandIn extends IRemoteService.Stub {

    /** Every call that reached the broker, as the JSON it echoes. */
    public final List<JSONObject> calls = new CopyOnWriteArrayList<>();
    private final File workDir;

    private BrokerStandIn(File workDir) {
        this.workDir = workDir;
    }

    public static BrokerStandIn install(Application app) {
        BrokerStandIn broker = new BrokerStandIn(app.getCacheDir());
        Intent intent = new Intent("kr.go.fenvomex.mobp.mff.HTTPDATA").setPackage("kr.go.fenvomex.mobp.mff");
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("kr.go.fenvomex.mobp.mff", "kr.go.fenvomex.mobp.mff.ServiceBroker"), broker);
        Shadows.shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        return broker;
    }

    private JSONObject record(String method, Object... pairs) {
        JSONObject call = new JSONObject();
        try {
            call.put("method", method);
            for (int i = 0; i < pairs.length; i += 2) call.put((String) pairs[i], pairs[i + 1]);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        calls.add(call);
        return call;
    }

    private void answer(JSONObject call, String parameter, IRemoteServiceCallback cb) throws RemoteException {
        JSONObject request = parse(parameter);
        String reply = request == null ? "" : request.optString("reply");
        try {
            if (reply.equals("die")) {
                throw new DeadObjectException();
            } else if (reply.equals("fail")) {
                cb.fail(request.optInt("code"), request.optString("message"));
            } else if (reply.equals("bigData")) {
                String key = UUID.randomUUID().toString();
                File file = new File(workDir, "bigdata-" + key);
                write(file, encryptAES(call.toString(), key).getBytes(StandardCharsets.UTF_8));
                cb.successBigData(key, file.getAbsolutePath());
            } else if (reply.equals("badFile")) {
                cb.successBigData("key", new File(workDir, "missing-" + UUID.randomUUID()).getAbsolutePath());
            } else if (reply.equals("pfd")) {
                cb.successBigDataWithPFD(ParcelFileDescriptorUtil.pipeFrom(
                        new ByteArrayInputStream(call.toString().getBytes(StandardCharsets.UTF_8))));
            } else {
                cb.success(call.toString());
            }
        } catch (IOException e) {
            cb.fail(-1, e.toString());
        }
    }

    /** Answers fail(-1004) when there is no host to send the request to. */
    private static boolean noHost(String hostUrl, IRemoteServiceCallback cb) throws RemoteException {
        if (hostUrl != null && !hostUrl.isEmpty()) return false;
        cb.fail(-1004, "host URL is missing");
        return true;
    }

    /** Opens the document viewer for "attachmentId;fileName"; fail(-404) without an id. */
    private void openViewer(JSONObject call, String parameter, IRemoteServiceCallback cb) throws RemoteException {
        if (parameter == null || parameter.split(";", -1)[0].isEmpty()) {
            cb.fail(-404, "attachment id is empty");
            return;
        }
        answer(call, parameter, cb);
    }

    private static JSONObject parse(String text) {
        try {
            return text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void dataWithPFD(String header, String hostUrl, String serviceId, String dataType, String parameter,
            int timeout, IRemoteServiceCallback cb) throws RemoteException {
        JSONObject call = record("dataWithPFD", "header", header, "hostUrl", hostUrl, "serviceId", serviceId,
                "dataType", dataType, "parameter", parameter);
        if (!noHost(hostUrl, cb)) answer(call, parameter, cb);
    }

    @Override
    public void bigDataWithPFD(String header, String hostUrl, String serviceId, ParcelFileDescriptor pfd, int timeout,
            IRemoteServiceCallback cb) throws RemoteException {
        String parameter = new String(readAll(new ParcelFileDescriptor.AutoCloseInputStream(pfd)), StandardCharsets.UTF_8);
        JSONObject call = record("bigDataWithPFD", "header", header, "hostUrl", hostUrl, "serviceId", serviceId,
                "parameter", parameter);
        if (!noHost(hostUrl, cb)) answer(call, parameter, cb);
    }

    @Override
    public String upload(String header, String filePath, String parameter) {
        JSONObject call = record("upload", "header", header, "filePath", filePath, "parameter", parameter,
                "content", readFile(filePath));
        JSONObject request = parse(parameter);
        if (request != null && "fail".equals(request.optString("reply"))) return call.toString();
        return "{\"methodResponse\":" + call + "}";
    }

    @Override
    public String uploadWithCB(String header, String serviceId, String filePath, String parameter,
            IRemoteServiceCallback cb) throws RemoteException {
        JSONObject call = record("uploadWithCB", "header", header, "serviceId", serviceId, "filePath", filePath,
                "parameter", parameter, "content", readFile(filePath));
        answer(call, parameter, cb);
        return call.toString();
    }

    @Override
    public void uploadWithPFD(String header, String serviceId, ParcelFileDescriptor pfd, String uploadUrl,
            IRemoteServiceCallback cb) throws RemoteException {
        String content = new String(readAll(new ParcelFileDescriptor.AutoCloseInputStream(pfd)), StandardCharsets.UTF_8);
        answer(record("uploadWithPFD", "header", header, "serviceId", serviceId, "uploadUrl", uploadUrl,
                "content", content), null, cb);
    }

    /** Fetches fileName (a URL) into filePath. */
    @Override
    public void download(String header, String filePath, String fileName, IRemoteServiceCallback cb)
            throws RemoteException {
        JSONObject call = record("download", "header", header, "filePath", filePath, "fileName", fileName);
        try (InputStream in = new URL(fileName).openStream()) {
            write(new File(filePath), readAll(in));
            cb.success(call.toString());
        } catch (IOException e) {
            cb.fail(-1, e.toString());
        }
    }

    /** Fetches fileUrl into the pipe, which the library writes to filePath. */
    @Override
    public void downloadWithPFD(String header, String fileUrl, String filePath, ParcelFileDescriptor pfd,
            IRemoteServiceCallback cb) throws RemoteException {
        JSONObject call = record("downloadWithPFD", "header", header, "fileUrl", fileUrl, "filePath", filePath);
        try (InputStream in = new URL(fileUrl).openStream();
                OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(pfd)) {
            out.write(readAll(in));
        } catch (IOException e) {
            cb.fail(-1, e.toString());
            return;
        }
        cb.success(call.toString());
    }

    @Override
    public String getInfo(String parameter) {
        return record("getInfo", "parameter", parameter).toString();
    }

    @Override
    public void document(String header, String parameter, IRemoteServiceCallback cb) throws RemoteException {
        openViewer(record("document", "header", header, "parameter", parameter), parameter, cb);
    }

    @Override
    public void documentWithExitCB(String header, String parameter, IRemoteServiceCallback cb,
            IRemoteServiceExitCallback exitCb) throws RemoteException {
        openViewer(record("documentWithExitCB", "header", header, "parameter", parameter), parameter, cb);
        exitCb.onExit();
    }

    @Override
    public void displayMailViewer(String header, String hostUrl, String serviceId, String dataType, String parameter,
            int timeout, IRemoteServiceCallback cb, IRemoteServiceExitCallback exitCb) throws RemoteException {
        JSONObject call = record("displayMailViewer", "header", header, "hostUrl", hostUrl, "serviceId", serviceId,
                "dataType", dataType, "parameter", parameter);
        if (noHost(hostUrl, cb)) return;
        answer(call, parameter, cb);
        exitCb.onExit();
    }

    @Override
    public void zipList(String header, String parameter, IRemoteServiceCallback cb, IRemoteServiceExitCallback exitCb)
            throws RemoteException {
        answer(record("zipList", "header", header, "parameter", parameter), parameter, cb);
        exitCb.onExit();
    }

    @Override
    public void vpnRewait(IRemoteServiceCallback cb) throws RemoteException {
        answer(record("vpnRewait"), null, cb);
    }

    private static String readFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        try (InputStream input = in) {
            while ((len = input.read(buf)) > 0) out.write(buf, 0, len);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void write(File file, byte[] data) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    /** The broker's big-data file format: Base64 of AES/CBC/PKCS5, key SHA-256(code), IV its first 16 bytes. */
    private static String encryptAES(String text, String code) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(code.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key, 0, 16));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
