// Stands in for the projector system SDK's listener (com.pelraren.listener.PelrarenListener): a device.
package com.pelraren.listener;

/**
 * A listener of one notification channel of the device. PelrarenManager hands every notification of
 * that channel to onCommonNotify.
 */
public class PelrarenListener {

    public static final int PELRAREN_FAN_TEMPERATURE = 1;
    public static final int PELRAREN_MOTOR = 2;

    private final int mType;

    public PelrarenListener(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public void onCommonNotify(int keyCode, String content) {
    }
}
