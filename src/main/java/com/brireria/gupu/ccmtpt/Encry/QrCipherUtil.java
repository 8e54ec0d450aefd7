/*
 * Turns a device number into URL-safe Base64 text with no line breaks, so it can be carried inside
 * a QR payload or a URL.
 */
package com.brireria.gupu.ccmtpt.Encry;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * What the device QR carries: the device number in URL-safe Base64, which the binding step decodes.
 */
public class QrCipherUtil {

	public static String encrypt(String sn) {
		return Base64.encodeToString(sn.getBytes(StandardCharsets.UTF_8),
				Base64.URL_SAFE | Base64.NO_WRAP);
	}
}
