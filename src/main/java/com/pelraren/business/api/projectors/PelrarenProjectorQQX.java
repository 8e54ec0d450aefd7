/*
 * Concrete projector offering the standard, highlight and custom brightness modes. Everything else
 * is inherited from BaseProjector.
 */
package com.pelraren.business.api.projectors;

import com.pelraren.business.api.enums.EnumBrightnessMode;

/**
 * qqx、yg603
 */
public class PelrarenProjectorQQX extends BaseProjector
{

    @Override
    public EnumBrightnessMode[] getBrightnessModeList()
    {
        return new EnumBrightnessMode[]{EnumBrightnessMode.StandardMode, EnumBrightnessMode.HighlightMode, EnumBrightnessMode.Custom};
    }
}
