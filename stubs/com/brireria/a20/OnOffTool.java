// Stands in for the A20 board's power timer (com.brireria.a20.OnOffTool): a device.
package com.brireria.a20;

import android.util.Log;

/**
 * Keeps the timer it was given: power off offH:offM from now, power on again onH:onM after that.
 */
public class OnOffTool {
    private final static String TAG = "OnOffTool";
    /** onH, onM, offH, offM as last set; null while the timer is off. */
    public static byte[] timer;

    public static synchronized void setEnabled(byte onH, byte onM, byte offH, byte offM) {
        Log.i(TAG, "off in " + offH + ":" + offM + ", on " + onH + ":" + onM + " later");
        timer = new byte[]{onH, onM, offH, offM};
    }

    public static synchronized void setDisabled() {
        Log.i(TAG, "disabled");
        timer = null;
    }
}
