/*
 * Robolectric tests that run MainActivity on an A20 board against a StandInServer whose playlist
 * is rewritten per test. play() takes the server's default data, replaces client c1001's ads with
 * the given single-slot ads, optionally adds a partner entry, and starts the server and the
 * activity. It then waits until SingleScreenFragment1 fills the pager. Each test checks the
 * ImageView cover, the two VideoViews and static playback state in Utlis and HtmlBackgroundUtil.
 * setUp clears that static state, because it survives between tests.
 */
package com.brireria.gupu.ccmtpt.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.brireria.gupu.ccmtpt.MainActivity;
import com.brireria.gupu.ccmtpt.R;
import com.brireria.gupu.ccmtpt.StandInServer;
import com.brireria.gupu.ccmtpt.enums.AppEnum;
import com.brireria.gupu.ccmtpt.utlis.Action;
import com.brireria.gupu.ccmtpt.utlis.GlobalUtil;
import com.brireria.gupu.ccmtpt.utlis.HtmlBackgroundUtil;
import com.brireria.gupu.ccmtpt.utlis.Utlis;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Partner ads and live streams on the single screen of the A20 boards (SingleScreenFragment1). */
@RunWith(RobolectricTestRunner.class)
public class PartnerAdTest {
	StandInServer server;
	ActivityController<MainActivity> controller;
	MainActivity main;

	@Before
	public void setUp() {
		Action.Address.init(RuntimeEnvironment.getApplication());
		Utlis.ad_id = "";
		Utlis.b_partner_ad_ready = false;
		// A20 is the board type whose single screen is SingleScreenFragment1, which play() waits
		// for.
		GlobalUtil.systemAppEnum = AppEnum.A20;
		HtmlBackgroundUtil.playPartnetImageList.clear();
		HtmlBackgroundUtil.playPartnetVideoList.clear();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
		server.close();
	}

	// The stand-in's own data with the given partner ad, and single-slot ads given as "url type time".
	void play(String partner, String material, String... ads) throws Exception {
		JSONObject data = new JSONObject(StandInServer.defaultData());
		JSONArray list = new JSONArray();
		for (String ad : ads) {
			// Split on spaces, so a URL must not contain one; a[0] is the URL, a[1] the type and
			// a[2] the time.
			String[] a = ad.split(" ");
			list.put(new JSONObject().put("theme_id", "1").put("text", "").put("sex", "1").put("time", a[2]).put("play_number", "9")
					.put("client_ad_id", "c").put("media", new JSONArray().put(new JSONObject().put("url", a[0]).put("position", "0").put("type", a[1]))));
		}
		data.getJSONObject("clients").getJSONObject("c1001").getJSONObject("playlist").put("ad", list);
		if (partner != null) {
			// The key is the partner file name, so "gone.json" pairs with the ad URL
			// /partner/gone.json. Its material points at a file the server does not serve.
			data.getJSONObject("partner").put(partner, new JSONObject().put("duration", "7").put("material_src", material));
		}
		server = StandInServer.start(data.toString());
		Action.URL.ROOTURL = server.url();
		// Must match the client key whose playlist was just replaced.
		RuntimeEnvironment.getApplication().getSharedPreferences("yunbo", Context.MODE_APPEND).edit()
				.putString("client_id", "c1001").commit();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		// Up to 20 s for the download and the switch to the single-screen fragment.
		assertTrue(StandInServer.await(() -> main.getFragmentManager().findFragmentById(R.id.pager) instanceof SingleScreenFragment1, 20000));
	}

	ImageView cover() {
		return (ImageView) main.findViewById(R.id.imageview);
	}

	@Test
	public void partnerImageShowsItsPicture() throws Exception {
		play(null, null, "/partner/shop_image.json partner_ad_image 30", "/media/ad1.png img 30");
		assertTrue(StandInServer.await(() -> cover().getDrawable() instanceof BitmapDrawable, 20000));
		// shown for its duration, as the partner gives it (10 s), not the ad's 30 s
		assertEquals(10, Utlis.b_play_time);
		// After 9 s the first ad is still on screen, and by 12 s the next one is, so the switch
		// falls between them, consistent with 10 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals("loop0", Utlis.ad_id);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("loop1", Utlis.ad_id);
	}

