package kr.go.fenvomex.mobp.mff.lib.plugins;

import android.content.Context;
import android.content.Intent;

import com.lansabex.mobile.servicebrokerLib.ServiceBrokerLib;
import com.lansabex.mobiledesk.mdhybrid.MDHPlugin.MDHPlugin;

/**
 * 서비스 브로커를 호출하는 plug-in 의 공통 부모
 */
public abstract class NewMDHPlugin extends MDHPlugin {

	/**
	 * 서비스 브로커 요청 intent 생성 (sCode: 서비스ID, parameter: plug-in 의 JSON)
	 */
	protected Intent createServiceIntent(Context context, String jsonArgs, String svcId) {
		// No action or component is set; the caller must target the intent. Only these two extras
		// are added.
		Intent intent = new Intent();
		intent.putExtra(ServiceBrokerLib.PARAM_CODE, svcId);
		intent.putExtra("parameter", jsonArgs);
		return intent;
	}
}
