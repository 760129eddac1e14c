/*
 * Routes results posted by the worker services back to their consumers on the thread that owns
 * m_handler. The what field of each message picks the target. Error codes forward a two-string
 * payload as a crash report, Qurator codes go to Qurator, and ad codes go to whichever banner,
 * interstitial or reward unit is set as active. arg1 is 0 for done and any other value for error,
 * arg2 carries an ad unit type or mode index where one is needed, and obj carries the text, bitmap
 * or string pair.
 */
package com.prinera.yovoplugin.service;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.core.Qurator;
import com.prinera.yovoplugin.yovoImplementations.AdUnits.YBanner;
import com.prinera.yovoplugin.yovoImplementations.AdUnits.YInterstitial;
import com.prinera.yovoplugin.yovoImplementations.AdUnits.YReward;
import com.prinera.yovoplugin.yovoImplementations.EAdUnitTypeMode;

public class ServiceHandler
{
    // log
    public static final int _CODE_SERVICE_ERROR = 601;

    // qurator
    public static final int _CODE_QURATOR_INIT = 501;
    public static final int _CODE_QURATOR_SCENARIO_GET = 502;

    // events
    public static final int _CODE_CRASH_REPORT = 404;
    /**
     * Of the event codes, only 403 has a case in handleMessage; 401, 402 and 404 only select the
     * action in ServiceEvents and ServiceCrashReport.
     */
    public static final int _CODE_SESSION_TIME = 401;
    public static final int _CODE_EVENTS = 402;
    public static final int _CODE_EVENT_REWARD = 403;

    // ad banners
    public static final int _CODE_BANNER_GET = 510;
    /**
     * Each ad kind pairs a GET code with a load code, and the load codes carry the ad unit mode
     * index in arg2. All codes must differ, since duplicate case labels in handleMessage would not
     * compile.
     */
    public static final int _CODE_BANNER_LOAD_IMAGE = 511;

    // ad interstitials
    public static final int _CODE_INTERSTITIAL_GET = 520;
    public static final int _CODE_INTERSTITIAL_LOAD_IMAGE = 521;

    // ad rewards
    public static final int _CODE_REWARD_GET = 530;
    public static final int _CODE_REWARD_LOAD_IMAGE = 531;
    public static final int _CODE_REWARD_LOAD_VIDEO = 532;

    // yInterstitial view error
    public static final int _CODE_YINTERSTITIAL_VIEW_ERROR = 602;



    /**
     * While one of these is null, results for that ad kind are dropped without any callback.
     */
    public YBanner mc_yBannerActive = null;
    public YInterstitial mc_yInterstitialActive = null;
    public YReward mc_yRewardActive = null;

	private static ServiceHandler mc_this;

	private ServiceHandler()
	{
	}
	
	/**
	 * Must run on a thread with a Looper, such as the main thread, because m_handler uses the
	 * no-argument Handler constructor. That constructor binds to the Looper of the constructing
	 * thread and throws if there is none.
	 */
	public static void Init()
	{
		if(mc_this == null)
			mc_this = new ServiceHandler();
	}
	
	/**
	 * Returns null until Init has run.
	 */
	public static ServiceHandler getInstance()
	{
		return mc_this;
	}
	
