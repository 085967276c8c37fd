/*
 * Builds the JSON request bodies for the push server, one static method per server operation. Each
 * method fills a fresh JSONObject with SERVICE_ID and SERVICE_BEAN from PushLibraryConstant plus
 * the caller's arguments, and returns it as a string. Nothing is sent here, so transport is left
 * to the caller. On a JSONException the error is logged and the object built so far is still
 * serialized, so the result may lack later fields instead of the call failing. The methods share
 * no state and can be called in any order.
 */
package com.cyridex.PushLibrary;

import org.json.JSONException;
import org.json.JSONObject;

public class PushLibraryService {
	/**
	 * Registration request; PUSH_TYPE is fixed to "2" for every call.
	 */
	public static String AppRegistration(String appid, String deviceid, String usercn, String pushtoken) {
		JSONObject json = new JSONObject();
		try {
			json.put("SERVICE_ID", PushLibraryConstant.SERVICE_ID);
			json.put("SERVICE_BEAN", PushLibraryConstant.SERVICE_APPREGISTRATION);
			// Android's org.json removes a key when put receives null, so a null argument leaves
			// its field out of the body rather than writing null.
			json.put("APP_ID", appid);
			json.put("DEVICE_ID", deviceid);
			json.put("CP_USER_ID", usercn);
			json.put("PUSH_TOKEN", pushtoken);
			json.put("PUSH_TYPE", "2");

			// Logs the user id; the full body, push token included, is logged just after
			// serialization.
			LogUtil.log_i("UserCN = " + usercn);
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.errorLog(e);
		}
		// Reached even after a JSONException, returning whatever fields were added before it.
		String result = json.toString();
		LogUtil.log_i("PushLibraryService = " + result);
		
		return result;
	}
	
	/**
	 * Carries only the app and device identifiers; no settings fields are sent.
	 */
	public static String GetPushConfig(String appid, String deviceid) {
		JSONObject json = new JSONObject();
		try {
			json.put("SERVICE_ID", PushLibraryConstant.SERVICE_ID);
			json.put("SERVICE_BEAN", PushLibraryConstant.SERVICE_GETPUSHCONFIG);
			json.put("APP_ID", appid);
			json.put("DEVICE_ID", deviceid);
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.errorLog(e);
		}
		String result = json.toString();
		
		return result;
	}
	
	/**
	 * The on/off flag and start/end times go out exactly as given; no format or range check is
	 * made here.
	 */
	public static String AppSetPushConfig(String appid, String deviceid, String push_yn, String push_stime, String push_etime) {
		JSONObject json = new JSONObject();
		try {
			json.put("SERVICE_ID", PushLibraryConstant.SERVICE_ID);
			json.put("SERVICE_BEAN", PushLibraryConstant.SERVICE_SETPUSHCONFIG);
			json.put("APP_ID", appid);
			json.put("DEVICE_ID", deviceid);
			json.put("PUSH_YN", push_yn);
			json.put("PUSH_STIME", push_stime);
			json.put("PUSH_ETIME", push_etime);
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.errorLog(e);
		}
		String result = json.toString();
		
		return result;
	}
	
	/**
	 * requestid is written under MESSAGE_ID, not REQUEST_ID, and rt_push under PUSH_RESULT.
	 */
	public static String AppPushReport(String appid, String deviceid, String requestid, String rt_push) {
		JSONObject json = new JSONObject();
		try {
			json.put("SERVICE_ID", PushLibraryConstant.SERVICE_ID);
			json.put("SERVICE_BEAN", PushLibraryConstant.SERVICE_APPPUSHREPORT);
			json.put("APP_ID", appid);
			json.put("DEVICE_ID", deviceid);
			json.put("MESSAGE_ID", requestid);
			json.put("PUSH_RESULT", rt_push);
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.errorLog(e);
		}
		String result = json.toString();
		
		return result;
	}
	
	/**
	 * All paging values are strings passed through unchanged, so any numeric formatting of index
	 * and count is up to the caller.
	 */
	public static String GetPushHistoryList(String appid, String deviceid, String reqindex, String reqtype, String count) {
		JSONObject json = new JSONObject();
		try {
			json.put("SERVICE_ID", PushLibraryConstant.SERVICE_ID);
			json.put("SERVICE_BEAN", PushLibraryConstant.SERVICE_GETPUSHHISTORYLIST);
			json.put("APP_ID", appid);
			json.put("DEVICE_ID", deviceid);
			json.put("REQUEST_INDEX", reqindex);
			json.put("REQUEST_TYPE", reqtype);
			json.put("COUNT", count);
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.errorLog(e);
		}
		String result = json.toString();
		
		return result;
	}
	
	@Deprecated
	public static String GetPushHistoryDetail(String appid, String deviceid, String requestid) {
		JSONObject json = new JSONObject();
		try {
			json.put("SERVICE_ID", PushLibraryConstant.SERVICE_ID);
			json.put("SERVICE_BEAN", PushLibraryConstant.SERVICE_GETPUSHHISTORYDETAIL);
			json.put("APP_ID", appid);
			json.put("DEVICE_ID", deviceid);
			json.put("REQUEST_ID", requestid);
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.errorLog(e);
		}
		String result = json.toString();
		
		return result;
	}
	
	/**
	 * Unlike GetPushHistoryList, the type is sent under REQ_TYPE rather than REQUEST_TYPE.
	 */
	public static String AppPushPoling(String appid, String deviceid, String reqtype, String count) {
		JSONObject json = new JSONObject();
		try {
			json.put("SERVICE_ID", PushLibraryConstant.SERVICE_ID);
			json.put("SERVICE_BEAN", PushLibraryConstant.SERVICE_APPPUSHPOLLING);
			json.put("APP_ID", appid);
			json.put("DEVICE_ID", deviceid);
			json.put("REQ_TYPE", reqtype);
			json.put("COUNT", count);
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.errorLog(e);
		}
		String result = json.toString();
		
		return result;
	}
	
	/**
	 * Builds a send request rather than a device request: SERVICE_ID is SERVICE_REQUEST_ID, and
	 * the body carries the caller's CP_ID and AUTH_KEY.
	 */
	public static String sendPushMessage(String cpId, String appId, String authKey, String pushId, String pushIdType, String testYn, String msg, String alert){
		JSONObject json = new JSONObject();
		try{
			json.put("SERVICE_ID", PushLibraryConstant.SERVICE_REQUEST_ID);
			json.put("SERVICE_BEAN", PushLibraryConstant.SERVICE_PUSHREQUEST);
			json.put("CP_ID", cpId);	
			json.put("AUTH_KEY", authKey);
			json.put("APP_ID", appId);
			// REQUEST_TYPE, PRIORITY and PUSH_TYPE are fixed for every call; only the argument
			// fields vary.
			json.put("REQUEST_TYPE", "00");
			json.put("PRIORITY", "3");
			json.put("TEST_YN", testYn);
			json.put("PUSH_ID", pushId);
			json.put("PUSH_ID_TYPE", pushIdType);	
			json.put("PUSH_TYPE", "0");
			json.put("MESSAGE", msg);
			json.put("ALERT", alert);
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.errorLog(e);
		}
		String result = json.toString();
		
		return result;
	}
}
