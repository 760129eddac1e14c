/*
 * Runs one background worker that sends session-time, event and reward-event messages from a
 * shared queue to fixed endpoints. Before each take it tracks the largest queue length seen so far
 * and logs each new high through SendHandleError. Session-time and event sends clear
 * m_serviceMessage in both callbacks so the next message can be taken. Reward-event results go on
 * through SendHandler instead.
 */
package com.prinera.yovoplugin.service;

import com.prinera.yovoplugin.common.EWwwCommand;

import java.util.concurrent.BlockingQueue;

public class ServiceEvents extends AServiceHttp implements Runnable
{
	private static ServiceEvents mc_this;

	/**
	 * High-water mark of the queue length, starting at 1 so a queue of one or fewer is never
	 * logged; for lengths 1, 3, 2, 4 the log fires at 3 and at 4.
	 */
	private int m_maxQueue = 1;

	public static void Init(BlockingQueue<ServiceMessage> al_queue)
	{
		if(mc_this == null)
		{
			mc_this = new ServiceEvents();
            mc_this.ml_queue = al_queue;
			mc_this.m_thread.start();
		}
	}

	/**
	 * Call only after Init; the interrupt ends a pending sleep so the cleared flag is seen.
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

    private ServiceEvents()
    {
        m_thread = new Thread(this);
        m_thread.setDaemon(true);
        // NORM_PRIORITY + 1 is priority 6, between the crash-report worker and the ad workers.
        m_thread.setPriority(Thread.NORM_PRIORITY + 1);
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
                    // This runs only between messages, because the enclosing check requires
                    // m_serviceMessage to be null.
                    if(!ml_queue.isEmpty() && ml_queue.size() > m_maxQueue)
                    {
                        m_maxQueue = ml_queue.size();

                        // send log
                        SendHandleError(new String[]{this.getClass().getName(), "MAX QUEUE EVENTS : " + m_maxQueue});
                    }
                }
                catch(Exception ex)
                {
                    // send error log
                    SendHandleError(new String[]{this.getClass().getName(), "MAX QUEUE EVENTS ERROR: " + ex.toString()});
                }

                try
                {
                    // The isEmpty check keeps take from blocking; with nothing queued, the thread
                    // sleeps m_sleepMilliseconds and polls again.
                    if(!ml_queue.isEmpty())
                    {
                        m_serviceMessage = ml_queue.take();

                        switch (m_serviceMessage.m_handlerCode)
                        {
                            // server events
                            case ServiceHandler._CODE_SESSION_TIME:     SendSessionTime(m_serviceMessage.m_postParams); break;
                            // Only the generic event case takes its command from the message; the
                            // other two cases use fixed commands.
                            case ServiceHandler._CODE_EVENTS:           SendEvents(m_serviceMessage.me_wwwCommand, m_serviceMessage.m_postParams);   break;
                            case ServiceHandler._CODE_EVENT_REWARD:     SendEventReward(m_serviceMessage.m_postParams); break;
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

    // events ______________________________________________________________________________________

    private void SendEvents(EWwwCommand ae_command, String as_params)
    {
        Send("http://event.adplugin.example/", true, ae_command, as_params, new IServiceHttp()
        {
            @Override
            public void OnHttpError(String as_error)
            {
                m_serviceMessage = null;
            }

            @Override
            public void OnHttpDone(String as_data)
            {
                m_serviceMessage = null;
            }
        });
    }

    // event reward ________________________________________________________________________________

    private void SendEventReward(String as_params)
    {
        Send("http://event.adplugin.example/", true, EWwwCommand._EVENT_REWARD, as_params, new IServiceHttp()
        {
            @Override
            public void OnHttpError(String as_error)
            {
                // The reward result goes back via SendHandler, with 0 on done and 1 on error,
                // matching the arg1 test in the _CODE_EVENT_REWARD branch of ServiceHandler.
                SendHandler(1, -99, as_error);
            }

            @Override
            public void OnHttpDone(String as_data)
            {
                SendHandler(0, -99, as_data);
            }
        });
    }

    // time ________________________________________________________________________________________

    private void SendSessionTime(String as_params)
    {
        Send("http://session.adplugin.example/", true, EWwwCommand._SESSION_TIME, as_params, new IServiceHttp()
        {
            @Override
            public void OnHttpError(String as_error)
            {
                // Session-time failures are dropped; clearing the message only lets the loop move
                // on.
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
