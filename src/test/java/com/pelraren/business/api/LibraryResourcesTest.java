/*
 * Checks that each brightness and projection mode gives its label from the application's
 * resources, in enum order. It also checks that both DemoActivity classes show a FrameLayout as
 * the first child of their content view.
 */
package com.pelraren.business.api;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelraren.business.api.enums.EnumBrightnessMode;
import com.pelraren.business.api.enums.EnumProjectionMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryResourcesTest {

    @Test
    public void labelsFollowTheEnumsAndDemoActivitiesOpen() {
        Application app = RuntimeEnvironment.getApplication();
        StringBuilder labels = new StringBuilder();
        for (EnumBrightnessMode mode : EnumBrightnessMode.values()) {
            labels.append(mode.toString(app)).append(' ');
        }
        for (EnumProjectionMode mode : EnumProjectionMode.values()) {
            labels.append(mode.toString(app)).append(' ');
        }
        // Seven brightness labels (movie, bright, office, dynamic, energy saving, standard,
        // custom) come first, then four projection labels (front projection, front mirror, rear
        // projection, rear mirror), each followed by a space, including the last.
        assertEquals("电影 明亮 办公 动态 节能 标准 自定义 正前投影 正前镜像 正后投影 正后镜像 ", labels.toString());

        for (Class<? extends Activity> demo : List.of(DemoActivity.class,
                com.pelraren.business.api.components.DemoActivity.class)) {
            // setup() takes each activity through create, start and resume, so its layout is set
            // before the content view is read.
            ViewGroup content = Robolectric.buildActivity(demo).setup().get().findViewById(android.R.id.content);
            assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
        }
    }
}
