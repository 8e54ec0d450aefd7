/*
 * Checks that APILog drops messages below the set level, and everything at Close, and writes the
 * rest under the tag "PelrarenOpenAPI".
 */
package com.pelraren.business.api.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class APILogTest {

    @Test
    public void logsOnlyFromTheSetLevelUp() {
        APILog.setLogLevel(APILog.LogLevel.Warning);
        APILog.i("info");
        APILog.d("m", "in", "out");
        APILog.w("warning");
        APILog.e("error");
        APILog.setLogLevel(APILog.LogLevel.Close);
        APILog.e("closed");
        // setLogLevel is static, so the level is put back to Info before the log is read, or the
        // setting would outlive this test.
        APILog.setLogLevel(APILog.LogLevel.Info);
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PelrarenOpenAPI")) {
            logged.append(item.msg).append(' ');
        }
        // At Warning, i and d fall below the level, so only w and e get through; at Close,
        // e("closed") is dropped as well.
        assertEquals("warning error ", logged.toString());
    }
}
