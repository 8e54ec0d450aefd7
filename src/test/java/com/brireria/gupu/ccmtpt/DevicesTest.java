/*
 * Robolectric tests that drive MainActivity and its helpers against a StandInServer command feed
 * and a shadowed USB serial port. setUp points the static Utlis hooks at a recording Handler and
 * an uncreated MainActivity, stores client id c1 and clears the command queue and the port's log.
 * Each test serves a command list built by commands() and lets the activity poll and acknowledge
 * it. It then checks the bytes Port received, the handler messages, logs, alarms and broadcasts.
 * Port keeps its state in static fields shared by every test, so only what setUp clears starts
 * empty.
 */
package com.brireria.gupu.ccmtpt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;

import com.brireria.a20.OnOffTool;
import com.brireria.gupu.ccmtpt.application.MyApplication;
import com.brireria.gupu.ccmtpt.dao.AdvertiseMentDao;
import com.brireria.gupu.ccmtpt.entity.Data1;
import com.brireria.gupu.ccmtpt.utlis.Action;
import com.brireria.gupu.ccmtpt.utlis.ConfigUtil;
import com.brireria.gupu.ccmtpt.utlis.UsbController;
import com.brireria.gupu.ccmtpt.utlis.Utlis;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DevicesTest.Port.class)
public class DevicesTest {

	/** The serial port at the adapter's far end: keeps the line coding and the bytes written, answers "P";
	 * refuses the next `refuse` writes. */
	@Implements(UsbDeviceConnection.class)
	public static class Port extends ShadowUsbDeviceConnection {
		/**
		 * Synchronized because the test thread reads its size inside await while bulkTransfer adds
		 * to it.
		 */
		static final List<byte[]> written = Collections.synchronizedList(new ArrayList<byte[]>());
		/**
		 * The last line-coding buffer received; checked after the projector test.
		 */
		static byte[] coding;
		/**
		 * Decremented on every OUT transfer. With refuse = 1, the first write returns -1 and
		 * leaves 0; the next write succeeds and leaves -1, so later writes all succeed.
		 */
		static int refuse;

		@Implementation
		protected int controlTransfer(int type, int request, int value, int index, byte[] buf, int len, int timeout) {
			// Only request 0x20 carries the line coding; it is cloned so that later reuse of the
			// caller's buffer cannot change it. Every control request reports its full length as
			// sent.
			if (request == 0x20) {
				coding = buf.clone();
			}
			return len;
		}

