/*
 * Pairs each color channel with the DLP command name and the environment key used for its
 * custom-mode parameter.
 */
package com.pelraren.business.api.enums;

public enum  EnumLightSource {

    /**
     * Xgimi自定义模式的红色dlp参数
     */
    RED("PelrarenCustomR","custom_get_r"),
    /**
     * Xgimi自定义模式的绿色dlp参数
     */
    GREEN("PelrarenCustomG","custom_get_g"),
    /**
     * Xgimi自定义模式的蓝色dlp参数
     */
    BLUE("PelrarenCustomB","custom_get_b")
    ;

    private String mDlpCommandName;
    /**
     * Kept apart from the command name: RED uses PelrarenCustomR as its command and custom_get_r
     * as its environment key.
     */
    private String mDlpEnvKey;

    EnumLightSource(String command, String envKey){
        this.mDlpCommandName = command;
        this.mDlpEnvKey = envKey;
    }

    public String getDlpCommandName() {
        return mDlpCommandName;
    }

    public String getDlpEnvKey() {
        return mDlpEnvKey;
    }
}
