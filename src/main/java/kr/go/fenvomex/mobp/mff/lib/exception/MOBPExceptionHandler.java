/*
 * Installs itself as the default uncaught-exception handler. On a crash it asks SendLog to mail
 * the current log under a timestamped subject, then passes the crash on to the handler it replaced
 * or to a callback. It also starts and stops LoggingService with a subject and a mail flag, and
 * sendEmail mails text through GMailSender using values read from MFFJni. One instance is shared,
 * created with the first context given, and strAppName, set by either start method, names later
 * reports.
 */
package kr.go.fenvomex.mobp.mff.lib.exception;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.lang.Thread.UncaughtExceptionHandler;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.mail.MessagingException;

import kr.go.fenvomex.mobp.mff.lib.MFFJni;
import kr.go.fenvomex.mobp.mff.lib.util.LogUtil;

public class MOBPExceptionHandler implements UncaughtExceptionHandler {
    private final static String TAG = MOBPExceptionHandler.class.getSimpleName();

    private String strAppName = "";
    private String strFileName = "";
    private String strError = "";
    /**
     * Set by any exception thrown while reporting; nothing resets it, so once true it stays true
     * for the instance.
     */
    private boolean bErrorOccuredInMailSender; // 메일송신중에 에러가 발생하였는지 여부

    private UncaughtExceptionHandler defaultUncaughtExceptionHandler;
    private Context context;

    private Intent loggingIntent;

    private MOBPExceptionHandlerCallback exceptionHandlerCallback;

    private static MOBPExceptionHandler _instance;

    private MOBPExceptionHandler(Context c) {
        context = c;
    }

    public static synchronized MOBPExceptionHandler getInstance(Context c) {
        // Only the first context is kept; it is used to start and stop services and to obtain
        // MFFJni.
        if (_instance == null) _instance = new MOBPExceptionHandler(c);
        return _instance;
    }

    public void startExceptionHandling(String name, MOBPExceptionHandlerCallback callback) {
        strAppName = name;
        exceptionHandlerCallback = callback;

        // Keeps the previous default handler so crashes can still reach it; a repeated start finds
        // this handler there and keeps the one saved before.
        if (Thread.getDefaultUncaughtExceptionHandler() != this)
            defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    //로그 송신 시 투명 테두리 표시 시작/종료 버튼
    public void startLoggingService(String name,  boolean sendEmail) {
        strAppName = name;

        String strSubject = generateSubject(name);

        // 첨부파일명, E-mail 전송 여부를 파라미터로 넘김
        loggingIntent = new Intent(context, LoggingService.class);
        loggingIntent.putExtra("name", strSubject);
        loggingIntent.putExtra("sendEmail", sendEmail);

        context.startService(loggingIntent);
    }

    public void stopLoggingService() {
        // Does nothing before startLoggingService has run.
        if (loggingIntent != null) context.stopService(loggingIntent);
    }

    /**
     * Exceptions from the mail sender propagate to the caller; the subject is also kept in
     * strFileName.
     */
    public void sendEmail(String name, String contents) throws Exception {
        strFileName = generateSubject(name);
        GMailSender sender = new GMailSender(MFFJni.getInstance(context).ma(), MFFJni.getInstance(context).mb());
        sender.sendMail(strFileName, "", MFFJni.getInstance(context).ma(),
                MFFJni.getInstance(context).mc(), contents);
    }

    /**
     * Only the exception's message is logged; thread is not used.
     */
    private void handleUncaughtException(String name, Thread thread, Throwable e) throws Exception {
        LogUtil.log_e(TAG, e.getMessage());

        strFileName = generateSubject(name);
        SendLog.SendToEmail(context, strFileName); // 현황로그 전송
    }

    private String generateSubject(String name) {
        // 파일명 만들기
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy년MM월dd일 E요일 HH:mm:ss a");
        Date resultdate = new Date(System.currentTimeMillis());

        // 최종 제목
        return name + "_" + sdf.format(resultdate);
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        try {
            String name = strAppName;
            // Cleared first so an exception thrown while reporting is not routed back into this
            // handler.
            Thread.setDefaultUncaughtExceptionHandler(null);
            handleUncaughtException(name, thread, ex);
        } catch (UnknownHostException e) {
            bErrorOccuredInMailSender = true;
            LogUtil.errorLog(TAG, e);
            strError = e.toString();
        } catch (MessagingException e) {
            bErrorOccuredInMailSender = true;
            LogUtil.errorLog(TAG, e);
            strError = e.toString();
        } catch (Exception e) {
            bErrorOccuredInMailSender = true;
            LogUtil.errorLog(TAG, e);
            strError = e.toString();
        }

        // If sending failed, it waits two seconds and hands the crash to the saved handler; if it
        // succeeded, the callback runs when one is set, and the saved handler runs otherwise.
        if (bErrorOccuredInMailSender) {
            try {
                Thread.sleep(2000); // 2초 대기
            } catch (InterruptedException e1) {
                LogUtil.errorLog(TAG, e1);
            }
            defaultUncaughtExceptionHandler.uncaughtException(thread, ex);
        } else if (exceptionHandlerCallback != null) {
            // The callback runs on a new thread with its own Looper; strError is empty on this
            // path, since any earlier failure would have left the flag set.
            new Thread() {
                public void run() {
                    Looper.prepare();
                    exceptionHandlerCallback.onExcetionHandleFinished("알 수 없는 에러가 발생하였습니다. 에러가 보고 되었습니다..." + strError);
                    Looper.loop();
                }
            }.start();
        } else {
            try {
                // Guarded because the saved handler may be null when none existed before
                // startExceptionHandling.
                defaultUncaughtExceptionHandler.uncaughtException(thread, ex);
            } catch (NullPointerException e) {
                LogUtil.errorLog(TAG, e);
            } catch (Exception e) {
                LogUtil.errorLog(TAG, e);
            }
        }
    }

    /**
     * Receives the message after a crash report has been sent; it is called on a worker thread
     * with a prepared Looper.
     */
    public interface MOBPExceptionHandlerCallback {
        void onExcetionHandleFinished(String message);
    }
}
