/*
 * Robolectric tests for viewing attachments through the broker: the file chooser plug-in, the
 * Attachment plug-in's load calls and the IAttachApp viewer manager. setUp installs BrokerStandIn
 * and begins a plug-in call whose callback pushes each result into a queue, so each test issues a
 * request and then waits for the matching result with nextResult. The tests show two ways a
 * request answers: at once, with 10000 for an accepted request or -10001 and -10002 for rejected
 * input, and later through the queue, with 0 on success or -10099 on failure. broker.calls records
 * each request that reached the broker, in order.
 */
package com.QuateVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lansabex.mobile.attachviewdata.AttachmentInfo;
import com.lansabex.mobiledesk.mdhybrid.MDHPlugin.MDHPlugin;
import com.lansabex.mobiledesk.mdhybrid.MDHPlugin.MDHPluginResult;
import com.ralbevan.app.IAttachApp;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import kr.go.fenvomex.mobp.mff.BrokerStandIn;
import kr.go.fenvomex.mobp.mff.lib.Events;
import kr.go.fenvomex.mobp.mff.lib.plugins.filechooser.FileChooserPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AttachmentViewersTest {
    private Application app;
    private BrokerStandIn broker;
    private Activity activity;
    /**
     * Filled from the callback registered in setUp; every asynchronous request must be drained
     * with nextResult, or later assertions read a stale result.
     */
    private final BlockingQueue<MDHPluginResult> results = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        broker = BrokerStandIn.install(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers the activity and callback id before any plug-in runs; every plug-in result in
        // these tests arrives through this lambda.
        MDHPlugin.beginCall(activity, "cb", (callbackId, result) -> results.add(result));
    }

    private MDHPluginResult nextResult() {
        // Events.await polls the queue, so a result posted later from another thread is waited for
        // instead of being read as missing.
        return Events.await(results::poll);
    }

    /** A media provider answering the DATA column, as the platform's does. */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            cursor.addRow(new Object[] { "/storage/picked" + uri.getPath() });
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void fileChooserStartsAChooserAndReturnsThePickedPath() {
        // Registers the provider under authority media.test, so only content uris with that
        // authority resolve.
        Robolectric.setupContentProvider(MediaProvider.class, "media.test");
        FileChooserPlugin plugin = new FileChooserPlugin();
        // 10000 is the immediate status of an accepted request; the picked path arrives later
        // through the callback.
        assertEquals(10000, plugin.request().getStatus());
        // The plug-in starts a chooser that wraps the real GET_CONTENT intent in EXTRA_INTENT, so
        // the assertions look inside it.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("*/*", pick.getType());
        assertTrue(pick.hasCategory(Intent.CATEGORY_OPENABLE));

        // dispatchActivityResult delivers the pick as the activity would; for a file uri the path
        // comes back unchanged.
        MDHPlugin.dispatchActivityResult(FileChooserPlugin.FILE_SELECT_CODE, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/doc.pdf")));
        assertEquals("/sdcard/doc.pdf", nextResult().getMessage());

        // Each pick answers one request, so every case below starts a fresh one.
        plugin.request();
        MDHPlugin.dispatchActivityResult(FileChooserPlugin.FILE_SELECT_CODE, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media.test/images/7")));
        // A content uri is resolved through the provider's DATA column instead of returning its
        // own path.
        assertEquals("/storage/picked/images/7", nextResult().getMessage());

        plugin.request();
        MDHPlugin.dispatchActivityResult(FileChooserPlugin.FILE_SELECT_CODE, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://no.such.provider/doc/3")));
        // An authority with no provider ends in status -10099 rather than a path.
        assertEquals(-10099, nextResult().getStatus());

        plugin.request();
        // A cancelled pick sends nothing back; waitFor gives any posted work a chance to run
        // before the queue is checked to be empty.
        MDHPlugin.dispatchActivityResult(FileChooserPlugin.FILE_SELECT_CODE, Activity.RESULT_CANCELED, null);
        Events.waitFor(() -> true);
        assertTrue(results.isEmpty());
    }

    @Test
    public void attachmentLoadsSendTheDocumentAndCheckTheirInput() throws Exception {
        Attachment attachment = new Attachment();
        // The "URL::" prefix is dropped and the rest is joined with file_name by ";", giving
        // "A100;plan.hwp" for the broker.
        assertEquals(10000, attachment.load("{\"attachID\":\"URL::A100\",\"file_name\":\"plan.hwp\"}").getStatus());
        assertEquals(0, nextResult().getStatus());
        assertEquals("A100;plan.hwp", broker.calls.get(0).getString("parameter"));

        // An empty ID after the prefix still reaches the broker, as calls[1], and comes back
        // -10099 asynchronously.
        assertEquals(10000, attachment.load("{\"attachID\":\"URL::\"}").getStatus());
        assertEquals(-10099, nextResult().getStatus());

        // loadWithExitCallback sends the bare ID with method documentWithExitCB and no file name.
        assertEquals(10000, attachment.loadWithExitCallback("{\"attachID\":\"URL::B200\"}").getStatus());
        assertEquals(0, nextResult().getStatus());
        assertEquals("documentWithExitCB", broker.calls.get(2).getString("method"));
        assertEquals("B200", broker.calls.get(2).getString("parameter"));
        assertEquals(10000, attachment.loadWithExitCallback("{\"attachID\":\"URL::\"}").getStatus());
        assertEquals(-10099, nextResult().getStatus());

        // These inputs are rejected before any broker call: -10001 for "undefined", an empty
        // string, a blank or empty attachID or none at all, and -10002 for JSON that does not
        // parse.
        assertEquals(-10001, attachment.load("undefined").getStatus());
        assertEquals(-10001, attachment.load(new String()).getStatus());
        assertEquals(-10001, attachment.loadWithExitCallback("{\"attachID\":\" \"}").getStatus());
        assertEquals(-10001, attachment.load("{\"file_name\":\"a\"}").getStatus());
        assertEquals(-10001, attachment.loadWithExitCallback("{\"attachID\":\"\"}").getStatus());
        assertEquals(-10002, attachment.load("{\"attachID\":").getStatus());
        // Four broker calls in total, so none of the rejected inputs above added one.
        assertEquals(4, broker.calls.size());
    }

    @Test
    public void attachAppManagerShowsProgressAndAlertsOnFailure() throws Exception {
        IAttachApp viewer = IAttachApp.getInstance();
        AttachmentInfo info = new AttachmentInfo();
        info.mAttachID = "URL::C300";
        info.mAttachFileName = "memo.txt";
        // requestAttachViewer shows a progress dialog while the broker works and hides it once the
        // request finishes.
        viewer.requestAttachViewer(activity, info);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Events.waitFor(() -> !progress.isShowing());
        assertEquals("C300;memo.txt", broker.calls.get(0).getString("parameter"));

        Events events = new Events();
        // With an Events listener the exit-callback method is used, the viewer's exit arrives as
        // "exit", and no progress dialog is left showing.
        viewer.requestAttachViewer(activity, info, events);
        assertEquals("exit", events.nextObject());
        assertEquals("documentWithExitCB", broker.calls.get(1).getString("method"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        info.mAttachID = "URL::";
        viewer.requestAttachViewer(activity, info);
        // Waits for an alert titled 알림, since another dialog may be the latest one at first.
        AlertDialog alert = Events.await(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return "알림".equals(shadowOf(latest).getTitle().toString()) ? latest : null;
        });
        assertEquals("attachment id is empty", shadowOf(alert).getMessage());

        // setNOCServerADDR takes each part on its own: a null address still lets port 9000
        // through, and port -1 is ignored while the address is set.
        viewer.setNOCServerADDR(null, 9000);
        assertEquals(9000, viewer.nocServerPort);
        viewer.setNOCServerADDR("noc.example", -1);
        assertEquals("noc.example", viewer.nocServerAddress);
        assertEquals(9000, viewer.nocServerPort);
    }
}
