/*
 * Hashes a string to lowercase MD5 hex, which CommonUtils uses to build session ids.
 */
package com.fendavel.common;

import java.security.MessageDigest;

public class MD5Utils {

	/**
	 * 返回字符串的MD5值(小写十六进制)，出错时返回空串
	 */
	public static String getMD5(String str) {
		StringBuilder result = new StringBuilder();
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			for (byte b : digest) {
				// The mask gives 0 to 255 and "%02x" pads to two digits, so the full hash is 32
				// characters.
				result.append(String.format("%02x", b & 0xff));
			}
		} catch (Exception e) {
			Log.error("MD5Utils", "getMD5 error", e);
		}
		return result.toString();
	}
}
