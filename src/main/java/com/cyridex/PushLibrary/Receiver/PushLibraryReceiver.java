/*
 * Base broadcast receiver that apps extend to receive pushes and registration results from the
 * push agent. onReceive dispatches on the action. A push is dropped if its request id was already
 * seen; otherwise it is URL-decoded, decrypted when flagged, passed to onMsgReceive, stored in
 * DataManager, reported back and optionally shown through MsgDialog. Registration replies with a
 * non-empty id are saved to "PushLibrarySetting", and every registration reply is passed to
 * onRegistration and PushLibraryRegist. Configuration replies go to listeners held by PushLibrary.
 * Removal of the agent package is recorded so that, when it is installed again, onRegAppCheck
 * re-registers the app once.
 */
package com.cyridex.PushLibrary.Receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.cyridex.PushLibrary.Data.DataManager;
import com.cyridex.PushLibrary.Listener.PushAppReportListener;
import com.cyridex.PushLibrary.LogUtil;
import com.cyridex.PushLibrary.PushLibrary;
import com.cyridex.PushLibrary.PushLibraryConstant;
import com.cyridex.PushLibrary.PushLibraryListener;
import com.cyridex.PushLibrary.PushLibrarySecurity;

import java.net.URLDecoder;

/**
 * Concrete subclasses must supply onMsgReceive, onRegistration and didPushReportResult, which
 * PushAppReportListener declares and this class does not define.
 */
public abstract class PushLibraryReceiver extends BroadcastReceiver implements PushLibraryListener, PushAppReportListener{
	
	private static final String BOOT = "com.cyridex.pns.BOOT";
	private static final String UPGRADE = "com.cyridex.pns.UPGRADE";
	/**
	 * Service action sent to the agent package to register the app again after the agent is
	 * reinstalled.
	 */
	private static final String REREGAPP = "com.cyridex.pns.REREGAPP";  
	
	/**
	 * Codes passed to checkInst for agent install and for agent removal.
	 */
	private static final int Inst = 1;
	private static final int unInst = 2;

	/**
	 * Receives a Bundle with "alert" and "message" after decoding and any decryption, plus
	 * "requestid" when the push carried one.
	 */
	public abstract void onMsgReceive(Context context, Bundle bundle);
	
	/**
	 * Called for every registration reply; the id is null or empty when registration did not
	 * succeed.
	 */
	public abstract void onRegistration(Context context, String registrationId);
	
	/**
	 * Empty by default; subclasses override it to act on ACTION_BOOT_COMPLETED.
	 */
	protected void onReboot(Context context){
		
	}

