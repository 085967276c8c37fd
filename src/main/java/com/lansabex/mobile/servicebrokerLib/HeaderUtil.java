/*
 * Builds a text value from the running app's own package name and version code, read through
 * PackageManager. The result is kept in the header field and returned.
 */
package com.lansabex.mobile.servicebrokerLib;

import android.content.Context;
import android.content.pm.PackageManager;

import kr.go.fenvomex.mobp.mff.lib.util.LogUtil;

/**
 *	서버와의 통신시 Http header에 앱 정보(패키지명, 버전코드)를 Setting하기 위한 Class 
 */
public class HeaderUtil {
	private final static String TAG = HeaderUtil.class.getSimpleName();
	Context context;
	String header = "";
	/**
	 * 생성자
	 */
	public HeaderUtil(Context con){
		context = con;
	}
	
	/**
	 * header정보 추출후 반환
	 */
	public String getHeader(){
		
		// If the lookup throws NameNotFoundException, the error is only logged and the previous
		// header is returned, which is "" on a first call.
		try {
			String packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).packageName;
			int appVer = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionCode;
			
			// For example, package com.example.app at version code 12 gives
			// PK=com.example.app;AV=12.
			header = "PK="+packageName+";"+
					 "AV="+appVer;
			
			LogUtil.log_i(TAG, "header :: "+header);
			
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.errorLog(TAG, e);
		}
		
		return header;
	}
}
