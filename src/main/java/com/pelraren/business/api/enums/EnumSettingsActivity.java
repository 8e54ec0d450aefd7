package com.pelraren.business.api.enums;

/**
 * 神曲Settings 界面的 Intent ActionName的值,枚举类仅提供系统或者其他可自定义界面的入口ActionName
 */
public enum EnumSettingsActivity {
    /**
     * 主界面
     */
    Main("com.pelraren.settings.SETTINGS"),
    /**
     * WIFI界面
     */
    WIFIActivity("com.pelraren.setting.wifi"),
    /**
     * WIFIAP界面
     */
    WIFIAPActivity("com.pelraren.settings.wifiap"),
    /**
     * 蓝牙界面
     */
    BluetoothActivity("com.pelraren.bluetooth"),
    /**
     * LED灯光界面
     */
    LEDLightActivity("com.pelraren.settings.ledlight"),
    /**
     * 梯形矫正界面
     */
    KeyStoneCorrectionActivity("com.pelraren.settings.keystonecorrection"),
    /**
     * 投影设置界面
     */
    ProjectionSettingsActivity("com.pelraren.projectionsettings"),
    /**
     * 图像设置界面
     */
    VideoSettingsActivity("com.pelraren.video_settings"),
    /**
     * 按键音界面
     */
    KeyToneActivity("com.pelraren.keytone"),
    /**
     * 系统信息界面
     */
    SystemInfoActivity("com.pelraren.system_info"),
    /**
     * 系统升级界面
     */
    SystemUpdateActivity("com.pelraren.system_update"),
    /**
     * 风扇转速界面
     */
    WindSpeedActivity("com.pelraren.wind_speed"),
    /**
     * 恢复出厂设置
     */
    RestoryFactoryActivity("com.pelraren.restory_factory"),

    /**
     * Time settings screen.
     */
    TimeSetActivity("com.pelraren.setting.time"),

    /**
     * 设备名称界面
     */
    DeviceNameActivity("com.pelraren.devicename"),
    /**
     * 输入法界面
     */
    InputMethodActivity("com.pelraren.input_method"),
    /**
     * 对焦/梯形矫正界面
     */
    FocusImgActivity("com.pelraren.settings.focus_image");

    /**
     * Must match the target activity's intent action exactly. The prefixes differ
     * ("com.pelraren.setting." versus "com.pelraren.settings."), so copy them verbatim.
     */
    private String mActionName;

    EnumSettingsActivity(String actionName) {
        this.mActionName = actionName;
    }


    public String getActionName() {
        return mActionName;
    }
}
