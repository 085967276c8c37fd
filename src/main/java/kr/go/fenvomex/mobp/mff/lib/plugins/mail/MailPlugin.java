/*
 * Sends a JSON argument string to the mail-read service through ServiceBrokerLib and routes the
 * broker's answer either to native callbacks or, when none were given, back to the hybrid caller
 * via sendAsyncResult. MDHMail uses the four-argument constructor to attach native callbacks; the
 * no-argument constructor leaves them null and so takes the sendAsyncResult path. request() only
 * starts the call, and the outcome arrives later through responseListener.
 */
package kr.go.fenvomex.mobp.mff.lib.plugins.mail;

import android.content.Context;
import android.content.Intent;

import com.lansabex.mobile.servicebrokerLib.ServiceBrokerLib;
import com.lansabex.mobile.servicebrokerLib.event.ResponseEvent;
import com.lansabex.mobile.servicebrokerLib.event.ResponseExitListener;
import com.lansabex.mobile.servicebrokerLib.event.ResponseListener;
import com.lansabex.mobiledesk.mdhybrid.MDHPlugin.MDHPluginResult;
import com.lansabex.mobiledesk.mdhybrid.common.MDHCommon;

import kr.go.fenvomex.mobp.mff.lib.plugins.NewMDHPlugin;
import kr.go.fenvomex.mobp.mff.lib.util.LogUtil;

public class MailPlugin extends NewMDHPlugin{
	private static final String TAG = MailPlugin.class.getSimpleName();
	
	private static final String MAIL_READ_SVC_ID = "GUIDE_APP_MAIL_READ";
	
	/**
	 * Stays null with the no-argument constructor until request() fills it from getContext().
	 */
	private Context context;
	/**
	 * Replaced on every request() call, so it refers only to the most recent broker.
	 */
	private ServiceBrokerLib serviceBrokerLib;
	
	private String callbackID = "";
	
	private MDHMail.MDHMailSuccessCallback nativeSuccessCallback;
	private MDHMail.MDHMailErrorCallback nativeErrorCallback;
	private ResponseExitListener responseExitListener;
	
	public MailPlugin(){
		this.callbackID = getCurrentCallbackId();
	}
	
	public MailPlugin(Context c,MDHMail.MDHMailSuccessCallback successCallback, MDHMail.MDHMailErrorCallback errorCallback,ResponseExitListener exitListener){
		
		this.callbackID = getCurrentCallbackId();
		this.context = c;
		this.nativeSuccessCallback = successCallback;
		this.nativeErrorCallback = errorCallback;
		this.responseExitListener = exitListener;
	}

	/**
	 * Result code 0 counts as success and every other code as failure. A native callback takes
	 * priority, and without one the data is sent asynchronously with 0 or -10099. For example, a
	 * response with code 3 and a null error callback becomes MDHPluginResult(-10099, data).
	 */
	ResponseListener responseListener = new ResponseListener() {
		
		@Override
		public void receive(ResponseEvent re) {
			
			MDHCommon.LOG("MailPlugin Listener received("+re.getResultCode()+") : "+re.getResultData());

			int result = re.getResultCode();
			switch(result){
				case 0:
					if(nativeSuccessCallback != null){
						nativeSuccessCallback.onMailSuccess(re.getResultCode(), re.getResultData());
					}else{
						sendAsyncResult(new MDHPluginResult(0,re.getResultData()));
					}
					break;
				
				default:
					if(nativeErrorCallback != null){
						nativeErrorCallback.onMailError(re.getResultCode(), re.getResultData());
					}else{
						sendAsyncResult(new MDHPluginResult(-10099,re.getResultData()));
					}
					break;
			}

		}
	};
	
	public MDHPluginResult request(String jsonArgs) {
		// the arguments carry mail credentials, so they are not logged
		MDHCommon.LOG("MailPlugin request");

		try{
			
			// Resolves the context late so that instances built without one can still reach the
			// broker.
			if( this.context == null ) {
				this.context = getContext();
			} 
			
			// Unlike NoticePlugin, this broker is built with the extra boolean flag and the exit
			// listener passed in by the caller.
			serviceBrokerLib = new ServiceBrokerLib(this.context,true, responseListener, this.responseExitListener);

			serviceBrokerLib.request(createServiceIntent(this.context, jsonArgs, MAIL_READ_SVC_ID));

		} 
		catch(NullPointerException e){
			 LogUtil.errorLog(TAG, e);
			return new MDHPluginResult(-10099,"");
		}catch(Exception e2){
			 LogUtil.errorLog(TAG, e2);
			return new MDHPluginResult(-10099,"");
		}
	
		// 10000 means only that the request was handed to the broker. The real result follows
		// through responseListener, while any exception during setup returns -10099 with empty
		// data.
		return new MDHPluginResult(10000);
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

}
