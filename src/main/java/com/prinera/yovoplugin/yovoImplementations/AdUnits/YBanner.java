/*
 * Banner ad unit. OnHttpDone reads the ad answer, keeps its seconds and asks for the image.
 * OnLoadImageDone puts the image at the bottom centre of the activity given to YovoSDK.Init and
 * starts ThreadTimer's banner timer with those seconds. Remove takes the image off the screen
 * again. Each failure step writes and sends a crash report under its own code.
 */
package com.prinera.yovoplugin.yovoImplementations.AdUnits;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinera.yovoplugin.YovoSDK;
import com.prinera.yovoplugin.core.ThreadTimer;
import com.prinera.yovoplugin.service.IServiceHttp;
import com.prinera.yovoplugin.service.IServiceLoadImage;
import com.prinera.yovoplugin.service.ServiceSend;
import com.prinera.yovoplugin.yovoImplementations.EAdUnitTypeMode;

import org.json.JSONObject;

/**
 * Ad data {"image": url, "seconds": n}: the image is shown at the bottom of the activity for n
 * seconds of banner time.
 */
public class YBanner implements IServiceHttp, IServiceLoadImage
{
    /**
     * Null until the image has loaded; a non-null value means the banner reached the screen.
     */
    public ImageView m_imageView = null;
    /**
     * Zero until the answer is read, and passed to the timer only once the image is shown.
     */
    private int m_seconds = 0;

    @Override
    public void OnHttpDone(String as_data)
    {
        try
        {
            JSONObject _json = new JSONObject(as_data);
            // A missing or non-numeric "seconds" or "image" throws into the catch below, so no
            // image is requested.
            m_seconds = _json.getInt("seconds");
            ServiceSend.getInstance().SendBannerLoadImage(_json.getString("image"));
        }
        catch(Exception ex)
        {
            YovoSDK.Log(true, true, getClass().getName(), "_YBan_101", ex.toString());
        }
    }

    @Override
    public void OnHttpError(String as_error)
    {
        YovoSDK.Log(true, true, getClass().getName(), "_YBan_102", as_error);
    }

    @Override
    public void OnLoadImageDone(EAdUnitTypeMode ae_adUnitTypeMode, Bitmap abi_bitmap)
    {
        m_imageView = new ImageView(YovoSDK.m_activity);
        m_imageView.setImageBitmap(abi_bitmap);
        // addContentView adds the view over the existing content rather than replacing it. It
        // touches the view tree, so this has to run on the activity's UI thread.
        YovoSDK.m_activity.addContentView(m_imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The timer starts only after the view is on screen, so the banner's time counts from when
        // it was shown.
        ThreadTimer.BannerStartingTimer(m_seconds);
    }

    @Override
    public void OnLoadImageError(EAdUnitTypeMode ae_adUnitTypeMode, String as_error)
    {
        YovoSDK.Log(true, true, getClass().getName(), "_YBan_103", as_error);
    }

    public void Remove()
    {
        // The parent check makes a second Remove, or a Remove before the image loaded, do nothing.
        if(m_imageView != null && m_imageView.getParent() != null)
            ((ViewGroup)m_imageView.getParent()).removeView(m_imageView);
    }
}
