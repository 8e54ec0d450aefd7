// Stands in for the projector system SDK's command entry (com.pelraren.api.PelrarenManager): a device.
package com.pelraren.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelraren.clients.GimiProjectorManager;
import com.pelraren.listener.PelrarenListener;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.List;
import java.util.Map;

/**
 * The device behind the SDK: the DLP takes the projection mode (an index) and the zoom, which then show
 * in the environment, the lamp board answers every well-formed frame on the motor channel with key 0x55,
 * the RTC keeps its alarms, the lens motor moves one step each 20 ms until it is stopped or reaches
 * an end, and the fan board reports the temperature each second. Notifications arrive on the main
 * looper. Every command is logged under the tag "PelrarenManager".
 */
public class PelrarenManager {

    private static final String TAG = "PelrarenManager";
    private static final int LAMP_KEY = 0x55;
    private static final int MOTOR_UP = 0x02000000;
    private static final int MOTOR_DOWN = 0x02000001;
    private static PelrarenManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<PelrarenListener> mListeners = new ArrayList<>();
    private final Map<String, String> mRtc = new TreeMap<>();
    private String mLastAlarm;
    private int mMotorDirection;
    private int mTemperature = 25;

    public static synchronized PelrarenManager getInstance() {
        if (sInstance == null) {
            sInstance = new PelrarenManager();
        }
        return sInstance;
    }

    public synchronized void registerListener(PelrarenListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        if (listener != null && listener.getType() == PelrarenListener.PELRAREN_FAN_TEMPERATURE
                && !mHandler.hasCallbacks(mFanTick)) {
            mHandler.postDelayed(mFanTick, 1000);
        }
    }

    public synchronized void pelrarenDlp(String cmd, String value, String arg1, String arg2) {
        Log.i(TAG, "pelrarenDlp " + cmd + " " + value);
        PelrarenCommonManager env = PelrarenCommonManager.getInstance();
        try {
            if ("PelrarenProjectMode".equals(cmd)) {
                int mode = Integer.parseInt(value);
                if (mode < 0 || mode > 3) {
                    throw new NumberFormatException(value);
                }
                env.setEnvironment("shape_type", value);
            } else if ("PelrarenZoomCenter".equals(cmd)) {
                int zoom = Integer.parseInt(value) & 0xFF;
                int resolution = Integer.parseInt(env.getEnvironment("resolution", "0"));
                env.setEnvironment("resolution", String.valueOf((resolution & ~0xFF0000) | (zoom << 16)));
            }
        } catch (NumberFormatException e) {
            Log.w(TAG, "pelrarenDlp " + cmd + " rejected " + value);
        }
    }

    public synchronized void pelrarenCommon(String cmd, String arg0, String arg1, String arg2) {
        Log.i(TAG, "pelrarenCommon " + cmd + " " + arg0 + " " + arg1 + " " + arg2);
        if ("DALEN".equals(cmd)) {
            if (isLampFrame(arg0)) {
                notifyListeners(PelrarenListener.PELRAREN_MOTOR, LAMP_KEY, arg0.trim());
            } else {
                Log.w(TAG, "lamp frame rejected " + arg0.trim());
            }
        } else if ("RtcControl".equals(cmd)) {
            if ("AlarmEnable".equals(arg0)) {
                mRtc.put(arg1 + ".enable", arg2);
            } else if ("setCycle".equals(arg0) && mLastAlarm != null) {
                mRtc.put(mLastAlarm + ".cycle", arg1 + ":" + arg2);
            } else {
                mLastAlarm = arg0;
                mRtc.put(arg0, arg1);
            }
            Log.i(TAG, "rtc " + mRtc);
        }
    }

    public synchronized void pelrarenMotor(String cmd, String direction, String arg1, String arg2) {
        Log.i(TAG, "pelrarenMotor " + cmd + " " + direction);
        mHandler.removeCallbacks(mMotorStep);
        mMotorDirection = Integer.parseInt(direction);
        if (mMotorDirection == MOTOR_UP || mMotorDirection == MOTOR_DOWN) {
            mHandler.postDelayed(mMotorStep, 20);
        }
    }

    /** ':' + hex pairs + '\n', whose bytes (the checksum byte with them) add up to 0 modulo 256. */
    private static boolean isLampFrame(String frame) {
        if (frame == null || !frame.startsWith(":") || !frame.endsWith("\n") || frame.length() != 16) {
            return false;
        }
        int sum = 0;
        for (int i = 1; i < 15; i += 2) {
            try {
                sum += Integer.parseInt(frame.substring(i, i + 2), 16);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return (sum & 0xFF) == 0;
    }

    private void notifyListeners(final int type, final int keyCode, final String content) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<PelrarenListener> listeners;
                synchronized (PelrarenManager.this) {
                    listeners = new ArrayList<>(mListeners);
                }
                for (PelrarenListener l : listeners) {
                    if (l.getType() == type) {
                        l.onCommonNotify(keyCode, content);
                    }
                }
            }
        });
    }

    private final Runnable mMotorStep = new Runnable() {
        @Override
        public void run() {
            PelrarenCommonManager env = PelrarenCommonManager.getInstance();
            int max = Integer.parseInt(env.getEnvironment("MOTOR_LENS_SHIFT_MAX_STEP", "0"));
            int step = Integer.parseInt(env.getEnvironment("MOTOR_LENS_SHIFT_CUR_STEP", "0"));
            boolean up = mMotorDirection == MOTOR_UP;
            if (up ? step >= max : step <= 0) {
                notifyListeners(PelrarenListener.PELRAREN_MOTOR, 0, up ? "lens_shift_up_to_end" : "lens_shift_down_to_end");
                return;
            }
            env.setEnvironment("MOTOR_LENS_SHIFT_CUR_STEP", String.valueOf(up ? step + 1 : step - 1));
            mHandler.postDelayed(this, 20);
        }
    };

    /** The light engine warms the projector up to 45 degrees; with it off it cools down to 25. */
    private final Runnable mFanTick = new Runnable() {
        @Override
        public void run() {
            boolean on = GimiProjectorManager.getInstance().isLedOn();
            mTemperature = Math.max(25, Math.min(45, mTemperature + (on ? 1 : -1)));
            notifyListeners(PelrarenListener.PELRAREN_FAN_TEMPERATURE, mTemperature, "temperature");
            mHandler.postDelayed(this, 1000);
        }
    };
}
