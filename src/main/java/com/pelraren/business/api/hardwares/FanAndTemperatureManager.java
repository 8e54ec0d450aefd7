/*
 * Singleton that relays temperature notifications from the Pelraren backend to one callback.
 * Registering stores the callback and adds an internal PelrarenListener to PelrarenManager. That
 * listener forwards only notifications named temperature, passing the keycode as the value. Only
 * the latest registered callback is kept.
 */
package com.pelraren.business.api.hardwares;

import android.support.annotation.NonNull;

import com.pelraren.api.PelrarenManager;
import com.pelraren.listener.PelrarenListener;

/**
 * 风扇和温度相关信息的的管理类
 */
public enum  FanAndTemperatureManager {

    /**
     * An enum with one constant, so INSTANCE is the only instance and its fields are shared by
     * every caller.
     */
    INSTANCE;

    /**
     * 获取当前温度的key
     */
    private final static String TEMPERATURE_NOTIFY = "temperature";

    private ITemperatureRefreshListener mTemperatureRefreshListener;
    private PelrarenListener mPelrarenTemperatureListener = new PelrarenListener(PelrarenListener.PELRAREN_FAN_TEMPERATURE) {
        @Override
        public void onCommonNotify(int keycode, String notify) {
            super.onCommonNotify(keycode, notify);
            // The temperature arrives in keycode, not in the notify text, which only identifies
            // the kind of notification.
            if (mTemperatureRefreshListener != null && notify.equals(TEMPERATURE_NOTIFY)) {
                mTemperatureRefreshListener.onRefresh(keycode);
            }
        }
    };


    /**
     * 注册温度刷新监听
     * @param listener 刷新温度时的回调
     */
    public void registerTemperatureRefreshListener(@NonNull ITemperatureRefreshListener listener){
        this.mTemperatureRefreshListener = listener;
        PelrarenManager.getInstance().registerListener(mPelrarenTemperatureListener);
    }

    /**
     * 清除温度数据变更的监听
     */
    public void removeTemperatureRefreshListener(){
         // This only clears the callback. The PelrarenListener stays registered, and later
         // notifications are dropped.
         this.mTemperatureRefreshListener = null;
    }

    /**
     * 温度刷新的回调
     */
    public interface ITemperatureRefreshListener {
        /**
         * 当前温度刷新
         * @param value 当前温度的值
         */
        void onRefresh(int value);
    }
}
