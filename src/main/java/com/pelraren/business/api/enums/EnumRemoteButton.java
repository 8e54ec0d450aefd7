/*
 * Maps remote-control buttons to their key codes; constants declared on one line, such as
 * DPAD_LEFT and DPAD_CENTER, are still separate entries whose order is not tied to their codes.
 */
package com.pelraren.business.api.enums;

import android.support.annotation.NonNull;

/**
 * 遥控器按键
 */
public enum EnumRemoteButton {
    /**
     * 电源按键
     */
    KPPOWER(298),
    /**
     * 设置按键
     */
    MENU(82),
    DPAD_UP(19),
    DPAD_DOWN(20),
    DPAD_LEFT(21), DPAD_CENTER(23),
    DPAD_RIGHT(22), BACK(4),
    HOME(3), FOCUS_RIGHT(2098),
    FOCUS_LEFT(2097), VOLUME_UP(24),
    VOLUME_DOWN(25);

    private int mKeyCode;

    EnumRemoteButton(int keyCode) {
        this.mKeyCode = keyCode;
    }

    /**
     * 获得 keyCode
     */
    @NonNull
    public int getKeyCode() {
        return this.mKeyCode;
    }
}
