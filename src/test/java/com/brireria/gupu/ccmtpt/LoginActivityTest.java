/*
 * Drives LoginActivity under Robolectric. Each test builds a fresh activity with start(), and
 * login() fills the server, user and password fields and clicks the button. Replies from
 * StandInServer arrive later, so results are polled with StandInServer.await. network() swaps the
 * shadow ConnectivityManager's active network and broadcasts CONNECTIVITY_ACTION, so the
 * activity's receiver sees the change. State is kept in the "yunbo" preferences, which tests seed
 * and read through sp().
 */
package com.brireria.gupu.ccmtpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireria.gupu.ccmtpt.application.MyAccessibilityService;
import com.brireria.gupu.ccmtpt.utlis.Action;
import com.brireria.gupu.ccmtpt.utlis.GlobalUtil;
import com.brireria.gupu.ccmtpt.utlis.NewDeviceUtil;
import com.brireria.gupu.ccmtpt.utlis.Utlis;
import com.brireria.gupu.ccmtpt.view.AutoScrollTextView2;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginActivityTest {
	/**
	 * This device number is the one expected to log in. newDeviceLogsInOnceTheServerBindsIt writes
	 * it into client_sn_tmp and expects it saved as client_sn, and the QR test expects it back
	 * from the code.
	 */
	private static final String BOUND_SN = "0123456789abcdef";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void networkUp() {
		// ROOTURL and Utlis.count are static, so they are reset here or a server URL or count from
		// an earlier test would carry over.
		Action.URL.ROOTURL = "";
		Utlis.count = 0;
		// what the system sends to every CONNECTIVITY_ACTION receiver as it registers
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * Opens the preferences file the activity keeps its form values and account in.
	 */
	private SharedPreferences sp() {
		return app.getSharedPreferences("yunbo", Context.MODE_PRIVATE);
	}

	private LoginActivity start() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static String text(LoginActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void login(LoginActivity a, String url, String user, String password) {
		((EditText) a.findViewById(R.id.url_edit)).setText(url);
		((EditText) a.findViewById(R.id.username_edit)).setText(user);
		((EditText) a.findViewById(R.id.password_edit)).setText(password);
		a.findViewById(R.id.btn_login).performClick();
	}

	/**
	 * A null NetworkInfo means no active network. The drain runs the receiver on the main looper
	 * before the caller asserts.
	 */
	private void network(NetworkInfo info) {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits up to 10 s for any start, then checks that it targets MainActivity and that the login
	 * activity is finishing. peek leaves the intent queued and get removes it. && stops at a
	 * timeout, so getComponent is never read from a null intent.
	 */
	private static boolean reachesMain(LoginActivity a) {
		return StandInServer.await(() -> shadowOf(a).peekNextStartedActivity() != null, 10000)
				&& MainActivity.class.getName().equals(
						shadowOf(a).getNextStartedActivity().getComponent().getClassName())
				&& a.isFinishing();
	}

	@Test
	public void startShowsSavedFormAndDeviceQr() throws Exception {
		Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, BOUND_SN);
		sp().edit().putString("usernamevalue", "demo").putString("passwordvalue", "pw").commit();
		Action.URL.ROOTURL = "http://127.0.0.1:8080";
		LoginActivity a = start();
		assertEquals("demo", text(a, R.id.username_edit));
		assertEquals("pw", text(a, R.id.password_edit));
		assertEquals("127.0.0.1:8080", text(a, R.id.url_edit));
		// The QR bitmap's pixels are read into an ARGB array and decoded with ZXing. The text it
		// holds must be the URL-safe Base64 of the device id in UTF-8.
		Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.img_devqr)).getDrawable()).getBitmap();
		int w = qr.getWidth(), h = qr.getHeight();
		int[] px = new int[w * h];
		qr.getPixels(px, 0, w, 0, 0, w, h);
		String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(w, h, px)))).getText();
		assertEquals(BOUND_SN, new String(Base64.decode(content, Base64.URL_SAFE), "UTF-8"));
	}

	/**
	 * A successful login must reach MainActivity and save the server's host:port, the account's
	 * client id, push and download types, and the "frist" flag.
	 */
	@Test
	public void loginReachesMainAndKeepsTheAccount() {
		try (StandInServer server = StandInServer.start()) {
			LoginActivity a = start();
			login(a, server.hostPort(), "demo", "demo123");
			assertTrue(reachesMain(a));
			assertEquals(server.hostPort(), sp().getString("serverurl", ""));
			assertEquals("c1001", sp().getString("client_id", ""));
			assertEquals("0", sp().getString("push_type", ""));
			assertEquals("0", sp().getString("download_type", ""));
			assertTrue(sp().getBoolean("frist", false));
		}
	}

	@Test
	public void badLoginsShowTheirMessageAndTheButtonWorksAgain() {
		try (StandInServer server = StandInServer.start()) {
			LoginActivity a = start();
			// An empty password is rejected before any request is made, so the prompt text is
			// checked at once without waiting.
			login(a, server.hostPort(), "demo", "");
			assertEquals(a.getString(R.string.error_prompt_phone), text(a, R.id.rb_prompt1));
			login(a, server.hostPort(), "demo", "wrong");
			assertTrue(StandInServer.await(() -> a.getString(R.string.error_prompt)
					.equals(text(a, R.id.rb_prompt1)), 10000));
			// A server that is started and then closed leaves a port nothing listens on, so this
			// login's request fails and the activity shows its network-error toast.
			StandInServer gone = StandInServer.start();
			gone.close();
			login(a, gone.hostPort(), "demo", "demo123");
			assertTrue(StandInServer.await(() -> "网络异常，请重新登录！"
					.equals(ShadowToast.getTextOfLatestToast()), 20000));
			NetworkInfo up = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			// With no active network no activity may start within 2 s, and the no-network toast
			// must be the latest one. Restoring the saved NetworkInfo must let the same login
			// through.
			network(null);
			login(a, server.hostPort(), "demo", "demo123");
			assertFalse(StandInServer.await(() -> shadowOf(a).peekNextStartedActivity() != null, 2000));
			assertEquals("未连接网络，请重新连接！", ShadowToast.getTextOfLatestToast());
			network(up);
			login(a, server.hostPort(), "demo", "demo123");
			assertTrue(reachesMain(a));
		}
	}

	@Test
	public void newDeviceLogsInOnceTheServerBindsIt() {
		// This id is not the bound one, and ROOTURL points at the server, so the activity contacts
		// it on its own during start.
		Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "not-bound-yet");
		try (StandInServer server = StandInServer.start()) {
			Action.URL.ROOTURL = server.url();
			LoginActivity a = start();
			Looper looper = Looper.getMainLooper();
			// Five seconds of looper time let the device check run. It must end with message 90
			// pending on NewDeviceUtil.loginHandler, a request to /api/device_no, and no activity
			// started.
			shadowOf(looper).idleFor(Duration.ofSeconds(5));
			assertTrue(StandInServer.await(() -> NewDeviceUtil.loginHandler.hasMessages(90), 10000));
			assertTrue(server.requests().contains("/api/device_no"));
			assertNull(shadowOf(a).peekNextStartedActivity());
			// Once client_sn_tmp holds the bound id, another five seconds must bring the login
			// through and save both client_sn and client_id.
			sp().edit().putString("client_sn_tmp", BOUND_SN).commit();
			shadowOf(looper).idleFor(Duration.ofSeconds(5));
			assertTrue(reachesMain(a));
			assertEquals(BOUND_SN, sp().getString("client_sn", ""));
			assertEquals("c1001", sp().getString("client_id", ""));
		}
	}

	@Test
	public void lostNetworkShowsTheScrollingWarningUntilItIsBack() {
		LoginActivity a = start();
		AutoScrollTextView2 warning = a.findViewById(R.id.text3);
		// The current NetworkInfo is kept so the network can be restored later. Losing it must
		// show the scrolling warning and clear GlobalUtil.b_net. Getting it back must make the
		// warning INVISIBLE, not GONE, and stop it scrolling.
		NetworkInfo up = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		assertTrue(GlobalUtil.b_net);
		network(null);
		assertEquals(View.VISIBLE, warning.getVisibility());
		assertTrue(warning.isStarting);
		assertFalse(GlobalUtil.b_net);
		network(up);
		assertEquals(View.INVISIBLE, warning.getVisibility());
		assertFalse(warning.isStarting);
	}

	@Test
	public void menuKeyTogglesTheSettingsButtonsAndTheServiceCheckWarns() {
		// With accessibility off, start shows a toast about the service. Each menu key press flips
		// ll_btn between GONE and VISIBLE.
		LoginActivity a = start();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("云播智能未开启"));
		View buttons = a.findViewById(R.id.ll_btn);
		assertEquals(View.GONE, buttons.getVisibility());
		a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, buttons.getVisibility());
		a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.GONE, buttons.getVisibility());

		// With the app's service listed in the secure settings, a second start must show no new
		// toast, which is proved by an unchanged shownToastCount.
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
				app.getPackageName() + "/" + MyAccessibilityService.class.getCanonicalName());
		int toasts = ShadowToast.shownToastCount();
		start();
		assertEquals(toasts, ShadowToast.shownToastCount());
	}
}
