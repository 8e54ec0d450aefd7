/*
 * Lazily creates one projector based on Build.PRODUCT and caches it in a static field. Later calls
 * return that same instance.
 */
package com.pelraren.business.api.projectors;

import com.pelraren.business.api.utils.PelrarenDeviceUtils;

public class PelrarenProjectorFactory
{
    /**
     * Set on the first call to create and reused after that.
     */
    private static IPelrarenProjector sProjector;

    public static IPelrarenProjector create()
    {
        if (sProjector == null)
        {
            String projectorName = PelrarenDeviceUtils.getPelrarenDeviceName();
            // Every product name, including unknown ones, currently maps to PelrarenProjectorQQX.
            switch (projectorName)
            {
                case "aosp_bennet_qqx":
                    sProjector = new PelrarenProjectorQQX();
                    break;
                case "aosp_bennet_yg603":
                    sProjector = new PelrarenProjectorQQX();
                    break;
                default:
                    sProjector = new PelrarenProjectorQQX();
                    break;
            }
        }
        return sProjector;
    }
}
