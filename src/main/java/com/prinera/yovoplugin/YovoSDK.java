package com.prinera.yovoplugin;

import android.app.Activity;

import com.prinera.yovoplugin.core.Qurator;
import com.prinera.yovoplugin.core.ThreadTimer;
import com.prinera.yovoplugin.service.ServiceHandler;
import com.prinera.yovoplugin.service.ServiceSend;
import com.prinera.yovoplugin.yovoImplementations.AdUnits.YBanner;
import com.prinera.yovoplugin.yovoImplementations.AdUnits.YInterstitial;

/**
 * The plug-in's entry points for the engine. Call Init on the main thread first.
 */
public class YovoSDK
{
    public static Activity m_activity = null;

    public static void Init(Activity aa_activity, int ai_periodSendSession)
    {
        m_activity = aa_activity;
        ServiceHandler.Init();
        ServiceSend.Init();
        Qurator.Init();
        ThreadTimer.Init(ai_periodSendSession);
    }

    /**
     * The first flag writes the line to Android's log, the second sends it as a crash report once
     * the plug-in has started.
     */
    public static void Log(boolean ab_isPrint, boolean ab_isSend, String as_className, String as_code, String as_message)
    {
        if(ab_isPrint)
            android.util.Log.e("YovoSDK", as_className + " " + as_code + ": " + as_message);
        if(ab_isSend && ServiceSend.getInstance() != null)
            ServiceSend.getInstance().SendCrashReport(as_className + as_code, as_message);
    }

    public static void BannerShow()
    {
        ServiceHandler.getInstance().mc_yBannerActive = new YBanner();
        ServiceSend.getInstance().SendBannerGet();
    }

    public static void InterstitialShow()
    {
        ServiceHandler.getInstance().mc_yInterstitialActive = new YInterstitial();
        ServiceSend.getInstance().SendInterstitialGet();
    }
}
