// Stands in for the projector system SDK's bluetooth device entry (com.pelraren.bluetooth.XDBluetoothDeviceItem): a device.
package com.pelraren.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * One bonded device.
 */
public class XDBluetoothDeviceItem {

    private final BluetoothDevice mDevice;

    XDBluetoothDeviceItem(BluetoothDevice device) {
        mDevice = device;
    }

    @Override
    public String toString() {
        return mDevice.getAddress();
    }
}
