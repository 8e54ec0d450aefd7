/*
 * Shares projector behaviour across models. The constructor parses the global JSON config, which
 * lists the input sources. Switching sources and reading the current one go through
 * MstPlayManager. The brightness mode is stored as an environment value and pushed to the DLP.
 * Subclasses only supply getBrightnessModeList, which setBrightnessMode uses to reject unsupported
 * modes. Per-light-source levels are only stored by setCustomModeBrightness, and they reach the
 * DLP when setBrightnessMode selects Custom.
 */
package com.pelraren.business.api.projectors;

import com.google.gson.Gson;
import com.pelraren.api.PelrarenCommonManager;
import com.pelraren.api.PelrarenManager;
import com.pelraren.business.api.beans.ProjectorConfig;
import com.pelraren.business.api.enums.EnumBrightnessMode;
import com.pelraren.business.api.enums.EnumLightSource;
import com.pelraren.clients.GimiConfigManager;
import com.pelraren.video.MstPlayManager;

import java.util.Arrays;
import java.util.List;

public abstract class BaseProjector implements IPelrarenProjector
{
    BaseProjector()
    {
        // Runs during construction, so mConfig is filled before any getter. An override of
        // initConfig would run before the subclass's own fields are initialised.
        initConfig();
    }

    protected ProjectorConfig mConfig;

    @Override
    public void initConfig()
    {
        String configStr = GimiConfigManager.getInstance().getGlobalConfig();
        Gson gson = new Gson();
        // mConfig holds exactly what Gson parses, and getInputSourceList returns its signal list
        // directly.
        mConfig = gson.fromJson(configStr, ProjectorConfig.class);
    }

    @Override
    public List<ProjectorConfig.SignalBean> getInputSourceList()
    {
        return mConfig.getSignal();
    }

    @Override
    public void switchInputSource(ProjectorConfig.SignalBean bean)
    {
        MstPlayManager.getInstance().switchToSignalSource(bean.getSource(), bean.getSw());
    }

    @Override
    public String getCurrentInputSource()
    {
        return MstPlayManager.getInstance().getCurrentInputSource();
    }

    @Override
    public EnumBrightnessMode getBrightnessMode()
    {
        EnumBrightnessMode enumBrightnessMode = null;
        String result = PelrarenCommonManager.getInstance().getEnvironment("led_mod_int");
        // Compares the stored name with each mode's name. It returns null when none match.
        for (EnumBrightnessMode e : EnumBrightnessMode.values())
        {
            if (result.equals(e.getName()))
            {
                enumBrightnessMode = e;
            }
        }
        return enumBrightnessMode;
    }

    @Override
    public void setBrightnessMode(EnumBrightnessMode mode)
    {
        // Modes outside the subclass's list are ignored without error.
        if (Arrays.asList(getBrightnessModeList()).contains(mode))
        {
            PelrarenCommonManager.getInstance().setEnvironment("led_mod_int", mode.getName());
            PelrarenManager.getInstance().pelrarenDlp("PelrarenLedMode", mode.getName(), null, null);
            // Selecting Custom re-sends each light source's stored level, defaulting to 0, to the
            // DLP.
            if (mode.getName().equals(EnumBrightnessMode.Custom.getName()))
            {
                for (EnumLightSource e : EnumLightSource.values())
                {
                    PelrarenManager.getInstance().pelrarenDlp(e.getDlpCommandName(), String.valueOf(getCustomModeBrightness(e)), null, null);
                }
            }
        }
    }

    @Override
    public int getCustomModeBrightness(EnumLightSource source)
    {
        int level = 0;
        // A missing value defaults to "0". Unparsable text leaves the level at 0.
        String result = PelrarenCommonManager.getInstance().getEnvironment(source.getDlpEnvKey(), "0");
        try
        {
            level = Integer.valueOf(result);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return level;
    }

    @Override
    public void setCustomModeBrightness(EnumLightSource source, int level)
    {
        // Out-of-range levels are dropped silently. A valid level is only stored, not sent to the
        // DLP.
        if (level >= 0 && level <= 100)
        {
            PelrarenCommonManager.getInstance().setEnvironment(source.getDlpEnvKey(), String.valueOf(level));
        }
    }
}
