/*
 * Collects the reward ad's HTTP answer, its image and its video outcome through callbacks, each
 * kept in a public field for later reads. Every failure is logged through YovoSDK.Log with its own
 * code, and a video failure also clears the ready flag.
 */
package com.prinera.yovoplugin.yovoImplementations.AdUnits;

import android.graphics.Bitmap;

import com.prinera.yovoplugin.YovoSDK;
import com.prinera.yovoplugin.service.IServiceHttp;
import com.prinera.yovoplugin.service.IServiceLoadImage;
import com.prinera.yovoplugin.yovoImplementations.EAdUnitTypeMode;

/**
 * Keeps the reward ad's data, image and video state as they reach it.
 */
public class YReward implements IServiceHttp, IServiceLoadImage
{
    public String m_data = null;
    public Bitmap m_bitmap = null;
    /**
     * Set by a video success and cleared by a later video error, so it reflects only the latest
     * outcome.
     */
    public boolean m_isVideoReady = false;

    @Override
    public void OnHttpDone(String as_data)
    {
        m_data = as_data;
    }

    @Override
    public void OnHttpError(String as_error)
    {
        YovoSDK.Log(true, true, getClass().getName(), "_YRew_101", as_error);
    }

    @Override
    public void OnLoadImageDone(EAdUnitTypeMode ae_adUnitTypeMode, Bitmap abi_bitmap)
    {
        m_bitmap = abi_bitmap;
    }

    @Override
    public void OnLoadImageError(EAdUnitTypeMode ae_adUnitTypeMode, String as_error)
    {
        YovoSDK.Log(true, true, getClass().getName(), "_YRew_102", as_error);
    }

    public void OnLoadVideoDone()
    {
        m_isVideoReady = true;
    }

    public void OnLoadVideoError(String as_error)
    {
        m_isVideoReady = false;
        YovoSDK.Log(true, true, getClass().getName(), "_YRew_103", as_error);
    }
}
