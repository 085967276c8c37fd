package kr.go.fenvomex.mobp.mff.lib.vpn;

/**
 * VPN 상태에 대한 콜백 인터페이스들 포함 되어 있다.
 */
public interface VpnStatusListener {
	
	/** VPN 연결 해제 상태 코드 */
	public static final int VPN_STATUS_DISCONNECTED = 0;
	
	/** VPN 연결 완료 상태 코드 */
	public static final int VPN_STATUS_CONNECTED = 1;
	
	/** VPN 연결 중 상태 코드 */
	public static final int VPN_STATUS_CONNECTING = 2;
	
	/** VPN 연결 실패 상태 코드 */
	public static final int VPN_STATUS_ERROR = 3;
	
	/** VPN 짦은 네트워크 타임아웃 상태 */  
	public static final int VPN_STATUS_CONNECT_TIMEOUT = 4;
	
	/** VPN 연결 해제 액션 */
	public static final String ACTION_DISCONNECTED = "kr.go.fenvomex.mobp.mff.action.VPN_DISCONNECTED";
	
	/** VPN 연결 완료 액션 */
	public static final String ACTION_CONNECTED = "kr.go.fenvomex.mobp.mff.action.VPN_CONNECTED";
	
	/** VPN 연결 중 액션 */
	public static final String ACTION_CONNECTING = "kr.go.fenvomex.mobp.mff.action.VPN_CONNECTING"; 
	
	/** VPN 연결 실패 액션 */
	public static final String ACTION_ERROR = "kr.go.fenvomex.mobp.mff.action.VPN_ERROR";
	
    /** VPN 네트워크 짦은 타임아웃 상태 액션 */
	public static final String ACTION_CONNECT_TIMEOUT = "kr.go.fenvomex.mobp.mff.action.VPN_CONNECT_TIMEOUT";
	
	/** VPN 연결 에러시에 추가정보  */
	public static final String EXTRA_DATA = "extraData";
		
	/**
	 * onVpnDisconnected - VPN 정상 연결 해제시 콜백되는 함수
	 */
	public void onVpnDisconnected();
	
	/**
	 * onVpnConnected - VPN 정상 연결 이후 콜백되는 함수
	 */
	public void onVpnConnected();
	
	/**
	 * onVpnConnecting - VPN 연결중인 경우에 콜백되는 함수
	 */
	public void onVpnConnecting();
	
	/**
	 * onVpnConnectError : VPN 연결 시 에러 발생 시 콜백되는 함수
	 * 
	 */
	public void onVpnConnectError(String data);
	
	/**
	 * onVpnConnectTimeout : VPN 연결 타임아웃 상태 액션을 받았을 때 콜백되는 함수
	 */
	public void onVpnConnectTimeout();
	
}