		@Implementation
		protected int bulkTransfer(UsbEndpoint ep, byte[] buf, int len, int timeout) {
			// The OUT endpoint 0x02 records writes; the IN endpoint 0x83 always answers the single
			// byte 'P'.
			if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
				if (refuse-- > 0) {
					return -1;
				}
				// Keeps only the len bytes actually sent, since buf may be longer.
				written.add(Arrays.copyOf(buf, len));
				return len;
			}
			buf[0] = 'P';
			return 1;
		}
	}

	static UsbDevice device(int vid, int pid) {
		// A vendor-specific interface (class 255) with one 64-byte bulk OUT and one bulk IN
		// endpoint, the pair Port answers on.
		UsbInterface intf = new UsbInterface(0, 0, null, 255, 0, 0);
		intf.setEndpoints(new Parcelable[] { new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
				new UsbEndpoint(0x83, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0) });
		UsbConfiguration conf = new UsbConfiguration(1, null, 0, 50);
		conf.setInterfaces(new Parcelable[] { intf });
		// The path includes vid, so devices with different vendor ids get different paths.
		return new UsbDevice.Builder("/dev/bus/usb/001/" + vid, vid, pid, 0, 0, 0, null, null, "1.0",
				new UsbConfiguration[] { conf }, "1", false, false, false, false, false).build(new IUsbSerialReader.Default());
	}

	final List<String> texts = new ArrayList<>();
	/**
	 * Records every message as "what:obj" so that count() and the "4:" filter can search them.
	 */
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			texts.add(msg.what + ":" + msg.obj);
		}
	};
	Application app;
	MainActivity main;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Action.Address.init(app);
		// The id c1 matches the client key inside commands(), so the activity's poll finds its own
		// entry.
		app.getSharedPreferences("yunbo", Context.MODE_APPEND).edit().putString("client_id", "c1").commit();
		// Built but not created, which gives the Utlis hooks and the DAO calls an activity without
		// running onCreate.
		main = Robolectric.buildActivity(MainActivity.class).get();
		new AdvertiseMentDao(app);
		Utlis.handler = handler;
		Utlis.activity = main;
		// These statics outlive a test, so the queue, the counters and the written log are reset
		// here.
		Utlis.cmdList.clear();
		MainActivity.conut = MainActivity.mBaudRate = 0;
		Port.written.clear();
	}

	@After
	public void tearDown() {
		// Stops any controller the test's activity opened so it does not carry into the next test.
		if (main.usbController != null) {
			main.usbController.stop();
		}
		AdvertiseMentDao.helper.close();
	}

	/** One poll of the server's queue and its acknowledgement: the command runs. */
	void next() {
		AdvertiseMentDao.downloadCommand(main);
		// await polls for up to 10 000 ms; the download must leave exactly one command queued.
		assertTrue(StandInServer.await(() -> Utlis.cmdList.size() == 1, 10000));
		AdvertiseMentDao.uploadSuccessCommand(main);
		assertTrue(StandInServer.await(() -> Utlis.cmdList.isEmpty(), 10000));
	}

	int count(String text) {
		int n = 0;
		for (String t : texts) {
			// Counts messages with what 12 whose text starts with the given string; a message
			// "12:" followed by that text counts once.
			n += t.startsWith("12:" + text) ? 1 : 0;
		}
		return n;
	}

	static String commands(String... typeDetail) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < typeDetail.length; i += 2) {
			// Arguments come in type/detail pairs, and the uuid is "u" plus the pair index:
			// commands("open","","CLOSE","") yields u0 and u1. An odd count throws
			// ArrayIndexOutOfBoundsException.
			sb.append(i > 0 ? "," : "").append("{'uuid':'u" + i / 2 + "','type':'" + typeDetail[i] + "','detail':'" + typeDetail[i + 1] + "'}");
		}
		// Single quotes become double quotes to form JSON. The projector entry asks for 9600 baud,
		// 1 stop bit, 7 data bits and parity 2, with on and off codes given as spaced hex.
		return ("{'clients':{'c1':{'playlist':{'ad':[]},'commands':[" + sb + "],'projector':{'baud_rate':'9600','stop_bit':'1',"
				+ "'data_bit':'7','parity':'2','on_code':'23 50 57 52 31 21','off_code':'23 50 57 52 30 21'}}}}").replace('\'', '"');
	}

	@Test
	public void projectorAndFogCodesOverSerial() {
		// Byte forms of on_code and off_code from commands().
		byte[] on = { 0x23, 0x50, 0x57, 0x52, 0x31, 0x21 }, off = { 0x23, 0x50, 0x57, 0x52, 0x30, 0x21 };
		// The true argument grants permission, so the activity can open this 0x067B/0x2303 adapter
		// without asking.
		shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device(0x067B, 0x2303), true);
		try (StandInServer server = StandInServer.start(commands("open", "", "CLOSE", "", "fog", "", "transparent", "",
				"startCode", "AA 01", "stopCode", "AA00", "open", "", "close", ""))) {
			Action.URL.ROOTURL = server.url();
			ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
			main = running.get();
			// each poll runs the command the one before brought
			int[] writes = { 0, 1, 2, 3, 4, 4, 4, 5, 6 };
			for (int i = 0; i < writes.length; i++) {
				// Advancing the main looper by COMMAND_TIME triggers the next poll.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.COMMAND_TIME));
				final int k = i;
				// At k = 8 all eight commands have been fetched, so the queue must be empty.
				assertTrue(StandInServer.await(() -> Port.written.size() == writes[k] && (k == 8 ? Utlis.cmdList.isEmpty()
						: Utlis.cmdList.size() == 1 && Utlis.cmdList.get(0).getUuid().equals("u" + k)), 10000));
				Port.refuse = 1; // a code the adapter refuses is sent again
			}
			// Checks for the toast the serial path shows after a command has executed.
			assertTrue(ShadowToast.showedToast("串口命令执行成功"));
			running.pause().stop().destroy();
		}
		// CDC line coding: 0x2580 = 9600 in little-endian order, then stop-bit code 0 (one bit),
		// parity 2, and 7 data bits, matching the projector entry.
		assertArrayEquals(new byte[] { (byte) 0x80, 0x25, 0, 0, 0, 2, 7 }, Port.coding);
		// Each code appears once although its first attempt was refused, so a refused write is
		// retried until accepted.
		assertArrayEquals(new byte[][] { on, off, on, off, { (byte) 0xAA, 0x01 }, { (byte) 0xAA, 0x00 } },
				Port.written.toArray());
	}

	@Test
	public void rebootStandbyTimedRebootAndUnknown() {
		// Four commands, u0 to u3; "dance" is a type the app does not know.
		try (StandInServer server = StandInServer.start(commands("restart", "", "standby", "",
				"reStartTime", "03:00:00", "dance", ""))) {
			Action.URL.ROOTURL = server.url();
			next();
			// The restart command reports through a message with what 12.
			assertTrue(StandInServer.await(() -> count("重启") == 1, 10000));
			next();
			// Standby is checked through the first log entry under tag "cxq".
			assertEquals("screenOff", ShadowLog.getLogsForTag("cxq").get(0).msg);
			next();
			ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
			// reStartTime 03:00:00 must schedule a daily repeating alarm for 03:00 within the next
			// 24 hours.
			ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.getTriggerAtMs());
			assertEquals(3, at.get(Calendar.HOUR_OF_DAY));
			assertEquals(0, at.get(Calendar.MINUTE));
			assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() <= AlarmManager.INTERVAL_DAY);
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
			// kept, so that the next start schedules it again
			AdvertiseMentDao.GetCssz("DSCQ");
			assertEquals("03:00:00", ConfigUtil.dscqTime);
			// Firing the alarm must produce a second restart report.
			alarms.fireAlarm(alarm);
			assertTrue(StandInServer.await(() -> count("重启") == 2, 10000));
			// an unknown command: acknowledged, dropped from the queue
			next();
			AdvertiseMentDao.downloadCommand(main);
			// An always-false condition makes await a plain 1 s wait, which gives the download
			// time to finish.
			StandInServer.await(() -> false, 1000);
			assertTrue(Utlis.cmdList.isEmpty());
			// The unknown command's uuid was still reported back to the server.
			assertTrue(server.uploads().contains("u3"));
		}
	}

	@Test
	public void oneControllerReadsTheAnswerToEachCommand() {
		shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device(0x067B, 0x2303), true);
		UsbController usb = new UsbController(main, main, handler);
		try {
			for (int n = 1; n <= 2; n++) {
				// After n sends, exactly n messages with what 4 must exist, so each command's
				// answer is read once.
				usb.send(new byte[] { 0x23, (byte) n });
				final long passes = n;
				assertTrue(StandInServer.await(() -> texts.stream().filter(t -> t.startsWith("4:")).count() == passes, 10000));
			}
		} finally {
			// Stopped in finally so the controller does not outlive a failing test.
			usb.stop();
		}
	}

	@Test
	public void relayAndNoAdapter() {
		// USB host is reported as available, but no device is attached yet.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_USB_HOST, true);
		// no adapter: reported; the serial one is looked for five times more, nothing is written
		main.onProjector();
		// One report plus five further searches gives six messages.
		assertTrue(StandInServer.await(() -> count("未找到USB串口设备") == 6, 10000));
		assertTrue(Port.written.isEmpty());
		// the relay is switched on as the player starts; an off is one frame
		byte[] on = { 1, 5, 0, 0, (byte) 0xFF, 0, (byte) 0x8C, 0x3A }, off = { 1, 5, 0, 0, 0, 0, (byte) 0xCD, (byte) 0xCA };
		// The 0x1A86/0x7523 adapter goes through MyApplication.driver, so relay frames are checked
		// on driver.written rather than Port.
		shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device(0x1A86, 0x7523), true);
		ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
		// Setting up the activity alone sends the on frame once.
		assertArrayEquals(new byte[][] { on }, MyApplication.driver.written.toArray());
		running.get().offProjectorNew();
		running.get().onProjectorNew();
		running.pause().stop().destroy();
		assertArrayEquals(new byte[][] { on, off, on }, MyApplication.driver.written.toArray());
		// The line settings the driver was configured with.
		assertArrayEquals(new int[] { 9600, 8, 1, 0, 0 }, MyApplication.driver.config);
	}

	@Test
	public void dailyPowerOffAndOn() {
		// Waits past second 57 so the times built below and those read inside startalarm fall in
		// the same minute.
		while (Calendar.getInstance().get(Calendar.SECOND) > 57) {
			StandInServer.await(() -> false, 500);
		}
		Calendar c = Calendar.getInstance();
		Data1 mode = new Data1();
		c.add(Calendar.HOUR_OF_DAY, 1);
		// start_time is one hour ahead as HH:mm:ss. end_time is two hours ahead; the expected
		// values show that its date part is ignored.
		mode.setStart_time(String.format("%tT", c));
		c.add(Calendar.HOUR_OF_DAY, 1);
		mode.setEnd_time(String.format("2020-01-01 %tT", c));
		AdvertiseMentDao.setPlay_mode(mode);
		// off in 2 h, on again 23 h after that, the next day
		main.startalarm();
		// Off falls at end_time, now + 2 h. The next start is now + 1 h + 24 h, which is 23 h
		// after the off.
		assertArrayEquals(new byte[] { 23, 0, 2, 0 }, OnOffTool.timer);
		main.endalarm();
		assertNull(OnOffTool.timer);

		// On this device name, startalarm and endalarm send broadcasts instead of setting
		// OnOffTool.timer.
		ShadowBuild.setDevice("sugar-adtv");
		main.startalarm();
		main.endalarm();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("android.56iq.intent.action.setpoweronoff", sent.get(0).getAction());
		// timeoff is end_time, and timeon is 23 hours later, each given as year, month, day, hour
		// and minute.
		assertArrayEquals(ymdhm(c), sent.get(0).getIntArrayExtra("timeoff"));
		c.add(Calendar.HOUR_OF_DAY, 23);
		assertArrayEquals(ymdhm(c), sent.get(0).getIntArrayExtra("timeon"));
		assertTrue(sent.get(0).getBooleanExtra("enable", false));
		// The second broadcast, from endalarm, turns the schedule off.
		assertFalse(sent.get(1).getBooleanExtra("enable", true));
	}

	static int[] ymdhm(Calendar c) {
		// Calendar counts months from 0, so one is added.
		return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE) };
	}
}