	public Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage(@NonNull Message msg)
		{
			switch (msg.what)
			{
                // log
                case _CODE_SERVICE_ERROR:
                {
                    // obj must be a String[] with at least two items, a tag and the message, as
                    // the error payloads built by the services are.
                    String[] _parameters = (String[])msg.obj;
                    ServiceSend.getInstance().SendCrashReport(_parameters[0], _parameters[1]);
                    break;
                }
                // qurator
                case _CODE_QURATOR_INIT:
                    // Here arg2 is an EAdUnitType index, turned back into a name for Qurator.
                    if(msg.arg1 == 0) Qurator.getInstance().OnInitDone(EAdUnitType.GetName(msg.arg2), msg.obj.toString());
                    else Qurator.getInstance().OnInitError(EAdUnitType.GetName(msg.arg2), msg.obj.toString());
                    break;
                case _CODE_QURATOR_SCENARIO_GET:
                    if(msg.arg1 == 0) Qurator.getInstance().OnScenarioGetDone(EAdUnitType.GetName(msg.arg2), msg.obj.toString());
                    else Qurator.getInstance().OnScenarioGetError(EAdUnitType.GetName(msg.arg2), msg.obj.toString());
                    break;
                // events
                case _CODE_EVENT_REWARD:
                    if(msg.arg1 == 0) Qurator.getInstance().OnRewardDataDone(msg.obj.toString());
                    else Qurator.getInstance().OnRewardDataError(msg.obj.toString());
                    break;
                // ad banner
                case _CODE_BANNER_GET:
                    if(mc_yBannerActive != null)
                    {
                        if(msg.arg1 == 0) mc_yBannerActive.OnHttpDone(msg.obj.toString());
                        else mc_yBannerActive.OnHttpError(msg.obj.toString());
                    }
                    break;
                case _CODE_BANNER_LOAD_IMAGE:
                    if(mc_yBannerActive != null)
                    {
                        // On success obj is cast directly to Bitmap; on error it holds the message
                        // text instead.
                        if(msg.arg1 == 0) mc_yBannerActive.OnLoadImageDone(EAdUnitTypeMode.GetName(msg.arg2), (Bitmap)msg.obj);
                        else mc_yBannerActive.OnLoadImageError(EAdUnitTypeMode.GetName(msg.arg2), msg.obj.toString());
                    }
                    break;
                // ad interstitial
                case _CODE_INTERSTITIAL_GET:
                    if(mc_yInterstitialActive != null)
                    {
                        if(msg.arg1 == 0) mc_yInterstitialActive.OnHttpDone(msg.obj.toString());
                        else mc_yInterstitialActive.OnHttpError(msg.obj.toString());
                    }
                    break;
                case _CODE_INTERSTITIAL_LOAD_IMAGE:
                    if(mc_yInterstitialActive != null)
                    {
                        if(msg.arg1 == 0) mc_yInterstitialActive.OnLoadImageDone(EAdUnitTypeMode.GetName(msg.arg2), (Bitmap)msg.obj);
                        else mc_yInterstitialActive.OnLoadImageError(EAdUnitTypeMode.GetName(msg.arg2), msg.obj.toString());
                    }
                    break;
                // ad reward
                case _CODE_REWARD_GET:
                    if(mc_yRewardActive != null)
                    {
                        if(msg.arg1 == 0) mc_yRewardActive.OnHttpDone(msg.obj.toString());
                        else mc_yRewardActive.OnHttpError(msg.obj.toString());
                    }
                    break;
                case _CODE_REWARD_LOAD_IMAGE:
                    if(mc_yRewardActive != null)
                    {
                        if(msg.arg1 == 0) mc_yRewardActive.OnLoadImageDone(EAdUnitTypeMode.GetName(msg.arg2), (Bitmap)msg.obj);
                        else mc_yRewardActive.OnLoadImageError(EAdUnitTypeMode.GetName(msg.arg2), msg.obj.toString());
                    }
                    break;
                case _CODE_REWARD_LOAD_VIDEO:
                    if(mc_yRewardActive != null)
                    {
                        // A finished video load carries no payload; only the error path reads obj.
                        if(msg.arg1 == 0) mc_yRewardActive.OnLoadVideoDone();
                        else mc_yRewardActive.OnLoadVideoError(msg.obj.toString());
                    }
                    break;

                // yInterstitial view error
                case _CODE_YINTERSTITIAL_VIEW_ERROR:
                {
                    // Same two-string payload and crash-report path as _CODE_SERVICE_ERROR.
                    String[] _parameters = (String[])msg.obj;
                    ServiceSend.getInstance().SendCrashReport(_parameters[0], _parameters[1]);
                    break;
                }

			}
		}
	};
}
