/*
 * Sends a directory lookup to the service broker under one fixed service ID and routes the
 * asynchronous reply either to native callbacks or to the hybrid plugin's async result. MDHUser
 * builds the JSON argument with a subService key, creates an instance with its callbacks, then
 * calls request. The responseListener field receives the broker's reply.
 */
package kr.go.fenvomex.mobp.mff.lib.plugins.user;

import android.content.Context;
import android.content.Intent;

import com.lansabex.mobile.servicebrokerLib.ServiceBrokerLib;
import com.lansabex.mobile.servicebrokerLib.event.ResponseEvent;
import com.lansabex.mobile.servicebrokerLib.event.ResponseListener;
import com.lansabex.mobiledesk.mdhybrid.MDHPlugin.MDHPluginResult;
import com.lansabex.mobiledesk.mdhybrid.common.MDHCommon;

import kr.go.fenvomex.mobp.mff.lib.plugins.NewMDHPlugin;
import kr.go.fenvomex.mobp.mff.lib.util.LogUtil;

public class UserPlugin extends NewMDHPlugin {

	private static final String TAG = UserPlugin.class.getSimpleName();
	// 플러그인 서비스 ID
	private static final String SEARCH_USER_SVC_ID = "GUIDE_APP_SEARCH_USER";
	
	private String callbackID = "";
    private ServiceBrokerLib serviceBrokerLib;
    private Context context;

	private MDHUser.MDHUserSuccessCallback nativeSuccessCallback;
	private MDHUser.MDHUserErrorCallback nativeErrorCallback;
	public UserPlugin() {
		// With no native callbacks set, the listener reports every reply through sendAsyncResult
		// instead.
		callbackID = getCurrentCallbackId();
	}

	public UserPlugin(Context context,
					  MDHUser.MDHUserSuccessCallback successCallback,
					  MDHUser.MDHUserErrorCallback errorCallback) {
		callbackID = getCurrentCallbackId();
		this.context = context;
		nativeSuccessCallback = successCallback;
		nativeErrorCallback = errorCallback;
	}
	
	public MDHPluginResult request(String jsonArgs) {
		MDHCommon.LOG("NoticePlugin request :: "+jsonArgs);

		try {
			if(context == null) {
				// Falls back to the plugin's own context when none was given, for example after
				// the no-arg constructor.
				context = getContext();
			}

			// A new broker is created for each request with this listener attached, so 10000 below
			// only means the request was handed off; the lookup result arrives later through
			// responseListener.
			serviceBrokerLib = new ServiceBrokerLib(context, responseListener);
			serviceBrokerLib.request(createServiceIntent(context, jsonArgs, SEARCH_USER_SVC_ID));
			// 비동기 처리를 하므로 바로 리턴함.
		} catch (NullPointerException e) {
			LogUtil.errorLog(TAG, e);
			// A failure while sending returns -10099 with empty data, and neither native callback
			// is called.
			return new MDHPluginResult(-10099, "");
		} catch (Exception e) {
			LogUtil.errorLog(TAG, e);
			return new MDHPluginResult(-10099, "");
		}
		return new MDHPluginResult(10000);
	}
	
	
	ResponseListener responseListener = new ResponseListener(){
		@Override
		public void receive(ResponseEvent re) {
			MDHCommon.LOG("NoticePlugin Listener received("+re.getResultCode()+") : "+ re.getResultData());

			int result = re.getResultCode();
			
            // Only code 0 counts as success; any other code, such as 5, takes the error path.
            // Native callbacks receive the broker's raw code, while the async path reports every
            // failure as -10099.
            switch (result) {
            case 0:
				if(nativeSuccessCallback != null) {
					nativeSuccessCallback.onUserSuccess(re.getResultCode(), re.getResultData());
				} else {
					sendAsyncResult(new MDHPluginResult(0, re.getResultData()));
				}
                break;
            default:
				if(nativeErrorCallback != null) {
					nativeErrorCallback.onUserError(re.getResultCode(), re.getResultData());
				} else {
					sendAsyncResult(new MDHPluginResult(-10099, re.getResultData()));
				}
                break;
            }
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public MDHPluginResult getVersions() {
		return null;
	}
}
