/*
 * Picks a partner video source at construction and drives a VideoView with it, reporting to the
 * caller's Handler. init either takes the first entry of HtmlBackgroundUtil.playPartnetVideoList
 * as a local file, or blocks while a background thread fetches JSON through HtmlUtil and reads
 * material_src as the address; either way it sets Utlis.b_play_time and Utlis.b_partner_ad_ready.
 * startplay turns realpath into a Uri for the VideoView, and the listeners registered in init
 * start playback once prepared, posting message 3 then, or 8 when playback should be skipped or is
 * over. stopplay drops the VideoView reference.
 */
package com.brireria.gupu.ccmtpt.utlis;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import com.brireria.gupu.ccmtpt.model.PartnerVideoModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class PartnerVideoCache implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

	private Uri uri;
	private VideoView vv;
	private boolean isLocal = false;
	private static int retryCount = 0;
	/**
	 * init sets this to 1, so onError restarts the player on the first error and skips on the
	 * second.
	 */
	private int errorTime = 0;
	private Handler mHandler;
	private Context context;
	private File cache;
	private ImageView v;
	private int filetype = 3;
	private String realpath = "";
	private String path;
	/**
	 * Static, so each constructor call overwrites the one value that every instance sees.
	 */
	public static int imgtype = 0;

	public PartnerVideoCache(Context context, VideoView vv, String path,
			ImageView v, Handler mHandler, int imgtype) {
		this.context = context;
		this.mHandler = mHandler;
		this.v = v;
		this.vv = vv;
		this.path = path;
		this.imgtype = imgtype;
		init(path);
	}

	private void init(String path) {

		if (HtmlBackgroundUtil.playPartnetVideoList.size() <= 0) {

			isLocal = false;

			HtmlUtil.s_ready = false;

			HtmlUtil.Html = "";
			HtmlUtil.Path = path;

			// 在后台线程中获取广告信息
			Runnable runnable = new NetWorkHandler();
			Thread thread = new Thread(runnable);
			thread.start();

			int i_ungzip = 15;
			// Same wait as for images: up to 15 checks 2 seconds apart, about 30 seconds on the
			// calling thread.
			while (!HtmlUtil.s_ready && !(i_ungzip == 0)) {

				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}

				i_ungzip--;

			}

			String html = HtmlUtil.Html;
			if (html.equals("")) {
				Utlis.b_partner_ad_ready = true;
				Utlis.b_play_time = 0;
			} else {
				try {

					JSONObject jb = new JSONObject(html);
					// Play time is the stated duration plus 5, so "30" gives 35; an empty
					// material_src then sets it to 0.
					Utlis.b_play_time = Integer.parseInt(jb
							.getString("duration")) + 5;

					realpath = jb.getString("material_src");

					if ("".equals(realpath)) {
						Utlis.b_play_time = 0;
					}

					Utlis.b_partner_ad_ready = true;

				} catch (Exception e) {
					Utlis.b_partner_ad_ready = true;
					Utlis.b_play_time = 0;
				}
			}

		} else {
			isLocal = true;
			PartnerVideoModel partnerModel = HtmlBackgroundUtil.playPartnetVideoList
					.get(0);

			Utlis.b_play_time = partnerModel.VideoTime;

			realpath = partnerModel.VideoLocalUrl;

			HtmlBackgroundUtil.playPartnetVideoList.remove(partnerModel);

			Utlis.b_partner_ad_ready = true;

		}

		vv.setOnCompletionListener(this);
		vv.setOnErrorListener(this);
		vv.setOnPreparedListener(this);
		errorTime = 1;

	}

	private class NetWorkHandler implements Runnable {
		public void run() {
			HtmlUtil.getHtml();
		}

	}

	public Uri getVideoURI(String videoId) {

		// A cached entry becomes a file Uri only while its file exists; otherwise any non-empty
		// realpath is parsed as given, and an empty one shows a toast and returns null.
		Uri uri = null;

		// 首先判断已缓存的
		if (isLocal == true && new File(realpath).exists()) {
			File dir = new File(realpath);
			uri = Uri.fromFile(dir);

		} else if (!"".equalsIgnoreCase(realpath)) {
			uri = Uri.parse(realpath);
		} else {
			Toast.makeText(context, "文件不存在！播放失败！", 5000).show();
		}
		return uri;

	}

	/**
	 * Copies the stream into dir and returns its file Uri. A null stream or any exception leads to
	 * a recursive retry counted in the static retryCount, so starting from zero there are three
	 * retries before it resets the counter and returns null.
	 */
	public Uri geturi(String realpath, File dir) {
		Uri uri = null;
		InputStream inputStream = Utlis.getHttpURLConnection(realpath);

		if (inputStream != null) {

			try {
				FileOutputStream fileOutputStream = new FileOutputStream(dir);

				byte[] buf = new byte[512 * 1024];
				int ch = -1;
				while ((ch = inputStream.read(buf)) != -1) {
					fileOutputStream.write(buf, 0, ch);
				}
				inputStream.close();
				fileOutputStream.close();
				/* 传进来的路径转URI */
				uri = Uri.fromFile(dir);

				return uri;
			} catch (Exception e) {

			}

		}

		if (retryCount < 3) {
			retryCount++;
			uri = this.geturi(realpath, dir);
		} else {
			uri = null;
			retryCount = 0;
			return null;
		}

		return uri;
	}

	// prepare完毕后，开始播放
	public void onPrepared(MediaPlayer mp) {
		if (vv != null) {

			Message msg1 = new Message();
			msg1.obj = v;
			msg1.what = 3;
			mHandler.sendMessage(msg1);

			vv.start();
		}
	}

	// 在播放错误的时候，进行统计
	public boolean onError(MediaPlayer mp, int what, int extra) {

		Log.d("dome", "22222222222222OnErrorListenererrorTime:" + errorTime);

		if (vv != null) {

			// After the reset to 0 below, a later run of errors counts 1, 2, 3, so it gets two
			// restarts before the skip message 8.
			errorTime++;

			if (errorTime < 3) {
				Log.d("dome", "OnErrorListener");
				mp.start();
			} else {
				// 直接跳过。
				Message msg1 = new Message();
				msg1.obj = v;
				msg1.what = 8;
				mHandler.sendMessage(msg1);

				Toast.makeText(context, "视频无法播放", 5000).show();

				Log.d("dome", "333333333333333333OnErrorListener+errorTime:"
						+ errorTime);
				errorTime = 0;
			}

			Log.d("dome", "1111111111111OnErrorListenererrorTime:" + errorTime);
		}

		Log.d("dome", "444444444444444444OnErrorListenererrorTime:" + errorTime);
		// Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
		return true;
	}

	// 在视频播放完毕时，通知handler，开始下一个视频
	public void onCompletion(MediaPlayer mp) {

		Log.d("dome", "OnonCompletion:");

		if (vv != null && mp != null) {

			Log.e("text", "getDuration:" + mp.getDuration()
					+ ",getCurrentPosition:" + mp.getCurrentPosition());

			long currentPosition = CalendarUtils.getProgramDurationss(
					mp.getCurrentPosition(), 0);
			long duration = CalendarUtils.getProgramDurationss(
					mp.getDuration(), 1);
			Log.e("text", "duration:" + duration + ",currentPosition:"
					+ currentPosition);

			// Both positions go through CalendarUtils.getProgramDurationss before they are
			// compared. Having reached the duration restarts playback; stopping short posts
			// message 8 so the handler moves on.
			if (currentPosition >= duration) {

				mp.start();

			} else {

				Log.d("dome", "555555555555OnonCompletion:");

				Message msg1 = new Message();
				msg1.obj = v;
				msg1.what = 8;
				mHandler.sendMessage(msg1);

			}

		} else {
			Log.d("dome", "22222222222OnonCompletion:");
		}

		Log.d("dome", "111111111111OnonCompletion:");

	}

	public void startplay() {
		// 开始播放

		if (realpath != "") {
			uri = getVideoURI(realpath);

		}

		// A null Uri posts the skip message 8 and drops the VideoView instead of playing.
		if (uri != null) {
			Log.d("dome", "Ogfdgfhgfh1111");
			vv.setVideoURI(uri);
		} else {
			Log.d("dome", "Ogfdgfhgfh22222222");

			Message msg1 = new Message();
			msg1.obj = v;
			msg1.what = 8;
			mHandler.sendMessage(msg1);

			this.stopplay();
		}

	}

	public void stopplay() {
		if (vv != null) {
			if (vv.isPlaying()) {
				vv.stopPlayback();
			}
			// With vv cleared, the listener callbacks only log and a second stopplay does nothing.
			vv = null;
		}

	}

}
