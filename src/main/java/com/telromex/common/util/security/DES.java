/*
 * Wraps two DES ciphers in ECB mode with PKCS5 padding, both built once in the constructor from
 * the same fixed key and reused for every call. encrypt turns UTF-8 text into lowercase hex and
 * decrypt reverses it, so decrypt(encrypt(s)) gives back s.
 */
package com.telromex.common.util.security;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES of the session key: the server encrypts the user's JSON, the app decrypts it. Text is
 * UTF-8, cipher text is written as lowercase hex.
 */
public class DES {

	private static final String KEY = "telromex";

	private Cipher encryptCipher;

	private Cipher decryptCipher;

	public DES() throws Exception {
		// DESKeySpec takes the first 8 bytes of the key's UTF-8 form.
		javax.crypto.SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8")));
		encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		encryptCipher.init(Cipher.ENCRYPT_MODE, key);
		decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		decryptCipher.init(Cipher.DECRYPT_MODE, key);
	}

	public String encrypt(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		// b & 0xff makes the byte unsigned, so %02x writes exactly two digits; byte -1 becomes ff,
		// not ffffffff.
		for (byte b : encryptCipher.doFinal(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	public String decrypt(String hex) throws Exception {
		// Two hex digits make one byte. An odd trailing digit is dropped by the integer division,
		// and a wrong length or padding then makes doFinal throw.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return new String(decryptCipher.doFinal(bytes), "UTF-8");
	}

}
