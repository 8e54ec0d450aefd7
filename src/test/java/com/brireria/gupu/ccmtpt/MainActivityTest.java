/*
 * Runs MainActivity end to end against StandInServer. data() builds the server's JSON for account
 * c1001 from ads and pending commands; ad(), m() and c() build the ads and their media, and all
 * single quotes become double quotes at the end. start() serves that data, seeds client_id and
 * builds the activity. next() advances the looper by an ad's time and waits for the next screen.
 * The current screen is the fragment in R.id.pager, checked by class name, with images and videos
 * read through Robolectric shadows.
 */
package com.brireria.gupu.ccmtpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.brireria.gupu.ccmtpt.dao.AdvertiseMentDao;
import com.brireria.gupu.ccmtpt.enums.AdEnum;
import com.brireria.gupu.ccmtpt.enums.AppEnum;
import com.brireria.gupu.ccmtpt.enums.PlayFileEnum;
import com.brireria.gupu.ccmtpt.utlis.Action;
import com.brireria.gupu.ccmtpt.utlis.GlobalUtil;
import com.brireria.gupu.ccmtpt.utlis.Utlis;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import com.tencent.smtt.sdk.WebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * server is kept across start() calls within one test, so only the first call's data is served
	 * unless a test closes the server and sets it to null.
	 */
	StandInServer server;
	ActivityController<MainActivity> controller;
	MainActivity main;

	/**
	 * For example, m("ad1.png", 0, "img") gives
	 * {'url':'/media/ad1.png','position':'0','type':'img'} before data() swaps the quotes.
	 */
	static String m(String url, int pos, String type) {
		return "{'url':'/media/" + url + "','position':'" + pos + "','type':'" + type + "'}";
	}

	/**
	 * text is "ad " plus the number of media, so a three-file ad reads "ad 3". time is the ad's
	 * length, which tests match with next(time).
	 */
	static String ad(int time, String... media) {
		return "{'theme_id':'7','text':'ad " + media.length + "','sex':'1','time':'" + time + "','start_time':'',"
				+ "'end_time':'','play_number':'9','client_ad_id':'c','media':[" + String.join(",", media) + "]}";
	}

	/**
	 * Every single quote is replaced, so no value passed in may contain one. commands is inserted
	 * as raw JSON objects into the client's commands array.
	 */
	static String data(String commands, String... ads) {
		return ("{'accounts':[{'username':'u','password':'p','client_id':'c1001','push_type':'0','download_type':'0'}],'clients':{'c1001':{'playlist':{'start_time':'','end_time':'','time':'1','qr_img':'','volume_data':[],"
				+ "'ad':[" + String.join(",", ads) + "]},'commands':[" + commands + "]}}}").replace('\'', '"');
	}

	@Before
	public void setUp() {
		Action.Address.init(RuntimeEnvironment.getApplication());
		// ad_id is emptied so the first switch to "loop0" can be seen. b_net starts false, and the
		// app type and s_A83 select JMH2 and A83_1 unless a test changes them.
		Utlis.ad_id = "";
		Utlis.cmdList.clear();
		GlobalUtil.b_net = false;
		GlobalUtil.i_net_num = 0;
		GlobalUtil.sys_playdir = PlayFileEnum.NoDir;
		GlobalUtil.systemAppEnum = AppEnum.JMH2;
		GlobalUtil.s_A83 = "A83_1";
	}

	@After
	public void tearDown() {
		// The activity is destroyed before the server closes, so its threads do not go on fetching
		// from a closed port while the test ends.
		stop();
		if (server != null) {
			server.close();
		}
	}

	/**
	 * controller is set to null, so a second call does nothing. tearDown may follow a test that
	 * already stopped the activity.
	 */
	void stop() {
		if (controller != null) {
			controller.pause().stop().destroy();
			controller = null;
		}
	}

	MainActivity start(String data) {
		// The server and ROOTURL are set up only on the first call. A later call, or start(null)
		// when a test made the server itself, keeps what is already served.
		if (server == null) {
			server = StandInServer.start(data);
			Action.URL.ROOTURL = server.url();
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("yunbo", Context.MODE_APPEND).edit()
				.putString("client_id", "c1001").commit();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return main = controller.get();
	}

	/**
	 * Polls cond for up to 10 s and fails the test if it never becomes true.
	 */
	static void await(BooleanSupplier cond) {
		assertTrue(StandInServer.await(cond, 10000));
	}

	// the next ad: its time passes, then its screen fills in
	void next(int seconds) {
		// The id before the jump is kept, so the wait needs a different ad id and also a screen
		// whose view exists.
		String before = Utlis.ad_id;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		await(() -> !Utlis.ad_id.equals(before) && screen() != null && screen().getView() != null);
	}

	Fragment screen() {
		return main.getFragmentManager().findFragmentById(R.id.pager);
	}

	<T extends View> T view(int id) {
		return main.findViewById(id);
	}

	/**
	 * True only for a visible ImageView whose drawable is a BitmapDrawable not created from a
	 * resource, which makes it a decoded picture rather than one of the resource drawables.
	 */
	static boolean bitmap(ImageView iv) {
		return iv.getVisibility() == View.VISIBLE && iv.getDrawable() instanceof BitmapDrawable
				&& shadowOf(iv.getDrawable()).getCreatedFromResId() <= 0;
	}

	static int res(ImageView iv) {
		return iv.getDrawable() == null ? 0 : shadowOf(iv.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void afterLoginFetchesDownloadsAndPlaysAdsInTurn() {
		// The first ad has two files and the second three, so under JMH2 the screens expected are
		// TwoScreenFragment and then ThreeScreenFragment1.
		server = StandInServer.start(data("", ad(5, m("ad1.png", 0, "img"), m("clip.mp4", 1, "video")), ad(5, m("ad2.png", 0, "img"), m("ad3.png", 1, "img"), m("ad1.png", 2, "img"))));
		// the network state the system gives the login screen as it registers
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.url_edit)).setText(server.hostPort());
		((EditText) login.findViewById(R.id.username_edit)).setText("u");
		((EditText) login.findViewById(R.id.password_edit)).setText("p");
		login.findViewById(R.id.btn_login).performClick();
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		controller = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		main = controller.get();
		await(() -> "loop0".equals(Utlis.ad_id) && view(R.id.imageview1) != null && bitmap(view(R.id.imageview1))
				&& shadowOf((VideoView) view(R.id.meidaSurfaceview2)).getVideoURIString() != null);
		assertEquals("TwoScreenFragment", screen().getClass().getSimpleName());
		ShadowVideoView video = shadowOf((VideoView) view(R.id.meidaSurfaceview2));
		// The VideoView's URI path must point to an existing file in fiie1, so the video is played
		// from the download rather than from the server URL.
		File cached = new File(Uri.parse(video.getVideoURIString()).getPath());
		assertTrue(cached.exists() && cached.getParent().equals(Action.Address.fiie1));
		video.getOnPreparedListener().onPrepared(null);
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		next(5);
		assertEquals("ThreeScreenFragment1", screen().getClass().getSimpleName());
		await(() -> bitmap(view(R.id.imageview3)));
		// ad3.png appears only in the second ad, so its GET request and the text "ad 3" show that
		// the second ad was loaded.
		assertTrue(server.requests().contains("GET /media/ad3.png"));
		assertEquals("ad 3", ((TextView) view(R.id.text2)).getText().toString());
	}

	/**
	 * Builds one media entry at position "0" with x, y, width and height, the fields that make an
	 * ad use the custom screen.
	 */
	static String c(String url, String type, int x, int y, int w, int h) {
		return "{'url':'/media/" + url + "','position':'0','type':'" + type + "','x':'" + x + "','y':'" + y + "','width':'" + w + "','height':'" + h + "'}";
	}

	@Test
	public void slotsFillInOrderAndCustomPlacesEachSlot() {
		// The ads have two, four and three files, the last with placements. Under JMH2 this gives
		// TwoScreenFragment, FourScreenFragment1 and then CustomScreenFragment.
		start(data("", ad(5, m("ad1.png", 0, "img"), m("ad2.png", 1, "img")),
				ad(5, m("ad1.png", 0, "img"), m("ad2.png", 1, "img"), m("ad3.png", 2, "img"), m("ad1.png", 3, "img")),
				ad(5, c("ad1.png", "img", 0, 0, 640, 360), c("ad2.png", "img", 640, 0, 640, 360), c("clip.mp4", "video", 0, 360, 1280, 360))));
		// The wait is on slot 2, and slot 1 must already show its bitmap by then, which proves the
		// slots fill in order.
		await(() -> "loop0".equals(Utlis.ad_id) && view(R.id.imageview2) != null && bitmap(view(R.id.imageview2)));
		assertTrue(bitmap(view(R.id.imageview1)));
		next(5);
		assertEquals("FourScreenFragment1", screen().getClass().getSimpleName());
		await(() -> bitmap(view(R.id.imageview1)) && bitmap(view(R.id.imageview2)) && bitmap(view(R.id.imageview3)) && bitmap(view(R.id.imageview4)));
		next(5);
		assertEquals("CustomScreenFragment", screen().getClass().getSimpleName());
		// the video, the last of the batch, placed
		await(() -> ((AbsoluteLayout.LayoutParams) view(R.id.meidaSurfaceview3).getLayoutParams()).width == 1280);
		// Each row is {view id, x, y, width, height} and is compared as the string "x,y,w,h" with
		// the view's AbsoluteLayout params.
		int[][] want = { { R.id.imageview1, 0, 0, 640, 360 }, { R.id.imageview2, 640, 0, 640, 360 }, { R.id.meidaSurfaceview3, 0, 360, 1280, 360 } };
		for (int[] w : want) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) view(w[0]).getLayoutParams();
			assertEquals(w[1] + "," + w[2] + "," + w[3] + "," + w[4], lp.x + "," + lp.y + "," + lp.width + "," + lp.height);
		}
		// in display pixels, on a screen that is the whole display: no title bar over it
		View content = view(android.R.id.content);
		DisplayMetrics dm = main.getResources().getDisplayMetrics();
		assertEquals(dm.widthPixels + "x" + dm.heightPixels, content.getWidth() + "x" + content.getHeight());
		// the video starting hides its own cover, not the first image
		shadowOf((VideoView) view(R.id.meidaSurfaceview3)).getOnPreparedListener().onPrepared(null);
		// A condition that never holds turns await into a 200 ms pause, giving the prepared
		// handler time to act before the covers are checked.
		StandInServer.await(() -> false, 200);
		assertTrue(bitmap(view(R.id.imageview1)) && bitmap(view(R.id.imageview2)));
	}

	@Test
	public void emptyPlaylistShowsYunboAndMissingMediaFailed() {
		// With no ads the yunbo picture must show. The server is then closed and set to null, so
		// the next start serves new data.
		start(data(""));
		await(() -> view(R.id.imageview_yunbo).getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.yunbo, res(view(R.id.imageview_yunbo)));
		stop();
		server.close();
		server = null;
		// Neither file exists on the server, so both slots must end on R.drawable.failed and the
		// yunbo picture must be gone.
		start(data("", ad(5, m("none.png", 0, "img"), m("none.mp4", 1, "video"))));
		await(() -> "loop0".equals(Utlis.ad_id) && view(R.id.imageview2) != null && view(R.id.imageview2).getVisibility() == View.VISIBLE
				&& res(view(R.id.imageview2)) == R.drawable.failed);
		assertEquals(R.drawable.failed, res(view(R.id.imageview1)));
		assertEquals(View.GONE, view(R.id.imageview_yunbo).getVisibility());
	}

	@Test
	public void playRecordsWrittenAndUploaded() {
		// Both ads last 100 s. next(100) moves to the second ad, and idling for RECORD_TIME less
		// those 100 s brings the total to one RECORD_TIME.
		start(data("", ad(100, m("ad1.png", 0, "img"), m("ad2.png", 1, "img")), ad(100, m("ad2.png", 0, "img"), m("ad1.png", 1, "img"))));
		await(() -> "loop0".equals(Utlis.ad_id));
		next(100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.RECORD_TIME - 100 * 1000));
		// the records of loop0 and loop1 (closed) and of loop0 again (open) go up and are marked; loop1's new one is not yet sent
		await(() -> server.uploads().contains("\"app_data_id\": \"3\"") && AdvertiseMentDao.getAdRecordList().size() == 1);
		// (?s) lets .* cross line breaks. The upload must hold a record for ad 0 and then one for
		// ad 1, each with an endtime beginning with 2 rather than being empty.
		assertTrue(server.uploads().matches("(?s).*\"ad_id\": \"0\", \"theme_id\": \"7\", \"starttime\": \"[^\"]+\", \"endtime\": \"2.*"
				+ "\"ad_id\": \"1\", \"theme_id\": \"7\", \"starttime\": \"[^\"]+\", \"endtime\": \"2.*"));
	}

	@Test
	public void offlineUpdateRetriedAndNetworkLostAndBack() {
		// The server holds the data, but ROOTURL points at port 1, where nothing listens, so the
		// first update fails and the activity reaches AdCreateTiming. start(null) keeps that
		// server.
		server = StandInServer.start(data("", ad(5, m("ad1.png", 0, "img"), m("ad2.png", 1, "img"))));
		Action.URL.ROOTURL = "http://127.0.0.1:1";
		start(null);
		await(() -> GlobalUtil.sys_ad_process == AdEnum.AdCreateTiming);
		// Once ROOTURL points at the real server, one RETRY_TIME of looper time must bring a
		// successful retry that plays "loop0" with the network marked up.
		Action.URL.ROOTURL = server.url();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.RETRY_TIME));
		await(() -> "loop0".equals(Utlis.ad_id) && GlobalUtil.b_net);
		// Removing and then restoring the active NetworkInfo, each time followed by a broadcast,
		// must clear b_net and then set it again.
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		await(() -> !GlobalUtil.b_net);
		shadowOf(cm).setActiveNetworkInfo(online);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		await(() -> GlobalUtil.b_net);
	}

	/**
	 * Advances the looper by one COMMAND_TIME, the interval at which MainActivity fetches
	 * commands.
	 */
	void tick() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.COMMAND_TIME));
	}

	@Test
	public void adUpdateRefusedWhileUpdatingThenPlaysNewList() throws Exception {
		String cmds = "{'uuid':'u1','type':'adUpdate','detail':''},{'uuid':'u2','type':'adUpdate','detail':''}";
		// The test thread holds the lock, so the first list's download stays in AdDownloadFile.
		// The finally block releases it even if an await fails, or later tests would block.
		GlobalUtil.lock.lock(); // the first list's download waits for it
		try {
			start(data(cmds, ad(100, m("ad1.png", 0, "img"), m("ad2.png", 1, "img"))));
			await(() -> GlobalUtil.sys_ad_process == AdEnum.AdDownloadFile && GlobalUtil.b_net);
			// After one tick one adUpdate command is queued. After the second, the activity must
			// refuse it with a toast, because the first update has not finished.
			tick();
			await(() -> Utlis.cmdList.size() == 1);
			tick();
			await(() -> "广告更新未结束，不允许推送更新".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			GlobalUtil.lock.unlock();
		}
		await(() -> "loop0".equals(Utlis.ad_id) && GlobalUtil.sys_ad_process == AdEnum.AdFinished);
		assertEquals("TwoScreenFragment", screen().getClass().getSimpleName());
		// The server's private field "data" is read by reflection, so renaming that field breaks
		// this test. The new three-file list is written into that file and its modified time is
		// moved 5 s ahead before the next tick.
		java.lang.reflect.Field f = StandInServer.class.getDeclaredField("data");
		f.setAccessible(true);
		File file = (File) f.get(server);
		Files.write(file.toPath(), data("", ad(100, m("ad3.png", 0, "img"), m("ad2.png", 1, "img"), m("ad1.png", 2, "img"))).getBytes("UTF-8"));
		file.setLastModified(System.currentTimeMillis() + 5000);
		tick();
		await(() -> screen() != null && screen().getClass().getSimpleName().equals("ThreeScreenFragment1") && bitmap(view(R.id.imageview3)));
	}

	@Test
	public void singleScreenShowsLivePageAndStream() {
		// The first ad is a live HTML page, the second a live m3u8 stream and the third an image,
		// each a single file, so the single screen is used.
		start(data("", ad(5, m("live.html", 0, "live")), ad(5, m("live.m3u8", 0, "live")), ad(5, m("ad1.png", 0, "img"))));
		await(() -> "loop0".equals(Utlis.ad_id) && view(R.id.livebroadcastwebview) != null && view(R.id.livebroadcastwebview).getVisibility() == View.VISIBLE);
		assertEquals("SingleScreenFragment", screen().getClass().getSimpleName());
		WebView web = view(R.id.livebroadcastwebview);
		// The page is loaded by the TBS WebView at the server URL plus the media path.
		assertEquals(server.url() + "/media/live.html", web.getUrl());
		next(5);
		// The stream's URL goes to the VideoView and the web view is hidden. After a 200 ms pause,
		// the system WebView inside the TBS view must have had destroy called.
		await(() -> (server.url() + "/media/live.m3u8").equals(shadowOf((VideoView) view(R.id.meidaSurfaceview)).getVideoURIString()));
		assertEquals(View.GONE, view(R.id.livebroadcastwebview).getVisibility());
		// the page's screen is gone and its web view destroyed
		StandInServer.await(() -> false, 200);
		assertTrue(shadowOf((android.webkit.WebView) web.getView()).wasDestroyCalled());
	}

	@Test
	public void everyScreenReachable() {
		// Each run is {screen qualifiers, app type, s_A83, expected screen names}. For example,
		// JMH2 at w470dp-h320dp must show SingleScreenFragment, TwoScreenFragment,
		// ThreeScreenFragment1 and FourScreenFragment1.
		String[][] runs = { { "w640dp-h360dp", "A20", "A83_1", "SingleScreenFragment1 TwoScreenFragment169 ThreeScreenFragment FourScreenFragment1" },
				{ "w640dp-h480dp", "JM6", "A83_1", "SingleScreenFragment TwoScreenFragmentJM ThreeScreenFragment3 FourScreenFragment" },
				{ "w640dp-h480dp", "A83", "A83_2", "SingleScreenFragment3 TwoScreenFragment43 ThreeScreenFragment3 FourScreenFragment" },
				{ "w470dp-h320dp", "JMH2", "A83_1", "SingleScreenFragment TwoScreenFragment ThreeScreenFragment1 FourScreenFragment1" } };
		// The four one-second ads have one, two, three and four files, so each step of next(1)
		// moves to the next slot count.
		String ads = data("", ad(1, m("ad1.png", 0, "img")), ad(1, m("ad1.png", 0, "img"), m("ad2.png", 1, "img")),
				ad(1, m("ad1.png", 0, "img"), m("ad2.png", 1, "img"), m("ad3.png", 2, "img")),
				ad(1, m("ad1.png", 0, "img"), m("ad2.png", 1, "img"), m("ad3.png", 2, "img"), m("ad1.png", 3, "img")));
		for (String[] run : runs) {
			RuntimeEnvironment.setQualifiers(run[0]);
			GlobalUtil.systemAppEnum = AppEnum.valueOf(run[1]);
			GlobalUtil.s_A83 = run[2];
			// ad_id is emptied for each run, so the wait sees "loop0" again. The server made in
			// the first run keeps serving the same ads.
			Utlis.ad_id = "";
			start(ads);
			await(() -> "loop0".equals(Utlis.ad_id) && screen() != null && screen().getView() != null);
			String seen = screen().getClass().getSimpleName();
			for (int i = 0; i < 3; i++) {
				next(1);
				seen += " " + screen().getClass().getSimpleName();
			}
			assertEquals(run[3], seen);
			// Waiting for slot 4's bitmap lets the four-slot screen's loader finish before stop()
			// tears the activity down.
			await(() -> bitmap(view(R.id.imageview4)));
			stop();
		}
		// no screen's loader thread is left running
		StandInServer.await(() -> false, 300);
		// After a 300 ms pause, no thread may have a frame from a class whose name contains
		// ".Fragment.", which shows that no screen's loader thread is left running.
		for (StackTraceElement[] st : Thread.getAllStackTraces().values()) {
			for (StackTraceElement e : st) {
				assertFalse(e.getClassName(), e.getClassName().contains(".Fragment."));
			}
		}
	}
}
