/*
 * A singleton daemon thread ticks about once a second and drives session reporting, a banner
 * countdown and an interstitial countdown. Callers use the static helpers, which post messages to
 * m_handler; its handler writes the singleton's fields, and the timer thread reads them. While the
 * app is not paused, each tick adds one active second, reports cumulative session time through
 * ServiceSend once per period, and counts down the banner. While it is paused, only the
 * interstitial countdown runs. Init must come before any message is handled, because the handler
 * writes to the instance Init creates.
 */
package com.prinera.yovoplugin.core;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.prinera.yovoplugin.core.scenario.ScenarioBanner;
import com.prinera.yovoplugin.service.ServiceSend;
import com.prinera.yovoplugin.yovoImplementations.AdUnits.YInterstitialView;

/**
 * Timer for managing yovoplugin
 */
public class ThreadTimer implements Runnable
{
    /**
     * The interstitial code also tags the countdown messages sent to YInterstitialView.
     * _CODE_BANNER_FINISH is only sent to ScenarioBanner and is not handled here.
     */
    public static final int _CODE_PAUSE_CHANGE = 101;
    public static final int _CODE_SET_SESSION_PERIOD = 102;
    public static final int _CODE_INTERSTITIAL_SET_TIMER = 103;
    public static final int _CODE_BANNER_START_TIMER = 104;
    public static final int _CODE_BANNER_SET_HIDE = 105;
    public static final int _CODE_BANNER_FINISH = 106;
    private Thread m_thread = null;
    /**
     * Tick length in milliseconds.
     */
    private long m_secWait = 1000;
    /**
     * Grows only through GetActiveTimeInSecond, one second per unpaused tick.
     */
    private int m_activeTimeSecond = 0;
    /**
     * Sum of the periods reported so far. It trails the active time by less than one period.
     */
    private int m_sessionTime = 0;
    private int m_sessionSendPeriod = 13;
    private boolean m_isInterstitialTimer = false;
    private int m_interstitialTimer = 0;
    /**
     * volatile because the handler thread writes these fields while the timer thread reads them.
     */
    private volatile boolean m_isBannerActive = false;
    private volatile boolean m_isBannerHide = false;
    private int m_bannerTime = 0;

    private boolean m_isRun = true;
    private volatile boolean m_isAppPause = false;

    private static ThreadTimer mc_this = null;

