/*
 * Checks the three three-slot screen fragments against play files stored for ad "loop0" by ad().
 * For each video, ad() also writes a file into the play folder under the name the screen looks
 * for. play() hosts a screen, releases its worker and drains the main looper. Tests then fire the
 * VideoView shadows' prepared listeners or post messages straight to the screen's handler. The
 * shared GlobalUtil.lock is cast to ReentrantLock so tearDown can drop every hold this thread
 * still has on it.
 */
package com.brireria.gupu.ccmtpt.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.brireria.gupu.ccmtpt.R;
import com.brireria.gupu.ccmtpt.dao.AdvertiseMentDao;
import com.brireria.gupu.ccmtpt.entity.Media;
import com.brireria.gupu.ccmtpt.entity.PlayFileBean;
import com.brireria.gupu.ccmtpt.enums.AppEnum;
import com.brireria.gupu.ccmtpt.enums.PlayFileEnum;
import com.brireria.gupu.ccmtpt.utlis.Action;
import com.brireria.gupu.ccmtpt.utlis.GlobalUtil;
import com.brireria.gupu.ccmtpt.utlis.MD5;
import com.brireria.gupu.ccmtpt.utlis.Utlis;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The three-slot screens, each hosted alone; the play files' query (GlobalUtil.lock) holds their workers. */
@RunWith(RobolectricTestRunner.class)
public class ThreeScreensTest {
	/**
	 * This cast runs when the class initialises and throws ClassCastException unless
	 * GlobalUtil.lock is a ReentrantLock. The cast gives access to isHeldByCurrentThread, which
	 * tearDown relies on.
	 */
	static final ReentrantLock LOCK = (ReentrantLock) GlobalUtil.lock;

	/**
	 * The DAO is built after the addresses are initialised, and every test reads the ad id
	 * "loop0". sys_playdir is static, so tearDown puts it back to NoDir.
	 */
	@Before
	public void setUp() {
		Action.Address.init(RuntimeEnvironment.getApplication());
		new AdvertiseMentDao(RuntimeEnvironment.getApplication());
		GlobalUtil.systemAppEnum = AppEnum.JMH2;
		GlobalUtil.deleteDir = true;
		GlobalUtil.sys_playdir = PlayFileEnum.FileDir1;
		Utlis.ad_id = "loop0";
	}

	@After
	public void tearDown() {
		// A ReentrantLock counts nested holds and stays locked until the count reaches zero, so
		// this unlocks once per hold. Without it, a test that fails while holding the lock would
		// leave the next test's worker blocked.
		while (LOCK.isHeldByCurrentThread()) {
			LOCK.unlock();
		}
		GlobalUtil.sys_playdir = PlayFileEnum.NoDir;
		AdvertiseMentDao.helper.close();
	}

	/**
	 * Builds new instances on every call, so each test hosts fragments that have never been
	 * attached before.
	 */
	static Fragment[] screens() {
		return new Fragment[] { new ThreeScreenFragment(), new ThreeScreenFragment1(), new ThreeScreenFragment3() };
	}

	// ad loop0, one file a slot, given as "name type"; videos are in the play folder, pictures are not
	static void ad(String... files) throws Exception {
		// Each argument is split on its single space into a name a[0] and a type a[1]. The
		// argument's index becomes the slot position, so ("clip1.mp4 video", "clip2.mp4 video")
		// gives positions "0" and "1".
		List<Media> list = new ArrayList<Media>();
		for (int i = 0; i < files.length; i++) {
			String[] a = files[i].split(" ");
			Media m = new Media();
			m.setUrl("http://127.0.0.1/media/" + a[0]);
			m.setPosition(String.valueOf(i));
			m.setType(a[1]);
			list.add(m);
			if (a[1].equals("video")) {
				// The file name is the MD5 of the full media URL with "1.mp4" appended, written
				// under Action.Address.fiie1. The one byte only makes the file exist.
				Files.write(new File(Action.Address.fiie1, MD5.getMD5(m.getUrl()) + "1.mp4").toPath(), new byte[] { 1 });
			}
		}
		AdvertiseMentDao.setPlayFlie(list, "loop0");
	}

