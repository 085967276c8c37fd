package com.lansabex.mobile.servicebrokerLib;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 서비스 브로커가 파일로 넘긴 대용량 데이터 복호화.
 * Base64 로 된 AES/CBC/PKCS5Padding 암호문; 키는 code 의 SHA-256, IV 는 키의 앞 16바이트.
 */
public class StringCryptoUtil {

	public String decryptAES(String text, String code) throws Exception {
		// SHA-256 gives 32 bytes, so this is AES-256. The IV is the first 16 bytes of that same
		// key, so a given code always yields the same IV. A wrong code usually fails in doFinal.
		byte[] key = MessageDigest.getInstance("SHA-256").digest(code.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key, 0, 16));
		byte[] plain = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
		return new String(plain, StandardCharsets.UTF_8);
	}
}
