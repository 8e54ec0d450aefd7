/*
 * Holds a projector's configuration as plain mutable beans: a model string, memory and storage
 * sizes, a battery flag, and lists of signal sources, per-source picture defaults and Bluetooth
 * entries. Nothing is validated or defaulted here, so until set, objects and lists are null, ints
 * are 0 and the battery flag is false. The nested static classes are independent value holders.
 * SignalBean instances are what ApiProxyServiceClient sends when setting the boot input source and
 * matches by sw when reading it back.
 */
package com.pelraren.business.api.beans;

import java.util.List;

public class ProjectorConfig {

    private String model;
    private SystemMemoryInfoBean systemMemoryInfo;
    private boolean isBattery;
    private List<SignalBean> signal;
    private List<VideoCustomerDefaultBean> videoCustomerDefault;
    /**
     * Capitalized like the config JSON's key "Bluetooth", which Gson matches by field name. The
     * accessors for it are getBluetooth and setBluetooth.
     */
    private List<BluetoothBean> Bluetooth;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public SystemMemoryInfoBean getSystemMemoryInfo() {
        return systemMemoryInfo;
    }

    public void setSystemMemoryInfo(SystemMemoryInfoBean systemMemoryInfo) {
        this.systemMemoryInfo = systemMemoryInfo;
    }

    /**
     * Named isIsBattery because the field itself is called isBattery; callers use this name, not
     * isBattery().
     */
    public boolean isIsBattery() {
        return isBattery;
    }

    public void setIsBattery(boolean isBattery) {
        this.isBattery = isBattery;
    }

    public List<SignalBean> getSignal() {
        return signal;
    }

    public void setSignal(List<SignalBean> signal) {
        this.signal = signal;
    }

    public List<VideoCustomerDefaultBean> getVideoCustomerDefault() {
        return videoCustomerDefault;
    }

    public void setVideoCustomerDefault(List<VideoCustomerDefaultBean> videoCustomerDefault) {
        this.videoCustomerDefault = videoCustomerDefault;
    }

    public List<BluetoothBean> getBluetooth() {
        return Bluetooth;
    }

    public void setBluetooth(List<BluetoothBean> Bluetooth) {
        this.Bluetooth = Bluetooth;
    }

    /**
     * Groups three storage-related values kept as text, so no size arithmetic happens here and any
     * unit is whatever the source string carries.
     */
    public static class SystemMemoryInfoBean {

        private String memory;
        /**
         * Field and accessor names keep the underscores, as in getSystem_storage and
         * getBuiltin_storage.
         */
        private String system_storage;
        private String builtin_storage;

        public String getMemory() {
            return memory;
        }

        public void setMemory(String memory) {
            this.memory = memory;
        }

        public String getSystem_storage() {
            return system_storage;
        }

        public void setSystem_storage(String system_storage) {
            this.system_storage = system_storage;
        }

        public String getBuiltin_storage() {
            return builtin_storage;
        }

        public void setBuiltin_storage(String builtin_storage) {
            this.builtin_storage = builtin_storage;
        }
    }

    /**
     * Describes one selectable input source by three strings.
     * ApiProxyServiceClient.setBootInputSource sends name, source and sw in that order, and
     * getBootInputSource returns the entry whose sw equals the device's reply. When two entries
     * share an sw, the later one is returned.
     */
    public static class SignalBean {

        private String name;
        private String source;
        private String sw;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSw() {
            return sw;
        }

        public void setSw(String sw) {
            this.sw = sw;
        }
    }

    /**
     * Holds picture defaults for the input named by source; the five levels are plain ints with no
     * range checks here, and they read as 0 if never set.
     */
    public static class VideoCustomerDefaultBean {

        private String source;
        private int brightness;
        private int contrast;
        private int saturation;
        private int sharpness;
        private int colorTemp;

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public int getBrightness() {
            return brightness;
        }

        public void setBrightness(int brightness) {
            this.brightness = brightness;
        }

        public int getContrast() {
            return contrast;
        }

        public void setContrast(int contrast) {
            this.contrast = contrast;
        }

        public int getSaturation() {
            return saturation;
        }

        public void setSaturation(int saturation) {
            this.saturation = saturation;
        }

        public int getSharpness() {
            return sharpness;
        }

        public void setSharpness(int sharpness) {
            this.sharpness = sharpness;
        }

        public int getColorTemp() {
            return colorTemp;
        }

        public void setColorTemp(int colorTemp) {
            this.colorTemp = colorTemp;
        }
    }

    /**
     * Holds one Bluetooth entry; ble_pair_rssi is an int that stays 0 until set, while the two
     * name strings stay null.
     */
    public static class BluetoothBean {

        private String bt_name;
        private String sounder_Mode_light;
        private int ble_pair_rssi;

        public int getBle_pair_rssi() {
            return ble_pair_rssi;
        }

        public void setBle_pair_rssi(int ble_pair_rssi) {
            this.ble_pair_rssi = ble_pair_rssi;
        }

        public String getBt_name() {
            return bt_name;
        }

        public void setBt_name(String bt_name) {
            this.bt_name = bt_name;
        }

        public String getSounder_Mode_light() {
            return sounder_Mode_light;
        }

        public void setSounder_Mode_light(String sounder_Mode_light) {
            this.sounder_Mode_light = sounder_Mode_light;
        }
    }
}