	/**
	 * Runs every task now due on the main looper, so whatever the worker posted has been handled
	 * before the asserts.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// hosts the screen and shows what its worker posts
	static HeldScreen play(Fragment f) throws Exception {
		HeldScreen held = new HeldScreen(f);
		held.release();
		idle();
		return held;
	}

	/**
	 * Gives the resource id the drawable was created from, or 0 when the view has no drawable, so
	 * comparisons with R.drawable ids never dereference null.
	 */
	static int res(ImageView iv) {
		return iv.getDrawable() == null ? 0 : shadowOf(iv.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Both slots hold videos. Preparing slot 1's player must hide only cover1, while cover2 keeps
	 * R.drawable.load. A later message 1 carries an img for position "1" whose URL has no file
	 * behind it; it must put R.drawable.failed on cover2 and leave cover1 hidden.
	 */
	@Test
	public void aVideoStartingHidesItsOwnCoverAndLaterFilesKeepTheirSlots() throws Exception {
		ad("clip1.mp4 video", "clip2.mp4 video");
		for (Fragment f : screens()) {
			HeldScreen held = play(f);
			View v = f.getView();
			ImageView cover1 = v.findViewById(R.id.imageview1);
			ImageView cover2 = v.findViewById(R.id.imageview2);
			// slot 1's player prepares after slot 2's was made
			shadowOf((VideoView) v.findViewById(R.id.meidaSurfaceview1)).getOnPreparedListener().onPrepared(null);
			idle();
			assertEquals(View.GONE, cover1.getVisibility());
			assertEquals(R.drawable.load, res(cover2));
			// a picture for slot 2 goes to slot 2
			PlayFileBean picture = new PlayFileBean();
			picture.setMedia("http://127.0.0.1/media/none.png");
			picture.setPosition("1");
			picture.setType("img");
			held.handle().obtainMessage(1, picture).sendToTarget();
			idle();
			assertEquals(R.drawable.failed, res(cover2));
			assertEquals(View.GONE, cover1.getVisibility());
		}
	}

	/**
	 * The host is paused and stopped before release, so when the worker gets past the query the
	 * handler must hold neither message 5 nor message 1.
	 */
	@Test
	public void aWorkerStoppedInItsQueryPostsNothing() throws Exception {
		ad("a.png img", "b.png img");
		for (Fragment f : screens()) {
			HeldScreen held = new HeldScreen(f);
			held.controller.pause().stop();
			held.release();
			assertFalse(held.handle().hasMessages(5) || held.handle().hasMessages(1));
		}
	}

	/**
	 * The view is removed before release, so the placeholder is queued while no view exists. The
	 * assert proves the message is queued, and the drain then runs it against the removed view,
	 * which must not throw.
	 */
	@Test
	public void aPlaceholderQueuedAfterTheViewIsGoneIsDropped() throws Exception {
		// no files: the worker posts only the placeholder, 5
		for (Fragment f : screens()) {
			HeldScreen held = new HeldScreen(f);
			held.remove();
			held.release();
			assertTrue(held.handle().hasMessages(5));
			idle();
		}
	}

	/**
	 * Both players are prepared by hand and must be playing. pause().stop() on the hosting
	 * controller must then stop each of them.
	 */
	@Test
	public void stopStopsEveryVideo() throws Exception {
		ad("clip1.mp4 video", "clip2.mp4 video");
		for (Fragment f : screens()) {
			HeldScreen held = play(f);
			VideoView v1 = f.getView().findViewById(R.id.meidaSurfaceview1);
			VideoView v2 = f.getView().findViewById(R.id.meidaSurfaceview2);
			shadowOf(v1).getOnPreparedListener().onPrepared(null);
			shadowOf(v2).getOnPreparedListener().onPrepared(null);
			assertTrue(v1.isPlaying() && v2.isPlaying());
			held.controller.pause().stop();
			assertFalse(v1.isPlaying());
			assertFalse(v2.isPlaying());
		}
	}
}