	public void onReceive(Context context, Intent intent) {
		// Stores the receiving context in the PushLibrary singleton before any handler runs.
		PushLibrary.getInstance().setContext(context);
		// The intent must carry an action, because the comparisons below call equals on it.
		String action = intent.getAction();
		
		if (action.equals(PushLibraryConstant.LOCAL_PUSH_RECEIVED)) {
			receiveMsg(context, intent);
			
		} else if (action.equals(PushLibraryConstant.LOCAL_PUSH_REGISTERED)) {
			handleRegistration(context, intent);
			
		}else if (action.equals(PushLibraryConstant.LOCAL_PUSH_AGENTALIVED_INTENT)){
			//aliveCheck Action
		} else {
			// System actions are compared without regard to case, while the library's own actions
			// use exact equals.
			if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
				onReboot(context);
			} else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_PACKAGE_ADDED)
					|| intent.getAction().equalsIgnoreCase(Intent.ACTION_PACKAGE_CHANGED)) {
				
				String packageName = "";
				
				try{
					// For a package URI such as "package:x" this yields "x"; missing data throws
					// NullPointerException, which is caught and ignored.
					packageName =  intent.getData().getSchemeSpecificPart();
					
					// Only events for the agent package matter; its install or change may trigger
					// a one-time re-registration.
					if(packageName.equalsIgnoreCase(PushLibraryConstant.PUSH_AGENT_PKG)){
						checkInst(context, Inst);
						onRegAppCheck(context);
					}
					
				}catch(NullPointerException e){
					
				}catch(Exception e){
					e.printStackTrace();
				}
				
	        } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_PACKAGE_REMOVED)) {
				String packageName = "";
				
				try{
					packageName =  intent.getData().getSchemeSpecificPart();
					
					// Sets the AGENT_REMOVED flag that onRegAppCheck later reads once the agent is
					// installed again.
					if(packageName.equalsIgnoreCase(PushLibraryConstant.PUSH_AGENT_PKG)){
						SharedPreferences pref = context.getSharedPreferences("PushLibrarySetting", Context.MODE_PRIVATE);
				        SharedPreferences.Editor editor = pref.edit();
				        editor.putString("AGENT_REMOVED", "Y");
				        editor.commit();
						checkInst(context, unInst);
					}
					
				}catch(NullPointerException e){
					// When the package name cannot be read, the state is treated as installed.
					checkInst(context, Inst);
				}catch(Exception e){
					checkInst(context, Inst);
					e.printStackTrace();
				}
				
	        } else if (intent.getAction().equals(PushLibraryConstant.LOCAL_PUSH_CONFIGSET_INTENT)) {
	        	configset(context, intent);
			} else if (intent.getAction().equals(PushLibraryConstant.LOCAL_PUSH_CONFIGGET_INTENT)) {
				configget(context, intent);
			} else {
	        	LogUtil.log_d("PushLibrary Receive Unknown");
	        }
		}
	}
	
	private void handleRegistration(Context context, Intent intent) {
		String registrationid = intent.getStringExtra("REGISTRATION_ID");
		String appid = intent.getStringExtra("APP_ID");
		String error = intent.getStringExtra("error");
		String rt = intent.getStringExtra("RT");
		String rtmsg = intent.getStringExtra("RT_MSG");
		
		// All three branches call rcvRegId the same way; only a non-empty id is saved, so a failed
		// attempt keeps any previously stored registration.
		if ( registrationid != null && registrationid.length() > 0 ) {
			//정상적인 Push 레지스트레이션 완료
			saveRegData(context, appid, registrationid);
			rcvRegId(context, rt, rtmsg, registrationid);//레젼받음, 리절트콜백 실행
		}
		else if ( error != null ) {
			rcvRegId(context, rt, rtmsg, registrationid);//에러 발생
		}
		else {
			rcvRegId(context, rt, rtmsg, registrationid);
		}
	}
	
	/**
	 * Writes to the same preference file DataManager reads, so DataManager.getAppid and
	 * getServerAddress then return these values instead of the constants.
	 */
	private void saveRegData(Context context, String appid, String regId) {
		SharedPreferences pref = context.getSharedPreferences("PushLibrarySetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("AGENT_REGID", regId);
        editor.putString("AppID", appid);
        editor.putString("ServerAddress", PushLibrary.getInstance().getSvrAddress());//서버 주소 저장
        editor.commit();
	}
	
	private void receiveMsg(Context context, Intent intent) {
		String alert = intent.getStringExtra("ALERT");
		// POPUP_YN arrives as a boolean extra here and is false when absent.
		boolean isAlert = intent.getBooleanExtra("POPUP_YN",false);
		String isEncrypt = intent.getStringExtra("ENCRYPT_YN");
		String requestId = intent.getStringExtra("requestid");
		String message = intent.getStringExtra("PAYLOAD");

		LogUtil.log_d("#####alert = " +  alert + "#####PayLoad = " + message);
		
		// A request id already in the message list ends handling here: no callback, no report and
		// no popup. A null request id never matches.
		if ( DataManager.getInstance().getOverlapMessage(requestId) ) return;
		
		LogUtil.log_d("encrypt : " + isEncrypt);
		
		// Decoding runs before decryption; an exception from either is printed and the values are
		// used as they stood at that point.
		try {
			alert = decode(alert);
			message = decode(message);
			
			LogUtil.log_d("#####alert = " +  alert + "#####PayLoad = " + message);

			// Decryption runs only when ENCRYPT_YN is exactly "Y".
			if ( isEncrypt != null ) {
				if ( isEncrypt.equals("Y") ) {
					alert = PushLibrarySecurity.decrypt(context, alert);
					message = PushLibrarySecurity.decrypt(context,message);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Bundle bundle = new Bundle();
		bundle.putString("alert", alert);
		bundle.putString("message", message);
		if ( requestId != null ) {
			bundle.putString("requestid", requestId);
		}
		
			// The order is subscriber callback, then storing the message (which makes later copies
			// of it duplicates), then the report, then the optional popup.
			onMsgReceive(context, bundle);//레젼받음, 리절트콜백 실행
		DataManager.getInstance().setMessageList(alert, message, requestId);
		// Reports the request id with code "0000", with this receiver as the report listener.
		PushLibrary.getInstance().AppPushReport(this, requestId, "0000");//requestID 보냄
		
		LogUtil.log_d("isAlert = " +  isAlert);
		
		if ( isAlert ) {
			setAlertMsg(context, alert, message ); 
		}
	}
	
	/**
	 * URL-decodes as UTF-8, so "a+b%21" becomes "a b!"; if decoding throws or gives an empty
	 * result, the input is returned unchanged.
	 */
	private String decode(String in)
	{
		String out = "";
		try{
			out = URLDecoder.decode(in, "UTF-8");
		}catch(Exception e){
			out = in;
		}
		
		if ( out.length() == 0 ) out = in;
		return out;
	}
	
	private void checkInst(Context context, int i){
		switch(i){
		case Inst :
			break;
		case unInst:
			break;
		}
	}
	
	private void configset(Context context, Intent intent){
	
		Bundle bundle = new Bundle();
		
		// Passes only RT and RT_MSG from the agent's reply to the set-config listener.
		bundle.putString("RT", intent.getStringExtra("RT"));
		bundle.putString("RT_MSG", intent.getStringExtra("RT_MSG"));
		
		PushLibrary.getInstance().getConfigSetListener().didSetConfigResult(bundle); //configset
	}
	
	private void configget(Context context, Intent intent){
		
		Bundle bundle = new Bundle();
		String SUCCESS = intent.getStringExtra("SUCCESS");
		bundle.putString("RT", intent.getStringExtra("RT"));
		bundle.putString("RT_MSG", intent.getStringExtra("RT_MSG"));
		
		// The push settings are copied only when SUCCESS is exactly "Y"; otherwise the Bundle
		// holds just RT and RT_MSG.
		if("Y".equals(SUCCESS)){ //성공한 경우.
			bundle.putString("PUSH_YN", intent.getStringExtra("PUSH_YN")); 
			bundle.putString("PUSH_STIME", intent.getStringExtra("PUSH_STIME")); 
			bundle.putString("PUSH_ETIME", intent.getStringExtra("PUSH_ETIME"));
			bundle.putString("PUSH_ETIME", intent.getStringExtra("PUSH_ETIME"));
			bundle.putString("POPUP_YN", intent.getStringExtra("POPUP_YN"));
		}
		
		PushLibrary.getInstance().getConfigGetListener().didGetConfigResult(bundle);//configget
	}
	
	/**
	 * Runs after the agent package is added or changed, and acts only when AGENT_REMOVED is "Y".
	 * It sends the stored registration id and app id to the agent, then resets the flag so that it
	 * happens once per removal.
	 */
	protected void onRegAppCheck(Context context){		
		//에이전트 제거 임시 저장 여부
        SharedPreferences pref = context.getSharedPreferences("PushLibrarySetting", Context.MODE_PRIVATE);
        String remove = pref.getString("AGENT_REMOVED", "N");
        String registrationid;
        String appid;
        Intent reRegAppIntent;
        
        LogUtil.log_d("AGENT_REMOVED : "+ remove);
        if ( "Y".equals(remove)) {
            registrationid = pref.getString("AGENT_REGID", "");
            appid = pref.getString("AppID", "");
            //에이전트 재설치 후 최초 1회
            reRegAppIntent = new Intent(REREGAPP);
            reRegAppIntent.putExtra("REGISTRATION_ID", registrationid);
            reRegAppIntent.putExtra("APP_ID", appid);
            reRegAppIntent.putExtra("PKG", context.getPackageName());
            // Makes the service intent explicit for the agent package, which startService requires
            // on recent Android releases.
            reRegAppIntent.setPackage(PushLibraryConstant.PUSH_AGENT_PKG);
            context.startService(reRegAppIntent);
            
            //에이전트 제거 임시 저장 여부 초기화
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("AGENT_REMOVED", "N");
            editor.commit(); 
        }
	}
	
	private void rcvRegId(Context context, String rtCode, String rtMsg, String regId) {
		// The subclass is notified first, then PushLibraryRegist gets the result code, message and
		// id.
		onRegistration(context, regId);
		PushLibraryRegist.getInstance().rcvRegistrationId( rtCode, rtMsg, regId);
	}
	
	/**
	 * Alert and message are stored in MessageData, and MsgDialog reads them from there; the intent
	 * carries "alert" only when it is non-empty.
	 */
	public void setAlertMsg(Context context, String alertmsg, String message) {
        Intent dialogIntent = new Intent(context, MsgDialog.class);
        
        if(alertmsg != null && !alertmsg.equals("")){
        	dialogIntent.putExtra("alert", alertmsg);
        } 
        
        MessageData.getInstance().setAlert(alertmsg);
        MessageData.getInstance().setMessage(message);
        
        dialogIntent.putExtra("message", message);
        
        LogUtil.log_d("setAlertMsg      " + alertmsg + message);
        
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // With request code 0 and flags 0, an existing matching PendingIntent is reused with its
        // old extras, but MsgDialog reads MessageData, so it shows the latest text.
        PendingIntent pi = PendingIntent.getActivity(context, 0, dialogIntent, 0);
        try {
            pi.send();
        } catch (Exception e) {
        	LogUtil.errorLog(e);
        }
	}
	
	@Override
	public void didResult(String result, String servicename) {
		
	}
	

	@Override
	public void didFail(String error, String servicename) {
		
	}
	
}
