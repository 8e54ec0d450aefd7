/*
 * Lists the front and rear, normal and mirrored projection modes; labels come by ordinal from
 * R.array.projection_mode, whose order must match the constants.
 */
package com.pelraren.business.api.enums;

import android.content.Context;

import com.pelraren.business.api.R;

public enum EnumProjectionMode {

    /**
     * 正前投影
     */
    Front_Normal,
    /**
     * 正前镜像
     */
    Front_Mirror,
    /**
     * 正后投影
     */
    Reverse_Normal,
    /**
     * 正后镜像
     */
    Reverse_Mirror;

    EnumProjectionMode() {
    }

    public String toString(Context context) {
        return context.getResources().getStringArray(R.array.projection_mode)[this.ordinal()];
    }
}
