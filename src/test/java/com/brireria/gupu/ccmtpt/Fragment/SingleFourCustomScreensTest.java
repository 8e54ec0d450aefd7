/*
 * Checks the single, four-slot and custom screen fragments, each hosted alone by HeldScreen. setUp
 * stores one play file under each of several ad ids, and a test picks one through Utlis.ad_id
 * before release() lets the screen's loader past the lock. The tests vary whether the view is
 * removed before or after release, then drain the main looper so posted messages run against the
 * screen as it is at that moment. Video playback is started by hand through the prepared listener
 * of Robolectric's VideoView shadow.
 */
package com.brireria.gupu.ccmtpt.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.widget.VideoView;

import com.brireria.gupu.ccmtpt.R;
import com.brireria.gupu.ccmtpt.dao.AdvertiseMentDao;
import com.brireria.gupu.ccmtpt.entity.Media;
import com.brireria.gupu.ccmtpt.enums.AppEnum;
import com.brireria.gupu.ccmtpt.model.PartnerVideoModel;
import com.brireria.gupu.ccmtpt.utlis.Action;
import com.brireria.gupu.ccmtpt.utlis.GlobalUtil;
import com.brireria.gupu.ccmtpt.utlis.HtmlBackgroundUtil;
import com.brireria.gupu.ccmtpt.utlis.Utlis;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The single, four and custom screens hosted alone, their loader held at the database lock. */
@RunWith(RobolectricTestRunner.class)
public class SingleFourCustomScreensTest {

	/**
	 * Static state is rebuilt for every test. Addresses and the A20 app type are set before the
	 * DAO is constructed, and four ids are stored with one file each, so a test only has to set
	 * Utlis.ad_id. The id "none" is never stored and stands for an ad without files.
	 */
	@Before
	public void setUp() {
		Action.Address.init(RuntimeEnvironment.getApplication());
		GlobalUtil.systemAppEnum = AppEnum.A20;
		new AdvertiseMentDao(RuntimeEnvironment.getApplication());
		file("img", "img", "/media/ad1.png");
		file("rtmp", "live", "rtmp://localhost/live");
		file("m3u8", "live", "http://127.0.0.1/live.m3u8");
		file("partner", "partner_ad_video", "/partner/shop_video.json");
		// The partner list is static, so it is emptied here and in tearDown; otherwise an entry
		// added by partnerAndLivePlayersStopWithTheScreen would reach later tests.
		HtmlBackgroundUtil.playPartnetVideoList.clear();
	}

	@After
	public void tearDown() {
		HtmlBackgroundUtil.playPartnetVideoList.clear();
		AdvertiseMentDao.helper.close();
	}

	/**
	 * Stores a single Media at position "0" as the whole play list of adId. The ids "rtmp" and
	 * "m3u8" both use type "live" and differ only in the scheme and extension of their URL.
	 */
	static void file(String adId, String type, String url) {
		Media m = new Media();
		m.setUrl(url);
		m.setPosition("0");
		m.setType(type);
		AdvertiseMentDao.setPlayFlie(Collections.singletonList(m), adId);
	}

	/**
	 * All six screens get an ad with no files. The view is removed before the loader runs, so its
	 * post lands on a screen without views, and the test passes as long as draining the looper
	 * throws nothing.
	 */
	@Test
	public void emptyListAfterTheViewIsGoneIsSkipped() throws Exception {
		Fragment[] screens = { new SingleScreenFragment(), new SingleScreenFragment1(), new SingleScreenFragment3(),
				new FourScreenFragment(), new FourScreenFragment1(), new CustomScreenFragment() };
		Utlis.ad_id = "none";
		for (Fragment screen : screens) {
			HeldScreen held = new HeldScreen(screen);
			held.remove();
			held.release();
			// the loader's message 5 comes when the views are cleared
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * The view is removed while the loader still waits at the lock, so after release the handler
	 * must hold no message 1 for the img ad. Only the three multi-slot screens are checked.
	 */
	@Test
	public void stopDuringTheQueryPostsNothing() throws Exception {
		Utlis.ad_id = "img";
		for (Fragment screen : new Fragment[] { new FourScreenFragment(), new FourScreenFragment1(), new CustomScreenFragment() }) {
			HeldScreen held = new HeldScreen(screen);
			held.remove();
			held.release();
			assertFalse(screen.getClass().getSimpleName(), held.handle().hasMessages(1));
		}
	}

	@Test
	public void liveWithoutDotPlays() throws Exception {
		Utlis.ad_id = "rtmp";
		for (Fragment screen : new Fragment[] { new SingleScreenFragment(), new SingleScreenFragment3() }) {
			HeldScreen held = new HeldScreen(screen);
			held.release();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("rtmp://localhost/live", shadowOf((VideoView) screen.getView().findViewById(R.id.meidaSurfaceview)).getVideoURIString());
			held.remove();
		}
	}

	/**
	 * The partner entry is added once and stays in the list for both rounds of the loop. Each
	 * round makes a fresh SingleScreenFragment3, whose player must be playing once prepared and
	 * must stop when the screen is removed.
	 */
	@Test
	public void partnerAndLivePlayersStopWithTheScreen() throws Exception {
		PartnerVideoModel partner = new PartnerVideoModel();
		partner.VideoLocalUrl = RuntimeEnvironment.getApplication().getCacheDir() + "/shop_video.mp4";
		HtmlBackgroundUtil.playPartnetVideoList.add(partner);
		for (String ad : new String[] { "partner", "m3u8" }) {
			SingleScreenFragment3 screen = new SingleScreenFragment3();
			Utlis.ad_id = ad;
			HeldScreen held = new HeldScreen(screen);
			held.release();
			shadowOf(Looper.getMainLooper()).idle();
			VideoView vv = (VideoView) screen.getView().findViewById(R.id.meidaSurfaceview);
			// The shadow keeps the listener the screen registered, and calling it with a null
			// MediaPlayer is what moves the VideoView into the playing state.
			shadowOf(vv).getOnPreparedListener().onPrepared(null);
			assertTrue(ad, vv.isPlaying());
			held.remove();
			assertFalse(ad, vv.isPlaying());
		}
	}
}
