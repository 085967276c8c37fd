/*
 * Bridges Java streams and pipe file descriptors: pipeFrom feeds an InputStream into a new pipe
 * and returns the read end, and pipeTo returns the write end and drains whatever arrives into an
 * OutputStream. In both cases a daemon TransferThread copies in 4 KB chunks and closes both
 * streams when the copy ends or fails.
 */
package kr.go.fenvomex.mobp.mff.lib.util;

import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 스트림과 파이프(ParcelFileDescriptor)를 이어주는 유틸. 복사는 별도 스레드에서 수행한다.
 */
public class ParcelFileDescriptorUtil {
	private static final String TAG = ParcelFileDescriptorUtil.class.getSimpleName();

	/**
	 * 상대편이 읽을 파이프를 만들고 inputStream 의 내용을 그 파이프에 쓴다.
	 * @return 읽기용 ParcelFileDescriptor
	 */
	public static ParcelFileDescriptor pipeFrom(InputStream inputStream) throws IOException {
		ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
		// AutoCloseOutputStream closes the write end once copying stops, which gives the reader
		// end-of-file; without it the reader would block waiting for more data.
		new TransferThread(inputStream, new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1])).start();
		return pipe[0];
	}

	/**
	 * 상대편이 쓸 파이프를 만들고 그 내용을 outputStream 에 쓴다.
	 * @return 쓰기용 ParcelFileDescriptor
	 */
	public static ParcelFileDescriptor pipeTo(OutputStream outputStream) throws IOException {
		ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
		// The copy ends only when the other side closes the write end, after which outputStream is
		// closed as well, so the caller must not write to it again.
		new TransferThread(new ParcelFileDescriptor.AutoCloseInputStream(pipe[0]), outputStream).start();
		return pipe[1];
	}

	static class TransferThread extends Thread {
		private final InputStream in;
		private final OutputStream out;

		TransferThread(InputStream in, OutputStream out) {
			super("ParcelFileDescriptor Transfer Thread");
			this.in = in;
			this.out = out;
			// Daemon, so an unfinished copy does not keep the process alive.
			setDaemon(true);
		}

		@Override
		public void run() {
			byte[] buf = new byte[4096];
			int len;
			try {
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				out.flush();
			} catch (IOException e) {
				// IO errors are only logged; the other end sees the pipe close early rather than
				// an exception.
				LogUtil.errorLog(TAG, e);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					LogUtil.errorLog(TAG, e);
				}
				try {
					out.close();
				} catch (IOException e) {
					LogUtil.errorLog(TAG, e);
				}
			}
		}
	}
}
