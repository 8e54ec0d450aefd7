/*
 * Resolves one partner image and its play time when constructed, then shows it in an ImageView. If
 * HtmlBackgroundUtil.playPartnetImageList has entries, the first one supplies the bitmap and
 * Utlis.b_play_time and is removed from the list. Otherwise the constructor blocks while
 * background threads run HtmlUtil.getHtml and then HtmlUtil.returnBitMap, and the two sides pass
 * path, result and ready flags through HtmlUtil's static fields. Each normal path ends with
 * Utlis.b_partner_ad_ready set to true, and an empty or unparseable response falls back to a
 * 3-second play time.
 */
package com.brireria.gupu.ccmtpt.utlis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.brireria.gupu.ccmtpt.R;
import com.brireria.gupu.ccmtpt.model.PartnetImageModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class PartnerImageCache {

	private Bitmap bitmap = null;

	public PartnerImageCache(Context context, String path) {
		init(path);
	}

	private void init(String path) {

		if (HtmlBackgroundUtil.playPartnetImageList.size() <= 0) {

			HtmlUtil.s_ready = false;

			HtmlUtil.Html = "";
			HtmlUtil.Path = path;

			// 在后台线程中获取广告信息
			Runnable runnable = new NetWorkHandler();
			Thread thread = new Thread(runnable);
			thread.start();

			int i_ungzip = 15;
			// Checks every 2 seconds, at most 15 times, so the calling thread can block for about
			// 30 seconds before it goes on with whatever HtmlUtil.Html holds.
			while (!HtmlUtil.s_ready && !(i_ungzip == 0)) {

				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}

				i_ungzip--;

			}

			String html = HtmlUtil.Html;
			// An empty response, including one that never arrived in time, leaves bitmap null, so
			// setimage shows the failure drawable.
			if (html.equals("")) {
				Utlis.b_partner_ad_ready = true;
				Utlis.b_play_time = 3;
				return;
			}
			try {

				JSONObject jb = new JSONObject(html);
				// duration comes as a string; a non-numeric value throws into the catch below,
				// which also uses 3 seconds.
				Utlis.b_play_time = Integer.parseInt(jb.getString("duration"));
				String str_urlip = jb.getString("material_src");
				if (!"".equals(str_urlip)) {
					HtmlUtil.s_img_ready = false;
					HtmlUtil.imgPath = str_urlip;

					Runnable runnable1 = new NetWorkImageHandler();
					Thread thread1 = new Thread(runnable1);
					thread1.start();

					int i_time_count = 15;
					while (!HtmlUtil.s_img_ready && !(i_time_count == 0)) {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
						}
						i_time_count--;
					}

					// Taken even when the wait timed out, so it may be null.
					bitmap = HtmlUtil.bitmap;

				} else {
					Utlis.b_play_time = 3;
				}
				Utlis.b_partner_ad_ready = true;

			} catch (Exception e) {
				Utlis.b_partner_ad_ready = true;
				Utlis.b_play_time = 3;
				return;
			}

		} else {
			PartnetImageModel partnerModel = HtmlBackgroundUtil.playPartnetImageList.get(0);

			Utlis.b_play_time = partnerModel.ImageTime;

			bitmap = partnerModel.bitmap;

			// Removing the used entry lets the next instance take the following one.
			HtmlBackgroundUtil.playPartnetImageList.remove(partnerModel);

			Utlis.b_partner_ad_ready = true;

		}

	}

	private class NetWorkHandler implements Runnable {
		public void run() {
			HtmlUtil.getHtml();
		}

	}

	private class NetWorkImageHandler implements Runnable {

		public void run() {
			HtmlUtil.returnBitMap();

		}

	}

	public void setimage(ImageView iv_header) {

		if (bitmap != null) {

			iv_header.setImageBitmap(bitmap);

		} else {

			iv_header.setImageResource(R.drawable.failed);

		}

	}

	/**
	 * Returns null when the url is malformed, the connection fails with an IOException or the
	 * stream does not decode as an image.
	 */
	public Bitmap returnBitMap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

}
