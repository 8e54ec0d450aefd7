/*
 * Tests AdvertiseMentDao against the Python server: fetching a client's playlist into the
 * database, reading it back through the sex, time, black-list and play-count filters, uploading
 * play and screenshot records, and storing system and serial parameters. A main-looper Handler
 * records a copy of every message the DAO sends. Tests then assert the sequence of what codes and
 * the last obj for a code. Playlists come from data built by ad() and data(), and each test points
 * Action.URL.ROOTURL at its own server before calling the DAO.
 */
package com.brireria.gupu.ccmtpt.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brireria.gupu.ccmtpt.StandInServer;
import com.brireria.gupu.ccmtpt.entity.AdImageRecordBean;
import com.brireria.gupu.ccmtpt.entity.AdRecordBean;
import com.brireria.gupu.ccmtpt.entity.PlayBean;
import com.brireria.gupu.ccmtpt.entity.PlayFileBean;
import com.brireria.gupu.ccmtpt.entity.PlayModeBean;
import com.brireria.gupu.ccmtpt.entity.VolumeBean;
import com.brireria.gupu.ccmtpt.enums.AdEnum;
import com.brireria.gupu.ccmtpt.enums.CmdEnum;
import com.brireria.gupu.ccmtpt.utlis.Action;
import com.brireria.gupu.ccmtpt.utlis.ConfigUtil;
import com.brireria.gupu.ccmtpt.utlis.GlobalUtil;
import com.brireria.gupu.ccmtpt.utlis.Utlis;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertiseMentDaoTest {

	final List<Message> msgs = new ArrayList<>();
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message.obtain copies each message, since the original is recycled after it is
			// handled.
			msgs.add(Message.obtain(msg));
		}
	};
	Activity activity;
	AdvertiseMentDao dao;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Action.Address.init(activity);
		clientId("c1");
		dao = new AdvertiseMentDao(activity);
		// Messages the DAO sends through Utlis.handler land in the same list.
		Utlis.handler = handler;
		// Baseline flags; single tests change b_blank_ad, b_qysxt and sys_ad_process from here.
		GlobalUtil.b_net = true;
		GlobalUtil.b_blank_ad = true;
		GlobalUtil.b_qysxt = false;
		GlobalUtil.sys_ad_process = AdEnum.AdFinished;
	}

	@After
	public void tearDown() {
		// helper is static, so the database is closed after each test.
		AdvertiseMentDao.helper.close();
	}

	void clientId(String id) {
		activity.getSharedPreferences("yunbo", Context.MODE_APPEND).edit().putString("client_id", id).commit();
	}

	static String ad(String theme, String sex, String end, String type) {
		// theme also makes up the ad's text and client_ad_id; play_number is always 5, and end
		// fills end_time.
		return ("{'theme_id':'" + theme + "','text':'t" + theme + "','sex':'" + sex + "','time':'10','start_time':'',"
				+ "'end_time':'" + end + "','play_number':'5','client_ad_id':'c" + theme + "','media':[{'url':'/media/ad1.png',"
				+ "'position':'0','type':'" + type + "'}]}").replace('\'', '"');
	}

	static String data(String... ads) {
		// Only client c1 exists, so any other id is refused; the ads are joined after the quote
		// replacement because ad() already replaced theirs.
		return ("{'clients':{'c1':{'playlist':{'start_time':'','end_time':'','time':'1','qr_img':'/media/qr.png',"
				+ "'volume_data':[{'time':'08:00:00','volume':'10'}],'ad':[").replace('\'', '"')
				+ String.join(",", ads) + "]}}}}";
	}

	List<Integer> whats() {
		List<Integer> w = new ArrayList<>();
		for (Message m : msgs) {
			w.add(m.what);
		}
		return w;
	}

	Object lastObj(int what) {
		Object o = null;
		for (Message m : msgs) {
			if (m.what == what) {
				// Keeps overwriting, so the last message with that what wins; null if none.
				o = m.obj;
			}
		}
		return o;
	}

	void fetch(String client) {
		msgs.clear();
		clientId(client);
		dao.updateAdvertisementDB1(activity, handler);
		// Waits for 82, 17 or 81, the codes that end a fetch in these tests; if none comes, the
		// asserts that follow fail.
		StandInServer.await(() -> whats().contains(82) || whats().contains(17) || whats().contains(81), 10000);
	}

	List<String> themes(List<PlayBean> list) {
		List<String> t = new ArrayList<>();
		for (PlayBean pb : list) {
			t.add(pb.getTheme_id());
		}
		return t;
	}

	@Test
	public void fetchAndStorePlaylist() {
		try (StandInServer server = StandInServer.start(data(ad("1", "1", "", "img"), ad("2", "2", "", "video")))) {
			Action.URL.ROOTURL = server.url();
			fetch("c1");
			// A successful fetch sends 12 then 82 and leaves the process at AdDownloadFile.
			assertEquals(List.of(12, 82), whats());
			assertEquals(AdEnum.AdDownloadFile, GlobalUtil.sys_ad_process);
			assertEquals(List.of("1", "2"), themes(dao.getPlayList()));
			assertEquals(1, dao.getPlayModeList().size());
			assertEquals(1, dao.getVolumesList().size());
			// Two play files, one media entry per ad.
			assertEquals(2, dao.getplayflie().size());

			// refused by the server
			fetch("c9");
			// c9 is not in the data, so the second message is 17 and the process ends.
			assertEquals(17, (int) whats().get(1));
			assertEquals(AdEnum.AdFinished, GlobalUtil.sys_ad_process);

			// no client id: nothing sent
			clientId("");
			dao.updateAdvertisementDB1(activity, handler);
			// Nothing goes out without a client id, so one idle of the main looper is enough for
			// message 12 with its error text.
			org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
			assertEquals("设备ID不存在", lastObj(12));
		}
		// unreadable data: 81, and the update is over
		try (StandInServer server = StandInServer.start(data(ad("x", "1", "", "img")))) {
			Action.URL.ROOTURL = server.url();
			fetch("c1");
			// The only change from the first data is theme_id x; the fetch ends with 81,
			// AdFinished and sys_ad_qs at kx.
			assertEquals(81, (int) whats().get(1));
			assertEquals(AdEnum.AdFinished, GlobalUtil.sys_ad_process);
			assertEquals(CmdEnum.kx, GlobalUtil.sys_ad_qs);
		}
	}

	@Test
	public void readPlaylistBack() {
		// Sexes 1, 2, 3 and 1; ad 2 has type partner_ad_image and ad 4 ended in 2000.
		try (StandInServer server = StandInServer.start(data(ad("1", "1", "", "img"), ad("2", "2", "", "partner_ad_image"),
				ad("3", "3", "", "img"), ad("4", "1", "2000-01-01 00:00:00", "video")))) {
			Action.URL.ROOTURL = server.url();
			fetch("c1");
		}
		// The server is closed here; everything after reads only the database.
		assertEquals(List.of("1", "2", "3", "4"), themes(dao.getPlayList()));
		GlobalUtil.b_blank_ad = false;
		// With b_blank_ad set getPlayList returns all four; cleared, it leaves out theme 3, the
		// one with sex 3.
		assertEquals(List.of("1", "2", "4"), themes(dao.getPlayList()));
		// time window and black list
		List<PlayBean> list = AdvertiseMentDao.getPlayListStatic();
		// getPlayListStatic also drops ad 4, whose end_time has passed.
		assertEquals(List.of("1", "2"), themes(list));
		// play count
		int id = list.get(0).getId();
		// The count starts at play_number 5; at 0 the ad leaves the list, and it is set back to 5
		// for the checks below.
		assertEquals(5, AdvertiseMentDao.GetPlayNumber(id));
		AdvertiseMentDao.UpdatePlayNumber(id, 0);
		assertEquals(List.of("2"), themes(AdvertiseMentDao.getPlayListStatic()));
		AdvertiseMentDao.UpdatePlayNumber(id, 5);
		// sex rules: the device's sex first; without one, the black list is left out
		GlobalUtil.b_qysxt = true;
		Utlis.sex = "2";
		// With b_qysxt on and sex 2, theme 2 moves first and theme 3 is kept; with no sex, 3 is
		// left out again.
		assertEquals(List.of("2", "1", "3"), themes(AdvertiseMentDao.getPlayListStatic()));
		Utlis.sex = "";
		assertEquals(List.of("1", "2"), themes(AdvertiseMentDao.getPlayListStatic()));

		List<PlayFileBean> files = dao.getplayflieid("loop1");
		assertEquals(1, files.size());
		assertEquals("0", files.get(0).getPosition());
		// The one media entry comes back with position 0 and a path ending in the media url.
		assertTrue(files.get(0).getMedia().endsWith("/media/ad1.png"));
		// True because ad 2 has type partner_ad_image.
		assertTrue(AdvertiseMentDao.checkPartnerAd());

		PlayModeBean mode = (PlayModeBean) dao.getPlayModeList().get(0);
		// The play mode row is updated in place and read back.
		AdvertiseMentDao.UpdateNextAdTime(mode.getId(), "08:00:00", "20:00:00");
		mode = (PlayModeBean) dao.getPlayModeList().get(0);
		assertEquals("08:00:00", mode.getStart_time());
		assertEquals("20:00:00", mode.getEnd_time());
		// The volume comes from volume_data.
		assertEquals("10", ((VolumeBean) dao.getVolumesList().get(0)).getVolumes());
	}

	@Test
	public void playRecordsUploadedAndMarked() {
		// Coordinates stored with the records; 113.5 shows up in the upload below.
		GlobalUtil.s_jd = "113.5";
		GlobalUtil.s_wd = "22.5";
		AdvertiseMentDao.InsertBFDevice("101", "loop0");
		AdvertiseMentDao.InsertBFDevice("102", "loop1");
		// Only loop0 gets an end time, so the second record's jssj stays empty.
		AdvertiseMentDao.UpdateBFDevice("loop0");
		List<AdRecordBean> list = AdvertiseMentDao.getAdRecordList();
		assertEquals(2, list.size());
		assertFalse(list.get(0).getJssj().isEmpty());
		assertEquals("", list.get(1).getJssj());
		try (StandInServer server = StandInServer.start()) {
			Action.URL.ROOTURL = server.url();
			AdvertiseMentDao.postAdRecord(activity);
			// Uploading deletes the sent records, so the list empties.
			assertTrue(StandInServer.await(() -> AdvertiseMentDao.getAdRecordList().isEmpty(), 10000));
			AdvertiseMentDao.InsertBFDevice("103", "loop2");
			// DeviceUtil.PostUploadPlayRecord uploads and empties the table the same way.
			com.brireria.gupu.ccmtpt.utlis.DeviceUtil.PostUploadPlayRecord(activity);
			assertTrue(StandInServer.await(() -> AdvertiseMentDao.getAdRecordList().isEmpty(), 10000));
			String up = server.uploads();
			// The uploads hold theme 103 from the second round and the longitude set above.
			assertTrue(up, up.contains("\"ad_id\": \"1\"") && up.contains("\"theme_id\": \"103\"") && up.contains("113.5"));
		}
	}

	@Test
	public void screenshotUploadedAsBase64AndDeleted() throws Exception {
		File shot = new File(Action.Address.TEMP_DB, "shot.png");
		// The file holds PNGDATA; its Base64 form, UE5HREFUQQ==, must reach the server.
		Files.write(shot.toPath(), "PNGDATA".getBytes());
		GlobalUtil.sys_sign_theme_id = "101";
		GlobalUtil.sys_sign_ad_id = "loop0";
		// a screenshot whose file is gone comes first: it is passed over for good
		assertTrue(AdvertiseMentDao.InsertImgDevice(new File(Action.Address.TEMP_DB, "gone.png").getAbsolutePath()));
		assertTrue(AdvertiseMentDao.InsertImgDevice(shot.getAbsolutePath()));
		try (StandInServer server = StandInServer.start()) {
			Action.URL.ROOTURL = server.url();
			// Two calls: the first passes over the missing file, the second sends shot.png, which
			// is then deleted along with its row.
			AdvertiseMentDao.postAdImageRecord(activity);
			AdvertiseMentDao.postAdImageRecord(activity);
			assertTrue(StandInServer.await(() -> !shot.exists(), 10000));
			assertTrue(StandInServer.await(() -> AdvertiseMentDao.getAdImageRecordList().isEmpty(), 10000));
			assertTrue(server.uploads().contains("UE5HREFUQQ=="));
		}
		// on/off records
		assertTrue(AdvertiseMentDao.InsertKGDevice("1"));
		// Reads the kgdevice table directly; zt holds the value given.
		Cursor c = AdvertiseMentDao.helper.getReadableDatabase().rawQuery("select zt from kgdevice", null);
		assertTrue(c.moveToFirst());
		assertEquals("1", c.getString(0));
		c.close();
	}

	@Test
	public void systemAndSerialParameters() {
		AdvertiseMentDao.GetCssz("DSCQ");
		// No DSCQ value is stored yet, so dscqTime is empty.
		assertEquals("", ConfigUtil.dscqTime);
		assertTrue(AdvertiseMentDao.SetCssz("DSCQ", "03:00:00"));
		AdvertiseMentDao.GetCssz("DSCQ");
		assertEquals("03:00:00", ConfigUtil.dscqTime);
		// Storing 08:00:00 leaves dscqTime empty after the next read.
		AdvertiseMentDao.SetCssz("DSCQ", "08:00:00");
		AdvertiseMentDao.GetCssz("DSCQ");
		assertEquals("", ConfigUtil.dscqTime);

		GlobalUtil.b_gdusbcs = false;
		ConfigUtil.baudRate = 9600;
		ConfigUtil.startUsb = "AA01";
		// Baud rate and start bytes are written, cleared in memory, then read back.
		assertTrue(AdvertiseMentDao.SetConfig());
		ConfigUtil.baudRate = 0;
		ConfigUtil.startUsb = "";
		AdvertiseMentDao.GetConfig();
		assertEquals(9600, ConfigUtil.baudRate);
		assertEquals("AA01", ConfigUtil.startUsb);
		// With b_gdusbcs set, GetConfig gives fixed values instead of the stored ones; the flag is
		// cleared before the asserts so a failure does not leave it on.
		GlobalUtil.b_gdusbcs = true;
		AdvertiseMentDao.GetConfig();
		GlobalUtil.b_gdusbcs = false;
		assertEquals(19200, ConfigUtil.baudRate);
		assertEquals("235057523121", ConfigUtil.startUsb);
	}

	@Test
	public void failedRequestsRetryEachTimeAndEndTheUpdate() {
		try (StandInServer server = StandInServer.start()) {
			// every request answers 404
			Action.URL.ROOTURL = server.url() + "/none";
			GlobalUtil.sys_ad_process = AdEnum.AdSaveData;
			dao.updateAdvertisementDB1(activity, handler);
			// The update ends with message 12 carrying the network error text and the process at
			// AdFinished.
			assertTrue(StandInServer.await(() -> "网络异常，请重新推送！".equals(lastObj(12)), 10000));
			assertEquals(AdEnum.AdFinished, GlobalUtil.sys_ad_process);
			msgs.clear();
			GlobalUtil.sys_ad_process = AdEnum.AdSaveData;
			// requestOfflineData fails the same way.
			dao.requestOfflineData(activity, handler);
			assertTrue(StandInServer.await(() -> "网络异常，请重新推送！".equals(lastObj(12)), 10000));
			assertEquals(AdEnum.AdFinished, GlobalUtil.sys_ad_process);
			// one try and three retries each
			assertEquals(8, server.requests().split("\n").length);
		}
	}
}
