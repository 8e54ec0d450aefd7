package com.brireria.gupu.ccmtpt.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.brireria.gupu.ccmtpt.R;
import com.brireria.gupu.ccmtpt.StandInServer;
import com.brireria.gupu.ccmtpt.dao.AdvertiseMentDao;
import com.brireria.gupu.ccmtpt.entity.Media;
import com.brireria.gupu.ccmtpt.enums.AppEnum;
import com.brireria.gupu.ccmtpt.model.PartnerVideoModel;
import com.brireria.gupu.ccmtpt.utlis.Action;
import com.brireria.gupu.ccmtpt.utlis.GlobalUtil;
import com.brireria.gupu.ccmtpt.utlis.HtmlBackgroundUtil;
import com.brireria.gupu.ccmtpt.utlis.Utlis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The single, four and custom screens hosted alone, their loader held at the database lock. */
@RunWith(RobolectricTestRunner.class)
public class SingleFourCustomScreensTest {
	Activity activity;
	int box;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Action.Address.init(activity);
		GlobalUtil.systemAppEnum = AppEnum.A20;
		FrameLayout frame = new FrameLayout(activity);
		frame.setId(box = View.generateViewId());
		activity.setContentView(frame);
		new AdvertiseMentDao(activity);
		file("img", "img", "/media/ad1.png");
		file("rtmp", "live", "rtmp://localhost/live");
		file("m3u8", "live", "http://127.0.0.1/live.m3u8");
		file("partner", "partner_ad_video", "/partner/shop_video.json");
		HtmlBackgroundUtil.playPartnetVideoList.clear();
	}

	@After
	public void tearDown() {
		HtmlBackgroundUtil.playPartnetVideoList.clear();
		AdvertiseMentDao.helper.close();
	}

	static void file(String adId, String type, String url) {
		Media m = new Media();
		m.setUrl(url);
		m.setPosition("0");
		m.setType(type);
		AdvertiseMentDao.setPlayFlie(Collections.singletonList(m), adId);
	}

	// Shows the screen for the ad; its loader waits for the database while `during` runs, then runs to its end.
	void show(Fragment screen, String adId, Runnable during) throws InterruptedException {
		Utlis.ad_id = adId;
		List<Thread> loaders = new ArrayList<>();
		GlobalUtil.lock.lock();
		try {
			activity.getFragmentManager().beginTransaction().add(box, screen).commitNow();
			assertTrue(StandInServer.await(() -> {
				Thread.getAllStackTraces().forEach((t, st) -> {
					for (StackTraceElement e : st) {
						if (e.getClassName().startsWith(screen.getClass().getName() + "$") && !loaders.contains(t)) {
							loaders.add(t);
						}
					}
				});
				return !loaders.isEmpty();
			}, 5000));
			during.run();
		} finally {
			GlobalUtil.lock.unlock();
		}
		for (Thread t : loaders) {
			t.join(5000);
		}
	}

	void remove(Fragment screen) {
		activity.getFragmentManager().beginTransaction().remove(screen).commitNow();
	}

	@Test
	public void emptyListAfterTheViewIsGoneIsSkipped() throws Exception {
		Fragment[] screens = { new SingleScreenFragment(), new SingleScreenFragment1(), new SingleScreenFragment3(),
				new FourScreenFragment(), new FourScreenFragment1(), new CustomScreenFragment() };
		for (Fragment screen : screens) {
			show(screen, "none", () -> remove(screen));
			// the loader's message 5 comes when the views are cleared
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void stopDuringTheQueryPostsNothing() throws Exception {
		FourScreenFragment four = new FourScreenFragment();
		FourScreenFragment1 four1 = new FourScreenFragment1();
		CustomScreenFragment custom = new CustomScreenFragment();
		Fragment[] screens = { four, four1, custom };
		Handler[] handles = { four.handle, four1.handle, custom.handle };
		for (int i = 0; i < screens.length; i++) {
			Fragment screen = screens[i];
			show(screen, "img", () -> remove(screen));
			assertFalse(screen.getClass().getSimpleName(), handles[i].hasMessages(1));
		}
	}

	@Test
	public void liveWithoutDotPlays() throws Exception {
		for (Fragment screen : new Fragment[] { new SingleScreenFragment(), new SingleScreenFragment3() }) {
			show(screen, "rtmp", () -> {});
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("rtmp://localhost/live", shadowOf((VideoView) activity.findViewById(R.id.meidaSurfaceview)).getVideoURIString());
			remove(screen);
		}
	}

	@Test
	public void partnerAndLivePlayersStopWithTheScreen() throws Exception {
		PartnerVideoModel partner = new PartnerVideoModel();
		partner.VideoLocalUrl = activity.getCacheDir() + "/shop_video.mp4";
		HtmlBackgroundUtil.playPartnetVideoList.add(partner);
		for (String ad : new String[] { "partner", "m3u8" }) {
			SingleScreenFragment3 screen = new SingleScreenFragment3();
			show(screen, ad, () -> {});
			shadowOf(Looper.getMainLooper()).idle();
			VideoView vv = (VideoView) activity.findViewById(R.id.meidaSurfaceview);
			shadowOf(vv).getOnPreparedListener().onPrepared(null);
			assertTrue(ad, vv.isPlaying());
			remove(screen);
			assertFalse(ad, vv.isPlaying());
		}
	}
}
