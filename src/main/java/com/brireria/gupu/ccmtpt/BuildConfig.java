package com.brireria.gupu.ccmtpt;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
