/*
 * Drives the ApiProxyServiceClient singleton against an ApiService created in the same process. It
 * covers binding, silent install and uninstall through an AIDL callback, reboot, the boot input
 * source, button locks, the boot upgrade path, the boot animation, screenshots and release. The
 * service binder is registered under the service's component name so the client's bind resolves to
 * it. The main looper is then idled so the connection callback runs. Later calls rely on that
 * connection, settings are read back from the "apiproxyservice" preferences, and release comes
 * last.
 */
package com.pelraren.business.api.clients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;

import com.pelraren.business.api.beans.ProjectorConfig;
import com.pelraren.business.api.enums.EnumProjectorButton;
import com.pelraren.business.api.enums.EnumRemoteButton;
import com.pelraren.business.api.projectors.PelrarenProjectorFactory;
import com.pelraren.business.apiproxyservice.ApiService;
import com.pelraren.business.apiproxyservice.IPelrarenApiProxyCallback;
import com.pelraren.business.apiproxyservice.model.AidlCallbackBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class ApiProxyServiceClientTest {

    @Test
    public void drivesTheProxyService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host starts the service and hands its binder to whoever binds its component
        ApiService service = Robolectric.buildService(ApiService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.pelraren.business.apiproxyservice",
                "com.pelraren.business.apiproxyservice.ApiService"), service.onBind(new Intent()));
        final List<String> events = new ArrayList<>();
        ApiProxyServiceClient client = ApiProxyServiceClient.INSTANCE;
        client.binderAidlService(app, new ApiProxyServiceClient.IAidlConnectListener() {
            @Override
            public void onSuccess() {
                events.add("connected");
            }

            @Override
            public void onFailure(RemoteException e) {
                events.add("failure");
            }
        });
        // The bind result is delivered through the main looper, so until it is idled events lacks
        // "connected" and the client has no service to call.
        shadowOf(Looper.getMainLooper()).idle();

        Properties config = new Properties();
        // The APK path comes from Robolectric's test_config.properties, which names the module's
        // resource APK.
        config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
        IPelrarenApiProxyCallback.Stub callback = new IPelrarenApiProxyCallback.Stub() {
            @Override
            public void onResult(AidlCallbackBean result) {
                // Each result is recorded as its code and result text, so events shows the outcome
                // of every call in order.
                events.add(result.getCode() + " " + result.getResult());
            }
        };
        // Install and then uninstall each report 0 with the package name; a second uninstall of
        // the now absent package reports -1 with a reason.
        client.silentInstallPackage(config.getProperty("android_resource_apk"), callback);
        client.silentUninstallPackage("com.brireria.gupu.ccmtpt", callback);
        client.silentUninstallPackage("com.brireria.gupu.ccmtpt", callback);
        assertEquals(List.of("connected", "0 com.brireria.gupu.ccmtpt", "0 com.brireria.gupu.ccmtpt",
                "-1 not installed: com.brireria.gupu.ccmtpt"), events);

        client.reboot();
        // The PowerManager shadow records one reboot reason per reboot, so one entry means reboot
        // went through it exactly once.
        assertEquals(1, shadowOf(app.getSystemService(PowerManager.class)).getRebootReasons().size());

        List<ProjectorConfig.SignalBean> sources = PelrarenProjectorFactory.create().getInputSourceList();
        client.setBootInputSource(sources.get(2));
        // assertSame: the stored source must come back as the very element of the list passed in,
        // not an equal copy.
        assertSame(sources.get(2), client.getBootInputSource(sources));

        // Remote buttons are kept as their Android key codes, comma-joined with no trailing comma:
        // DPAD_UP and HOME give "19,3"; the projector button is kept as "207".
        client.lockRemoteButton(EnumRemoteButton.DPAD_UP, EnumRemoteButton.HOME);
        client.lockProjectorButton(EnumProjectorButton.SOUNDER_HW_PLAY_KEY);
        client.setBootUpgradePackage("/sdcard/update.zip");
        SharedPreferences kept = app.getSharedPreferences("apiproxyservice", 0);
        assertEquals("19,3, 207, /sdcard/update.zip", kept.getString("lockRemoteButton", null) + " "
                + kept.getString("lockProjectorButton", null) + " " + kept.getString("setBootUpgradePackagePath", null));

        File animation = new File(app.getCacheDir(), "bootanimation.zip");
        Files.write(animation.toPath(), new byte[]{1, 2, 3});
        File other = new File(app.getCacheDir(), "other.zip");
        Files.write(other.toPath(), new byte[]{9});
        client.changeBootAnimation(animation.getPath());
        client.changeBootAnimation(other.getPath());
        // The second call, with a file of another name, leaves filesDir/bootanimation.zip at the
        // first file's 3 bytes.
        assertEquals(3, new File(app.getFilesDir(), "bootanimation.zip").length());

        // The screenshot comes back at the requested 64 by 36 size.
        Bitmap screenshot = client.getScreenshotBigmap(64, 36);
        assertEquals("64x36", screenshot.getWidth() + "x" + screenshot.getHeight());
        client.release();
        // release unbinds the one connection that binderAidlService made.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
