/*
 * Relays VPN state broadcasts to one registered VpnStatusListener and can ask a service broker to
 * re-wait the VPN connection. One shared instance holds an IntentFilter for the five VPN actions
 * and a receiver that maps each action to a listener callback. Registering a listener also
 * registers that receiver with the stored Context. Until the listener is unregistered, broadcasts
 * flow from the system through StatusReceiver to the listener.
 */
package kr.go.fenvomex.mobp.mff.lib.vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lansabex.mobile.servicebrokerLib.ServiceBrokerLib;
import com.lansabex.mobile.servicebrokerLib.event.ResponseEvent;
import com.lansabex.mobile.servicebrokerLib.event.ResponseListener;

import kr.go.fenvomex.mobp.mff.lib.util.LogUtil;

/**
 * VPN 상태정보 콜백 매니저 
 */
public class VpnStatusManager {
	private static String TAG = VpnStatusManager.class.getSimpleName();
	
	private static VpnStatusManager _instance;
	/**
	 * The instance is created lazily on the first call. The Context passed then is kept, and
	 * contexts passed later are ignored.
	 */
	public static VpnStatusManager getInstance(Context c){
		if(_instance==null)
			_instance = new VpnStatusManager(c);
		return _instance;
	}
	
	private VpnStatusListener   mVpnStatusListener;
	private Context             mContext;
	private IntentFilter        mIntentFilter;
	private StatusReceiver      mStatusReceiver;
	private ServiceBrokerLib    mServiceBrokerLib;
	
    private ResponseListener mResponseListener = new ResponseListener(){
		@Override
		public void receive(ResponseEvent event) {
			int responseCode = event.getResultCode();
			String data = event.getResultData();
			
			LogUtil.log_d(TAG, "rewait response code=" + responseCode + " / data=" + data);
		}
    };
    
    /**
     * waitReconnect : 서비스 브로커에 VPN 재대기(vpn_rewait)를 요청한다.
     */
    public void waitReconnect(){
    	Intent requestIntent = new Intent();
    	// The request carries the rewait service code and an empty parameter string. The broker's
    	// reply goes to mResponseListener, given to ServiceBrokerLib at construction, which only
    	// logs it.
    	requestIntent.putExtra(ServiceBrokerLib.PARAM_CODE, ServiceBrokerLib.SERVICE_VPN_REWAIT);
    	requestIntent.putExtra("parameter", "");
    	mServiceBrokerLib.request(requestIntent);
    }

	private VpnStatusManager(Context context)
	{
		mContext              = context;
		mStatusReceiver       = new StatusReceiver();
		mIntentFilter         = new IntentFilter();
		mIntentFilter.addAction(VpnStatusListener.ACTION_CONNECTED);
        mIntentFilter.addAction(VpnStatusListener.ACTION_CONNECTING);
        mIntentFilter.addAction(VpnStatusListener.ACTION_DISCONNECTED);
        mIntentFilter.addAction(VpnStatusListener.ACTION_ERROR);
        mIntentFilter.addAction(VpnStatusListener.ACTION_CONNECT_TIMEOUT); 

		mServiceBrokerLib = new ServiceBrokerLib(context, mResponseListener);
	}
	
	public void registerVpnStatusListener(VpnStatusListener vpnStatusListener)
	{
		// Only one listener is held, so registering another replaces the previous one.
		mVpnStatusListener = vpnStatusListener;
		mContext.registerReceiver(mStatusReceiver, mIntentFilter);
	}
	
	/**
	 * The argument is not used, and whichever listener is held is cleared. Failures from
	 * unregisterReceiver, such as the IllegalArgumentException thrown when the receiver isn't
	 * registered, are logged rather than rethrown.
	 */
	public void unregisterVpnStatusListener(VpnStatusListener vpnStatusListener)
	{
		if( mStatusReceiver != null ){
			
            try {
                    mContext.unregisterReceiver(mStatusReceiver);
            } catch( NullPointerException e ){
                    LogUtil.errorLog(TAG, e);
            } catch ( Exception e) {
                    LogUtil.errorLog(TAG, e);
            }   			
		}
		mVpnStatusListener = null;
	}
	
	
	private class StatusReceiver extends BroadcastReceiver{
		/**
		 * onReceive : VPN 상태 브로드캐스트를 받아 리스너로 전달한다. 
		 */
		@Override
		public void onReceive(Context context, Intent intent) {			
			String action = intent.getAction();
			
			// Broadcasts that arrive after the listener was cleared are dropped.
			if( mVpnStatusListener==null )
				return;
			
			if(action.equals(VpnStatusListener.ACTION_CONNECTING))
			{
				mVpnStatusListener.onVpnConnecting();
			}
			else if(action.equals(VpnStatusListener.ACTION_CONNECTED))
			{
				mVpnStatusListener.onVpnConnected();
			}
			else if(action.equals(VpnStatusListener.ACTION_DISCONNECTED))
			{
				mVpnStatusListener.onVpnDisconnected();
			}
			else if(action.equals(VpnStatusListener.ACTION_CONNECT_TIMEOUT))
			{
				mVpnStatusListener.onVpnConnectTimeout();
			}
			else if(action.equals(VpnStatusListener.ACTION_ERROR))
			{
				// The error extra is passed as is and is null when the sender put none.
				mVpnStatusListener.onVpnConnectError( intent.getStringExtra(VpnStatusListener.EXTRA_DATA) );
			}

		}
		
	}

}
