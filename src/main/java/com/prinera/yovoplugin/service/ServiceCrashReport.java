/*
 * Runs one low-priority background worker that takes crash-report messages from a shared queue and
 * posts their parameters to a fixed crash-report endpoint. Init creates the single instance and
 * starts its thread, and AppQuit stops it. Both HTTP callbacks clear m_serviceMessage, which lets
 * the loop take the next message whatever the outcome.
 */
package com.prinera.yovoplugin.service;

import com.prinera.yovoplugin.common.EWwwCommand;

import java.util.concurrent.BlockingQueue;

public class ServiceCrashReport extends AServiceHttp implements Runnable
{
	private static ServiceCrashReport mc_this;
	
	/**
	 * Later calls do nothing, so only the first queue is ever read.
	 */
	public static void Init(BlockingQueue<ServiceMessage> al_queue)
	{
		if(mc_this == null)
		{
			mc_this = new ServiceCrashReport();
            mc_this.ml_queue = al_queue;
			mc_this.m_thread.start();
		}
	}

	/**
	 * Call only after Init; the interrupt wakes a sleeping loop so it can see that m_isRun is
	 * false.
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

    private ServiceCrashReport()
    {
        m_thread = new Thread(this);
        m_thread.setDaemon(true);
        // MIN_PRIORITY + 1 is priority 2, below the event and ad workers.
        m_thread.setPriority(Thread.MIN_PRIORITY + 1);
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
                    // With an empty queue the thread sleeps instead of blocking in take, so it
                    // keeps rechecking m_isRun.
                    if(!ml_queue.isEmpty())
                    {
                        m_serviceMessage = ml_queue.take();

                        switch (m_serviceMessage.m_handlerCode)
                        {
                            case ServiceHandler._CODE_CRASH_REPORT:     SendCrashReports(m_serviceMessage.m_postParams); break;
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

    // crashReport _________________________________________________________________________________

    private void SendCrashReports(String as_postParams)
    {
        Send("http://cr.adplugin.example/", false, EWwwCommand._CRASH_REPORT, as_postParams, new IServiceHttp()
        {
            @Override
            public void OnHttpError(String as_error)
            {
                // A failed report is dropped, not retried; clearing the message is what frees the
                // loop for the next one.
                m_serviceMessage = null;
            }

            @Override
            public void OnHttpDone(String as_data)
            {
                m_serviceMessage = null;
            }
        });
    }

}
