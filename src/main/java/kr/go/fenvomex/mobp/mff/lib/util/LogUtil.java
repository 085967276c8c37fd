/*
 * Writes Android log messages under a caller-supplied tag, each prefixed with the class and method
 * that called the logging method, found by walking the current thread's stack. The log_* methods
 * write only while the static isDebug flag is true; it is false until setDebug sets it. errorLog
 * ignores the flag and always writes the exception's stack trace at error level.
 */
package kr.go.fenvomex.mobp.mff.lib.util;

import android.util.Log;

/**
 * 로그 관련 Util
 */
public class LogUtil {
		
	// Global Constant
	final static String TAG = "MFF";
	
	/** 로그 표시 여부 */
	static boolean isDebug = false;
	
	/**
	 * setDebug 
	 * @param isLog : 로그 출력 여부
	 * 
	 * 로그 출력여부를 셋팅한다.
	 */
	public static void setDebug(boolean isLog)
	{
		isDebug = isLog;
	}
	
	/**
	 * getClassMethodName : 실제 로그가 찍힌 클래스와 함수명을 반환 
	 * 
	 * @return String
	 */
	private static String getClassMethodName()
	{
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		StringBuilder sb = new StringBuilder();
		if( elements!=null && elements.length>5 )
		{
			// Index 4 skips the stack-walking frames, this method and the log_* or errorLog
			// method, so it is the frame that called the logging method. A call from a.B.run()
			// with msg "hi" logs "[a.B::run()]hi". With five or fewer frames the prefix stays
			// empty.
			final StackTraceElement element = Thread.currentThread().getStackTrace()[4];
			sb.append("[");
			if( element.getClassName()==null )
				sb.append("");
			else
				sb.append(element.getClassName());
			sb.append("::");
			if( element.getMethodName()==null )
				sb.append("()");
			else
				sb.append(element.getMethodName()).append("()");
			sb.append("]");
		}
		return sb.toString();
	}
	
	public static void errorLog(String tag, Exception e) {
		final StringBuilder sb = new StringBuilder();
		sb.append(LogUtil.getClassMethodName());
		sb.append(Log.getStackTraceString(e));
		Log.e( tag, sb.toString() );
	}
	
	public static void log_e(String tag, String msg)
	{
		if(isDebug)
		{
			final StringBuilder sb = new StringBuilder();
			sb.append(LogUtil.getClassMethodName()).append(msg);
			Log.e( tag, sb.toString() );
		}
	}

	public static void log_w(String tag, String msg)
	{
		if(isDebug)
		{
			final StringBuilder sb = new StringBuilder();
			sb.append(LogUtil.getClassMethodName()).append(msg);
			Log.w( tag, sb.toString() );
		}
	}

	public static void log_i(String tag, String msg)
	{
		if(isDebug)
		{
			final StringBuilder sb = new StringBuilder();
			sb.append(LogUtil.getClassMethodName()).append(msg);
			Log.i( tag, sb.toString() );
		}
	}

	public static void log_d(String tag, String msg)
	{
		if(isDebug)
		{
			final StringBuilder sb = new StringBuilder();
			sb.append(LogUtil.getClassMethodName()).append(msg);
			Log.d( tag, sb.toString() );
		}
	}
	
}
