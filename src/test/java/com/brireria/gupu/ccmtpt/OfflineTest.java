/*
 * Starts MainActivity under Robolectric against the Python server run by StandInServer, whose data
 * names client c1001 with an offline package, one ad and an app version, and checks three paths. A
 * package posted as multipart to the device's own upload server is unpacked and played without
 * fetching media. The offline update command fetches, plays and reports the package, or reports
 * status 0 when the download fails. The self-update installs for version 2 but not for version 1.
 * setUp stores the upload port in preferences before start() builds the activity.
 */
package com.brireria.gupu.ccmtpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brireria.gupu.ccmtpt.enums.AdEnum;
import com.brireria.gupu.ccmtpt.enums.PlayFileEnum;
import com.brireria.gupu.ccmtpt.utlis.Action;
import com.brireria.gupu.ccmtpt.utlis.GlobalUtil;
import com.brireria.gupu.ccmtpt.utlis.Utlis;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

// The device's upload server, the offline update command and the app's self-update, against the server stand-in.
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
	StandInServer server;
	ActivityController<MainActivity> controller;
	SharedPreferences sp;
	int port;
	/**
	 * Response bytes of the last http() call; each call overwrites them.
	 */
	byte[] body;

	@Before
	public void setUp() throws Exception {
		// Paths are set up and ad_id cleared first, so playing() reads false until the app itself
		// picks an ad.
		Action.Address.init(RuntimeEnvironment.getApplication());
		Utlis.ad_id = "";
		GlobalUtil.sys_playdir = PlayFileEnum.NoDir;
		// Binding port 0 takes a free port from the system; the socket is closed at once so the
		// app's upload server can bind the same number.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		sp = RuntimeEnvironment.getApplication().getSharedPreferences("yunbo", Context.MODE_APPEND);
		// commit() writes synchronously, so the port is stored before start() builds the activity.
		sp.edit().putInt("uploadport", port).commit();
	}

	@After
	public void tearDown() {
		if (controller != null) {
			// The activity is taken down before the server process is killed.
			controller.pause().stop().destroy();
		}
		if (server != null) {
			server.close();
		}
	}

	// no client_id at the start, so nothing but the package can give the app its ads
	MainActivity start(String version) {
		// serve() runs before the activity is built, so ROOTURL already points at the server
		// during setup().
		serve(version);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	void serve(String version) {
		// Single quotes keep the JSON readable in Java and become double quotes at the end; c1001
		// gets the offline package with uuid offline-1 and one ad with an image and a video, and
		// app_version carries the argument.
		server = StandInServer.start(("{'clients':{'c1001':{'offline':{'url':'/files/yunbo.ywyb','uuid':'offline-1'},'playlist':{"
				+ "'start_time':'','end_time':'','time':'1','qr_img':'','volume_data':[],'ad':[{'theme_id':'1','text':'t','sex':'1',"
				+ "'time':'10','start_time':'','end_time':'','play_number':'9','client_ad_id':'c','media':[{'url':'/media/ad1.png',"
				+ "'position':'0','type':'img'},{'url':'/media/clip.mp4','position':'1','type':'video'}]}]}}},"
				+ "'app':{'app_version':'" + version + "','app_url':'/files/yunbo.apk'}}").replace('\'', '"'));
		// The app's requests in these tests resolve against this root.
		Action.URL.ROOTURL = server.url();
	}

	int http(String method, String url, String type, byte[] out) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		// A body and Content-Type are sent only when out is non-null, so GET calls pass null for
		// both.
		if (out != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", type);
			conn.getOutputStream().write(out);
		}
		int code = conn.getResponseCode();
		// Codes of 300 and up are read from the error stream, so a 403 still fills body instead of
		// throwing.
		try (InputStream in = code < 300 ? conn.getInputStream() : conn.getErrorStream()) {
			body = in.readAllBytes();
		}
		return code;
	}

	boolean playing() {
		// The app counts as playing once it has an ad id and a non-empty play list.
		return !Utlis.ad_id.isEmpty() && !Utlis.list.isEmpty();
	}

	@Test
	public void uploadedPackageIsPlayed() throws Exception {
		start("1");
		// The package bytes are fetched from the server into body, which the form below wraps.
		assertEquals(200, http("GET", server.url() + "/files/yunbo.ywyb", null, null));
		ByteArrayOutputStream form = new ByteArrayOutputStream();
		// A single multipart part named file with boundary b1; the closing --b1-- line ends the
		// form.
		form.write(("--b1\r\nContent-Disposition: form-data; name=\"file\"; filename=\"yunbo.ywyb\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes());
		form.write(body);
		form.write("\r\n--b1--\r\n".getBytes());
		String upload = "http://127.0.0.1:" + port + "/upload";

		assertEquals(200, http("POST", upload, "multipart/form-data; boundary=b1", form.toByteArray()));
		assertTrue(StandInServer.await(this::playing, 20000));
		// The package is unpacked under the offline directory.
		assertTrue(new File(Action.Address.offline, "yunbo/yunbo.data").isFile());
		// The package carries its own media, so no /media/ request may reach the server.
		assertFalse(server.requests(), server.requests().contains("/media/"));

		// A body that is not multipart is refused with 403.
		assertEquals(403, http("POST", upload, "application/x-www-form-urlencoded", "a=1".getBytes()));
	}

	@Test
	public void offlineUpdateCommandFetchesPlaysAndReports() {
		MainActivity main = start("1");
		// client_id is set only after start, so the activity's start-up could not fetch anything;
		// the command is the only source.
		sp.edit().putString("client_id", "c1001").commit();
		main.updateOffline();
		// The server records an upload carrying the package uuid; status 1 in it is checked below.
		assertTrue(StandInServer.await(() -> server.uploads().contains("offline-1"), 20000));
		assertTrue(StandInServer.await(this::playing, 20000));
		assertTrue(server.uploads(), server.uploads().contains("\"status\": \"1\""));
		assertTrue(server.requests().contains("GET /files/yunbo.ywyb"));
		assertFalse(server.requests().contains("/media/"));
	}

	@Test
	public void failedOfflineDownloadIsReported() {
		MainActivity main = start("1");
		sp.edit().putString("client_id", "c1001").commit();
		// Points the download at a path the server lacks, puts the process in its download step
		// and sends message 110 to run it.
		GlobalUtil.s_downloadpath = server.url() + "/files/none.ywyb";
		GlobalUtil.sys_ad_process = AdEnum.AdDownloadFile;
		main.handler.sendEmptyMessage(110);
		assertTrue(StandInServer.await(() -> server.uploads().contains("\"status\": \"0\""), 10000));
		// After the failure report the process is back at AdFinished.
		assertEquals(AdEnum.AdFinished, GlobalUtil.sys_ad_process);
	}

	@Test
	public void appUpdateInstallsOnlyANewerVersion() {
		MainActivity main = start("1");
		main.updataAPP();
		// With version 1 no install activity may start within 2 s; when this check passes, the
		// await waits its full timeout.
		assertFalse(StandInServer.await(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null, 2000));
		assertTrue(server.requests().contains("POST /api/app_version"));
		// Nor is the apk ever requested.
		assertFalse(server.requests().contains("yunbo.apk"));
		// serve() replaces the server field and tearDown closes only the current one, so the old
		// process is closed here.
		server.close();

		serve("2");
		main.updataAPP();
		// Version 2 makes the app download the apk into its external files dir and start a view
		// intent on it.
		assertTrue(StandInServer.await(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null, 10000));
		Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
		File apk = new File(main.getExternalFilesDir(null), "install/yunbo.apk");
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals(apk.getAbsolutePath(), intent.getData().getPath());
		assertTrue(apk.length() > 0);
		// Exactly one intent was started.
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());
	}
}
