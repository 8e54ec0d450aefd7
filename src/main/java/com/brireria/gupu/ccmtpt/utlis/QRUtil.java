/*
 * Renders a zxing BitMatrix into an ARGB bitmap, black where a module is set and white elsewhere.
 */
package com.brireria.gupu.ccmtpt.utlis;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Draws a QR code (or another zxing format) into a bitmap.
 */
public class QRUtil {

	public static Bitmap createCode(String content, int width, int height,
			BarcodeFormat format) throws WriterException {
		BitMatrix matrix = new MultiFormatWriter().encode(content, format,
				width, height);
		// The matrix can be larger than requested when the content needs more room, so the bitmap
		// takes the matrix's own width and height.
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// In row-major order, pixel (x, y) goes to y*w + x, the layout that setPixels
				// reads with stride w.
				pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
