/*
 * Ends a banner on the main thread. A _CODE_BANNER_FINISH message sent to m_handler makes the
 * active YBanner remove its image view, which must happen on the main thread. Other message codes
 * are ignored.
 */
package com.prinera.yovoplugin.core.scenario;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.prinera.yovoplugin.core.ThreadTimer;
import com.prinera.yovoplugin.service.ServiceHandler;
import com.prinera.yovoplugin.yovoImplementations.AdUnits.YBanner;

public class ScenarioBanner
{
    // Bound to the main looper: ThreadTimer's thread may be the first to load this class.
    public static Handler m_handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(@NonNull Message msg)
        {
            switch (msg.what)
            {
                case ThreadTimer._CODE_BANNER_FINISH:
                {
                    // Null if no banner was requested; YBanner.Remove itself does nothing when the
                    // image was never added.
                    YBanner _banner = ServiceHandler.getInstance().mc_yBannerActive;
                    if(_banner != null)
                        _banner.Remove();
                    break;
                }
            }
        }
    };
}