    // Message loop
    public static Handler m_handler = new Handler(){
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what)
            {
                case _CODE_PAUSE_CHANGE:
                    // obj holds the boxed Boolean posted by ApplicationPause.
                    mc_this.m_isAppPause = (boolean) msg.obj;
                    break;

                case _CODE_SET_SESSION_PERIOD:
                    mc_this.m_sessionSendPeriod = msg.arg1;
                    break;

                case _CODE_INTERSTITIAL_SET_TIMER:
                    // Locked with the timer thread's countdown, so a new countdown is not lost.
                    synchronized (mc_this) {
                        mc_this.m_interstitialTimer = msg.arg1;
                        mc_this.m_isInterstitialTimer = true;
                    }
                    break;

                case _CODE_BANNER_START_TIMER:
                    mc_this.m_bannerTime = msg.arg1;
                    mc_this.m_isBannerActive = true;
                    break;

                case _CODE_BANNER_SET_HIDE:
                    // arg1 0 means hidden, which matches how BannerSetHide encodes the flag.
                    mc_this.m_isBannerHide = msg.arg1 == 0;
                    break;

            }
        }
    };

    /**
     * Returns null before Init and after Stop.
     */
    public static ThreadTimer getInstance()
    {
        return mc_this;
    }

    /**
     * Initialization of timer
     * @param _periodSendSession time for sending thread_timer
     */
    public static void Init(int _periodSendSession)
    {
        // A second Init is ignored along with its period. Use SetSessionPeriod to change the
        // period afterwards.
        if(mc_this == null){
            mc_this = new ThreadTimer();
            mc_this.m_sessionSendPeriod = _periodSendSession;
        }
    }

    // Initialization
    private ThreadTimer()
    {
        // A daemon thread does not keep the process alive. It starts at once, so the first tick
        // comes about one second after Init.
        m_thread = new Thread(this);
        m_thread.setDaemon(true);
        m_thread.start();
    }

    @Override
    public void run() {
        while(m_isRun)
        {
            try {
                // Stop's interrupt cuts this sleep short, and the loop then re-checks m_isRun.
                Thread.sleep(m_secWait);

                if(m_isAppPause)
                {
                    synchronized (this) {
                        if(m_isInterstitialTimer)
                        {
                            // Each pause tick posts the remaining count. For example, 3 posts 2, 1
                            // and 0, then the countdown stops.
                            m_interstitialTimer--;
                            Message _msg = new Message();
                            _msg.what = _CODE_INTERSTITIAL_SET_TIMER;
                            _msg.arg1 = m_interstitialTimer;
                            YInterstitialView.m_handler.sendMessage(_msg);
                            if(m_interstitialTimer < 1)
                            {
                                m_isInterstitialTimer = false;
                            }
                        }
                    }
                }
                else
                {
                    // Adds the second, then compares. With a period of 13, the first report is 13
                    // at 13 active seconds and the next is 26.
                    if((GetActiveTimeInSecond(1) - m_sessionTime) >= m_sessionSendPeriod)
                    {
                        m_sessionTime += m_sessionSendPeriod;
                        ServiceSend.getInstance().SendSessionTime(m_sessionTime);
                    }
                    // The banner count freezes while hidden or paused. A start value of 5 finishes
                    // on the fifth tick that is both visible and unpaused.
                    if(m_isBannerActive && !m_isBannerHide) {
                        m_bannerTime--;
                        if (m_bannerTime < 1)
                        {
                            m_isBannerActive = false;
                            Message _msg = new Message();
                            _msg.what = ThreadTimer._CODE_BANNER_FINISH;
                            ScenarioBanner.m_handler.sendMessage(_msg);

                         }
                    }
                }
            } catch (InterruptedException e) {
            }
        }//while
    }//run

    /**
     * Set time for sending session thread_timer
     * @param _sec time in second
     */
    public static void SetSessionPeriod(int _sec)
    {
        Message _msg = new Message();
        _msg.what = ThreadTimer._CODE_SET_SESSION_PERIOD;
        _msg.arg1 = _sec;
        ThreadTimer.m_handler.sendMessage(_msg);
    }

    /**
     * Set pause of timer
     * @param _val pause
     */
    public static void ApplicationPause(boolean _val)
    {
        Message _msg = new Message();
        _msg.what = ThreadTimer._CODE_PAUSE_CHANGE;
        _msg.obj = _val;
        ThreadTimer.m_handler.sendMessage(_msg);
    }

    /**
     * Set time for interstitial timer
     * @param _sec time in second
     */
    public static void SetInterstitialTimer(int _sec)
    {
        Message _msg = new Message();
        _msg.what = ThreadTimer._CODE_INTERSTITIAL_SET_TIMER;
        _msg.arg1 = _sec;
        ThreadTimer.m_handler.sendMessage(_msg);
    }

    /**
     * Set time for banner timer
     * @param _sec time in second
     */
    public static void BannerStartingTimer(int _sec)
    {
        Message _msg = new Message();
        _msg.what = ThreadTimer._CODE_BANNER_START_TIMER;
        _msg.arg1 = _sec;
        ThreadTimer.m_handler.sendMessage(_msg);
    }

    /**
     * Set pause for banner
     * @param _isHide - pause
     */
    public static void BannerSetHide(boolean _isHide)
    {
        Message _msg = new Message();
        _msg.what = ThreadTimer._CODE_BANNER_SET_HIDE;
        _msg.arg1 = (_isHide ? 0 : 1);
        ThreadTimer.m_handler.sendMessage(_msg);
    }

    //////////////////////////////////////////////////////////////////////////////
    //////// UTILITY METHODS /////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////
    public synchronized int GetActiveTimeInSecond(int _addTime)
    {
        m_activeTimeSecond += _addTime;
        return m_activeTimeSecond;
    }

    /**
     * Stop timer
     */
    public synchronized void Stop()
    {
        // After Stop, getInstance returns null and a new Init starts a fresh thread with all
        // counters reset.
        if(mc_this != null) {
            // The final report is the total active seconds, e.g. 30 after reports of 13 and 26.
            ServiceSend.getInstance().SendSessionTime(mc_this.m_activeTimeSecond);
            mc_this.m_isRun = false;
            try {
                mc_this.m_thread.interrupt();
                mc_this = null;
            }
            catch (Exception _ex)
            {

            }
        }
    }

}
