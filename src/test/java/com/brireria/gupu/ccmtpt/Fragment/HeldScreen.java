/*
 * Hosts one fragment alone in a plain Activity while GlobalUtil.lock is held, so the thread the
 * fragment starts blocks in its play-files query. The constructor takes the lock before commitNow,
 * then polls until a thread running one of the fragment's inner classes appears and keeps it as
 * worker. A test can then remove the fragment or read its handle while the worker is parked.
 * release() lets the worker finish, and anything the worker posted stays queued for the test to
 * inspect.
 */
package com.brireria.gupu.ccmtpt.Fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;
import android.widget.FrameLayout;

import com.brireria.gupu.ccmtpt.R;
import com.brireria.gupu.ccmtpt.StandInServer;
import com.brireria.gupu.ccmtpt.utlis.GlobalUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * A screen fragment hosted alone in a plain activity while the play files' query is held (GlobalUtil.lock),
 * so its worker waits in that query until release().
 */
class HeldScreen {
	final Fragment screen;
	final ActivityController<Activity> controller;
	Thread worker;

	HeldScreen(Fragment screen) {
		this.screen = screen;
		// Taken before the fragment is attached, so the worker started during commitNow finds the
		// lock already held.
		GlobalUtil.lock.lock();
		controller = Robolectric.buildActivity(Activity.class).setup();
		FrameLayout frame = new FrameLayout(controller.get());
		// add(R.id.pager, …) needs a container view with this id in the activity.
		frame.setId(R.id.pager);
		controller.get().setContentView(frame);
		controller.get().getFragmentManager().beginTransaction().add(R.id.pager, screen).commitNow();
		assertTrue(StandInServer.await(() -> (worker = worker(screen)) != null, 10000));
	}

	// the thread running one of the screen's inner classes
	static Thread worker(Fragment screen) {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement e : t.getStackTrace()) {
				// The "$" prefix matches only inner and anonymous classes of the fragment, not the
				// fragment class itself.
				if (e.getClassName().startsWith(screen.getClass().getName() + "$")) {
					return t;
				}
			}
		}
		return null;
	}

	void remove() {
		controller.get().getFragmentManager().beginTransaction().remove(screen).commitNow();
	}

	// Lets the query go and waits for the worker to end; what it posted is still queued.
	void release() throws InterruptedException {
		GlobalUtil.lock.unlock();
		// Waits at most 10 s; the next line fails the test if the worker is still running.
		worker.join(10000);
		assertFalse(worker.isAlive());
	}

	Handler handle() throws Exception {
		// No setAccessible call is made, so this works only while the field is not private and is
		// read from this same package.
		return (Handler) screen.getClass().getDeclaredField("handle").get(screen);
	}
}
