package com.pelraren.business.api.hardwares;

import android.support.annotation.NonNull;

import com.pelraren.api.PelrarenManager;
import com.pelraren.listener.PelrarenListener;

/**
 * 控制光源的管理类
 */
public enum  LampManager {

    INSTANCE;

    private static final String DALEN_LAMP_PELRAREN_API_KEY = "DALEN";
    private static final int DALEN_LAMP_PELRAREN_LISTENER_KEY = 0x55;
    private final static char FRAME_HEAD = ':';
    private final static char FRAME_END = '\n';

    private ILampCallbackListener mCallbackListener;
    private PelrarenListener mPelrarenListener = new PelrarenListener(PelrarenListener.PELRAREN_MOTOR ) {
        @Override
        public void onCommonNotify(int keyCode, String content) {
            super.onCommonNotify(keyCode, content);
            if (mCallbackListener != null && keyCode == DALEN_LAMP_PELRAREN_LISTENER_KEY) {
                mCallbackListener.callback(content);
            }
        }
    };


    /**
     * 调用后端发送控制命令
     * @param cmd 主命令
     * @param param_zero 第一个参数
     * @param param_one 第二个参数
     */
    public void sendCommand(@NonNull int cmd,@NonNull int param_zero, @NonNull int param_one ){
        // The frame is ':' + three 4-digit hex fields + checksum + '\n'. For example,
        // sendCommand(1,2,3) gives ":000100020003fa\n", because 1+2+3=6 and 256-6=250, which is
        // "fa".
        String command = FRAME_HEAD
                + getDalenHexString(cmd)
                + getDalenHexString(param_zero)
                + getDalenHexString(param_one)
                + getDalenVerification(new int[]{cmd,param_zero, param_one})
               + FRAME_END;
        PelrarenManager.getInstance().pelrarenCommon(DALEN_LAMP_PELRAREN_API_KEY, command,null, null);
    }


    /**
     * 注册灯光光源的回调
     * @param listener 灯光回调的监听
     */
    public void registerDalenLampCallbackListener(@NonNull ILampCallbackListener listener){
       this.mCallbackListener = listener;
       PelrarenManager.getInstance().registerListener(mPelrarenListener);
    }

    /**
     * 清除回调监听
     */
    public void removeListener(){
        this.mCallbackListener = null;
    }

    /**
     * 灯光参数回调监听
     */
    public interface ILampCallbackListener{
        /**
         * 从后端to大脑的数据
         * @param content 传入的值
         */
        void callback(String content);
    };


    /**
     * 调用后端时，生成校验码位
     *
     * @param values 参与校验的参数数组
     */
    private String getDalenVerification(@NonNull int[] values) {
        // The checksum adds the two bytes of each field, so 300 (0x012c) counts 0x01 + 0x2c.
        int sum = 0;
        for (int d : values) {
            sum += (d >> 8) + (d & 0xff);
        }
        int tmp;
        if (sum <= 255) {
            tmp = 256 - sum;
        } else {
            // Only the low byte counts. A sum of 300 gives 300&0xff=44, then 256-44=212, which is
            // "d4". A sum of 0 or a multiple of 256 gives 256, written "00". The output is two
            // lowercase digits.
            tmp = 256 - (sum & 0xff);
        }
        return String.format("%02x", tmp & 0xff);
    }

    /**
     * 将int类型参数，转换成十六进制字符
     * @param hex_value int值
     */
    private String getDalenHexString(@NonNull int hex_value) {
        String hexStr;
        // Pads to 4 lowercase digits, for example 42 gives "002a" and 5 gives "0005". A negative
        // value or one above 0xffff becomes "0000".
        if (hex_value >= 4096 && hex_value < 65536) {
            hexStr = Integer.toHexString(hex_value);
        } else if (hex_value >= 256 && hex_value < 4096) {
            hexStr = "0" + Integer.toHexString(hex_value);
        } else if (hex_value >= 16 && hex_value < 256) {
            hexStr = "00" + Integer.toHexString(hex_value);
        } else if (hex_value >= 0 && hex_value < 16) {
            hexStr = "000" + Integer.toHexString(hex_value);
        } else {
            hexStr = "0000";
        }
        return hexStr;
    }

}
