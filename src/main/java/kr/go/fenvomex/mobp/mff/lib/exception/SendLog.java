package kr.go.fenvomex.mobp.mff.lib.exception;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import kr.go.fenvomex.mobp.mff.lib.MFFJni;

/**
 * 단말 로그를 메일로 보낸다. 보내는 계정과 주소는 MFFJni (ma: 계정, mb: 비밀번호, mc: 받는 주소).
 */
public class SendLog {

	/**
	 * logcat -d 의 출력을 subject 제목으로 보낸다.
	 */
	public static void SendToEmail(Context context, String subject) throws Exception {
		// logcat -d dumps the current buffer and exits, so reading to end of stream finishes.
		Process process = Runtime.getRuntime().exec(new String[] { "logcat", "-d" });
		String log = read(process.getInputStream());
		send(context, subject, log);
	}

	/**
	 * 이미 저장된 로그 파일(filePath)을 그 파일명을 제목으로 보낸다.
	 */
	public static void SendToEmailWithOutExtractLog(Context context, String filePath) throws Exception {
		File file = new File(filePath);
		// The file name, not the full path, becomes the subject.
		send(context, file.getName(), read(new FileInputStream(file)));
	}

	/**
	 * Android 은 메인 스레드의 네트워크 접근을 막으므로 (크래시는 대개 메인 스레드에서 난다) 별도 스레드에서
	 * 보내고 끝날 때까지 기다린다. 보내다 난 예외는 호출한 쪽으로 그대로 던진다.
	 */
	private static void send(Context context, final String subject, final String contents) throws Exception {
		final MFFJni jni = MFFJni.getInstance(context);
		final Exception[] failure = new Exception[1];
		Thread mailer = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The sending account also serves as the From address. The body is empty and
					// the log travels as the attachment.
					GMailSender sender = new GMailSender(jni.ma(), jni.mb());
					sender.sendMail(subject, "", jni.ma(), jni.mc(), contents);
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		});
		mailer.start();
		// The caller blocks until the mail thread ends; any failure is rethrown just below.
		mailer.join();
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			// read returns -1 at end of stream. The stream is closed in every case, and bytes are
			// decoded as UTF-8.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
