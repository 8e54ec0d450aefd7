/*
 * Checks the four two-slot screen fragments. Each is created by reflection from SCREENS and hosted
 * alone by HeldScreen. twoVideos() stores ad "a1" with a video in each slot and creates the
 * matching files in the play folder. Tests either stop or remove the screen before release() lets
 * its worker continue, or drain the looper and drive both VideoView shadows through their prepared
 * listeners.
 */
package com.brireria.gupu.ccmtpt.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.VideoView;

import com.brireria.gupu.ccmtpt.R;
import com.brireria.gupu.ccmtpt.dao.AdvertiseMentDao;
import com.brireria.gupu.ccmtpt.entity.Media;
import com.brireria.gupu.ccmtpt.enums.AppEnum;
import com.brireria.gupu.ccmtpt.enums.PlayFileEnum;
import com.brireria.gupu.ccmtpt.utlis.Action;
import com.brireria.gupu.ccmtpt.utlis.GlobalUtil;
import com.brireria.gupu.ccmtpt.utlis.MD5;
import com.brireria.gupu.ccmtpt.utlis.Utlis;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** The two-slot screens, each alone in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class TwoScreensTest {
	/**
	 * List.of gives an immutable list. Every class in it needs a public no-argument constructor,
	 * because the tests create screens with newInstance.
	 */
	static final List<Class<? extends BaseFragment>> SCREENS = List.of(TwoScreenFragment.class, TwoScreenFragment169.class,
			TwoScreenFragment43.class, TwoScreenFragmentJM.class);

	@Before
	public void setUp() {
		// Addresses are set before any DAO or file use. JMH2 and FileDir1 are static, and tearDown
		// resets sys_playdir to NoDir.
		Action.Address.init(RuntimeEnvironment.getApplication());
		GlobalUtil.systemAppEnum = AppEnum.JMH2;
		GlobalUtil.sys_playdir = PlayFileEnum.FileDir1;
	}

	@After
	public void tearDown() {
		GlobalUtil.sys_playdir = PlayFileEnum.NoDir;
	}

	// the playing ad: a video in each slot, both in the play folder
	void twoVideos() throws Exception {
		// Positions come from i, so the two videos land in slots "0" and "1". Each file is named
		// from the MD5 of its URL plus "1.mp4" under fiie1. createNewFile returns false rather
		// than failing when the file already exists, so calling this again in one run still works.
		List<Media> files = new ArrayList<Media>();
		for (int i = 0; i < 2; i++) {
			Media m = new Media();
			m.setUrl("/media/clip" + i + ".mp4");
			m.setPosition("" + i);
			m.setType("video");
			files.add(m);
			new File(Action.Address.fiie1, MD5.getMD5(m.getUrl()) + "1.mp4").createNewFile();
		}
		// The DAO is constructed only here, after the files exist, and then "a1" becomes the
		// playing ad.
		new AdvertiseMentDao(RuntimeEnvironment.getApplication());
		AdvertiseMentDao.setPlayFlie(files, "a1");
		Utlis.ad_id = "a1";
	}

	/**
	 * Each screen's host is paused and stopped before release, so the handler must hold no message
	 * 2 afterwards. The class name in the message shows which of the four screens failed.
	 */
	@Test
	public void stopDuringTheQueryPostsNothing() throws Exception {
		twoVideos();
		for (Class<? extends BaseFragment> c : SCREENS) {
			HeldScreen held = new HeldScreen(c.newInstance());
			held.controller.pause().stop();
			held.release();
			assertFalse(c.getSimpleName(), held.handle().hasMessages(2));
		}
	}

	/**
	 * The view is removed before release, so the default picture is queued for a screen without
	 * views. The drain must then run it without throwing.
	 */
	@Test
	public void defaultPictureAfterTheViewIsGoneIsDropped() throws Exception {
		Utlis.ad_id = "none"; // no play files: the worker posts the default picture (message 5)
		for (Class<? extends BaseFragment> c : SCREENS) {
			HeldScreen held = new HeldScreen(c.newInstance());
			held.remove();
			held.release();
			assertTrue(c.getSimpleName(), held.handle().hasMessages(5));
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * After release and a drain, each slot's player is prepared by hand and must report START.
	 * pause().stop() on the host must move both players to STOP.
	 */
	@Test
	public void stopStopsBothVideos() throws Exception {
		twoVideos();
		for (Class<? extends BaseFragment> c : SCREENS) {
			HeldScreen held = new HeldScreen(c.newInstance());
			held.release();
			shadowOf(Looper.getMainLooper()).idle();
			List<ShadowVideoView> videos = new ArrayList<ShadowVideoView>();
			for (int id : new int[] { R.id.meidaSurfaceview1, R.id.meidaSurfaceview2 }) {
				ShadowVideoView video = shadowOf((VideoView) held.screen.getView().findViewById(id));
				video.getOnPreparedListener().onPrepared(null);
				assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
				videos.add(video);
			}
			held.controller.pause().stop();
			for (ShadowVideoView video : videos) {
				assertEquals(c.getSimpleName(), ShadowVideoView.STOP, video.getCurrentVideoState());
			}
		}
	}
}
