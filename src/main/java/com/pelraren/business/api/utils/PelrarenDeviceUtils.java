/*
 * Returns Build.PRODUCT, the name the projector factory switches on.
 */
package com.pelraren.business.api.utils;

import android.os.Build;

public class PelrarenDeviceUtils
{
    public static String getPelrarenDeviceName()
    {
        return Build.PRODUCT;
    }
}
