// Stands in for the projector system SDK's USB storage manager (com.pelraren.clients.GimiMountManager): a device.
package com.pelraren.clients;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * USB volumes are the folders in the mount folder (the Java system property "pelraren.usb.dir",
 * else /mnt/usb), each named by its volume label; an unmounted one leaves the list.
 */
public class GimiMountManager {

    private static GimiMountManager sInstance;
    private final Set<String> mUnmounted = new HashSet<>();

    public static synchronized GimiMountManager getInstance() {
        if (sInstance == null) {
            sInstance = new GimiMountManager();
        }
        return sInstance;
    }

    public synchronized List<String> loadUSBDevice() {
        List<String> mounts = new ArrayList<>();
        File[] dirs = new File(System.getProperty("pelraren.usb.dir", "/mnt/usb")).listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir.isDirectory() && !mUnmounted.contains(dir.getPath())) {
                    mounts.add(dir.getPath());
                }
            }
        }
        return mounts;
    }

    public synchronized void unMountUSB(String mountPoint) {
        Log.i("GimiMountManager", "unmount " + mountPoint);
        mUnmounted.add(mountPoint);
    }

    /** null for a path that is not mounted. */
    public String getVolumeLabel(String mountPoint) {
        return loadUSBDevice().contains(mountPoint) ? new File(mountPoint).getName() : null;
    }
}
