/*
 * Keeps the two partner ad queues filled ahead of play. getPartnerAd starts a thread that runs
 * fill, and fill walks every file of every ad in the static play list, counting partner image and
 * video files. Whenever a queue is shorter than the count so far, it fetches one more ad into that
 * queue. getImage keeps the picture in memory, while getVideo saves the material in the app's
 * cache folder. The queues are synchronized lists shared with the UI thread.
 */
package com.brireria.gupu.ccmtpt.utlis;

import android.content.Context;
import android.util.Log;

import com.brireria.gupu.ccmtpt.dao.AdvertiseMentDao;
import com.brireria.gupu.ccmtpt.entity.PlayBean;
import com.brireria.gupu.ccmtpt.entity.PlayFileBean;
import com.brireria.gupu.ccmtpt.model.PartnerVideoModel;
import com.brireria.gupu.ccmtpt.model.PartnetImageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Partner ads fetched ahead, in play order. PartnerImageCache and PartnerVideoCache take the head
 * of their list on the UI thread; getPartnerAd adds to them on a worker thread.
 */
public class HtmlBackgroundUtil {

	public static List<PartnetImageModel> playPartnetImageList = Collections
			.synchronizedList(new ArrayList<PartnetImageModel>());

	public static List<PartnerVideoModel> playPartnetVideoList = Collections
			.synchronizedList(new ArrayList<PartnerVideoModel>());

	/**
	 * Called as a play cycle starts. Fetches one ad for each partner file of the ads in play while
	 * its list holds fewer than the cycle plays. An ad whose info or material cannot be had is left
	 * out, and its cache fetches it when it plays.
	 */
	public static void getPartnerAd(final Context context) {
		new Thread(new Runnable() {
			public void run() {
				fill(context);
			}
		}).start();
	}

	/**
	 * Synchronized on the class, so overlapping calls from two cycles run one after the other, and
	 * the second sees the sizes the first reached and fetches less.
	 */
	private static synchronized void fill(Context context) {
		if (!AdvertiseMentDao.checkPartnerAd()) {
			return;
		}
		int images = 0;
		int videos = 0;
		ArrayList<PlayBean> list = AdvertiseMentDao.getPlayListStatic();
		for (PlayBean pb : list) {
			ArrayList<PlayFileBean> files = AdvertiseMentDao
					.getplayflieidnew(pb.getAd_id());
			for (PlayFileBean pfb : files) {
				// A file with a null type throws here, and since nothing in fill catches it, that
				// ends the whole pass.
				if (pfb.getType().equals("partner_ad_image")) {
					images++;
					// The count grows per file, not per ad. With 3 image files in play and 1
					// queued, the first file sees 1 < 1 and skips, and the next two fetch, giving
					// 3. A failed fetch leaves the queue short, so a later file in the same pass
					// fetches in its place.
					if (playPartnetImageList.size() < images) {
						getImage(pfb.getMedia());
					}
				} else if (pfb.getType().equals("partner_ad_video")) {
					videos++;
					if (playPartnetVideoList.size() < videos) {
						getVideo(context, pfb.getMedia());
					}
				}
			}
		}
	}

	private static void getImage(String path) {
		try {
			// getString gives "" on failure, which JSONObject rejects, so a failed request ends in
			// the catch and nothing is queued.
			JSONObject jb = new JSONObject(HtmlUtil.getString(path));
			PartnetImageModel model = new PartnetImageModel();
			// getString returns the duration as text whether it came as a number or a string;
			// parseInt then needs a whole number.
			model.ImageTime = Integer.parseInt(jb.getString("duration"));
			model.bitmap = HtmlUtil.getBitmap(jb.getString("material_src"));
			// A picture that fails to decode gives null and is dropped, so every queued model has
			// a bitmap.
			if (model.bitmap != null) {
				playPartnetImageList.add(model);
			}
		} catch (Exception e) {
			Log.d("gupu", "HtmlBackgroundUtil.getImage:" + e.toString());
		}
	}

	// The file is named after the material's address, so a material already fetched is not
	// fetched again; it is written under another name first so that no half file is played.
	private static void getVideo(Context context, String path) {
		try {
			JSONObject jb = new JSONObject(HtmlUtil.getString(path));
			String src = jb.getString("material_src");
			File file = new File(context.getCacheDir(), MD5.getMD5(src));
			if (!file.exists()) {
				File tmp = new File(file.getPath() + ".tmp");
				// On a failed download nothing is queued, so the queue stays short and a later
				// pass tries again.
				if (!Utlis.geturi(src, tmp)) {
					return;
				}
				tmp.renameTo(file);
			}
			PartnerVideoModel model = new PartnerVideoModel();
			// As PartnerVideoCache does for an ad it fetches itself: the duration plus 5 s.
			model.VideoTime = Integer.parseInt(jb.getString("duration")) + 5;
			model.VideoLocalUrl = file.getPath();
			playPartnetVideoList.add(model);
		} catch (Exception e) {
			Log.d("gupu", "HtmlBackgroundUtil.getVideo:" + e.toString());
		}
	}

}
