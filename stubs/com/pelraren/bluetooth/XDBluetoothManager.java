// Stands in for the projector system SDK's bluetooth manager (com.pelraren.bluetooth.XDBluetoothManager): a device.
package com.pelraren.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the devices bonded to the default adapter; none when there is no adapter.
 */
public class XDBluetoothManager {

    public List<XDBluetoothDeviceItem> getBondDevices() {
        List<XDBluetoothDeviceItem> items = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                items.add(new XDBluetoothDeviceItem(device));
            }
        }
        return items;
    }
}
