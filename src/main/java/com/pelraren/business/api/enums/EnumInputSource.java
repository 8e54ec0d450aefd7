/*
 * Thirty-six source constants, with the external inputs first and ANDROID and NONE last.
 */
package com.pelraren.business.api.enums;

/**
 * 信号源
 * <p>
 * The ordinal is the index that the TV service sends as "SwitchSourceIndex", and the constant name
 * is the "source" string of the global config's signal list, so don't reorder or rename them.
 */
public enum EnumInputSource {
    VGA1,
    VGA2,
    VGA3,
    ATV,
    DTV,
    AV1,
    AV2,
    AV3,
    AV4,
    SVIDEO1,
    SVIDEO2,
    YPBPR1,
    YPBPR2,
    YPBPR3,
    SCART1,
    SCART2,
    /**
     * HDMI1 has ordinal 16, so an index of 16 selects it; adding a constant above it moves every
     * later index.
     */
    HDMI1,
    HDMI2,
    HDMI3,
    HDMI4,
    DVI1,
    DVI2,
    DVI3,
    DVI4,
    USB1,
    USB2,
    SD_CARD,
    INTERNAL_STORAGE,
    NETWORK,
    SCREEN_MIRROR,
    DLNA,
    TYPE_C,
    CAMERA,
    LINE_IN,
    /**
     * 系统桌面，没有外部信号时的来源
     */
    ANDROID,
    /**
     * NONE has ordinal 35, the highest index.
     */
    NONE
}
