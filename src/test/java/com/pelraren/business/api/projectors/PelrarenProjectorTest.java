/*
 * Drives the projector API on Robolectric and checks two things: what its getters report, and
 * which DLP commands reach the PelrarenManager stub. That stub's pelrarenDlp logs each command
 * under the tag "PelrarenManager" as "pelrarenDlp <cmd> <value>".
 */
package com.pelraren.business.api.projectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.pelraren.business.api.beans.ProjectorConfig;
import com.pelraren.business.api.enums.EnumBrightnessMode;
import com.pelraren.business.api.enums.EnumLightSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PelrarenProjectorTest {

    @Test
    public void switchesSourcesAndSendsCustomBrightness() {
        IPelrarenProjector projector = PelrarenProjectorFactory.create();
        // The factory has to return one shared instance, so state set through one call is what
        // later calls see.
        assertSame(projector, PelrarenProjectorFactory.create());
        List<ProjectorConfig.SignalBean> sources = projector.getInputSourceList();
        assertEquals("HDMI1", sources.get(0).getSource());
        projector.switchInputSource(sources.get(1));
        assertEquals("HDMI2", projector.getCurrentInputSource());

        projector.setCustomModeBrightness(EnumLightSource.RED, 40);
        projector.setCustomModeBrightness(EnumLightSource.GREEN, 60);
        // The test expects 101 to be refused: GREEN still reads 60 afterwards, and no
        // "PelrarenCustomG 101" appears in the log.
        projector.setCustomModeBrightness(EnumLightSource.GREEN, 101);
        projector.setCustomModeBrightness(EnumLightSource.BLUE, 0);
        assertEquals(60, projector.getCustomModeBrightness(EnumLightSource.GREEN));

        projector.setBrightnessMode(EnumBrightnessMode.StandardMode);
        // The test expects MovieMode neither to replace StandardMode nor to send an LedMode
        // command.
        projector.setBrightnessMode(EnumBrightnessMode.MovieMode);
        assertEquals(EnumBrightnessMode.StandardMode, projector.getBrightnessMode());
        projector.setBrightnessMode(EnumBrightnessMode.Custom);
        assertEquals(EnumBrightnessMode.Custom, projector.getBrightnessMode());

        StringBuilder dlp = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PelrarenManager")) {
            dlp.append(item.msg).append('\n');
        }
        // Nothing is sent for the three set calls made under StandardMode. Switching to Custom
        // sends CUSTOMER, then the stored R, G and B values in order (40, 60, 0).
        assertEquals("pelrarenDlp PelrarenLedMode STANDARD_MODE\npelrarenDlp PelrarenLedMode CUSTOMER\n"
                + "pelrarenDlp PelrarenCustomR 40\npelrarenDlp PelrarenCustomG 60\npelrarenDlp PelrarenCustomB 0\n",
                dlp.toString());
    }
}
