package com.cyridex.PushLibrary.aria;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;

/**
 * ARIA 알고리즘 수행을 위한 클래스
 */  
public class ARIA {
	
	/**
	 * 블럭 사이즈
	 */
	public static final int BLOCKSIZE = 16;
		
		/**
		 * 평문을 암호화 한다
		 * @param plain 암호화 할 평문
		 * @param key 암호화 후 열쇠가 될 문자열
		 * @return 암호화된 데이터
		 * @see #decrypt(byte[], String)
		 */
		public static byte[] encrypt(String plain, String key){
			byte[] enc_plain = new byte[0];
			try {
				byte[] tmp = PKCS5Padding.pad(plain.getBytes("UTF-8"), BLOCKSIZE);
				enc_plain = new byte[tmp.length];
				
				// The key length in bits comes from the key's default-charset bytes, e.g. a
				// 16-byte key gives a 128-bit engine.
				ARIAEngine ariaEng = new ARIAEngine(key.getBytes().length * 8);
				ariaEng.setKey(key.getBytes());
				ariaEng.setupRoundKeys();
				
				// Steps one block at a time, so pad must return a multiple of BLOCKSIZE or the
				// last call reads past tmp.
				for(int i=0; i < tmp.length; i+=BLOCKSIZE){
					ariaEng.encrypt(tmp, i, enc_plain, i);
				}
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			return enc_plain;
		}
			
		/**
		 * 평문을 암호화 한다
		 * @param plain 암호화 할 평문
		 * @param key 암호화 후 열쇠가 될 문자열
		 * @return 암호화된 데이터
		 * @see #decrypt(byte[], String)
		 */
		public static byte[] encrypt(byte[] plain, String key){
			byte[] tmp = PKCS5Padding.pad(plain, BLOCKSIZE);
			byte[] enc_plain = new byte[tmp.length];
				
			// The output buffer is sized before the key is set up, so a rejected key returns an
			// array of padded length with no ciphertext.
			try {
				ARIAEngine ariaEng = new ARIAEngine(key.getBytes().length * 8);
				
				ariaEng.setKey(key.getBytes());
				ariaEng.setupRoundKeys();
				
				for(int i=0; i < tmp.length; i+=BLOCKSIZE){
					ariaEng.encrypt(tmp, i, enc_plain, i);
				}
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			}
			return enc_plain;
		}	
		
		
		/**
		 * 암호화된 데이터를 복호화 한다
		 * @param enc_plain 복호화 하려는 암호 데이터
		 * @param key 해독하기 위한 열쇠 문자열
		 * @return 복호화 된 데이터
		 */	
		public static byte[] decrypt(byte[] enc_plain, String key) {
			byte[] plain = new byte[enc_plain.length];
			
			try {
				ARIAEngine ariaEng = new ARIAEngine(key.getBytes().length * 8);
				
				ariaEng.setKey(key.getBytes());
				ariaEng.setupRoundKeys();
				
				// enc_plain should be a whole number of 16-byte blocks, as encrypt produces.
				for(int i=0; i < enc_plain.length; i+=BLOCKSIZE){
					ariaEng.decrypt(enc_plain, i, plain, i);
				}
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			}
			
			// Padding is stripped only after every block is decrypted.
			plain = PKCS5Padding.unpad(plain, BLOCKSIZE);
			return plain;
		}	
		
		
		
}
