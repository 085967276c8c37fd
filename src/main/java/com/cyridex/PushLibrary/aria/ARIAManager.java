package com.cyridex.PushLibrary.aria;

import com.cyridex.PushLibrary.LogUtil;

import java.security.SecureRandom;

public class ARIAManager {
	
	/**
	 * 평문을 암호화 한다
	 * @param plain 암호화 할 평문
	 * @param key 암호화 후 열쇠가 될 문자열
	 * @return 암호화된 데이터
	 * @see #decrypt(byte[], String)
	 */
	public static byte[] encrypt(String plain, String key){
		
		return ARIA.encrypt(plain, key);
	}
	
	/**
	 * 평문을 암호화 한다
	 * @param plain 암호화 할 평문
	 * @param key 암호화 후 열쇠가 될 문자열
	 * @return 암호화된 데이터
	 * @see #decrypt(byte[], String)
	 */
	public static byte[] encrypt(byte[] plain, String key){
		return ARIA.encrypt(plain, key);
	}	
	
	
	/**
	 * 암호화된 데이터를 복호화 한다
	 * @param enc_plain 복호화 하려는 암호 데이터
	 * @param key 해독하기 위한 열쇠 문자열
	 * @return 복호화 된 데이터, 실패 시 null
	 */	
	public static byte[] decrypt(byte[] enc_plain, String key) {
		byte[] dec_ret = null;
		try {
			dec_ret =ARIA.decrypt(enc_plain, key);
		} catch (Exception e) {
			LogUtil.errorLog(e);
		}
		return dec_ret;
	}
	
	/**
	 * 11부터 99까지 (randomKey 가 내는) 모든 키로 복호화를 시도하고 결과를 로그로 남긴다.
	 * @param enc_plain 복호화 하려는 암호 데이터
	 */
	public static void allDecrypt(byte[] enc_plain){
		byte [] dec_ret = null;
		for(int i = 11; i < 100; i++)
		{
			try {
				
				dec_ret = ARIA.decrypt(enc_plain, makeKey(""+i));
				if(dec_ret == null)
				{
					LogUtil.log_i("key : "+i+" Value : null");
				}
				LogUtil.log_i("key : "+i+" Value : "+(new String(dec_ret,"UTF-8")));
			} catch (Exception e) {
				LogUtil.errorLog(e);
			}
		}
	}
	
	public static String randomKey(){
		String key= "";
		SecureRandom random = new SecureRandom();
		// nextInt(89) gives 0 to 88, so keys run from "11" to "99".
		key = ""+(random.nextInt(89)+11) ;
		return key;
	}
	
	public static String makeKey(String key){
		String mkey= "";
		
		double bKey = Double.parseDouble(key);
		String one = String.format("%.16f", Math.log10(bKey)).substring(2, 10);
		String two = String.format("%.16f", Math.log1p(bKey)).substring(2, 10);
		mkey = ""+one+two;
		return mkey;
	}
	
}
