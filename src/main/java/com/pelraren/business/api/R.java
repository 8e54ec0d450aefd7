package com.pelraren.business.api;

/**
 * The library's resources, at the numbers that values/public.xml pins for them.
 */
public final class R {
    public static final class array {
        public static final int brightness_mode = 0x7f0c0000;
        public static final int projection_mode = 0x7f0c0001;
    }

    public static final class layout {
        public static final int activity_demo = 0x7f030019;
    }
}
