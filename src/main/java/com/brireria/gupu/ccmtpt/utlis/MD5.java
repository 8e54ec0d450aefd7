/*
 * Hashes a string's UTF-8 bytes with MD5 into lowercase hex, which ImageCache and
 * HtmlBackgroundUtil use to name files.
 */
package com.brireria.gupu.ccmtpt.utlis;

import java.security.MessageDigest;

public class MD5 {

	// 小写十六进制的MD5
	public static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// %02x keeps leading zeros, so byte 0x0A becomes "0a" and the result is always 32
				// characters.
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
