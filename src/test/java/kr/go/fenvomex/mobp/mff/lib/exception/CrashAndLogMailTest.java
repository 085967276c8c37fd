/*
 * Exercises MOBPExceptionHandler against a local GreenMail SMTP server: crash mail with the log
 * attached, direct sendEmail, and the logging overlay service with its buttons, saved file and
 * mail. Setup points the mail settings at the server through system properties, writes one known
 * line into the file named by MFF_LOGCAT_FILE, and clears the singleton field so each test gets a
 * fresh handler. Each test then reads the server's received messages and checks the subject,
 * sender, recipient and body part 1; tearDown stops the server and removes any default uncaught
 * handler.
 */
package kr.go.fenvomex.mobp.mff.lib.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import kr.go.fenvomex.mobp.mff.lib.Events;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class CrashAndLogMailTest {
    /**
     * Written into the log source in setUp; the tests expect it in mailed attachments and in the
     * saved log file.
     */
    private static final String LOG_LINE = "12-12 07:00:00.000 D/MFF( 123): device log line";
    private Application app;
    private GreenMail smtp;
    private MOBPExceptionHandler handler;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 with dynamicPort picks a free port, which is read back for mff.smtp.port.
        smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        smtp.start();
        // The account the handler must log in with, matching the mff.jni.ma and mff.jni.mb
        // properties below.
        smtp.setUser("sender@mff.example", "sender@mff.example", "secret");
        System.setProperty("mff.smtp.host", "127.0.0.1");
        System.setProperty("mff.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
        System.setProperty("mff.smtp.ssl", "false");
        System.setProperty("mff.jni.ma", "sender@mff.example");
        System.setProperty("mff.jni.mb", "secret");
        System.setProperty("mff.jni.mc", "ops@mff.example");
        Files.write(new File(System.getenv("MFF_LOGCAT_FILE")).toPath(), (LOG_LINE + "\n").getBytes(StandardCharsets.UTF_8));
        // a new process: the handler is a per-process singleton
        Field instance = MOBPExceptionHandler.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        // Setting the static field to null makes getInstance build a new handler with this test's
        // app and settings.
        instance.set(null, null);
        handler = MOBPExceptionHandler.getInstance(app);
    }

    @After
    public void tearDown() {
        smtp.stop();
        // A handler installed by startExceptionHandling would otherwise stay the default for later
        // tests in the same JVM.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private static String attachment(MimeMessage message) throws Exception {
        return ((Multipart) message.getContent()).getBodyPart(1).getContent().toString();
    }

    /**
     * Throwing on a fresh thread sends the exception to the default uncaught handler instead of
     * failing the test thread; join waits up to 30 seconds for that handling, mail included, to
     * finish.
     */
    private static void crash(RuntimeException e) throws InterruptedException {
        Thread thread = new Thread(() -> { throw e; });
        thread.start();
        thread.join(30000);
    }

    @Test
    public void uncaughtExceptionMailsTheLogOrFallsBackToThePreviousHandler() throws Exception {
        String[] message = new String[1];
        handler.startExceptionHandling("MFFApp", m -> message[0] = m);
        crash(new IllegalStateException("boom"));
        MimeMessage mail = smtp.getReceivedMessages()[0];
        // The subject is the app name, an underscore, a date with four-, two- and two-digit parts
        // each followed by a Hangul marker, a space and more text; it serves as the failure
        // message.
        assertTrue(mail.getSubject(), mail.getSubject().matches("MFFApp_\\d{4}년\\d{2}월\\d{2}일 .+"));
        assertEquals("sender@mff.example", mail.getFrom()[0].toString());
        assertEquals("ops@mff.example", mail.getAllRecipients()[0].toString());
        assertTrue(attachment(mail).contains(LOG_LINE));
        // The callback may run later than the mail, so the message is polled for.
        assertEquals("알 수 없는 에러가 발생하였습니다. 에러가 보고 되었습니다...", Events.await(() -> message[0]));

        Throwable[] previous = new Throwable[1];
        // Installed before startExceptionHandling so that it becomes the handler to fall back on.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous[0] = e);
        handler.startExceptionHandling("MFFApp", m -> message[0] = "callback ran");
        // Starting twice must still fall back to the lambda; the assertSame below shows the second
        // crash reached it rather than looping into the handler itself.
        handler.startExceptionHandling("MFFApp", m -> message[0] = "callback ran"); // the activity is recreated
        // With the server down the mail cannot be sent, and the exception must then go on to the
        // previous handler.
        smtp.stop();
        RuntimeException second = new RuntimeException("unsent");
        crash(second);
        assertSame(second, previous[0]);
    }

    /**
     * The subject begins with the given title and an underscore, and the contents become the
     * attachment of exactly one mail.
     */
    @Test
    public void sendEmailMailsTheContents() throws Exception {
        handler.sendEmail("Report", "contents of the report");
        MimeMessage[] mails = smtp.getReceivedMessages();
        assertEquals(1, mails.length);
        assertTrue(mails[0].getSubject().startsWith("Report_"));
        assertEquals("contents of the report", attachment(mails[0]));
    }

    @Test
    public void loggingOverlaySavesAndMailsTheLogMovesAndStops() throws Exception {
        // Robolectric only records the start, so the test builds LoggingService from the recorded
        // intent and runs create and startCommand itself.
        handler.startLoggingService("Overlay", true);
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<LoggingService> service = Robolectric.buildService(LoggingService.class, started).create()
                .startCommand(0, 1);
        // The shadow window manager lists views added as windows; the overlay must be the only
        // one, with the log toggle and X button as children 0 and 1.
        ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(app.getSystemService(WindowManager.class));
        List<View> views = windows.getViews();
        assertEquals(1, views.size());
        RelativeLayout overlay = (RelativeLayout) views.get(0);
        Button log = (Button) overlay.getChildAt(0);
        Button exit = (Button) overlay.getChildAt(1);
        assertEquals("로깅시작", log.getText().toString());
        assertEquals("X", exit.getText().toString());

        // The first click starts a log reader and changes the label; the second stops it, saves
        // under MFFLog with the intent's name extra as file name, and mails the file.
        log.performClick();
        assertEquals("로깅종료", log.getText().toString());
        Thread.sleep(1000); // the reader thread takes in what logcat -d prints
        log.performClick();
        assertEquals("로깅시작", log.getText().toString());
        File saved = new File(Environment.getExternalStorageDirectory(), "MFFLog/" + started.getStringExtra("name"));
        Events.waitFor(() -> smtp.getReceivedMessages().length == 1);
        String text = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        // The saved text opens with Android version and device lines, holds the app version code,
        // and includes the log line.
        assertTrue(text.startsWith("Android version: 35\nDevice: "));
        assertTrue(text.contains("App version Code: 1\n"));
        assertTrue(text.contains(LOG_LINE));
        assertEquals(saved.getName(), smtp.getReceivedMessages()[0].getSubject());
        assertTrue(attachment(smtp.getReceivedMessages()[0]).contains(LOG_LINE));

        // the overlay spans the screen's width (its X button aligns right), so it moves up and down
        long now = SystemClock.uptimeMillis();
        // maxY is the largest top position that keeps the whole overlay on the screen.
        int maxY = app.getResources().getDisplayMetrics().heightPixels - overlay.getHeight();
        // Each row is the move's x, its y and the expected window y: from the down at y 10, moving
        // to 40 shifts the window by 30 to 30, 99999 clamps to maxY, and -500 clamps to 0.
        int[][] moves = { { 60, 40, 30 }, { 60, 99999, maxY }, { 60, -500, 0 } };
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int[] move : moves) {
            overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, move[0], move[1], 0));
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
            // x stays at the screen width minus the overlay width whatever x the move carries.
            assertEquals(app.getResources().getDisplayMetrics().widthPixels - overlay.getWidth(), params.x);
            assertEquals(move[2], params.y);
        }

        // closed while logging: the reader stops and what it read is saved and mailed
        Events.waitFor(() -> !service.get().bLoggingStop);
        log.performClick();
        exit.performClick();
        // X stops the service itself; stopLoggingService then records a stop for the
        // LoggingService class, and destroy takes the overlay off the screen before the second
        // mail arrives.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        handler.stopLoggingService();
        assertEquals(LoggingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertFalse(windows.getViews().contains(overlay));
        Events.waitFor(() -> smtp.getReceivedMessages().length == 2);
    }
}