	@Test
	public void partnerImageWithoutMaterialShowsFailed() throws Exception {
		play("gone.json", "/media/gone.png", "/partner/gone.json partner_ad_image 30");
		// A missing material file shows the failed drawable instead of a picture.
		assertTrue(StandInServer.await(() -> cover().getDrawable() != null && shadowOf(cover().getDrawable()).getCreatedFromResId() == R.drawable.failed, 20000));
	}

	@Test
	public void partnerVideoPlaysTheFileFetchedAhead() throws Exception {
		// The 1 s image plays first, which gives the partner video time to be fetched ahead.
		play(null, null, "/media/ad1.png img 1", "/partner/shop_video.json partner_ad_video 30");
		// The fetched video waits in this list; the final assertion shows playback takes it out
		// again.
		assertTrue(StandInServer.await(() -> HtmlBackgroundUtil.playPartnetVideoList.size() == 1, 10000));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		VideoView vv = (VideoView) main.findViewById(R.id.meidaSurfaceview);
		assertTrue(StandInServer.await(() -> shadowOf(vv).getVideoURIString() != null, 20000));
		File file = new File(Uri.parse(shadowOf(vv).getVideoURIString()).getPath());
		assertEquals(main.getCacheDir(), file.getParentFile());
		// The whole 24-byte file is on disk before playback starts.
		assertEquals(24, file.length());
		assertEquals(25, Utlis.b_play_time);
		assertEquals(0, HtmlBackgroundUtil.playPartnetVideoList.size());
	}

	@Test
	public void liveStreamPlaysThroughVitamio() throws Exception {
		// A "live" ad plays its full server URL on the second VideoView, vitamioSurfaceview.
		play(null, null, "/media/live.m3u8 live 30");
		VideoView vv = (VideoView) main.findViewById(R.id.vitamioSurfaceview);
		assertTrue(StandInServer.await(() -> shadowOf(vv).getVideoURIString() != null, 20000));
		assertEquals(server.url() + "/media/live.m3u8", shadowOf(vv).getVideoURIString());
		ShadowVideoView sv = shadowOf(vv);
		// A player prepared with a 3000 ms duration is handed to the view's listeners in place of
		// the stream.
		MediaPlayer mp = new MediaPlayer();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("live"), new ShadowMediaPlayer.MediaInfo(3000, 0));
		mp.setDataSource("live");
		mp.prepare();
		sv.getOnPreparedListener().onPrepared(mp);
		// A 100 ms wait for work posted by the listener.
		StandInServer.await(() -> false, 100);
		assertEquals(View.GONE, cover().getVisibility());
		assertTrue(vv.isPlaying());
		// the end of the stream: played again
		shadowOf(mp).setCurrentPosition(2990);
		shadowOf(mp).setState(ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
		sv.getOnCompletionListener().onCompletion(mp);
		assertTrue(mp.isPlaying());
		// cut short, or an error that a retry does not mend: the failed picture
		shadowOf(mp).setCurrentPosition(1000);
		sv.getOnCompletionListener().onCompletion(mp);
		StandInServer.await(() -> false, 100);
		assertEquals(R.drawable.failed, shadowOf(cover().getDrawable()).getCreatedFromResId());
		sv.getOnPreparedListener().onPrepared(mp);
		// The first error after a prepare is retried, so the cover stays hidden; the second error
		// brings the cover back.
		sv.getOnErrorListener().onError(mp, 1, 0);
		StandInServer.await(() -> false, 100);
		assertEquals(View.GONE, cover().getVisibility());
		sv.getOnErrorListener().onError(mp, 1, 0);
		StandInServer.await(() -> false, 100);
		assertEquals(View.VISIBLE, cover().getVisibility());
	}
}
