/*
 * Drives the singleton hardware managers on Robolectric's main looper with simulated time: fan
 * temperature reports, lamp command frames, lens shift motor steps, RTC alarms and bonded
 * Bluetooth devices. idle advances the looper clock by the given milliseconds, so periodic and
 * delayed work runs without real waiting. Each manager must stop notifying once its listener is
 * removed and, where checked, notify again after a new registration.
 */
package com.pelraren.business.api.hardwares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.os.Parcel;

import com.pelraren.business.api.beans.RTCBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HardwareManagersTest {

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void fanReportsTemperatureUntilRemoved() {
        List<Integer> temperatures = new ArrayList<>();
        FanAndTemperatureManager.INSTANCE.registerTemperatureRefreshListener(temperatures::add);
        idle(3000);
        // Three readings in 3000 ms of looper time, and none in the next 2000 ms once the listener
        // is removed.
        assertEquals(3, temperatures.size());
        FanAndTemperatureManager.INSTANCE.removeTemperatureRefreshListener();
        idle(2000);
        assertEquals(3, temperatures.size());
    }

    @Test
    public void lampFramesAnswerUntilRemoved() {
        List<String> answers = new ArrayList<>();
        LampManager.INSTANCE.registerDalenLampCallbackListener(answers::add);
        // A frame is ':' then each value as four hex digits, then a one-byte checksum: for 1, 2, 3
        // the bytes sum to 6, and 256 - 6 = 250 gives fa.
        LampManager.INSTANCE.sendCommand(1, 2, 3);
        // sums of 0 and 241 need a padded checksum, or the lamp board drops the frame
        LampManager.INSTANCE.sendCommand(0, 0, 0);
        // 1 + 240 = 241, and 256 - 241 = 15 must be written 0f; a sum of 0 gives 00 by the same
        // rule.
        LampManager.INSTANCE.sendCommand(1, 0, 240);
        // idle(0) runs the answers already queued on the main looper without moving the clock.
        idle(0);
        assertEquals(List.of(":000100020003fa", ":00000000000000", ":0001000000f00f"), answers);

        // After removeListener a command brings no answer; registering again brings them back.
        LampManager.INSTANCE.removeListener();
        LampManager.INSTANCE.sendCommand(1, 2, 3);
        idle(0);
        assertEquals(3, answers.size());
        LampManager.INSTANCE.registerDalenLampCallbackListener(answers::add);
        LampManager.INSTANCE.sendCommand(1, 2, 3);
        idle(0);
        assertEquals(4, answers.size());
    }

    @Test
    public void lensMotorStepsToItsEndsUntilRemoved() {
        LensShiftMotorManager motor = LensShiftMotorManager.INSTANCE;
        List<LensShiftMotorManager.OverstepNotify> ends = new ArrayList<>();
        motor.registerOnOverstepListener(ends::add);
        // 5000 ms is enough for UPPING to reach getMaxStep and report UP_OVERSTEP exactly once.
        motor.sendCommand(LensShiftMotorManager.UPPING);
        idle(5000);
        assertEquals(List.of(LensShiftMotorManager.OverstepNotify.UP_OVERSTEP), ends);
        assertEquals(motor.getMaxStep(), motor.getCurrentStep());

        motor.sendCommand(LensShiftMotorManager.DOWNING);
        idle(200);
        // 200 ms of DOWNING moves 10 steps, and STOP holds the position through the next second,
        // leaving max minus 10.
        motor.sendCommand(LensShiftMotorManager.STOP);
        idle(1000);
        assertEquals(motor.getMaxStep() - 10, motor.getCurrentStep());

        // Without a listener the motor still runs down to step 0, but no DOWN_OVERSTEP is
        // recorded.
        motor.removeListener();
        motor.sendCommand(LensShiftMotorManager.DOWNING);
        idle(5000);
        assertEquals(0, motor.getCurrentStep());
        assertEquals(1, ends.size());
        motor.registerOnOverstepListener(ends::add);
        // Already at 0, a new DOWNING reports DOWN_OVERSTEP within 100 ms once a listener is back.
        motor.sendCommand(LensShiftMotorManager.DOWNING);
        idle(100);
        assertEquals(LensShiftMotorManager.OverstepNotify.DOWN_OVERSTEP, ends.get(1));
    }

    @Test
    public void clocksSurviveAParcel() {
        RTCBean weekly = new RTCBean(RTCBean.EnumAlarmType.Weekly, 7, 30,
                new boolean[]{true, false, true, false, true, false, false});
        Parcel parcel = Parcel.obtain();
        // The boot clock goes through writeToParcel and CREATOR, with the read position reset to
        // 0, so every field must survive the round trip.
        weekly.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        RealTimeClockManager.INSTANCE.setDeviceBootClock(RTCBean.CREATOR.createFromParcel(parcel));
        RealTimeClockManager.INSTANCE.setDeviceShutdownClock(new RTCBean(RTCBean.EnumAlarmType.Daily, 23, 5, null));
        RealTimeClockManager.INSTANCE.setRTCEnable(RealTimeClockManager.RTC_BOOT, true);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PelrarenManager");
        // Alarm 1 holds the shutdown clock and alarm 2 the boot clock, each as seconds, minutes,
        // hours: daily 23:05 gives 00,5,23 with cycle 0, weekly 7:30 gives 00,30,7 with cycle 2
        // and the seven day flags as 1 or 0. Only alarm 2, RTC_BOOT, is enabled.
        assertEquals("rtc {setAlarm1=00,5,23, setAlarm1.cycle=0:, setAlarm2=00,30,7,"
                + " setAlarm2.cycle=2:1,0,1,0,1,0,0,, setAlarm2.enable=1}", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void bluetoothListsBondedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getBondDevices lists the bonded devices by their addresses.
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("00:11:22:33:44:55")));
        assertEquals("[00:11:22:33:44:55]", PelrarenBluetoothManager.INSTANCE.getBondDevices().toString());
    }
}
