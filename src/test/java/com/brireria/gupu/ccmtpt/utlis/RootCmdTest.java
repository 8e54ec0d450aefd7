package com.brireria.gupu.ccmtpt.utlis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.PowerManager;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class RootCmdTest {

	@Test
	public void commandsRunAndRootReported() throws Exception {
		RootCmd cmd = new RootCmd();
		assertEquals("ab", cmd.execRootStr("printf a\\nb", null));
		assertEquals(0, cmd.execRootCmdSilent1("true"));
		assertEquals(1, cmd.execRootCmdSilent2("false"));
		boolean su;
		try {
			new ProcessBuilder("su", "-c", "true").start().waitFor();
			su = true;
		} catch (IOException e) {
			su = false;
		}
		if (su) {
			// su runs what it is given and gives back its exit code
			assertEquals(3, cmd.execRootCmdSilent("exit 3"));
			assertTrue(cmd.haveRoot());
		} else {
			assertThrows(IOException.class, cmd::haveRoot);
		}
	}

	@Test
	public void screenOnAndOff() {
		Utlis.activity = Robolectric.buildActivity(Activity.class).get();
		WakeAndLockUtil util = new WakeAndLockUtil();
		util.screenOn();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		assertEquals("WakeAndLock", Shadows.shadowOf(lock).getTag());
		util.screenOff();
		assertEquals("screenOff", ShadowLog.getLogsForTag("cxq").get(1).msg);
	}
}
