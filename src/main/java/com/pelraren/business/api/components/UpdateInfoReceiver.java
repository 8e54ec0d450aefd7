/*
 * Receives upgrade broadcasts and hands their details to the one listener given at construction.
 * onReceive copies four strings from the intent's extra bundle into a FirmwareUpdateBean and
 * passes it straight to the callback.
 */
package com.pelraren.business.api.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelraren.business.api.beans.FirmwareUpdateBean;

/**
 * 固件升级广播
 */

public class UpdateInfoReceiver extends BroadcastReceiver {
    public static final String UpdateInfoAction = "com.pelraren.xgimiupgrade.action.SHOW_UPGRADE";

    private  IFirmwareUpdateListener mListener;

    public UpdateInfoReceiver(IFirmwareUpdateListener callback){
        mListener = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast must carry a Bundle under extra; a key missing inside it leaves that bean
        // field null.
        Bundle bundle = intent.getBundleExtra("extra");
        FirmwareUpdateBean info = new FirmwareUpdateBean(
                bundle.getString("name"),
                bundle.getString("package"),
                bundle.getString("content"),
                bundle.getString("action_intent")
        );

        mListener.onUpdateInfoReceive(info);
    }

    public interface IFirmwareUpdateListener{

        /**
         * 固件更新消息的回调
         * @param info 固件Bean
         * */
        void onUpdateInfoReceive(FirmwareUpdateBean info);
    }
}
