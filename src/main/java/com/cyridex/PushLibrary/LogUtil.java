/*
 * Static logging helpers controlled by the DebugMode flag. DebugMode is false by default, so the
 * Android log calls are skipped unless it is switched on.
 */
package com.cyridex.PushLibrary;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {
	static String TAG = "PUSHLIB";
	static boolean DebugMode = false;

	/**
	 * Prints the full stack trace in debug mode and only the exception's toString otherwise, so
	 * errors reach standard output either way.
	 */
	public static void errorLog(Exception e) {
		if (DebugMode == true) {
			e.printStackTrace();
		} else {
			System.out.println(e.toString());
		}
	}

	public static void log_e(String log) {

		if (DebugMode == true) {
			Log.e(TAG, log);
		}
	}

	public static void log_i(String log) {

		if (DebugMode == true) {
			Log.i(TAG, log);
		}
	}

	public static void log_d(String log) {

		if (DebugMode == true) {
			Log.d(TAG, log);
		}
	}

	/**
	 * Appends one timestamped line to a fixed file on external storage and creates the folder and
	 * file when they are missing. Write errors are printed, not thrown.
	 */
	private static void createLogMemo(String data) {

		String fPath = "/sdcard/download/logMemo/";
		String fName = "LogMemo.txt";

		File dirFile = new File(fPath);
		File file = new File(fPath + fName);

		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}

		PrintWriter pw = null;

		try {
			if (!file.exists()) {
				file.createNewFile();
			}

			pw = new PrintWriter(new FileWriter(file, true));
			pw.write(getDateFormat() + data);
			pw.write("\n");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (pw != null) {
				pw.close();
			}
		}

	}

	private static String getDateFormat() {

		long current = System.currentTimeMillis();

		// The pattern is month-day hour:minute:second with no year, and its trailing space
		// separates the stamp from the message.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss ");
		String date = dateFormat.format(new Date(current));
		return date;
	}
}
