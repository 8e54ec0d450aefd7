/*
 * Starts the app from its launcher intent under Robolectric, using native graphics on a 1280x720
 * landscape mdpi screen, and keeps it running. Every 50 ms of wall time advances the main looper's
 * clock by 50 ms, so posted delays fire about when they would on a device while background threads
 * run in real time. When the app starts one of its own activities, the current one is paused and
 * stopped (and destroyed if it is finishing) and the new one is built and set up. Each window
 * shown is saved as a numbered PNG.
 */
package com.brireria.gupu.ccmtpt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test; README, "Login and the start"): starts the app as Android would, runs it in
 * real time for -Dlaunch.seconds (device number -Dlaunch.device), types -Dlaunch.server/user/password into the login form and presses
 * login when given, and writes a PNG of each window that shows to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class Launch {
	/**
	 * shots is incremented before each file is named, so the files number from 01 in the order
	 * they were written.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final File screens = new File("target/screens");
	private int shots = 0;

	@Test
	public void run() throws Exception {
		// Without -Dlaunch.seconds the run lasts 20 seconds. Without -Dlaunch.server nothing is
		// typed and login is never pressed.
		long seconds = Long.getLong("launch.seconds", 20);
		String server = System.getProperty("launch.server");
		screens.mkdirs();
		// the host's part: a device number, and the network state every CONNECTIVITY_ACTION receiver gets
		Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
				System.getProperty("launch.device", "a1b2c3d4e5f60718"));
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The launcher intent names the app's entry activity in its component, which show() needs
		// in order to load the class.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<? extends Activity> top = show(intent);
		// Typing waits about one second of wall time, so the first activity has had several looper
		// turns before its fields are filled.
		long typeAt = System.currentTimeMillis() + 1000;
		long end = System.currentTimeMillis() + seconds * 1000;
		// Sleeping and idling by the same 50 ms keeps the looper clock in step with wall time.
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (server != null && System.currentTimeMillis() > typeAt) {
				type(top.get(), server);
				// server is cleared so the form is typed and submitted only once.
				server = null;
			}
			// getNextStartedActivity takes the intent off the queue, so each start is handled
			// once. Starts without a component or for another package are printed and skipped.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next == null) {
				continue;
			}
			if (next.getComponent() == null || !app.getPackageName().equals(next.getComponent().getPackageName())) {
				System.out.println("launch: not in this app: " + next);
				continue;
			}
			// A finishing activity is destroyed. Otherwise it is only stopped, as it would be when
			// another activity covers it.
			if (top.get().isFinishing()) {
				top.pause().stop().destroy();
			} else {
				top.pause().stop();
			}
			top = show(next);
		}
		snap(top.get(), "end");
	}

	/**
	 * The intent must carry an explicit component, or getComponent() is null. setup() drives the
	 * activity through create, start and resume so it has a drawn size before the snapshot.
	 */
	private ActivityController<? extends Activity> show(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("launch: starting " + type.getSimpleName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		snap(controller.get(), "shown");
		return controller;
	}

	/**
	 * fields and values pair up by index. User and password default to empty strings when their
	 * properties are missing.
	 */
	private void type(Activity login, String server) throws Exception {
		int[] fields = { R.id.url_edit, R.id.username_edit, R.id.password_edit };
		String[] values = { server, System.getProperty("launch.user", ""), System.getProperty("launch.password", "") };
		for (int i = 0; i < fields.length; i++) {
			EditText edit = login.findViewById(fields[i]);
			edit.requestFocus();
			edit.setText(values[i]);
		}
		snap(login, "typed");
		login.findViewById(R.id.btn_login).performClick();
		System.out.println("launch: pressed login");
	}

	/**
	 * Draws the decor view at its current size into an ARGB_8888 bitmap and writes it as PNG at
	 * quality 100. Names follow "%02d-Class-when.png", for example "01-LoginActivity-shown.png".
	 */
	private void snap(Activity activity, String when) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File(screens, String.format("%02d-%s-%s.png", ++shots, activity.getClass().getSimpleName(), when));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("launch: wrote " + file);
	}
}
