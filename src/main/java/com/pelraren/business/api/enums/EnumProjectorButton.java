/*
 * Maps each hardware button to its key code, 207 through 212 in declaration order.
 */
package com.pelraren.business.api.enums;

import android.support.annotation.NonNull;

/**
 * 和硬件按键KEY相关的参数
 */

public enum EnumProjectorButton {
    /**
     * 播放/暂停
     */
    SOUNDER_HW_PLAY_KEY(207),
    /**
     * 音乐
     */
    SOUNDER_HW_MUSIC_KEY(208),
    /**
     * 投影
     */
    SOUNDER_HW_PROJECT_KEY(209),
    /**
     * 下一首歌
     */
    SOUNDER_HW_NEXT_KEY(210),
    /**
     * 刷新
     */
    SOUNDER_HW_FRESH_KEY(211),
    /**
     * 上一首歌
     */
    SOUNDER_HW_PREV_KEY(212),
    ;

    /**
     * Set once by the constructor and never changed, so each constant always reports the same
     * code.
     */
    private int mKeyCode;

    EnumProjectorButton(int keyCode) {
        this.mKeyCode = keyCode;
    }

    @NonNull
    public int getKeyCode() {
        return mKeyCode;
    }
}
