// Stands in for the projector system SDK's environment store (com.pelraren.api.PelrarenCommonManager): a device.
package com.pelraren.api;

import android.os.SystemProperties;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The device's key/value environment: a value set is what a later get returns. The machine id is
 * made once, the first time it is asked for; the lens motor's travel is its hardware.
 */
public class PelrarenCommonManager {

    private static final String TAG = "PelrarenCommonManager";
    private static PelrarenCommonManager sInstance;
    private final Map<String, String> mEnvironment = new HashMap<>();

    private PelrarenCommonManager() {
        mEnvironment.put("MOTOR_LENS_SHIFT_MAX_STEP", "100");
        mEnvironment.put("MOTOR_LENS_SHIFT_CUR_STEP", "50");
    }

    public static synchronized PelrarenCommonManager getInstance() {
        if (sInstance == null) {
            sInstance = new PelrarenCommonManager();
        }
        return sInstance;
    }

    /** An unset key gives "". */
    public String getEnvironment(String key) {
        return getEnvironment(key, "");
    }

    public synchronized String getEnvironment(String key, String def) {
        if ("gimi_pid".equals(key) && !mEnvironment.containsKey(key)) {
            mEnvironment.put(key, UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        }
        String value = mEnvironment.get(key);
        return value == null ? def : value;
    }

    public synchronized void setEnvironment(String key, String value) {
        Log.i(TAG, "setEnvironment " + key + "=" + value);
        mEnvironment.put(key, value);
    }

    /** An unset property gives "". */
    public String getSystemPropertiesStr(String key) {
        return SystemProperties.get(key);
    }
}
