/*
 * Collects static helpers that read and change device state (USB storage, the machine ID, the DLP
 * state, projection mode, boot mode, volume ceiling, zoom and shutdown countdown) and launch
 * settings or other apps. Most calls forward to singleton managers or to environment values read
 * through PelrarenCommonManager. The volume ceiling goes through android.os.SystemProperties by
 * reflection, and the countdown is sent as a broadcast. No state is kept here, so call order does
 * not matter to this class.
 */
package com.pelraren.business.api.clients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pelraren.api.PelrarenCommonManager;
import com.pelraren.api.PelrarenManager;
import com.pelraren.business.api.enums.EnumProjectionMode;
import com.pelraren.business.api.enums.EnumSettingsActivity;
import com.pelraren.clients.GimiMountManager;
import com.pelraren.clients.GimiProjectorManager;
import com.pelraren.clients.GimiSoundModeManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class PelrarenDeviceClient {

    private PelrarenDeviceClient() {
    }

    /**
     * 获取USB的挂载列表
     * @return USB列表
     */
    public static List<String> getStoragePathList() {
        return GimiMountManager.getInstance().loadUSBDevice();
    }

    /**
     * 卸载挂载的存储设备
     * @param mountPoint 挂载目录
     */
    public static void unMountStorage(@NonNull String mountPoint) {
        GimiMountManager.getInstance().unMountUSB(mountPoint);
    }

    /**
     * 获取存储设备的卷标
     */
    public static String getVolumeLabel(@NonNull String mountPoint) {
        return GimiMountManager.getInstance().getVolumeLabel(mountPoint);
    }


    /**
     * 获取机器ID
     */
    public static String getMachineId() {
        return PelrarenCommonManager.getInstance().getEnvironment("gimi_pid");
    }

    /**
     * 获取DLP状态
     * 返回   true == 开   false == 关
     */
    public static boolean getDLPState() {
        return GimiProjectorManager.getInstance().isLedOn();
    }

    /**
     * 设置DLP 开关
     */
    public static void setDLPState(@NonNull boolean state) {
        GimiProjectorManager.getInstance().setLedOn(state);
    }

    /**
     * 设置投影模式
     */
    public static void setProjectionMode(@NonNull EnumProjectionMode state) {
        // Sends the ordinal, the index into values() that getProjectionMode reads back from shape_type.
        PelrarenManager.getInstance().pelrarenDlp("PelrarenProjectMode", String.valueOf(state.ordinal()), null, null);
    }

    /**
     * 获取当前投影模式
     */
    @NonNull
    public static EnumProjectionMode getProjectionMode() {
        int current = 0;
        try {
            // Reads shape_type with "0" as the fallback and uses it as an index into values(). "2"
            // gives values()[2], a non-number falls back to index 0, and a number outside the
            // enum's range throws ArrayIndexOutOfBoundsException.
            current = Integer.valueOf(PelrarenCommonManager.getInstance().getEnvironment("shape_type", "0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return EnumProjectionMode.values()[current];
    }

    /**
     * 设置开机模式
     * @param isDirect true表示直插开机
     */
    public static void setDirectBoot(boolean isDirect) {
        // Stores "directory" for direct boot and "secondary" otherwise; isDirectBoot compares
        // against the same literal, so both must change together.
        PelrarenCommonManager.getInstance().setEnvironment("factory_poweron_mode", isDirect ? "directory" : "secondary");
    }

    /**
     * 获取是否直插开机
     * @return true 为直插开机
     */
    public static boolean isDirectBoot() {
        // True only for the exact string "directory"; an unset value falls back to "secondary" and
        // reads as false.
        return PelrarenCommonManager.getInstance().getEnvironment("factory_poweron_mode", "secondary").equals("directory");
    }

    /**
     * 启动设置相关的activity
     */
    public static void startSettingsActivity(@NonNull Context context, @NonNull EnumSettingsActivity activity) {
        Intent intent = new Intent();
        intent.setAction(activity.getActionName());
        // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity, such as an
        // Application or Service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 启动音响模式
     */
    public static void startAudioMode() {
        GimiSoundModeManager.getInstance().setCurrentSoundMode(3);
    }

    /**
     * 设置音量上限
     */
    public static void setMaxVolume(@NonNull int maxVolume) {
        // Values outside 1 to 100 are ignored without notice, so 0 or 150 leaves the ceiling
        // unchanged.
        if (maxVolume > 0 && maxVolume <= 100) {
            try {
                // SystemProperties is hidden from the public SDK, so set(String, String) is found
                // by reflection. As a static method it ignores the receiver passed to invoke, and
                // any reflection failure is only printed.
                Class c = Class.forName("android.os.SystemProperties");
                Class[] paramTypes = new Class[2];
                paramTypes[0] = String.class;
                paramTypes[1] = String.class;
                Method set;
                set = c.getMethod("set", paramTypes);
                Object[] params = new Object[2];
                params[0] = "persist.sys.cstm.volumeMax";
                params[1] = String.valueOf(maxVolume);
                set.invoke(c, params);

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取音量上限
     */
    @NonNull
    public static int getMaxVolume(@NonNull Context context) {
        // Starts at 100, the same upper bound setMaxVolume accepts; a stored value is returned
        // without range checking.
        int maxVolume = 100;
        try {
            ClassLoader cl = context.getClassLoader();
            // Loads SystemProperties through the caller's class loader and calls its static
            // get(String) by reflection.
            Class c = cl.loadClass("android.os.SystemProperties");
            Class[] paramTypes = new Class[1];
            paramTypes[0] = String.class;
            Method get;
            get = c.getMethod("get", paramTypes);
            Object[] params = new Object[1];
            params[0] = "persist.sys.cstm.volumeMax";
            String ret = (String) get.invoke(c, params);
            maxVolume = Integer.valueOf(ret);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            // 属性未设置或不是数字时使用默认上限
            e.printStackTrace();
        }
        return maxVolume;
    }

    /**
     * 打开体感模式的应用
     */
    public static void startVControl(@NonNull Context context) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Targets one explicit activity in another package; startActivity throws
        // ActivityNotFoundException if that package is not installed.
        ComponentName comp = new ComponentName("com.pelraren.vcontrol", "com.pelraren.vcontrol.ui.activity.MainActivity");
        intent.setComponent(comp);
        context.startActivity(intent);
    }

    /**
     * 设置投影缩放值
     */
    public static void setZoomValue(@NonNull int value) {
        // Sends the value as a decimal string with no range check.
        PelrarenManager.getInstance().pelrarenDlp("PelrarenZoomCenter", String.valueOf(value), null, null);
    }

    /**
     * 获取投影缩放值（resolution 的第 16~23 位）
     */
    @NonNull
    public static int getZoomValue() {
        int zoom = 0;
        String value = PelrarenCommonManager.getInstance().getEnvironment("resolution");
        // Empty input and the quoted literal "null" leave zoom at 0, and so does any parse
        // failure, so 0 is also the error result.
        if (!TextUtils.isEmpty(value) && !value.equals("\"null\"")) {
            try {
                zoom = Integer.valueOf(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Shifts right 16 bits and keeps the low 8, so "1310720" (0x140000) yields 0x14, which is
        // 20.
        return (zoom >> 16) & 0xFF;
    }

    /**
     * 发送倒计时关机的广播 <br>
     * 发送 action="com.pelraren.UNDOWNTIEM2" 广播，包含一个对应关机倒计时的时间参数
     * @param countdownTime 倒计时时间
     */
    public static void setCountdownTimeForShutdown(@NonNull Context context, @NonNull int countdownTime) {
        // Receivers listen for exactly this action string and read the int extra "time".
        Intent intent = new Intent("com.pelraren.UNDOWNTIEM2");
        intent.putExtra("time", countdownTime);
        context.sendBroadcast(intent);
    }

    /**
     * 获取 Countdown Time For Shutdown
     */
    @NonNull
    public static int getCountdownTimeForShutdown() {
        // Stays -1 when the property is missing or not a number, since Integer.valueOf throws for
        // null or non-numeric text.
        int time = -1;
        String value = PelrarenCommonManager.getInstance().getSystemPropertiesStr("pelraren.window.sdtime");
        try {
            time = Integer.valueOf(value);
        }catch (Exception e){
            e.printStackTrace();
        }
        return time;
    }

}
