/*
 * Turns each outgoing request into a ServiceMessage and offers it to one of four queues: events,
 * crash reports, banners and interstitials. The constructor gives each queue to its service's
 * Init, and that service then sends the message. Init creates the single instance, and getInstance
 * returns null before that. Each message carries the handler code under which its result returns
 * to ServiceHandler, the www command, a URL and the parameter string.
 */
package com.prinera.yovoplugin.service;

import com.prinera.yovoplugin.BuildConfig;
import com.prinera.yovoplugin.common.EWwwCommand;
import com.prinera.yovoplugin.yovoImplementations.EAdUnitTypeMode;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Puts each request on the queue of the service that sends it. Safe to call from any thread.
 */
public class ServiceSend
{
    /**
     * Unbounded queues, so putting a request never fails for lack of room and never blocks the
     * caller.
     */
    private final BlockingQueue<ServiceMessage> ml_queueEvents = new LinkedBlockingQueue<>();
    private final BlockingQueue<ServiceMessage> ml_queueCrashReport = new LinkedBlockingQueue<>();
    private final BlockingQueue<ServiceMessage> ml_queueBanners = new LinkedBlockingQueue<>();
    private final BlockingQueue<ServiceMessage> ml_queueInterstitials = new LinkedBlockingQueue<>();

	private static ServiceSend mc_this;

	private ServiceSend()
	{
        // Each service receives its queue before mc_this is set, so no request can be offered
        // before its service has the queue.
        ServiceEvents.Init(ml_queueEvents);
        ServiceCrashReport.Init(ml_queueCrashReport);
        ServiceBanners.Init(ml_queueBanners);
        ServiceInterstitials.Init(ml_queueInterstitials);
	}

	public static void Init()
	{
		// A second call neither builds new queues nor calls the services' Init again.
		if(mc_this == null)
			mc_this = new ServiceSend();
	}

	public static ServiceSend getInstance()
	{
		return mc_this;
	}

    public void SendSessionTime(int ai_seconds)
    {
        // Example: 42 seconds gives "time=42". The value is an int, so it needs no encoding.
        Put(ml_queueEvents, ServiceHandler._CODE_SESSION_TIME, EWwwCommand._SESSION_TIME, "", "time=" + ai_seconds, null);
    }

    public void SendCrashReport(String as_code, String as_message)
    {
        // The command is null, unlike every other request here. Example: YovoSDK.Log joins class
        // name and code without a separator, so "Example" and "_EX_1" with "sample error" give
        // "code=Example_EX_1&message=sample+error".
        Put(ml_queueCrashReport, ServiceHandler._CODE_CRASH_REPORT, null, "", "code=" + Encode(as_code) + "&message=" + Encode(as_message), null);
    }

    public void SendEvents(EWwwCommand ae_command, String as_event)
    {
        // The caller chooses the command. Example: _EVENT with "level_complete" gives
        // "event=level_complete".
        Put(ml_queueEvents, ServiceHandler._CODE_EVENTS, ae_command, "", "event=" + Encode(as_event), null);
    }

    public void SendEventReward(String as_reward)
    {
        Put(ml_queueEvents, ServiceHandler._CODE_EVENT_REWARD, EWwwCommand._EVENT_REWARD, "", "reward=" + Encode(as_reward), null);
    }

    public void SendBannerGet()
    {
        // Uses _GET, which AServiceHttp.Send sends without a command= pair.
        Put(ml_queueBanners, ServiceHandler._CODE_BANNER_GET, EWwwCommand._GET, BuildConfig._URL_YOVO_ADS, "unit=banner", null);
    }

    public void SendBannerLoadImage(String as_url)
    {
        // The URL comes from the ad answer and the parameters are empty. These image loads are the
        // only requests here that carry an EAdUnitTypeMode.
        Put(ml_queueBanners, ServiceHandler._CODE_BANNER_LOAD_IMAGE, EWwwCommand._GET, as_url, "", EAdUnitTypeMode._BANNER);
    }

    public void SendInterstitialGet()
    {
        Put(ml_queueInterstitials, ServiceHandler._CODE_INTERSTITIAL_GET, EWwwCommand._GET, BuildConfig._URL_YOVO_ADS, "unit=interstitial", null);
    }

    public void SendInterstitialLoadImage(String as_url)
    {
        Put(ml_queueInterstitials, ServiceHandler._CODE_INTERSTITIAL_LOAD_IMAGE, EWwwCommand._GET, as_url, "", EAdUnitTypeMode._INTERSTITIAL);
    }

    /**
     * m_postParams holds the parameters for every request, GET ones included.
     */
    private static void Put(BlockingQueue<ServiceMessage> al_queue, int ai_handlerCode, EWwwCommand ae_command, String as_url, String as_params, EAdUnitTypeMode ae_adUnitTypeMode)
    {
        ServiceMessage _message = new ServiceMessage();
        _message.m_handlerCode = ai_handlerCode;
        _message.me_wwwCommand = ae_command;
        _message.m_url = as_url;
        _message.m_postParams = as_params;
        _message.me_adUnitTypeMode = ae_adUnitTypeMode;
        al_queue.offer(_message);
    }

    private static String Encode(String as_value)
    {
        // String.valueOf turns a null value into the text "null" before encoding. URLEncoder turns
        // spaces into '+'.
        return URLEncoder.encode(String.valueOf(as_value), StandardCharsets.UTF_8);
    }
}
