/*
 * Hashes strings to lowercase hex MD5, the form AccountTest compares stored passwords against.
 */
package com.valsalix.gcldvn.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptogramUtil {

	/**
	 * MD5 of the UTF-8 bytes of str, as 32 lowercase hex digits.
	 */
	public static String encryptMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff maps the signed byte to 0..255, so 0xAB prints as ab, and %02x pads
				// 0x05 to 05.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
