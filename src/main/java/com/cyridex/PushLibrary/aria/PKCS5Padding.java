/*
 * Adds and strips PKCS#5-style padding for any block size: pad always appends 1 to blockSize
 * bytes, each equal to the count, and unpad checks the length and every pad byte before cutting
 * them off.
 */
package com.cyridex.PushLibrary.aria;

/**
 * PKCS#5 패딩: 블럭 크기의 배수가 되도록 n 개의 값 n 을 붙인다 (이미 배수면 한 블럭 전체).
 */
public class PKCS5Padding {

	public static byte[] pad(byte[] src, int blockSize) {
		// With blockSize 16, 20 bytes give 20 % 16 = 4, so padLen is 12 and 32 bytes come out; 16
		// bytes give padLen 16, a whole extra block.
		int padLen = blockSize - (src.length % blockSize);
		byte[] out = new byte[src.length + padLen];
		System.arraycopy(src, 0, out, 0, src.length);
		for (int i = src.length; i < out.length; i++) {
			out[i] = (byte) padLen;
		}
		return out;
	}

	public static byte[] unpad(byte[] src, int blockSize) {
		if (src.length == 0 || src.length % blockSize != 0)
			throw new IllegalArgumentException("length " + src.length + " is not a multiple of " + blockSize);
		// The last byte, read unsigned, is the pad length; it and each byte it covers must match,
		// or IllegalArgumentException is thrown instead of returning damaged data.
		int padLen = src[src.length - 1] & 0xff;
		if (padLen < 1 || padLen > blockSize)
			throw new IllegalArgumentException("bad padding");
		for (int i = src.length - padLen; i < src.length; i++) {
			if ((src[i] & 0xff) != padLen)
				throw new IllegalArgumentException("bad padding");
		}
		byte[] out = new byte[src.length - padLen];
		System.arraycopy(src, 0, out, 0, out.length);
		return out;
	}
}
