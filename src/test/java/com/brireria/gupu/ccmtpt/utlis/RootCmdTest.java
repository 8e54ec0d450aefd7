/*
 * Checks RootCmd's shell helpers and WakeAndLockUtil under Robolectric. Plain commands must return
 * their output or exit codes. Calls that need root are checked only when an su binary can be
 * started. screenOn and screenOff are checked through the shadow power manager and the log.
 */
package com.brireria.gupu.ccmtpt.utlis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.PowerManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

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
		// printf turns the escaped \n into a newline, yet the expected result is "ab", so
		// execRootStr joins the output lines with no separator between them.
		assertEquals("ab", cmd.execRootStr("printf a\\nb", null));
		assertEquals(0, cmd.execRootCmdSilent1("true"));
		assertEquals(1, cmd.execRootCmdSilent2("false"));
		// Probes for su by starting it: an IOException from start means there is no su binary, and
		// the branch below picks which expectations apply.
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
			// the root shell ends after the command, so its output can be read to the end
			assertEquals("hi", cmd.execRootCmd("echo hi", null));
			File file = File.createTempFile("root", ".txt");
			Files.write(file.toPath(), "as root".getBytes());
			try (InputStream in = RootCmd.readAsRoot(file)) {
				assertEquals("as root", new String(in.readAllBytes()));
			}
		} else {
			// Without su, haveRoot lets the IOException from starting the process escape instead
			// of returning false.
			assertThrows(IOException.class, cmd::haveRoot);
		}
	}

	@Test
	public void screenOnAndOff() {
		// WakeAndLockUtil works through the static Utlis.activity, so the activity must be set
		// before screenOn is called.
		Utlis.activity = Robolectric.buildActivity(Activity.class).get();
		WakeAndLockUtil util = new WakeAndLockUtil();
		util.screenOn();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		assertEquals("WakeAndLock", Shadows.shadowOf(lock).getTag());
		util.screenOff();
		// Index 1: screenOff's message is the second "cxq" entry, so exactly one "cxq" entry comes
		// before it in this test.
		assertEquals("screenOff", ShadowLog.getLogsForTag("cxq").get(1).msg);
	}
}
