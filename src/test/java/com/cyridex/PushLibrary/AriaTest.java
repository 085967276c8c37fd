/*
 * Checks the ARIA code two ways: a round trip of UTF-8 text through ARIAManager with a freshly
 * made key, including the null answer for a body that cannot be unpadded, and a single-block
 * known-answer test on ARIAEngine with a 128-bit key that encrypts one block and decrypts it back.
 */
package com.cyridex.PushLibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyridex.PushLibrary.aria.ARIAEngine;
import com.cyridex.PushLibrary.aria.ARIAManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class AriaTest {

    private static byte[] hex(String s) {
        // BigInteger drops leading zero bytes, so an extra 0x10 byte is put in front and cut off
        // again: "00ff" becomes 0x1000ff, bytes {0x10, 0x00, 0xff}, then {0x00, 0xff}.
        byte[] b = new BigInteger("10" + s, 16).toByteArray();
        return java.util.Arrays.copyOfRange(b, 1, b.length);
    }

    @Test
    public void textComesBackWholeThroughARIAManager() throws Exception {
        String key = ARIAManager.makeKey(ARIAManager.randomKey());
        // makeKey turns the random key into a 16-character key string.
        assertEquals(16, key.length());
        String text = "{\"SERVICE_BEAN\":\"푸쉬 수신\",\"n\":\"0123456789abcdef\"}";
        byte[] sealed = ARIAManager.encrypt(text, key);
        // The ciphertext is padded to whole 16-byte blocks, even for text whose UTF-8 length is
        // not a multiple of 16.
        assertEquals(0, sealed.length % 16);
        assertEquals(text, new String(ARIAManager.decrypt(sealed, key), StandardCharsets.UTF_8));
        // a body that does not unpad gives null
        assertNull(ARIAManager.decrypt(new byte[0], key));
    }

    @Test
    public void knownAnswer128() throws Exception {
        ARIAEngine engine = new ARIAEngine(128);
        engine.setKey(hex("000102030405060708090a0b0c0d0e0f"));
        // encrypt would build the engines itself, so this call only makes the setup step explicit.
        engine.setupRoundKeys();
        byte[] out = new byte[16];
        engine.encrypt(hex("00112233445566778899aabbccddeeff"), 0, out, 0);
        assertArrayEquals(hex("d718fbd6ab644c739da95f3be6451778"), out);
        byte[] back = new byte[16];
        engine.decrypt(out, 0, back, 0);
        assertArrayEquals(hex("00112233445566778899aabbccddeeff"), back);
    }
}
