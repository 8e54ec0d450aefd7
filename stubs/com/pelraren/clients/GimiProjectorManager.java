// Stands in for the projector system SDK's light engine switch (com.pelraren.clients.GimiProjectorManager): a device.
package com.pelraren.clients;

import android.util.Log;

/**
 * The light engine; it is on when the projector starts.
 */
public class GimiProjectorManager {

    private static GimiProjectorManager sInstance;
    private boolean mLedOn = true;

    public static synchronized GimiProjectorManager getInstance() {
        if (sInstance == null) {
            sInstance = new GimiProjectorManager();
        }
        return sInstance;
    }

    public boolean isLedOn() {
        return mLedOn;
    }

    public void setLedOn(boolean on) {
        Log.i("GimiProjectorManager", "setLedOn " + on);
        mLedOn = on;
    }
}
