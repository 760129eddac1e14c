/*
 * Robolectric tests of the banner, interstitial and reward ad units against AdNetworkServer. Each
 * test runs after YovoSDK.Init with a 60-second period and ends with ThreadTimer stopped.
 * AdNetworkServer.m_seconds sets the seconds the stub's ad data carries; in these tests that is
 * the banner's display time and the interstitial's countdown. Reward and Qurator results are
 * checked by sending messages straight to ServiceHandler's handler, and crash reports are found as
 * requests to the crash-report host.
 */
package com.prinera.yovoplugin.yovoImplementations.AdUnits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.Button;

import com.prinera.yovoplugin.Await;
import com.prinera.yovoplugin.YovoSDK;
import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.core.Qurator;
import com.prinera.yovoplugin.core.ThreadTimer;
import com.prinera.yovoplugin.service.ServiceHandler;
import com.prinera.yovoplugin.service.ServiceSend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashSet;
import java.util.Set;

import stubs.AdNetworkServer;

@RunWith(RobolectricTestRunner.class)
public class AdUnitsTest
{
    private Activity m_activity;

    @Before
    public void setUp() throws Exception
    {
        AdNetworkServer.Start();
        m_activity = Robolectric.buildActivity(Activity.class).setup().get();
        YovoSDK.Init(m_activity, 60);
    }

    @After
    public void tearDown()
    {
        ThreadTimer.getInstance().Stop();
    }

    @Test
    public void bannerShowsItsImageStandsStillWhileHiddenAndLeavesWhenItsTimeIsOver() throws Exception
    {
        AdNetworkServer.m_seconds = 2;
        YovoSDK.BannerShow();
        YBanner banner = ServiceHandler.getInstance().mc_yBannerActive;
        assertTrue(Await.Until(() -> banner.m_imageView != null, 5000));
        Bitmap shown = ((BitmapDrawable)banner.m_imageView.getDrawable()).getBitmap();
        // The shown bitmap is the one the stub served, checked by its colour at pixel 1, 1.
        assertEquals(0xFF2255CC, shown.getPixel(1, 1));
        assertNotNull(banner.m_imageView.getParent());

        // While hidden, the banner's time stands still: three seconds, more than its two, pass and
        // it stays attached. After it is shown again it is expected to be removed within four
        // seconds.
        ThreadTimer.BannerSetHide(true);
        Await.For(3000);
        assertNotNull(banner.m_imageView.getParent());
        ThreadTimer.BannerSetHide(false);
        assertTrue(Await.Until(() -> banner.m_imageView.getParent() == null, 4000));
    }

    @Test
    public void interstitialCountsDownWhilePausedAndClosesAtZero() throws Exception
    {
        AdNetworkServer.m_seconds = 2;
        YovoSDK.InterstitialShow();
        // InterstitialShow starts YInterstitialView from the activity. Robolectric only records
        // that start, so the intent is taken here and the view built from it.
        assertTrue(Await.Until(() -> shadowOf(m_activity).peekNextStartedActivity() != null, 5000));
        Intent intent = shadowOf(m_activity).getNextStartedActivity();
        YInterstitialView view = Robolectric.buildActivity(YInterstitialView.class, intent).setup().get();
        Button close = view.m_buttonClose;
        Set<String> shown = new LinkedHashSet<>();
        // Pausing the application is expected not to stop the interstitial countdown.
        ThreadTimer.ApplicationPause(true);
        // shown collects each distinct label in order, and the wait ends once the button is
        // enabled. The set should then read 2, 1, Close.
        assertTrue(Await.Until(() -> shown.add(close.getText().toString()) && close.isEnabled(), 5000));
        assertEquals("[2, 1, Close]", shown.toString());
        close.performClick();
        assertTrue(view.isFinishing());
    }

    @Test
    public void rewardAndQuratorResultsAreKept() throws Exception
    {
        YReward reward = new YReward();
        ServiceHandler.getInstance().mc_yRewardActive = reward;
        Handler handler = ServiceHandler.getInstance().m_handler;
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // In these messages arg1 0 marks success and 1 failure. arg2 is the ad unit index (0
        // banner, 1 interstitial, 2 reward), or -99 where no unit applies, and obj carries the
        // data.
        handler.obtainMessage(ServiceHandler._CODE_REWARD_GET, 0, -99, "reward data").sendToTarget();
        handler.obtainMessage(ServiceHandler._CODE_REWARD_LOAD_IMAGE, 0, 2, image).sendToTarget();
        handler.obtainMessage(ServiceHandler._CODE_REWARD_LOAD_VIDEO, 0, -99, "").sendToTarget();
        handler.obtainMessage(ServiceHandler._CODE_QURATOR_INIT, 0, 1, "init").sendToTarget();
        handler.obtainMessage(ServiceHandler._CODE_QURATOR_SCENARIO_GET, 0, 2, "scenario").sendToTarget();
        handler.obtainMessage(ServiceHandler._CODE_QURATOR_SCENARIO_GET, 1, 0, "no scenario").sendToTarget();
        // Await.For(0) idles the main looper at least once, so every queued message is handled
        // before the checks.
        Await.For(0);
        assertEquals("reward data", reward.m_data);
        assertEquals(image, reward.m_bitmap);
        assertTrue(reward.m_isVideoReady);
        assertEquals("init", Qurator.getInstance().ml_initData.get(EAdUnitType._INTERSTITIAL));
        assertEquals("scenario", Qurator.getInstance().ml_scenarioData.get(EAdUnitType._REWARD));
        assertFalse(Qurator.getInstance().ml_scenarioData.containsKey(EAdUnitType._BANNER));
        // The failed scenario is logged with the unit's name after the code, and no entry is
        // stored for that unit.
        assertTrue(Await.Logged("_Qur_102__BANNER: no scenario"));

        // A later video failure clears the ready flag that the earlier success set.
        handler.obtainMessage(ServiceHandler._CODE_REWARD_LOAD_VIDEO, 1, -99, "video failed").sendToTarget();
        Await.For(0);
        assertFalse(reward.m_isVideoReady);
    }

    @Test
    public void unreachableAdsServerAndUndecodableImageReachTheLog() throws Exception
    {
        // With the ads server unreachable, the banner logs _YBan_102. The block waits for that log
        // while the proxy still points at the closed port.
        Await.Unreachable(() -> {
            YovoSDK.BannerShow();
            return Await.Until(() -> Await.Logged("_YBan_102"), 5000);
        });
        assertTrue(Await.Logged("_YBan_102"));

        // The ads host answers this address with ad data, not an image.
        ServiceSend.getInstance().SendBannerLoadImage("http://ads.adnet.example/?unit=banner");
        // The image failure logs _YBan_103 and also sends a crash report whose code starts with
        // ServiceBanners' class name.
        assertTrue(Await.Until(() -> Await.Logged("_YBan_103"), 5000));
        assertNotNull(Await.Request("cr.adplugin.example", "code", "com.prinera.yovoplugin.service.ServiceBanners_1825147748", 5000));
    }

    @Test
    public void interstitialViewWithNoImageReportsAndCloses() throws Exception
    {
        // An interstitial with no bitmap: the view is expected to finish at once and send the
        // _YIntView_101 crash report.
        ServiceHandler.getInstance().mc_yInterstitialActive = new YInterstitial();
        YInterstitialView view = Robolectric.buildActivity(YInterstitialView.class).setup().get();
        assertTrue(view.isFinishing());
        assertNotNull(Await.Request("cr.adplugin.example", "code", YInterstitialView.class.getName() + "_YIntView_101", 5000));
    }
}
