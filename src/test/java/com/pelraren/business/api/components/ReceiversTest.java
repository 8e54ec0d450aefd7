/*
 * Sends broadcasts to InputSourceStatusChangedReceiver and UpdateInfoReceiver, both registered on
 * the application, and checks what reaches their listeners. broadcast idles the main looper after
 * sending because registered receivers run from it, so each check sees every earlier delivery. The
 * input test covers an index with an action, an action with no index, and an index with no action.
 * The update test checks that each bundle field lands in its own FirmwareUpdateBean getter.
 */
package com.pelraren.business.api.components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import com.pelraren.business.api.beans.FirmwareUpdateBean;
import com.pelraren.business.api.beans.ProjectorConfig;
import com.pelraren.business.api.projectors.PelrarenProjectorFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inputSourceChangesReachTheListener() {
        final List<String> events = new ArrayList<>();
        // The receiver looks names up in this source list from the projector factory.
        List<ProjectorConfig.SignalBean> sources = PelrarenProjectorFactory.create().getInputSourceList();
        app.registerReceiver(new InputSourceStatusChangedReceiver(sources,
                new InputSourceStatusChangedReceiver.IInputStatusChangeHandlerListener() {
                    @Override
                    public void onInputStatusIn(ProjectorConfig.SignalBean bean) {
                        events.add("in " + bean.getName());
                    }

                    @Override
                    public void onInputStatusOut(ProjectorConfig.SignalBean bean) {
                        events.add("out " + bean.getName());
                    }
                }), new IntentFilter(InputSourceStatusChangedReceiver.SignalAction), Context.RECEIVER_EXPORTED);
        // Index 17 with action "in" reaches onInputStatusIn for the source named HDMI 2.
        broadcast(new Intent(InputSourceStatusChangedReceiver.SignalAction)
                .putExtra("SwitchSourceIndex", 17).putExtra("Action", "in"));
        // An "out" with no SwitchSourceIndex is reported for the source named Home.
        broadcast(new Intent(InputSourceStatusChangedReceiver.SignalAction).putExtra("Action", "out"));
        // An index with no Action extra reaches neither listener method, so events keeps its two
        // entries.
        broadcast(new Intent(InputSourceStatusChangedReceiver.SignalAction).putExtra("SwitchSourceIndex", 16));
        assertEquals(List.of("in HDMI 2", "out Home"), events);
    }

    @Test
    public void firmwareUpdateKeepsEachField() {
        final List<FirmwareUpdateBean> updates = new ArrayList<>();
        app.registerReceiver(new UpdateInfoReceiver(updates::add),
                new IntentFilter(UpdateInfoReceiver.UpdateInfoAction), Context.RECEIVER_EXPORTED);
        Bundle extra = new Bundle();
        extra.putString("name", "2.1.0");
        extra.putString("content", "fixes");
        extra.putString("package", "com.example.channel");
        extra.putString("action_intent", "http://127.0.0.1/fw.zip");
        // The four fields travel inside one Bundle under the "extra" key, not as separate extras.
        broadcast(new Intent(UpdateInfoReceiver.UpdateInfoAction).putExtra("extra", extra));
        FirmwareUpdateBean info = updates.get(0);
        // The keys map name to version name, content to update info, package to the source package
        // and action_intent to the uri.
        assertEquals("2.1.0 fixes com.example.channel http://127.0.0.1/fw.zip", info.getVersionName() + " "
                + info.getUpdateInfo() + " " + info.getFromPackage() + " " + info.getUri());
    }
}
