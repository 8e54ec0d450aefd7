/*
 * Lists the brightness modes, each paired with the name string passed for it, plus a localized
 * label looked up by position.
 */
package com.pelraren.business.api.enums;

import android.content.Context;

import com.pelraren.business.api.R;

public enum EnumBrightnessMode {

    /**
     * 电影
     */
    MovieMode("MOVIE_MODE"),
    /**
     * 明亮
     */
    HighlightMode("HIGHLIGHT_MODE"),
    /**
     * 办公
     */
    OfficeMode("OFFICE_MODE"),
    /**
     * 动态
     */
    DynamicMode("DYNAMIC_MODE"),
    /**
     * 节能
     */
    EnergySavingMode("POWER_SAVE_MODE"),
    /**
     * 标准
     */
    StandardMode("STANDARD_MODE"),
    /**
     * 自定义
     */
    Custom("CUSTOMER");

    private String mName;

    EnumBrightnessMode(String value) {
        mName = value;
    }

    public String getName() {
        return mName;
    }

    public String toString(Context context) {
        // The label comes from R.array.brightness_mode at this constant's ordinal, so the array
        // must list labels in the same order as the constants here.
        return context.getResources().getStringArray(R.array.brightness_mode)[this.ordinal()];
    }
}
