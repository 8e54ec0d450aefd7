/*
 * Exercises the Utlis, DeviceUtil and AdvertiseMentDao network paths against a StandInServer:
 * heartbeats, device data, command polling and acknowledgement, projector serial settings, media
 * downloads, face requests, and the zip, copy and version helpers. setUp wires the shared static
 * state that every call reads: the "yunbo" preferences holding client_id and client_sn, the
 * handler that records every Message, the activity Rec, and the GlobalUtil network flags. This way
 * each test starts from the same values. Requests finish asynchronously, so checks wait with
 * StandInServer.await for a message count, list size or flag instead of asserting right after the
 * call.
 */
package com.brireria.gupu.ccmtpt.utlis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brireria.gupu.ccmtpt.MainActivity;
import com.brireria.gupu.ccmtpt.StandInServer;
import com.brireria.gupu.ccmtpt.dao.AdvertiseMentDao;
import com.brireria.gupu.ccmtpt.enums.AdEnum;
import com.camera.simplewebcam.CameraPreview;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class UtlisTest {

	/** The player as the commands see it: records which MyFragmentListener calls it gets. */
	public static class Rec extends MainActivity {
		final List<String> calls = new ArrayList<>();

		@Override
		public void usbzjqUpdate() {
			calls.add("usbzjqUpdate");
		}

		@Override
		public void sysRebootTime() {
			calls.add("sysRebootTime");
		}

		@Override
		public void updateMessage() {
			calls.add("updateMessage");
		}

		@Override
		public void updateOffline() {
			calls.add("updateOffline");
		}

		@Override
		public void usbUpdate() {
			calls.add("usbUpdate");
		}
	}

	final List<Message> msgs = new ArrayList<>();
	/**
	 * Runs on the main looper; handleMessage keeps a copy made with Message.obtain because the
	 * looper recycles the original after dispatch, and count reads these copies.
	 */
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			msgs.add(Message.obtain(msg));
		}
	};
	Application app;
	Rec rec;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Action.Address is initialised with the application before any test reads its folder
		// paths fiie1, fiie2 and offline.
		Action.Address.init(app);
		// client_id c1 matches the key under 'clients' in DATA, so the commands and projector
		// settings there are the ones this device receives.
		app.getSharedPreferences("yunbo", Context.MODE_APPEND).edit().putString("client_id", "c1")
				.putString("client_sn", "sn-1").commit();
		rec = Robolectric.buildActivity(Rec.class).get();
		// The new AdvertiseMentDao is discarded, so it is built only for what its constructor
		// leaves in static state; tearDown closes the static helper after each test.
		new AdvertiseMentDao(app);
		Utlis.handler = handler;
		Utlis.activity = rec;
		DeviceUtil.handler = handler;
		// cmdList is static and shared between tests, so it is emptied to make the size checks
		// start from zero.
		Utlis.cmdList.clear();
		// b_net true and a failure count of zero give each test the online state; heartbeat
		// changes both.
		GlobalUtil.b_net = true;
		GlobalUtil.i_net_num = 0;
	}

	@After
	public void tearDown() {
		AdvertiseMentDao.helper.close();
	}

	/**
	 * Counts recorded messages with the given what; for example, two 105 replies give 2.
	 */
	int count(int what) {
		int n = 0;
		for (Message m : msgs) {
			n += m.what == what ? 1 : 0;
		}
		return n;
	}

	/**
	 * Returns the URL of a server that is already closed when the method returns, so requests to
	 * it fail to connect.
	 */
	static String deadUrl() {
		try (StandInServer server = StandInServer.start()) {
			return server.url();
		}
	}

	/**
	 * Single quotes are swapped for double quotes so the JSON stays readable in Java source.
	 * Client c1 has four commands (fog, reStartTime with a time, adUpdate and ADUPDATE) and
	 * projector serial settings; no other client is listed.
	 */
	static final String DATA = ("{'clients':{'c1':{'commands':["
			+ "{'uuid':'u1','type':'fog','detail':''},{'uuid':'u2','type':'reStartTime','detail':'03:00:00'},"
			+ "{'uuid':'u3','type':'adUpdate','detail':''},{'uuid':'u4','type':'ADUPDATE','detail':''}],"
			+ "'projector':{'baud_rate':'9600','stop_bit':'1','data_bit':'7','parity':'2',"
			+ "'on_code':'23 50 57 52 31 21','off_code':'23 50 57 52 30 21'}}}}").replace('\'', '"');

	@Test
	public void heartbeat() {
		try (StandInServer server = StandInServer.start()) {
			Action.URL.ROOTURL = server.url();
			DeviceUtil.PostOnline(app);
			// A successful heartbeat posts one message with what 105; both PostOnline and
			// postdevice with b_net false produce one.
			assertTrue(StandInServer.await(() -> count(105) == 1, 10000));
			GlobalUtil.b_net = false;
			new AdvertiseMentDao().postdevice(app);
			assertTrue(StandInServer.await(() -> count(105) == 2, 10000));
			// uploads holds the request bodies the server received, so the posted client_id can be
			// checked as text.
			assertTrue(server.uploads().contains("\"client_id\": \"c1\""));
		}
		// the server gone: 104 once more than five requests in a row have failed
		Action.URL.ROOTURL = deadUrl();
		for (int i = 0; i < 6; i++) {
			DeviceUtil.PostOnline(app);
		}
		// i_net_num counts failures in a row: six failed calls give 6, and only the sixth passes
		// the more-than-five threshold, so exactly one 104 is posted.
		assertTrue(StandInServer.await(() -> GlobalUtil.i_net_num == 6, 10000));
		assertEquals(1, count(104));
		GlobalUtil.b_net = true;
		new AdvertiseMentDao().postdevice(app);
		// After b_net is set back to true, a failing postdevice posts 104 again, making two.
		assertTrue(StandInServer.await(() -> count(104) == 2, 10000));
	}

	@Test
	public void deviceDataUploaded() {
		Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// s_jd in exponent form must be uploaded as a plain decimal: 1.2E-5 becomes 0.000012. The
		// empty s_wd must not stop either upload from arriving.
		GlobalUtil.s_jd = "1.2E-5";
		GlobalUtil.s_wd = "";
		try (StandInServer server = StandInServer.start()) {
			Action.URL.ROOTURL = server.url();
			DeviceUtil.PostDeviceInfo(app);
			AdvertiseMentDao.postDeviceData(app);
			// Splitting on the adid pair gives 3 pieces only when it occurs twice, so client_sn is
			// sent as adid exactly twice across the two uploads.
			assertTrue(StandInServer.await(() -> server.uploads().split("\"adid\": \"sn-1\"").length == 3, 10000));
			assertTrue(server.uploads().contains("\"log\": \"0.000012\""));
		}
	}

	@Test
	public void commandsPolledAcknowledgedAndRun() {
		try (StandInServer server = StandInServer.start(DATA)) {
			Action.URL.ROOTURL = server.url();
			// nothing queued: nothing sent
			DeviceUtil.PostExecCmdInfo(app);
			// Each poll leaves one command in cmdList, and uploadSuccessCommand acknowledges and
			// runs it, emptying the list; this first round sets ConfigUtil.zjq_zt to "1".
			AdvertiseMentDao.downloadCommand(app);
			assertTrue(StandInServer.await(() -> Utlis.cmdList.size() == 1, 10000));
			AdvertiseMentDao.uploadSuccessCommand(app);
			assertTrue(StandInServer.await(() -> Utlis.cmdList.isEmpty(), 10000));
			assertEquals("1", ConfigUtil.zjq_zt);

			// PostDownloadCmdInfo and PostExecCmdInfo are a second route through the same
			// poll-then-acknowledge cycle; this round applies the reStartTime detail as the reboot
			// time.
			DeviceUtil.PostDownloadCmdInfo(app);
			assertTrue(StandInServer.await(() -> Utlis.cmdList.size() == 1, 10000));
			DeviceUtil.PostExecCmdInfo(app);
			assertTrue(StandInServer.await(() -> Utlis.cmdList.isEmpty(), 10000));
			assertEquals("03:00:00", ConfigUtil.sys_timingreboot_time);

			// an ad update is refused while another runs
			GlobalUtil.sys_ad_process = AdEnum.AdSaveData;
			AdvertiseMentDao.downloadCommand(app);
			assertTrue(StandInServer.await(() -> Utlis.cmdList.size() == 1, 10000));
			AdvertiseMentDao.uploadSuccessCommand(app);
			assertTrue(StandInServer.await(() -> Utlis.cmdList.isEmpty(), 10000));

			// AdFinished lets the ad update run; b_downloadoffline is set for this round only and
			// cleared after it so later tests see the default.
			GlobalUtil.sys_ad_process = AdEnum.AdFinished;
			GlobalUtil.b_downloadoffline = true;
			DeviceUtil.PostDownloadCmdInfo(app);
			assertTrue(StandInServer.await(() -> Utlis.cmdList.size() == 1, 10000));
			DeviceUtil.PostExecCmdInfo(app);
			assertTrue(StandInServer.await(() -> Utlis.cmdList.isEmpty(), 10000));
			GlobalUtil.b_downloadoffline = false;
			// The four rounds must reach Rec in exactly this order, with no extra calls.
			assertEquals(List.of("usbzjqUpdate", "sysRebootTime", "updateMessage", "updateOffline"), rec.calls);
		}
	}

	@Test
	public void projectorSerialSettings() {
		try (StandInServer server = StandInServer.start(DATA)) {
			Action.URL.ROOTURL = server.url();
			// postTyy reads the projector block for c1, stores the serial settings in ConfigUtil
			// and calls usbUpdate, so waiting for that call means the values below are already
			// set.
			AdvertiseMentDao.postTyy(rec);
			assertTrue(StandInServer.await(() -> rec.calls.contains("usbUpdate"), 10000));
			assertEquals(9600, ConfigUtil.baudRate);
			assertEquals(7, ConfigUtil.dataBit);
			assertEquals(2, ConfigUtil.parity);
			// startUsb1 keeps on_code with the spaces removed, while boff() turns off_code into
			// one byte per hex pair.
			assertEquals("235057523121", ConfigUtil.startUsb1);
			assertArrayEquals(new byte[] { 0x23, 0x50, 0x57, 0x52, 0x30, 0x21 }, ConfigUtil.boff());
			// a device the server has no settings for: the reason as text
			app.getSharedPreferences("yunbo", Context.MODE_APPEND).edit().putString("client_id", "c2").commit();
			AdvertiseMentDao.postTyy(rec);
			// The failure reaches the handler as one message with what 12.
			assertTrue(StandInServer.await(() -> count(12) == 1, 10000));
		}
	}

	@Test
	public void mediaDownloadedUnderCacheNames() throws Exception {
		File dir1 = new File(Action.Address.fiie1), dir2 = new File(Action.Address.fiie2);
		byte[] png = Files.readAllBytes(new File("stubs/server/media/ad1.png").toPath());
		try (StandInServer server = StandInServer.start()) {
			String url = server.url() + "/media/ad1.png";
			// Cached files are named by the MD5 of the URL, then the numeric suffix passed to
			// getfile, then the original extension, as in key + "1.png".
			String key = MD5.getMD5(url);
			Utlis utlis = new Utlis(app);
			// The file is not yet in dir2, so it is downloaded into dir1 with suffix 1; the
			// download is asynchronous, hence the wait on its length.
			utlis.getfile(url, dir2, dir1, 2, 1);
			File got = new File(dir1, key + "1.png");
			assertTrue(StandInServer.await(() -> got.length() == png.length, 10000));
			// the next update finds it in the other folder and copies it
			utlis.getfile(url, dir1, dir2, 1, 2);
			// This is read without waiting, so copying from the other folder finishes before
			// getfile returns.
			assertArrayEquals(png, Files.readAllBytes(new File(dir2, key + "2.png").toPath()));
			// getisfile stores the download with no suffix, as key + ".png".
			utlis.getisfile(url, dir1);
			assertTrue(StandInServer.await(() -> new File(dir1, key + ".png").length() == png.length, 10000));
			// geturi downloads before returning: true when the file arrives, false when it does
			// not, as with none.png.
			assertTrue(Utlis.geturi(url, new File(dir2, "a.png")));
			assertArrayEquals(png, Files.readAllBytes(new File(dir2, "a.png").toPath()));
			assertFalse(Utlis.geturi(server.url() + "/media/none.png", new File(dir2, "b.png")));
			// xutilsGet reports failure only through static fields: downurlfileerr is set,
			// downloadfilesuccess stays false, and Getmsg holds the message that the network is
			// unstable and the download failed.
			Utlis.xutilsGet(server.url() + "/media/none.png", new File(dir2, "c.png").getPath());
			assertTrue(StandInServer.await(() -> Utlis.downurlfileerr, 10000));
			assertFalse(Utlis.downloadfilesuccess);
			assertEquals("网络不稳定，文件下载失败", Utlis.Getmsg);
		}
	}

	@Test
	public void faceRequestSetsSex() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("image", "x");
		// sex and flag_aliyunface are static, so both are reset before the request and checked
		// after it.
		Utlis.sex = "";
		CameraPreview.flag_aliyunface = false;
		try (StandInServer server = StandInServer.start()) {
			Utlis.xutilsAliyunFacePost(rec, server.url() + "/api/aliyun_face", params, handler, 4);
			assertTrue(StandInServer.await(() -> "1".equals(Utlis.sex), 10000));
			assertTrue(CameraPreview.flag_aliyunface);
		}
		CameraPreview.flag_aliyunface = false;
		// Against a closed server flag_aliyunface is still raised, so the flag is set on failure
		// as well as on success.
		Utlis.xutilsAliyunFacePost(rec, deadUrl() + "/api/aliyun_face", params, handler, 4);
		assertTrue(StandInServer.await(() -> CameraPreview.flag_aliyunface, 10000));
	}

	@Test
	public void helpers() throws Exception {
		// bind stores the channel, and isBind reports it until unbind removes it.
		assertFalse(Utlis.isBind(app));
		Utlis.bind(app, "ch-1");
		assertTrue(Utlis.isBind(app));
		Utlis.unbind(app);
		assertFalse(Utlis.isBind(app));
		assertEquals(1, Utlis.getVerCode(app));
		assertEquals("1.0", Utlis.getVerName(app));

		// a package as zip tools write it: folder entries first; an entry that climbs out is left
		File zip = new File(Action.Address.offline, "yunbo.ywyb");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("yunbo/"));
			out.putNextEntry(new ZipEntry("yunbo/a.png"));
			out.write("A".getBytes());
			out.putNextEntry(new ZipEntry("yunbo/yunbo.data"));
			// yunbo.data is written in GBK, so readTxt must read it as GBK to give back the same
			// Chinese text.
			out.write("中文".getBytes("GBK"));
			out.putNextEntry(new ZipEntry("../out.txt"));
			out.write("X".getBytes());
		}
		String target = Action.Address.offline + File.separator;
		// Unzip still returns true while leaving the ../out.txt entry unwritten, as the check on
		// the parent folder confirms.
		assertTrue(Utlis.Unzip(zip.getPath(), target));
		assertEquals("A", new String(Files.readAllBytes(new File(target + "yunbo/a.png").toPath())));
		assertFalse(new File(new File(Action.Address.offline).getParent(), "out.txt").exists());
		assertEquals("中文", Utlis.readTxt(target + "yunbo/yunbo.data"));

		// copy inserts the suffix before the extension, so a.png becomes a7.png, but yunbo.data
		// keeps its name.
		assertTrue(Utlis.copy(target + "yunbo/", Action.Address.fiie1 + File.separator, "7"));
		assertTrue(new File(Action.Address.fiie1, "a7.png").exists());
		assertTrue(new File(Action.Address.fiie1, "yunbo.data").exists());
		// DeleteFile removes the folder together with its contents and returns true.
		assertTrue(Utlis.DeleteFile(new File(target + "yunbo")));
		assertFalse(new File(target + "yunbo").exists());
	}
}
