/*
 * Wraps BouncyCastle's ARIA block cipher behind a key-size check: the constructor fixes the size
 * at 128, 192 or 256 bits, setKey keeps the leading bytes of a key, and encrypt and decrypt each
 * process one 16-byte block at the given offsets. setupRoundKeys builds engines for both
 * directions from the stored key, and encrypt or decrypt call it themselves when it has not run,
 * so calling it directly is optional.
 */
package com.cyridex.PushLibrary.aria;

import java.security.InvalidKeyException;

import org.bouncycastle.crypto.params.KeyParameter;

/**
 * ARIA 블럭 암호 (128/192/256 bit 키, 16 byte 블럭). 블럭 연산은 BouncyCastle 의 ARIA 엔진이 수행한다.
 */
public class ARIAEngine {
	private final int keySize;
	private byte[] masterKey;
	private org.bouncycastle.crypto.engines.ARIAEngine encEngine;
	private org.bouncycastle.crypto.engines.ARIAEngine decEngine;

	public ARIAEngine(int keySize) throws InvalidKeyException {
		if (keySize != 128 && keySize != 192 && keySize != 256)
			throw new InvalidKeyException("keySize=" + keySize);
		this.keySize = keySize;
	}

	public void setKey(byte[] mk) throws InvalidKeyException {
		if (mk == null || mk.length * 8 < keySize)
			throw new InvalidKeyException("key is shorter than " + keySize + " bits");
		// Only the first keySize/8 bytes are kept: a 32-byte key given to a 128-bit engine uses
		// bytes 0 to 15, and a longer key is never an error.
		masterKey = new byte[keySize / 8];
		System.arraycopy(mk, 0, masterKey, 0, masterKey.length);
		// Dropping both engines makes the next encrypt or decrypt rebuild them from the new key
		// rather than keep using the old one.
		encEngine = null;
		decEngine = null;
	}

	public void setupRoundKeys() throws InvalidKeyException {
		if (masterKey == null)
			throw new InvalidKeyException("no key");
		encEngine = new org.bouncycastle.crypto.engines.ARIAEngine();
		encEngine.init(true, new KeyParameter(masterKey));
		decEngine = new org.bouncycastle.crypto.engines.ARIAEngine();
		decEngine.init(false, new KeyParameter(masterKey));
	}

	public void encrypt(byte[] i, int ioffset, byte[] o, int ooffset) throws InvalidKeyException {
		// setupRoundKeys builds the decrypt engine too, and throws InvalidKeyException when setKey
		// was never called.
		if (encEngine == null) setupRoundKeys();
		encEngine.processBlock(i, ioffset, o, ooffset);
	}

	public void decrypt(byte[] i, int ioffset, byte[] o, int ooffset) throws InvalidKeyException {
		if (decEngine == null) setupRoundKeys();
		decEngine.processBlock(i, ioffset, o, ooffset);
	}
}
