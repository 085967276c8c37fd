/*
 * Sends a board request through ServiceBrokerLib and routes the reply, which arrives later, to
 * whichever target was given at construction. request builds a broker bound to the shared
 * responseListener, builds the request Intent from the JSON args under a fixed service ID, and
 * fires it. The listener then sends the reply to the native callbacks when they are set, or to
 * sendAsyncResult otherwise. The lifecycle hooks do nothing.
 */
package kr.go.fenvomex.mobp.mff.lib.plugins.board;

import android.content.Context;
import android.content.Intent;

import com.lansabex.mobile.servicebrokerLib.ServiceBrokerLib;
import com.lansabex.mobile.servicebrokerLib.event.ResponseEvent;
import com.lansabex.mobile.servicebrokerLib.event.ResponseListener;
import com.lansabex.mobiledesk.mdhybrid.MDHPlugin.MDHPluginResult;
import com.lansabex.mobiledesk.mdhybrid.common.MDHCommon;

import kr.go.fenvomex.mobp.mff.lib.plugins.NewMDHPlugin;
import kr.go.fenvomex.mobp.mff.lib.util.LogUtil;

/**
 * 게시판(Board) Plugin Class
 */
public class BoardPlugin extends NewMDHPlugin {
	private static final String TAG = BoardPlugin.class.getSimpleName();

	private String callbackID = "";
	private static final String BOARD_SVC_ID = "GUIDE_APP_GENERAL_BBS";

	private Context					context;
	private ServiceBrokerLib 		serviceBrokerLib;
	
	/**
	 * Both native callbacks stay null with the no-argument constructor, which makes the listener
	 * fall back to sendAsyncResult.
	 */
	private MDHBoard.MDHBoardSuccessCallback 	nativeSuccessCallback;
	private MDHBoard.MDHBoardErrorCallback 		nativeErrorCallback;
	
	public BoardPlugin() {
		super();
		this.callbackID = this.getCurrentCallbackId();
	}
	
	public BoardPlugin(Context ctx,
					MDHBoard.MDHBoardSuccessCallback successCallback, MDHBoard.MDHBoardErrorCallback errorCallback) {
		super();
		this.callbackID = this.getCurrentCallbackId();
		this.context = ctx;
		this.nativeSuccessCallback = successCallback;
        this.nativeErrorCallback = errorCallback;
	}

	/**
	 * 주어진 파라미터(jsonArgs)를 이용하여 Service Broker에 게시판 서비스를 요청하는 BoardPlugin Method.
	 * 결과는 responseListener를 통해 비동기로 전달된다.
	 */
	public MDHPluginResult request(String jsonArgs){
		MDHCommon.LOG("BoardPlugin request :: "+jsonArgs);
		
		try {
			// getContext() is used only when the native constructor did not supply a context.
			if(this.context == null)
			{			
				this.context = this.getContext();
			}
			
			// Each call creates a new broker, so every reply goes to this instance's listener and
			// callbacks.
			this.serviceBrokerLib = new ServiceBrokerLib(this.context, this.responseListener);
			Intent request = this.createServiceIntent(this.context, jsonArgs, BOARD_SVC_ID);
			this.serviceBrokerLib.request(request);
		}
		catch(NullPointerException e) {
			LogUtil.errorLog(TAG, e);
			// Any exception while sending is logged and reported synchronously as -10099 with
			// empty data.
			return new MDHPluginResult(-10099, "");
		}
		catch(Exception e) {
			LogUtil.errorLog(TAG, e);
			return new MDHPluginResult(-10099, "");
		}
		// 10000 only means the request was sent; the board data comes later through
		// responseListener.
		return new MDHPluginResult(10000);
	}
	

	/*
	 * create Service Broker Listener
	 * (Native Callback이 있으면 Callback으로, 없으면 비동기 결과로 전달)
	 */
	ResponseListener responseListener = new ResponseListener() {

		@Override
		public void receive(ResponseEvent responseEvent) {  
			MDHCommon.LOG("BoardPlugin Listener received("+responseEvent.getResultCode()+") : "+responseEvent.getResultData());			
			// Only code 0 counts as success. For example, code 3 takes the default branch and,
			// with no native error callback, becomes -10099 carrying the broker's data.
			switch (responseEvent.getResultCode()) {
			case 0:
				if ( nativeSuccessCallback != null ) {			
					BoardPlugin.this.nativeSuccessCallback.onBoardSuccess(responseEvent.getResultCode(), responseEvent.getResultData());
				}
				else {
					sendAsyncResult(new MDHPluginResult(0, responseEvent.getResultData()));
				}
				break;
			default:
				if ( nativeErrorCallback != null ) {
					BoardPlugin.this.nativeErrorCallback.onBoardError(responseEvent.getResultCode(), responseEvent.getResultData());
				}
				else {
					sendAsyncResult(new MDHPluginResult(-10099, responseEvent.getResultData()));
				}
				break;
			}
		}
	};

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
    public MDHPluginResult getVersions() {
        return null;
    }
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Do Nothing 
    }
	
}
