// Stands in for the projector system SDK's sound mode switch (com.pelraren.clients.GimiSoundModeManager): a device.
package com.pelraren.clients;

import android.util.Log;

/**
 * Keeps the sound mode it is set to and logs each change under the tag "GimiSoundModeManager".
 */
public class GimiSoundModeManager {

    private static GimiSoundModeManager sInstance;
    private int mSoundMode;

    public static synchronized GimiSoundModeManager getInstance() {
        if (sInstance == null) {
            sInstance = new GimiSoundModeManager();
        }
        return sInstance;
    }

    public void setCurrentSoundMode(int mode) {
        Log.i("GimiSoundModeManager", "sound mode " + mSoundMode + " -> " + mode);
        mSoundMode = mode;
    }
}
