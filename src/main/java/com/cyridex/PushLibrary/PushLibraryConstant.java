/*
 * Holds the shared string keys and switches of the push library. Its service identifiers go into
 * each request's SERVICE_ID and SERVICE_BEAN fields, written by PushLibraryService. Other strings
 * are intent actions and extra names, used either for messaging through Android's C2DM/GCM path or
 * through the separate push agent package, plus JSON field names for polled messages. A few fields
 * are plain mutable statics rather than constants, so they act as process-wide state that any
 * caller can overwrite: the three configuration values on the first line and PUSH_MODE.
 */
package com.cyridex.PushLibrary;

public class PushLibraryConstant {
	/**
	 * Process-wide configuration values; they start as null and hold whatever a caller last
	 * assigned.
	 */
	public static String APP_ID, UserCN, SERVER_ADDRESS;
	/**
	 * Key names for the configuration values above. They are non-final, so reassigning one changes
	 * the key for every later reader. ConstAppId and ConstUserCN match the keys PushLibraryUtil
	 * uses in its DefaultSetting preferences.
	 */
	public static String ConstAppId = "AppID",
			ConstUserCN ="UserCN", ConstServer_Address = "ServerAddr";

	/**
	 * Package name that PushLibraryUtil.isInstalledAgent looks up to decide whether the agent app
	 * is present.
	 */
	public static final String PUSH_AGENT_PKG = "com.cyridex.android.pushagent";
	
	/**
	 * SERVICE_ID value for the device-side request builders in PushLibraryService;
	 * SERVICE_REQUEST_ID below is used only by sendPushMessage.
	 */
	public static final String SERVICE_ID = "lib";
	public static final String SERVICE_REQUEST_ID = "req";
	/**
	 * Values for the SERVICE_BEAN field, one per request builder in PushLibraryService;
	 * SERVICE_APPPUSHREPORT is sent by AppPushReport and SERVICE_APPPUSHPOLLING by AppPushPoling.
	 */
	public static final String SERVICE_APPREGISTRATION = "AppRegist";
	public static final String SERVICE_GETPUSHCONFIG = "GetPushConfig";
	public static final String SERVICE_SETPUSHCONFIG = "SetPushConfig";
	public static final String SERVICE_APPPUSHREPORT = "SetPushResult";
	public static final String SERVICE_GETPUSHHISTORYLIST = "GetPushHistoryList";
	public static final String SERVICE_GETPUSHHISTORYDETAIL = "GetPushHistoryDetail";
	public static final String SERVICE_APPPUSHPOLLING = "GetPollingMessage";
	public static final String SERVICE_PUSHREQUEST = "PushRequest";

	/**
	 * Extra names and intent actions of the Android C2DM/GCM registration and message delivery
	 * protocol.
	 */
	public static final String GCM_APP = "app";
	public static final String GCM_SENDER = "sender";

	public static final String GCM_APP_REGISTER = "com.google.android.c2dm.intent.REGISTER";
	public static final String GCM_APP_UNREGISTER = "com.google.android.c2dm.intent.UNREGISTER";
	public static final String GCM_APP_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String GCM_APP_REGISTRATION_ID = "registration_id";
	public static final String GCM_APP_UNREGISTERED = "unregistered";
	
	public static final String GCM_PUSH_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	public static final String GCM_PUSH_RECEIVE_ERROR = "error";
	public static final String GCM_PUSH_SEND = "com.google.android.c2dm.permission.SEND";
	
	/**
	 * Broadcast actions and extra names for local mode; the extras carry registration results,
	 * payloads, app and server identifiers and the push on/off window.
	 */
	public static final String LOCAL_PUSH_RECEIVED = "com.cyridex.pns.ACTION_PUSH_RECEIVED";
	public static final String LOCAL_PUSH_REGISTERED = "com.cyridex.pns.ACTION_PUSH_REGISTERED";
	public static final String LOCAL_PUSH_AGENTALIVED_INTENT = "com.cyridex.pns.ACTION_AGENTALIVED";
	public static final String LOCAL_PUSH_EXTRA_REGISTRATION_ID = "REGISTRATION_ID";
	public static final String LOCAL_PUSH_EXTRA_REGISTRATION_ERROR = "error";
	public static final String LOCAL_PUSH_EXTRA_PAYLOAD = "PAYLOAD";
	public static final String LOCAL_PUSH_EXTRA_APP_DATA = "APP_DATA";
	public static final String LOCAL_PUSH_EXTRA_APP_ID = "APP_ID";
	public static final String LOCAL_PUSH_EXTRA_SVR_ADD = "SVR_ADD";
	public static final String LOCAL_PUSH_EXTRA_CP_USER_ID = "CP_USER_ID";
	public static final String LOCAL_EXTRA_PUSH_YN = "PUSH_YN";
	public static final String LOCAL_EXTRA_PUSH_STIME = "PUSH_STIME";
	public static final String LOCAL_EXTRA_PUSH_ETIME = "PUSH_ETIME";
	
	public static final String LOCAL_EXTRA_PACKAGE_NAME = "PACKAGE_NAME";
	public static final String LOCAL_EXTRA_INDICATOR_YN = "INDICATOR_YN";
	public static final String LOCAL_EXTRA_POPUP_YN = "POPUP_YN";
	public static final String LOCAL_EXTRA_ENCRYPTYN = "ENCRYPT_YN";
	
	public static final String LOCAL_PUSH_REGISTRATION_INTENT = "com.cyridex.pns.intent.REGISTER";
	public static final String LOCAL_PUSH_UNREGISTRATION_INTENT = "com.cyridex.pns.intent.UNREGISTER";
	public static final String LOCAL_PUSH_AGENTALIVE_INTENT = "com.cyridex.pns.intent.AGENTALIVE";
	public static final String LOCAL_PUSH_CONFIGSET_INTENT = "com.cyridex.pns.intent.CONFIGSET";
	public static final String LOCAL_PUSH_CONFIGGET_INTENT = "com.cyridex.pns.intent.CONFIGGET";

	/**
	 * Field names for entries of a polled push list.
	 */
	public static final String POLLING_PUSHLIST_REQUEST_ID = "REQUEST_ID";
	public static final String POLLING_PUSHLIST_REQ_DATE = "REQUEST_DATE";
	public static final String POLLING_PUSHLIST_END_DATE = "END_DATE";
	public static final String POLLING_PUSHLIST_REQUEST_RT = "REQUEST_RT";
	public static final String POLLING_PUSHLIST_ALERT = "ALERT";
	public static final String POLLING_PUSHLIST_MESSAGE = "MESSAGE";

	public static final String RES_PARAM = "RES_PARAM";
	public static final String AGENT_REMOVED = "AGENT_REMOVED";
	public static final String AGENT_REGID = "AGENT_REGID";
	
	public static final String AGENT_APPID = "AppID";
	public static final String AGENT_SVRADDRESS = "ServerAddress";
	public static final String SECKEY = "";

	/**
	 * PUSH_MODE selects between these two values; it defaults to local and, being non-final, can
	 * be switched at runtime by any caller.
	 */
	public static final int PUSH_MODE_LOCAL = 0;
	public static final int PUSH_MODE_GCM = 1;
	public static int PUSH_MODE = PUSH_MODE_LOCAL;
}
