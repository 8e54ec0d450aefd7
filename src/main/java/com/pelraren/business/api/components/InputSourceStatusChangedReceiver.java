/*
 * Turns signal auto-switch broadcasts into in and out callbacks for a list of signal beans given
 * at construction. onReceive reads an input-source index and an action from the intent. It then
 * calls the listener for every bean whose source string equals the name of the EnumInputSource
 * constant at that index.
 */
package com.pelraren.business.api.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelraren.business.api.beans.ProjectorConfig;
import com.pelraren.business.api.enums.EnumInputSource;

import java.util.List;

/**
 * <p>
 * 广播接收器，来接收信号状态变化的广播.
 */

public class InputSourceStatusChangedReceiver extends BroadcastReceiver {
    public static final String SignalAction = "com.mstar.tv.service.COMMON_EVENT_SIGNAL_AUTO_SWITCH";
    private List<ProjectorConfig.SignalBean> mInputSourceBeanList;
    private IInputStatusChangeHandlerListener onSignalStatusChangeHandlerListener;

    private InputSourceStatusChangedReceiver() {

    }

    public InputSourceStatusChangedReceiver(List<ProjectorConfig.SignalBean> list, IInputStatusChangeHandlerListener onSignalStatusChangeHandlerListener) {
        this.onSignalStatusChangeHandlerListener = onSignalStatusChangeHandlerListener;
        mInputSourceBeanList = list;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the intent has no SwitchSourceIndex extra, 34 is used as the ordinal into
        // EnumInputSource.values().
        final int index = intent.getIntExtra("SwitchSourceIndex", 34);
        for (ProjectorConfig.SignalBean item : mInputSourceBeanList) {
            if (item.getSource().equals(EnumInputSource.values()[index].toString())) {
                String action = intent.getStringExtra("Action");
                if (TextUtils.isEmpty(action)) {
                    // An empty or missing Action ends the whole loop at the first matching bean,
                    // so no bean gets a callback; values other than in and out are ignored.
                    break;
                }
                if (action.equals("in")) {
                    onSignalStatusChangeHandlerListener.onInputStatusIn(item);
                } else if (action.equals("out")) {
                    onSignalStatusChangeHandlerListener.onInputStatusOut(item);
                }
            }
        }
    }

    public interface IInputStatusChangeHandlerListener{
        void onInputStatusIn(ProjectorConfig.SignalBean bean);
        void onInputStatusOut(ProjectorConfig.SignalBean bean);
    }
}
