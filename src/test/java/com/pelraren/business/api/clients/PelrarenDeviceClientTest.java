/*
 * Checks PelrarenDeviceClient's static calls. These cover USB storage listing under a folder named
 * by a system property, the volume label and unmount, and a stable machine id. Settings must read
 * back as set: DLP state, projection mode, direct boot and zoom. It also checks the sound-mode
 * log, launches of settings screens and VControl, the max volume and the shutdown countdown.
 */
package com.pelraren.business.api.clients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pelraren.business.api.enums.EnumProjectionMode;
import com.pelraren.business.api.enums.EnumSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PelrarenDeviceClientTest {

    @Test
    public void storageAndDeviceSettings() {
        File usb = new File(RuntimeEnvironment.getApplication().getCacheDir(), "usb/PHOTOS");
        assertTrue(usb.mkdirs());
        // getStoragePathList looks under the folder named by pelraren.usb.dir, so the property
        // points at usb's parent and its one subfolder, PHOTOS, is listed; the label is that
        // folder's name.
        System.setProperty("pelraren.usb.dir", usb.getParent());
        assertEquals(Collections.singletonList(usb.getPath()), PelrarenDeviceClient.getStoragePathList());
        assertEquals("PHOTOS", PelrarenDeviceClient.getVolumeLabel(usb.getPath()));
        // After unMountStorage the same folder is no longer listed.
        PelrarenDeviceClient.unMountStorage(usb.getPath());
        assertTrue(PelrarenDeviceClient.getStoragePathList().isEmpty());

        String id = PelrarenDeviceClient.getMachineId();
        assertFalse(id.isEmpty());
        // A second call must return the same non-empty id.
        assertEquals(id, PelrarenDeviceClient.getMachineId());

        PelrarenDeviceClient.setDLPState(false);
        assertFalse(PelrarenDeviceClient.getDLPState());
        PelrarenDeviceClient.setDLPState(true);
        assertTrue(PelrarenDeviceClient.getDLPState());

        PelrarenDeviceClient.setProjectionMode(EnumProjectionMode.Reverse_Mirror);
        assertEquals(EnumProjectionMode.Reverse_Mirror, PelrarenDeviceClient.getProjectionMode());

        PelrarenDeviceClient.setDirectBoot(true);
        assertTrue(PelrarenDeviceClient.isDirectBoot());
        PelrarenDeviceClient.setDirectBoot(false);
        assertFalse(PelrarenDeviceClient.isDirectBoot());

        PelrarenDeviceClient.setZoomValue(50);
        assertEquals(50, PelrarenDeviceClient.getZoomValue());

        PelrarenDeviceClient.startAudioMode();
        assertTrue(ShadowLog.getLogsForTag("GimiSoundModeManager").get(0).msg.endsWith("-> 3"));
    }

    @Test
    public void screensVolumeAndCountdown() {
        Application app = RuntimeEnvironment.getApplication();
        for (EnumSettingsActivity screen : EnumSettingsActivity.values()) {
            // Each settings screen is started by its enum's action name with
            // FLAG_ACTIVITY_NEW_TASK, which Android needs when starting from the application
            // context rather than an activity.
            PelrarenDeviceClient.startSettingsActivity(app, screen);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(screen.getActionName(), started.getAction());
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        PelrarenDeviceClient.startVControl(app);
        assertEquals("com.pelraren.vcontrol.ui.activity.MainActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Before anything is set the max volume is 100; 40 is kept, and the later 0 leaves it at
        // 40, so zero is not stored.
        assertEquals(100, PelrarenDeviceClient.getMaxVolume(app));
        PelrarenDeviceClient.setMaxVolume(40);
        PelrarenDeviceClient.setMaxVolume(0);
        assertEquals(40, PelrarenDeviceClient.getMaxVolume(app));

        PelrarenDeviceClient.setCountdownTimeForShutdown(app, 30);
        // The main looper is run before the read, so any work the call posted there has finished
        // before 30 is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, PelrarenDeviceClient.getCountdownTimeForShutdown());
    }
}
