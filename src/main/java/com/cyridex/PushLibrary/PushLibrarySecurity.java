package com.cyridex.PushLibrary;

import android.content.Context;
import android.util.Base64;

import com.cyridex.PushLibrary.aria.ARIAManager;

/**
 * ENCRYPT_YN=Y 로 수신한 푸쉬의 복호화.
 * 본문은 Base64 로 된 ARIA 암호문이며, 키는 등록 시 PushLibrarySetting 에 저장된 Registration ID (AGENT_REGID) 이다.
 */
public class PushLibrarySecurity {

	/**
	 * Null text returns null. Otherwise the Base64 body is decrypted with the saved registration
	 * ID and read as UTF-8.
	 */
	public static String decrypt(Context context, String text) throws Exception {
		if (text == null) return null;
		String key = context.getSharedPreferences("PushLibrarySetting", Context.MODE_PRIVATE).getString(PushLibraryConstant.AGENT_REGID, "");
		byte[] plain = ARIAManager.decrypt(Base64.decode(text, Base64.DEFAULT), key);
		return new String(plain, "UTF-8");
	}
}
