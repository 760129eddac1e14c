/*
 * Holds what the servers answered, per ad unit type, and the latest reward data, as one instance
 * created by Init. getInstance returns null until Init has run. Each Done callback stores its
 * data, and each Error callback writes and sends a crash report whose code names the failing step
 * and the unit type.
 */
package com.prinera.yovoplugin.core;

import com.prinera.yovoplugin.YovoSDK;
import com.prinera.yovoplugin.common.EAdUnitType;

import java.util.EnumMap;

/**
 * Keeps what the servers answer for each ad unit type, and the last reward data.
 */
public class Qurator
{
    /**
     * Keyed by ad unit type, so a later answer for the same type replaces the earlier one.
     */
    public final EnumMap<EAdUnitType, String> ml_initData = new EnumMap<>(EAdUnitType.class);
    public final EnumMap<EAdUnitType, String> ml_scenarioData = new EnumMap<>(EAdUnitType.class);
    /**
     * Starts empty, and only OnRewardDataDone changes it.
     */
    public String m_rewardData = "";

	private static Qurator mc_this;

	private Qurator()
	{
	}

	/**
	 * Repeat calls keep the existing instance and the data it already holds.
	 */
	public static void Init()
	{
		if(mc_this == null)
			mc_this = new Qurator();
	}

	public static Qurator getInstance()
	{
		return mc_this;
	}

    public void OnInitDone(EAdUnitType ae_adUnitType, String as_data)
    {
        ml_initData.put(ae_adUnitType, as_data);
    }

    public void OnInitError(EAdUnitType ae_adUnitType, String as_error)
    {
        // Example: a banner init failure is reported under the code _Qur_101_BANNER.
        YovoSDK.Log(true, true, getClass().getName(), "_Qur_101_" + ae_adUnitType.name(), as_error);
    }

    public void OnScenarioGetDone(EAdUnitType ae_adUnitType, String as_data)
    {
        ml_scenarioData.put(ae_adUnitType, as_data);
    }

    public void OnScenarioGetError(EAdUnitType ae_adUnitType, String as_error)
    {
        YovoSDK.Log(true, true, getClass().getName(), "_Qur_102_" + ae_adUnitType.name(), as_error);
    }

    public void OnRewardDataDone(String as_data)
    {
        m_rewardData = as_data;
    }

    public void OnRewardDataError(String as_error)
    {
        YovoSDK.Log(true, true, getClass().getName(), "_Qur_103", as_error);
    }
}
