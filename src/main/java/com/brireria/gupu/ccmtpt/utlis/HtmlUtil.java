/*
 * Offers two ways to fetch. getString and getBitmap are blocking helpers that HtmlBackgroundUtil
 * calls directly on its worker thread. getHtml and returnBitMap wrap them for the ready-flag
 * protocol. Every field is static and volatile, so a worker's writes are seen by the polling
 * thread; there is one slot of each kind, so two fetches at once overwrite each other.
 */
package com.brireria.gupu.ccmtpt.utlis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Fetches a partner ad on a worker thread while the caller polls the ready flags: getHtml reads
 * the ad info at Path into Html, returnBitMap the picture at imgPath into bitmap. The caller
 * clears the flag before it starts the thread; both methods set it when done, failed or not.
 */
public class HtmlUtil {

	public static volatile boolean s_ready = false;

	public static volatile boolean s_img_ready = false;

	public static volatile String Html = "";

	public static volatile String Path = "";

	public static volatile String imgPath = "";

	public static volatile Bitmap bitmap = null;

	public static void getHtml() {
		// Html is written before s_ready, so a reader that sees the flag true also sees the new
		// text.
		Html = getString(Path);
		s_ready = true;
	}

	public static void returnBitMap() {
		bitmap = getBitmap(imgPath);
		s_img_ready = true;
	}

	// The body of a GET as text, "" when it cannot be had.
	public static String getString(String path) {
		InputStream is = Utlis.getHttpURLConnection(path);
		if (is == null) {
			return "";
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			// The bytes are gathered whole before decoding, so a multi-byte UTF-8 character split
			// across two reads stays intact.
			return bos.toString("UTF-8");
		} catch (Exception e) {
			Log.d("gupu", "HtmlUtil.getString:" + e.toString());
			return "";
		}
	}

	// The picture of a GET, null when it cannot be had or decoded.
	public static Bitmap getBitmap(String path) {
		InputStream is = Utlis.getHttpURLConnection(path);
		if (is == null) {
			return null;
		}
		try {
			// decodeStream returns null for data it cannot decode rather than throwing, so that
			// case is returned as null too.
			Bitmap bm = BitmapFactory.decodeStream(is);
			is.close();
			return bm;
		} catch (Exception e) {
			Log.d("gupu", "HtmlUtil.getBitmap:" + e.toString());
			return null;
		}
	}

}
