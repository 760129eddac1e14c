/*
 * Interstitial ad unit. OnHttpDone reads the ad answer, keeps its seconds and asks for the image.
 * OnLoadImageDone keeps the bitmap, opens YInterstitialView from the activity given to
 * YovoSDK.Init, and sets ThreadTimer's interstitial timer to those seconds. Each failure step
 * writes and sends a crash report under its own code.
 */
package com.prinera.yovoplugin.yovoImplementations.AdUnits;

import android.content.Intent;
import android.graphics.Bitmap;

import com.prinera.yovoplugin.YovoSDK;
import com.prinera.yovoplugin.core.ThreadTimer;
import com.prinera.yovoplugin.service.IServiceHttp;
import com.prinera.yovoplugin.service.IServiceLoadImage;
import com.prinera.yovoplugin.service.ServiceSend;
import com.prinera.yovoplugin.yovoImplementations.EAdUnitTypeMode;

import org.json.JSONObject;

/**
 * Ad data {"image": url, "seconds": n}: the image opens in YInterstitialView, which can be closed
 * after n seconds of countdown.
 */
public class YInterstitial implements IServiceHttp, IServiceLoadImage
{
    /**
     * Null until the image loads; public, so other code can read the loaded image, and Example
     * reuses it.
     */
    public Bitmap m_bitmap = null;
    public int m_seconds = 0;

    @Override
    public void OnHttpDone(String as_data)
    {
        try
        {
            JSONObject _json = new JSONObject(as_data);
            // A missing or non-numeric "seconds" or "image" throws into the catch, so no image
            // load is queued.
            m_seconds = _json.getInt("seconds");
            ServiceSend.getInstance().SendInterstitialLoadImage(_json.getString("image"));
        }
        catch(Exception ex)
        {
            YovoSDK.Log(true, true, getClass().getName(), "_YInt_101", ex.toString());
        }
    }

    @Override
    public void OnHttpError(String as_error)
    {
        YovoSDK.Log(true, true, getClass().getName(), "_YInt_102", as_error);
    }

    @Override
    public void OnLoadImageDone(EAdUnitTypeMode ae_adUnitTypeMode, Bitmap abi_bitmap)
    {
        // Stored before the view activity is started.
        m_bitmap = abi_bitmap;
        YovoSDK.m_activity.startActivity(new Intent(YovoSDK.m_activity, YInterstitialView.class));
        // Set after startActivity, using the seconds kept from the ad answer.
        ThreadTimer.SetInterstitialTimer(m_seconds);
    }

    @Override
    public void OnLoadImageError(EAdUnitTypeMode ae_adUnitTypeMode, String as_error)
    {
        YovoSDK.Log(true, true, getClass().getName(), "_YInt_103", as_error);
    }
}
