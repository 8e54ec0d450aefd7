package com.brireria.gupu.ccmtpt;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appNameResource() {
        assertEquals("yunbo", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
