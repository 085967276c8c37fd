/*
 * Static, stateless helpers for native libraries: one copies a library bundled as a class-path
 * resource to a file path, and two report the processor, from /proc/cpuinfo or from the os.arch
 * property.
 */
package kr.go.fenvomex.mobp.mff.lib.util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * native 라이브러리 관련 모듈 
 */
public class NativeUtil {
	
	private static final String TAG = NativeUtil.class.getSimpleName();
	
	/**
	 * installLibrary : 패키지안에 들어있는 native 라이브러리 파일을 지정한 경로로 버퍼 단위로 복사한다.
	 * 
	 * @param source_path : 원본 라이브러리 파일의 리소스 경로 
	 * @param target_path : 복사본 라이브러리 파일의 경로  
	 * @throws IOException
	 */
	public static void installLibrary(String source_path, String target_path) throws IOException {

		LogUtil.log_d( TAG, new StringBuilder("Install Native Library from ").append(source_path).append(" to ").append(target_path).toString() );

		byte[] buf = new byte[1024];
		InputStream is = null;
		OutputStream os = null;
		int readBytes = 0;

		is = NativeUtil.class.getResourceAsStream(source_path);
		if (is == null)
			throw new FileNotFoundException(new StringBuilder("File ").append(source_path).append(" was not found inside JAR").toString());

		try {
			os = new FileOutputStream(target_path);
			// The copy goes in chunks of up to 1024 bytes, and only readBytes of each chunk are
			// written. An existing target file is overwritten.
			while ((readBytes = is.read(buf)) != -1) {
				os.write(buf, 0, readBytes);
			}
		} finally {
			if (os != null)
				os.close();
			is.close();
		}

	}
	
	/**
	 * is64BitProcesser : CPU 가 64 비트인지 비교.
	 * 
	 * @return boolean
	 */
	public static boolean is64BitProcesser(){
		boolean result = false;
		BufferedReader reader = null;
		try{
			reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			// The scan stops at the first line containing "aarch64" in any case. A read error is
			// logged and false is returned.
			while( !result && (line = reader.readLine())!=null ){
				if( line.toLowerCase().contains("aarch64") ){
					result = true;
				}
			}
		}
		catch(IOException e){
			LogUtil.errorLog(TAG, e);
		}
		finally{
			if ( reader != null ){
				try {
					reader.close();
				} catch (IOException e) {
					LogUtil.errorLog(TAG, e);
				}
			}
		}
		
		return result;
	}
	
	public static String getProcessorType()
	{
		String defaultProc = "armv7l";
		String procString = System.getProperty("os.arch");
		// An absent or empty os.arch property falls back to "armv7l".
		if( procString == null || procString.length() <= 0 )
			procString = defaultProc;
		
		return procString;
	}
}
