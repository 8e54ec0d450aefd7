package com.brireria.gupu.ccmtpt.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.brireria.gupu.ccmtpt.R;
import com.brireria.gupu.ccmtpt.StandInServer;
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
import java.util.concurrent.locks.ReentrantLock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/** The two-slot screens, each alone in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class TwoScreensTest {
	static final List<Class<? extends BaseFragment>> SCREENS = List.of(TwoScreenFragment.class, TwoScreenFragment169.class,
			TwoScreenFragment43.class, TwoScreenFragmentJM.class);
	ActivityController<Activity> controller;

	@Before
	public void setUp() {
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
		List<Media> files = new ArrayList<Media>();
		for (int i = 0; i < 2; i++) {
			Media m = new Media();
			m.setUrl("/media/clip" + i + ".mp4");
			m.setPosition("" + i);
			m.setType("video");
			files.add(m);
			new File(Action.Address.fiie1, MD5.getMD5(m.getUrl()) + "1.mp4").createNewFile();
		}
		new AdvertiseMentDao(RuntimeEnvironment.getApplication());
		AdvertiseMentDao.setPlayFlie(files, "a1");
		Utlis.ad_id = "a1";
	}

	// shows the screen in a plain activity, takes the step while its worker waits in the database query,
	// then lets the worker finish
	void show(BaseFragment screen, Runnable step) throws Exception {
		ReentrantLock lock = (ReentrantLock) GlobalUtil.lock;
		Thread[] worker = new Thread[1];
		lock.lock();
		try {
			controller = Robolectric.buildActivity(Activity.class).setup();
			FrameLayout frame = new FrameLayout(controller.get());
			frame.setId(1);
			controller.get().setContentView(frame);
			controller.get().getFragmentManager().beginTransaction().add(1, screen).commitNow();
			assertTrue(StandInServer.await(() -> (worker[0] = worker(screen)) != null && lock.hasQueuedThread(worker[0]), 5000));
			step.run();
		} finally {
			lock.unlock();
		}
		worker[0].join(5000);
		assertFalse(worker[0].isAlive());
	}

	static Thread worker(BaseFragment screen) {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement e : t.getStackTrace()) {
				if (e.getClassName().startsWith(screen.getClass().getName() + "$")) {
					return t;
				}
			}
		}
		return null;
	}

	static Handler handle(BaseFragment screen) throws Exception {
		return (Handler) screen.getClass().getDeclaredField("handle").get(screen);
	}

	@Test
	public void stopDuringTheQueryPostsNothing() throws Exception {
		twoVideos();
		for (Class<? extends BaseFragment> c : SCREENS) {
			BaseFragment screen = c.newInstance();
			show(screen, () -> controller.pause().stop());
			assertFalse(c.getSimpleName(), handle(screen).hasMessages(2));
		}
	}

	@Test
	public void defaultPictureAfterTheViewIsGoneIsDropped() throws Exception {
		Utlis.ad_id = "none"; // no play files: the worker posts the default picture (message 5)
		for (Class<? extends BaseFragment> c : SCREENS) {
			BaseFragment screen = c.newInstance();
			show(screen, () -> controller.get().getFragmentManager().beginTransaction().remove(screen).commitNow());
			assertTrue(c.getSimpleName(), handle(screen).hasMessages(5));
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void stopStopsBothVideos() throws Exception {
		twoVideos();
		for (Class<? extends BaseFragment> c : SCREENS) {
			BaseFragment screen = c.newInstance();
			show(screen, () -> {});
			shadowOf(Looper.getMainLooper()).idle();
			List<ShadowVideoView> videos = new ArrayList<ShadowVideoView>();
			for (int id : new int[] { R.id.meidaSurfaceview1, R.id.meidaSurfaceview2 }) {
				ShadowVideoView video = shadowOf((VideoView) screen.getView().findViewById(id));
				video.getOnPreparedListener().onPrepared(null);
				assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
				videos.add(video);
			}
			controller.pause().stop();
			for (ShadowVideoView video : videos) {
				assertEquals(c.getSimpleName(), ShadowVideoView.STOP, video.getCurrentVideoState());
			}
		}
	}
}
