/*
 * Sends one JSON request to the service broker under a fixed service ID and routes the
 * asynchronous reply to native callbacks or to the hybrid layer. request() builds a
 * ServiceBrokerLib bound to responseListener and submits the intent made by createServiceIntent.
 * It returns 10000 once submission is done, or -10099 if anything threw. The reply arrives later
 * in responseListener. Code 0 goes to the success callback and any other code goes to the error
 * callback; when the matching callback is null, the result goes to sendAsyncResult instead.
 */
package kr.go.fenvomex.mobp.mff.lib.plugins.familyevent;

import android.content.Context;
import android.content.Intent;

import com.lansabex.mobile.servicebrokerLib.ServiceBrokerLib;
import com.lansabex.mobile.servicebrokerLib.event.ResponseEvent;
import com.lansabex.mobile.servicebrokerLib.event.ResponseListener;
import com.lansabex.mobiledesk.mdhybrid.MDHPlugin.MDHPluginResult;
import com.lansabex.mobiledesk.mdhybrid.common.MDHCommon;

import kr.go.fenvomex.mobp.mff.lib.plugins.NewMDHPlugin;
import kr.go.fenvomex.mobp.mff.lib.util.LogUtil;

public class FamilyEventPlugin extends NewMDHPlugin {

	private static final String TAG = FamilyEventPlugin.class.getSimpleName();
	/**
	 * Every request from this class uses this one broker service ID; the operation wanted is named
	 * by the subService field inside the JSON payload.
	 */
	private static final String FAMILY_EVENT_SVC_ID = "GUIDE_APP_FAMILYEVENT";

	private ServiceBrokerLib serviceBrokerLib;
	private Context context;
	private String callbackID = "";
	/**
	 * Both callbacks stay null with the no-argument constructor, which sends every reply through
	 * sendAsyncResult.
	 */
	private MDHFamilyEvent.MDHFamilyEventSuccessCallback nativeSuccessCallback;
	private MDHFamilyEvent.MDHFamilyEventErrorCallback nativeErrorCallback;

	public FamilyEventPlugin() {
		this.callbackID = getCurrentCallbackId();
	}

	public FamilyEventPlugin(Context context, MDHFamilyEvent.MDHFamilyEventSuccessCallback nativeSuccessCallback, MDHFamilyEvent.MDHFamilyEventErrorCallback nativeErrorCallback) {
		this.callbackID = getCurrentCallbackId();
		this.context = context;
		this.nativeSuccessCallback = nativeSuccessCallback;
		this.nativeErrorCallback = nativeErrorCallback;
	}

	@Override
	public MDHPluginResult getVersions() {
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}
	/**
	 * 가족행사 서비스 실행
	 * @param jsonArgs - 요청 JSON 문자열
	 * @return 요청 결과
	 */
	public MDHPluginResult request(String jsonArgs){
		MDHCommon.LOG("FamilyEventPlugin request :: "+jsonArgs);
		
		try {
			//Request To Service Broker
			if(context == null){
				// The context is null when the no-argument constructor was used, so it falls back
				// to the plugin's own context before the broker is built.
				context = getContext();
			}

			// A new broker is made on each call and bound to this instance's listener, so a reply
			// reaches the callbacks of the plugin that sent it.
			serviceBrokerLib = new ServiceBrokerLib(context, responseListener);
			serviceBrokerLib.request( this.createServiceIntent(context, jsonArgs, FAMILY_EVENT_SVC_ID) );
		} catch (NullPointerException e) {
			LogUtil.errorLog(TAG, e);
			// -10099 is the same code the listener uses for error replies, so the caller cannot
			// tell a failed submission from a broker error by code alone.
			return new MDHPluginResult(-10099, "");
		} catch (Exception e) {
			LogUtil.errorLog(TAG, e);
			return new MDHPluginResult(-10099, "");
		}

		// 10000 only means the request was handed to the broker; the data arrives later through
		// responseListener.
		return new MDHPluginResult(10000);
	}

	/**
	 * Response 수신 Listener
	 */
	ResponseListener responseListener = new ResponseListener() {

		@Override
		public void receive(ResponseEvent re) {
			MDHCommon.LOG("FamilyEventPlugin Listener received(" +(re.getResultCode()) + ") : "+ re.getResultData());
			int result = re.getResultCode();
			// Only 0 counts as success; a code such as 1 or -1 takes the default branch, with the
			// result data passed as the error message.
			switch(result) {
			case 0:
			{
				if( nativeSuccessCallback != null) {
					nativeSuccessCallback.onFamilyEventSuccess(re.getResultCode(), re.getResultData());
				} else {
					sendAsyncResult(new MDHPluginResult(0, re.getResultData()));
				}
				break;
			}
			default:
			{
				if( nativeErrorCallback != null) {
					nativeErrorCallback.onFamilyEventError(re.getResultCode(), re.getResultData());
				} else {
					sendAsyncResult(new MDHPluginResult(-10099, re.getResultData()));
				}
				break;
			}
			}
		}
	};

}
