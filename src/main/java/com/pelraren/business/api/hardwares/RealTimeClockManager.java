/*
 * Singleton that schedules device boot and shutdown alarms and switches them on or off by sending
 * commands under the RtcControl key to PelrarenManager. The alarm constants serve both as the
 * state argument to setRTCEnable and as the command names for setting times.
 */
package com.pelraren.business.api.hardwares;

import android.support.annotation.NonNull;
import android.support.annotation.StringDef;

import com.pelraren.api.PelrarenManager;
import com.pelraren.business.api.beans.RTCBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 实时时钟的管理类
 */
public enum  RealTimeClockManager {
    INSTANCE;

    private static final String RTC_PELRAREN_API_KEY = "RtcControl";

    public static final String RTC_SHUTDOWN = "setAlarm1";
    public static final String RTC_BOOT = "setAlarm2";

    @StringDef({RTC_SHUTDOWN, RTC_BOOT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RealTimeClockType{}

    /**
     * 实时时钟(RTC)的开启和关闭
     */
    public void setRTCEnable(@RealTimeClockType String state, @NonNull boolean enable){
        // The alarm is chosen by name, setAlarm1 for shutdown or setAlarm2 for boot, and the flag
        // goes as the text 1 or 0.
        PelrarenManager.getInstance().pelrarenCommon(RTC_PELRAREN_API_KEY, "AlarmEnable", state.toString(), enable ? "1" : "0");
    }

    /**
     * 设置设备开机时间
     */
    public void setDeviceBootClock(@NonNull RTCBean rtcBean){
        PelrarenManager.getInstance().pelrarenCommon(RTC_PELRAREN_API_KEY, RTC_BOOT, rtcBean.toString(),null);
        // The time is set first, then setCycle sends the bean's type ordinal and its calendar
        // text.
        PelrarenManager.getInstance().pelrarenCommon(RTC_PELRAREN_API_KEY, "setCycle", String.valueOf(rtcBean.getTypeOrdinal()),rtcBean.getCalendarToString());
    }

    /**
     * 设置设备关机时间
     */
    public void setDeviceShutdownClock(@NonNull RTCBean rtcBean){
        PelrarenManager.getInstance().pelrarenCommon(RTC_PELRAREN_API_KEY, RTC_SHUTDOWN, rtcBean.toString(),null);
        PelrarenManager.getInstance().pelrarenCommon(RTC_PELRAREN_API_KEY,"setCycle", String.valueOf(rtcBean.getTypeOrdinal()),rtcBean.getCalendarToString());
    }

}
