// Stands in for the projector system SDK's TV player (com.pelraren.video.MstPlayManager): a device.
package com.pelraren.video;

import android.util.Log;

/**
 * Keeps the input source it was switched to; the projector starts on its home screen, ANDROID.
 */
public class MstPlayManager {

    private static MstPlayManager sInstance;
    private String mCurrentSource = "ANDROID";

    public static synchronized MstPlayManager getInstance() {
        if (sInstance == null) {
            sInstance = new MstPlayManager();
        }
        return sInstance;
    }

    public synchronized void switchToSignalSource(String source, String sw) {
        Log.i("MstPlayManager", "switch to " + source + " (" + sw + ")");
        mCurrentSource = source;
    }

    public synchronized String getCurrentInputSource() {
        return mCurrentSource;
    }
}
