/*
 * Builds a mail-list request as a JSON string and hands it to a fresh MailPlugin together with the
 * caller's success, error and exit listeners, so the outcome comes back through the two callback
 * interfaces declared here rather than as a return value. The JSON carries a subService name that
 * selects the operation, followed by the server and account fields. Exceptions are only logged, so
 * a failure before or during dispatch reaches neither callback.
 */
package kr.go.fenvomex.mobp.mff.lib.plugins.mail;

import android.content.Context;
import android.content.Intent;

import com.lansabex.mobile.servicebrokerLib.event.ResponseExitListener;
import com.lansabex.mobiledesk.mdhybrid.MDHPlugin.MDHPluginResult;

import kr.go.fenvomex.mobp.mff.lib.plugins.NewMDHPlugin;
import kr.go.fenvomex.mobp.mff.lib.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MDHMail extends NewMDHPlugin{

	private static final String TAG = MDHMail.class.getSimpleName();
	/**
	 * The subService names go into the request JSON under "subService"; getMailList sends only the
	 * list name.
	 */
	public static final String MAIL_LIST_SERVICE = "CMM_CPNT_MAIL_LIST";
	public static final String MAIL_DETAIL_SERVICE = "CMM_CPNT_MAIL_DETAIL";
	public static final String MAIL_ATTACH_LIST_SERVICE = "CMM_CPNT_MAIL_ATTACH_LIST";
	
	/**
	 * The string fields are copied into the JSON unchanged. A null value makes JSONObject.put drop
	 * that key rather than store null. The result of request() is not checked, so a -10099
	 * returned on a dispatch exception is discarded.
	 */
	public static void getMailList(Context c , MDHMailSuccessCallback successCallback, MDHMailErrorCallback errorCallback,ResponseExitListener exitListener,
									String type, String host, String port, String sslYn, String id, String passwd) {
		LogUtil.log_d(TAG,"getMailList host :: "+host);
		try {
			JSONObject jsonObj = new JSONObject();
	        
			jsonObj.put("subService", MAIL_LIST_SERVICE);
			jsonObj.put("type", type);
			jsonObj.put("host", host);
			jsonObj.put("port", port);
			jsonObj.put("sslYn", sslYn);
			jsonObj.put("id", id);
	        LogUtil.log_d(TAG,"getMailList jsonObj :: "+jsonObj.toString());
			// the password is added after logging so it never reaches the log
			jsonObj.put("passwd", passwd);
	        
	        // Each call builds its own MailPlugin, so every request holds its own callbacks and
	        // broker instance.
	        MailPlugin mailPlugin = new MailPlugin(c, successCallback,errorCallback,exitListener); 
	        mailPlugin.request( jsonObj.toString());
		}
		catch (JSONException e) {
			 LogUtil.errorLog(TAG, e);
		}
		catch (Exception e2) {
			 LogUtil.errorLog(TAG, e2);
		}
	}
	
	@Override
	public MDHPluginResult getVersions() {
		return null;
	}
	
	@Override
	public void onPause() {
		
	}
	
	@Override
	public void onResume() {
		
	}
	
	@Override
	public void onDestroy() {
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	/**
	 * The success callback gets result code 0 and the broker's result data; any nonzero code goes
	 * to the error callback.
	 */
	public interface MDHMailSuccessCallback {
		
	    /**
	     * Called when the mail request succeeds.
	     */
	    abstract public void onMailSuccess(int resultCode,String resultData);
	    
	}
	
	public interface MDHMailErrorCallback {
		
	    /**
	     * Called when the mail request fails.
	     */
	    abstract public void onMailError(int resultCode,String resultData);
	    
	}
}
