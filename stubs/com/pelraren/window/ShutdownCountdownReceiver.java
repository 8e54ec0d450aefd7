// Stands in for the projector system window's shutdown countdown (broadcast com.pelraren.UNDOWNTIEM2): a host program.
package com.pelraren.window;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;
import android.util.Log;

/**
 * Takes the countdown time it is sent and keeps it in the property pelraren.window.sdtime.
 */
public class ShutdownCountdownReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int time = intent.getIntExtra("time", -1);
        Log.i("ShutdownCountdown", "shutdown in " + time);
        SystemProperties.set("pelraren.window.sdtime", String.valueOf(time));
    }
}
