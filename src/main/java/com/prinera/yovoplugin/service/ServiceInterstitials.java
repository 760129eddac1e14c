/*
 * Runs one background worker for interstitial ads that takes requests from a shared queue and
 * either fetches interstitial data from the URL in the message or downloads its image through
 * LoadImages. Each result is posted with SendHandler. Init creates the single instance and starts
 * its thread, AppQuit stops it, and the loop takes a message only while m_serviceMessage is null.
 */
package com.prinera.yovoplugin.service;

import android.graphics.Bitmap;

import com.prinera.yovoplugin.common.EWwwCommand;
import com.prinera.yovoplugin.yovoImplementations.EAdUnitTypeMode;

import java.util.concurrent.BlockingQueue;

public class ServiceInterstitials extends AServiceLoadImage implements Runnable
{
	private static ServiceInterstitials mc_this;
	
	/**
	 * Later calls do nothing, keeping the queue and thread from the first call.
	 */
	public static void Init(BlockingQueue<ServiceMessage> al_queue)
	{
		if(mc_this == null)
		{
			mc_this = new ServiceInterstitials();
            mc_this.ml_queue = al_queue;
			mc_this.m_thread.start();
		}
	}

	/**
	 * Call only after Init; clearing m_isRun ends the loop, and the interrupt breaks a pending
	 * sleep.
	 */
	public static void AppQuit()
	{
        mc_this.m_isRun = false;
        mc_this.m_thread.interrupt();
	}

    // _____________________________________________________________________________________________
    //                                                                             P R I V A T E
    // _____________________________________________________________________________________________

    // constructors ________________________________________________________________________________
	
    private ServiceInterstitials()
    {
        m_thread = new Thread(this);
        m_thread.setDaemon(true);
        // MAX_PRIORITY - 3 is priority 7, one step below the banner worker.
        m_thread.setPriority(Thread.MAX_PRIORITY - 3);
    }

    @Override
    public void run()
    {
        m_isRun = true;

        while (m_isRun)
        {
            if(m_serviceMessage == null)
            {
                try
                {
                    // Polling with isEmpty and a sleep keeps the thread out of a blocking take, so
                    // it can notice that m_isRun is false.
                    if(!ml_queue.isEmpty())
                    {
                        m_serviceMessage = ml_queue.take();

                        switch (m_serviceMessage.m_handlerCode)
                        {
                            case ServiceHandler._CODE_INTERSTITIAL_GET:         SendGet(); break;
                            case ServiceHandler._CODE_INTERSTITIAL_LOAD_IMAGE:  SendLoadImage(); break;
                        }
                    }
                    else
                        Thread.sleep(m_sleepMilliseconds);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }

    // sends ________________________________________________________________________________________

    public void SendGet()
    {
        // Both URL and post parameters come from the current message, which the loop sets just
        // before the switch.
        Send(m_serviceMessage.m_url, false, EWwwCommand._GET, m_serviceMessage.m_postParams, new IServiceHttp()
        {
            @Override
            public void OnHttpError(String as_error)
            {
                // arg2 is filled with -99 because the interstitial GET branch of ServiceHandler
                // does not read it.
                SendHandler(1, -99, as_error);
            }

            @Override
            public void OnHttpDone(String as_data)
            {
                SendHandler(0, -99, as_data);
            }
        });
    }

    public void SendLoadImage()
    {
        LoadImages(new IServiceLoadImage()
        {
            @Override
            public void OnLoadImageError(EAdUnitTypeMode ae_adUnitTypeMode, String as_error)
            {
                // The ad unit mode is sent as its index and decoded with GetName in
                // ServiceHandler.
                SendHandler(1, EAdUnitTypeMode.GetIndex(ae_adUnitTypeMode), as_error);
            }

            @Override
            public void OnLoadImageDone(EAdUnitTypeMode ae_adUnitTypeMode, Bitmap abi_bitmap)
            {
                SendHandler(0, EAdUnitTypeMode.GetIndex(ae_adUnitTypeMode), abi_bitmap);
            }
        });
    }

}
