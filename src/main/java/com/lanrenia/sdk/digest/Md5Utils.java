/*
 * Computes the MD5 of a string as lowercase hex. A single MessageDigest is created when the class
 * loads and is shared by all calls. md5 hashes the UTF-8 bytes, and toHex turns each digest byte
 * into two characters.
 */
package com.lanrenia.sdk.digest;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5计算方式
 */
public class Md5Utils {
	private static MessageDigest digest;
	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			Log.e("Md5", "Get MD5 Digest failed.");
		}
	}

	/***
	 * md5加密
	 */
	public static synchronized String md5(String text) {
		String md5 = null;
		try {
			// The digest instance is shared, so the method is synchronized; digest() also resets
			// it for the next call.
			digest.update(text.getBytes("UTF-8")); //$NON-NLS-1$
			md5 = toHex(digest.digest());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return md5;
	}

	private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
			'e', 'f' };

	private static String toHex(byte[] data) {
		StringBuilder r = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// The high nibble comes first, so byte 0xA7 gives 'a' then '7'; masking with 0xF0
			// before the shift drops the sign bits of negative bytes.
			r.append(HEX_DIGITS[(b & 0xF0) >>> 4]);
			r.append(HEX_DIGITS[b & 0xF]);
		}
		return r.toString();
	}

}
