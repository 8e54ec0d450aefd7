// Stands in for the device's API proxy service (com.pelraren.business.apiproxyservice/.ApiService): a host service.
package com.pelraren.business.apiproxyservice;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;

import com.pelraren.business.apiproxyservice.model.AidlCallbackBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps what it is told in the preferences "apiproxyservice" (boot input source, locked keys,
 * upgrade package, installed packages), reboots through PowerManager, copies a boot animation to
 * files/bootanimation.zip and answers a screenshot with a PNG of the asked size; it has no screen,
 * so the picture is black. Install and uninstall answer the callback with code 0 and the package
 * name, or -1 and the reason.
 */
public class ApiService extends Service {

    private static final String TAG = "ApiService";
    private SharedPreferences mPrefs;

    @Override
    public void onCreate() {
        super.onCreate();
        mPrefs = getSharedPreferences("apiproxyservice", MODE_PRIVATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private final IPelrarenApiProxyAidl.Stub mBinder = new IPelrarenApiProxyAidl.Stub() {
        @Override
        public void command(String cmd, String param1, String param2, String param3, String param4) {
            Log.i(TAG, "command " + cmd + " " + param1 + " " + param2 + " " + param3);
            switch (cmd) {
                case "reboot":
                    ((PowerManager) getSystemService(POWER_SERVICE)).reboot(null);
                    break;
                case "setBootInputSource":
                    mPrefs.edit().putString("bootInputSource", param2).putString("bootInputSourceSw", param3).apply();
                    break;
                case "lockRemoteButton":
                case "lockProjectorButton":
                case "setBootUpgradePackagePath":
                    mPrefs.edit().putString(cmd, param1).apply();
                    break;
                case "changeBootAnimation":
                    try (InputStream in = new FileInputStream(param1);
                         OutputStream out = new FileOutputStream(new File(getFilesDir(), "bootanimation.zip"))) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    } catch (IOException e) {
                        Log.w(TAG, "changeBootAnimation " + e);
                    }
                    break;
                default:
                    Log.w(TAG, "unknown command " + cmd);
            }
        }

        @Override
        public void command2(String cmd, String param1, String param2, String param3, String param4,
                             IPelrarenApiProxyCallback callback) throws RemoteException {
            Log.i(TAG, "command2 " + cmd + " " + param1);
            Set<String> installed = new HashSet<>(mPrefs.getStringSet("installed", new HashSet<String>()));
            int code = -1;
            String result;
            if ("installPkg".equals(cmd)) {
                PackageInfo info = getPackageManager().getPackageArchiveInfo(param1, 0);
                result = info == null ? "not a package: " + param1 : info.packageName;
                if (info != null) {
                    installed.add(info.packageName);
                    code = 0;
                }
            } else if ("uninstallPkg".equals(cmd)) {
                result = installed.remove(param1) ? param1 : "not installed: " + param1;
                code = result.equals(param1) ? 0 : -1;
            } else {
                result = "unknown command " + cmd;
            }
            mPrefs.edit().putStringSet("installed", installed).apply();
            if (callback != null) {
                Parcel parcel = Parcel.obtain();
                parcel.writeInt(code);
                parcel.writeString(result);
                parcel.setDataPosition(0);
                callback.onResult(AidlCallbackBean.CREATOR.createFromParcel(parcel));
                parcel.recycle();
            }
        }

        @Override
        public String get(String cmd, String param1, String param2, String param3, String param4) {
            return "getBootInputSource".equals(cmd) ? mPrefs.getString("bootInputSourceSw", null) : null;
        }

        @Override
        public ParcelFileDescriptor getMemoryFile(String cmd, String param1, String param2, String param3, String param4) {
            if (!"getScreenshot".equals(cmd)) {
                return null;
            }
            File file = new File(getCacheDir(), "screenshot.png");
            Bitmap screen = Bitmap.createBitmap(Integer.parseInt(param1), Integer.parseInt(param2), Bitmap.Config.ARGB_8888);
            try (OutputStream out = new FileOutputStream(file)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                Log.w(TAG, "getScreenshot " + e);
                return null;
            }
        }
    };
}
