/*
 * Forwards a JSON argument string to the notice service through ServiceBrokerLib and routes the
 * response either to native MDHNotice callbacks or, when none were supplied, back through
 * sendAsyncResult. request() returns at once with a dispatch status, while responseListener
 * delivers the real outcome later. An instance built with the no-argument constructor has no
 * callbacks or context, so it relies on getContext() and sendAsyncResult.
 */
package kr.go.fenvomex.mobp.mff.lib.plugins.notice;

import android.content.Context;
import android.content.Intent;

import com.lansabex.mobile.servicebrokerLib.ServiceBrokerLib;
import com.lansabex.mobile.servicebrokerLib.event.ResponseEvent;
import com.lansabex.mobile.servicebrokerLib.event.ResponseListener;
import com.lansabex.mobiledesk.mdhybrid.MDHPlugin.MDHPluginResult;
import com.lansabex.mobiledesk.mdhybrid.common.MDHCommon;

import kr.go.fenvomex.mobp.mff.lib.plugins.NewMDHPlugin;
import kr.go.fenvomex.mobp.mff.lib.util.LogUtil;

public class NoticePlugin extends NewMDHPlugin{
	private static final String TAG = NoticePlugin.class.getSimpleName();
	
	private static final String NOTICE_EVENT_SVC_ID = "GUIDE_APP_NOTICE";
	
	/**
	 * Stays null for instances built without a context until request() takes one from
	 * getContext().
	 */
	private Context context;
	/**
	 * A new broker is created on each request() call and replaces the previous one here.
	 */
	private ServiceBrokerLib serviceBrokerLib;
	
	private String callbackID = "";
	
	private MDHNotice.MDHNoticeSuccessCallback nativeSuccessCallback;
	private MDHNotice.MDHNoticeErrorCallback nativeErrorCallback;
	
	public NoticePlugin(){
		this.callbackID = getCurrentCallbackId();
	}
	
	public NoticePlugin(Context c,MDHNotice.MDHNoticeSuccessCallback successCallback,MDHNotice.MDHNoticeErrorCallback errorCallback){
		
		this.callbackID = getCurrentCallbackId();
		this.context = c;
		this.nativeSuccessCallback = successCallback;
		this.nativeErrorCallback = errorCallback;
	}

	/**
	 * Result code 0 is success and any other code is failure. A native callback is preferred, and
	 * otherwise the data is sent as MDHPluginResult with 0 or -10099. For example, code 0 with no
	 * success callback yields MDHPluginResult(0, data).
	 */
	ResponseListener responseListener = new ResponseListener() {
		
		@Override
		public void receive(ResponseEvent re) {
			
			MDHCommon.LOG("NoticePlugin Listener received("+re.getResultCode()+") : "+re.getResultData());

			int result = re.getResultCode();
			switch(result){
				case 0:
					if(nativeSuccessCallback != null){
						nativeSuccessCallback.onNoticeSuccess(re.getResultCode(), re.getResultData());
					}else{
						sendAsyncResult(new MDHPluginResult(0,re.getResultData()));
					}
					break;
				default:
					if(nativeErrorCallback != null){
						nativeErrorCallback.onNoticeError(re.getResultCode(), re.getResultData());
					}else{
						MDHCommon.LOG("NoticePlugin SEND : "+re.getResultData());
						sendAsyncResult(new MDHPluginResult(-10099,re.getResultData()));
					}
					break;
			}

		}
	};
	
	public MDHPluginResult request(String jsonArgs) {
		MDHCommon.LOG("NoticePlugin request :: "+jsonArgs);

		try{
			
			// Falls back to the plugin's own context so that both constructors can reach the
			// broker.
			if( this.context == null ) {
				this.context = getContext();
			} 
			
			// This broker is built with only the context and listener, without the extra flag or
			// exit listener that MailPlugin passes.
			serviceBrokerLib = new ServiceBrokerLib(this.context, responseListener);

			serviceBrokerLib.request(createServiceIntent(this.context, jsonArgs, NOTICE_EVENT_SVC_ID));

		} 
		catch(NullPointerException e){
			 LogUtil.errorLog(TAG, e);
			return new MDHPluginResult(-10099,"");
		}catch(Exception e2){
			 LogUtil.errorLog(TAG, e2);
			return new MDHPluginResult(-10099,"");
		}
	
		// 10000 signals only that the request was dispatched, while an exception during setup
		// returns -10099 with empty data.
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
