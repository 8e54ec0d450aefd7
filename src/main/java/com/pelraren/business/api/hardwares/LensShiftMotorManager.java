/*
 * Singleton that moves the projector lens up or down through the Pelraren motor interface and
 * reports when the lens reaches an end. sendCommand passes a direction code to PelrarenManager.
 * Registering adds an internal listener that maps the two end-of-travel notifications onto
 * OverstepNotify values for one callback. The step getters read environment values through
 * PelrarenCommonManager.
 */
package com.pelraren.business.api.hardwares;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import com.pelraren.api.PelrarenCommonManager;
import com.pelraren.api.PelrarenManager;
import com.pelraren.listener.PelrarenListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public enum  LensShiftMotorManager {
    INSTANCE;

    private static final String LENS_SHIFT_PELRAREN_API_KEY = "MotorControl";

    /**
     * 获取可以上下移动镜头的最大值
     */
    private static final String LENS_SHIFT_MAX_STEP = "MOTOR_LENS_SHIFT_MAX_STEP";

    /**
     * 上下移动镜头时，当前的步进值
     */
    private static final String LENS_SHIFT_CURRENT_STEP = "MOTOR_LENS_SHIFT_CUR_STEP";
    /**
     * 镜头上升时，触发上限时的notify
     */
    private static final String UP_OVERSTEP_NOTIFY = "lens_shift_up_to_end";

    /**
     * 镜头下降时，触发下限时的notify
     */
    private static final String DOWN_OVERSTEP_NOTIFY = "lens_shift_down_to_end";

    private IOverstepListener mOverstepListener;


    private PelrarenListener mPelrarenListener = new PelrarenListener(PelrarenListener.PELRAREN_MOTOR ) {
        @Override
        public void onCommonNotify(int keyCode, String notify) {
            super.onCommonNotify(keyCode, notify);
            if(mOverstepListener != null){
                // Any other notification on the motor channel is ignored.
                switch (notify){
                    case  UP_OVERSTEP_NOTIFY:
                        mOverstepListener.OnOverstep(OverstepNotify.UP_OVERSTEP);
                        break;
                    case DOWN_OVERSTEP_NOTIFY:
                        mOverstepListener.OnOverstep(OverstepNotify.DOWN_OVERSTEP);
                        break;
                }
            }
        }
    };

    /**
     * The code goes as decimal text, so UPPING (0x02000000) is sent as 33554432, DOWNING as
     * 33554433 and STOP as 33554434.
     */
    public void sendCommand(int direction){
        PelrarenManager.getInstance().pelrarenMotor(LENS_SHIFT_PELRAREN_API_KEY, Integer.toString(direction),null, null);
    }

    public void registerOnOverstepListener(@NonNull IOverstepListener listener){
        this.mOverstepListener = listener;
        PelrarenManager.getInstance().registerListener(mPelrarenListener);
    }

    /**
     * 清除回调监听
     */
    public void removeListener(){
        // Only the callback is dropped; the internal listener stays registered, and later
        // notifications find a null callback and do nothing.
        this.mOverstepListener = null;
    }


    /**
     * 镜头上下移动的位置超过限制的回调
     */
    public interface IOverstepListener {
        void OnOverstep(OverstepNotify notify);
    }

    public enum OverstepNotify{
        UP_OVERSTEP,
        DOWN_OVERSTEP
    }


    public static final int UPPING = 0x02000000;
    public static final int DOWNING = 0x02000001;
    public static final int STOP = 0x02000002;

    @IntDef({UPPING, DOWNING, STOP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction{}




    /**
     * 获取镜头可移动的最大步进值
     * @return 返回-1 取值失败
     */
    public int getMaxStep(){
        // -1 stands both for a missing value, through the default passed to getEnvironment, and
        // for text that does not parse as an int, which is caught below.
        int maxStep = -1;
        try{
            maxStep = Integer.valueOf(PelrarenCommonManager.getInstance().getEnvironment(LENS_SHIFT_MAX_STEP, "-1"));
        }catch(NumberFormatException e){
            e.printStackTrace();
        }
        return maxStep;
    }


    /**
     * 获取当前镜头上下移动时的步进值
     * @return 返回-1 取值失败
     */
    public int getCurrentStep(){

        int currentStep = -1;
        try{
            // Same rule as getMaxStep: the result is -1 when the value is absent or not numeric.
            currentStep = Integer.valueOf(PelrarenCommonManager.getInstance().getEnvironment(LENS_SHIFT_CURRENT_STEP, "-1"));
        }catch(NumberFormatException e){
            e.printStackTrace();
        }
        return currentStep;
    }

}
