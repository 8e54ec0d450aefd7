/*
 * Singleton that answers bonded-device queries by delegating to an XDBluetoothManager it creates
 * on first use.
 */
package com.pelraren.business.api.hardwares;

import com.pelraren.bluetooth.XDBluetoothDeviceItem;
import com.pelraren.bluetooth.XDBluetoothManager;

import java.util.List;

/**
 * 蓝牙管理器
 * 内部使用了大脑自己的蓝牙Manager处理各种
 */
public enum  PelrarenBluetoothManager {
    INSTANCE;
    /**
     * 实际管理蓝牙的manager暂留在此处，
     */
    private XDBluetoothManager mXDBluetoothManager;

    /**
     * 获取已绑定的蓝牙设备列表
     */
    public List<XDBluetoothDeviceItem> getBondDevices() {
            return getPelrarenBluetoothManager().getBondDevices();
    }

    /**
     * The delegate is built on the first call and reused afterwards, so every query goes through
     * the same XDBluetoothManager.
     */
    private XDBluetoothManager getPelrarenBluetoothManager() {
        if (this.mXDBluetoothManager == null) {
            this.mXDBluetoothManager= new XDBluetoothManager();
        }
        return this.mXDBluetoothManager;
    }
}
