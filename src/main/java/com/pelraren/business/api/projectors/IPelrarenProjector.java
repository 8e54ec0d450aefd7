package com.pelraren.business.api.projectors;

import com.pelraren.business.api.beans.ProjectorConfig;
import com.pelraren.business.api.enums.EnumBrightnessMode;
import com.pelraren.business.api.enums.EnumLightSource;

import java.util.List;

/**
 * Projector interface definition API
 * <p>
 * 投影机接口定义API
 */
public interface IPelrarenProjector
{
    /**
     * Initialize the configuration file method
     * <p>
     * 初始化配置文件方法
     */
    void initConfig();

    /**
     * Method to get the list of input sources
     * <p>
     * 获取输入源列表的方法
     */
    List<ProjectorConfig.SignalBean> getInputSourceList();

    /**
     * Method to switch the input source
     * <p>
     * 切换输入源的方法
     */
    void switchInputSource(ProjectorConfig.SignalBean bean);

    /**
     * Method to get the current input source
     * <p>
     * 获取当前输入源的方法
     */
    String getCurrentInputSource();

    /**
     * Method to get the brightness mode list
     * <p>
     * 获取亮度模式列表的方法
     */
    EnumBrightnessMode[] getBrightnessModeList();

    /**
     * Method to get the current brightness mode
     * <p>
     * 获取当前亮度模式的方法
     */
    EnumBrightnessMode getBrightnessMode();

    /**
     * Method to set the brightness mode
     * <p>
     * 设置亮度模式的方法
     */
    void setBrightnessMode(EnumBrightnessMode mode);

    /**
     * Method to get the brightness level of the custom mode
     * <p>
     * 获取自定义模式的亮度等级的方法
     */
    int getCustomModeBrightness(EnumLightSource source);

    /**
     * Method to set the brightness level of the custom mode
     * <p>
     * 设置自定义模式的亮度等级的方法
     */
    void setCustomModeBrightness(EnumLightSource source, int level);
}
