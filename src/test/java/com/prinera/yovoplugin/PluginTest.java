/*
 * Robolectric tests of the plug-in end to end against AdNetworkServer, which records every
 * request's host, method and parameters in ml_requests. Each test starts the server and an
 * activity, calls YovoSDK.Init, and then waits through Await for requests or log lines. Await
 * idles the main looper between checks. tearDown stops ThreadTimer when an instance exists.
 */
package com.prinera.yovoplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prinera.yovoplugin.common.EWwwCommand;
import com.prinera.yovoplugin.core.Qurator;
import com.prinera.yovoplugin.core.ThreadTimer;
import com.prinera.yovoplugin.service.AServiceHttp;
import com.prinera.yovoplugin.service.IServiceHttp;
import com.prinera.yovoplugin.service.ServiceSend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.AdNetworkServer;

@RunWith(RobolectricTestRunner.class)
public class PluginTest
{
    private Activity m_activity;

    @Before
    public void setUp() throws Exception
    {
        AdNetworkServer.Start();
        m_activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown()
    {
        // getInstance may return null, so Stop is only called on an existing timer.
        if(ThreadTimer.getInstance() != null)
            ThreadTimer.getInstance().Stop();
    }

    /**
     * Returns, in order, the time values sent to the session host since index from. from is the
     * request count taken at the start of a test, so reports from earlier tests are left out.
     */
    private static List<Integer> sessionTimes(int from)
    {
        List<Integer> times = new ArrayList<>();
        for(AdNetworkServer.Request request : AdNetworkServer.ml_requests.subList(from, AdNetworkServer.ml_requests.size()))
            if(request.m_host.equals("session.adplugin.example"))
                times.add(Integer.valueOf(request.ml_params.get("time")));
        return times;
    }

    @Test
    public void sessionTimeIsReportedEachPeriodAndOnStopButNotWhilePaused() throws Exception
    {
        int from = AdNetworkServer.ml_requests.size();
        // The second argument is the report period in seconds; with 2, the first session report is
        // expected to carry time 2.
        YovoSDK.Init(m_activity, 2);
        assertTrue(Await.Until(() -> sessionTimes(from).size() == 1, 4000));
        assertEquals(2, (int)sessionTimes(from).get(0));

        ThreadTimer.ApplicationPause(true);
        // The short wait lets a report already under way arrive before the count is taken.
        Await.For(300);
        int reports = sessionTimes(from).size();
        int last = sessionTimes(from).get(reports - 1);
        // Longer than one 2-second period, so any report sent while paused would show up in the
        // count.
        Await.For(2500);
        assertEquals(reports, sessionTimes(from).size());

        ThreadTimer.ApplicationPause(false);
        assertTrue(Await.Until(() -> sessionTimes(from).size() > reports, 4000));
        // Paused time is not counted: the next report is exactly one period past the last one.
        assertEquals(last + 2, (int)sessionTimes(from).get(reports));
        // The final report is the active time, one second at most past that report; the next
        // periodic one would be two.
        ThreadTimer.getInstance().Stop();
        // Stop is expected to send one more, final session report.
        assertTrue(Await.Until(() -> sessionTimes(from).size() > reports + 1, 2000));
        int stop = sessionTimes(from).get(reports + 1);
        assertTrue(stop == last + 2 || stop == last + 3);
    }

    @Test
    public void logSendsACrashReportOnlyWithTheSendFlag() throws Exception
    {
        YovoSDK.Init(m_activity, 60);
        // Only the second call, with both flags true, is expected to send a crash report. Its code
        // joins tag and code as Loud_2, and its message arrives intact despite the &.
        YovoSDK.Log(false, false, "Quiet", "_1", "kept");
        YovoSDK.Log(true, true, "Loud", "_2", "sent & encoded");
        AdNetworkServer.Request report = Await.Request("cr.adplugin.example", "code", "Loud_2", 5000);
        assertEquals("sent & encoded", report.ml_params.get("message"));
        assertEquals("_CRASH_REPORT", report.ml_params.get("command"));
        // The sent report is also logged under the YovoSDK tag as tag, code and message.
        assertTrue(Await.Logged("Loud _2: sent & encoded"));
        // One queue, in order: a report sent before would be here already.
        assertNull(Await.Request("cr.adplugin.example", "code", "Quiet_1", 0));
    }

    @Test
    public void eventsReachTheEventServerAndTheRewardAnswerReachesQurator() throws Exception
    {
        YovoSDK.Init(m_activity, 60);
        // The event is expected to reach the event host by POST with the command name in its
        // parameters.
        ServiceSend.getInstance().SendEvents(EWwwCommand._EVENT, "level_7");
        ServiceSend.getInstance().SendEventReward("coins_50");
        AdNetworkServer.Request event = Await.Request("event.adplugin.example", "event", "level_7", 5000);
        assertEquals("_EVENT", event.ml_params.get("command"));
        assertEquals("POST", event.m_method);
        // The reward answer reaches Qurator.m_rewardData through the main looper, so it is polled
        // rather than read once.
        assertTrue(Await.Until(() -> "coins_50".equals(Qurator.getInstance().m_rewardData), 5000));
    }

    @Test
    public void failedRequestsReachOnHttpErrorAndTheServiceGoesOn() throws Exception
    {
        YovoSDK.Init(m_activity, 60);
        String[] result = new String[2];
        // elsewhere.example is expected to answer 502. The checks right after Send, with no wait,
        // expect the error callback to have run already and the done callback never.
        AServiceHttp.Send("http://elsewhere.example/", false, EWwwCommand._GET, "", new IServiceHttp()
        {
            @Override
            public void OnHttpError(String as_error)
            {
                result[0] = as_error;
            }

            @Override
            public void OnHttpDone(String as_data)
            {
                result[1] = as_data;
            }
        });
        assertEquals("HTTP 502", result[0]);
        assertNull(result[1]);

        // With the proxy on a closed port the reward request fails, and the block waits for the
        // _Qur_103 log before the proxy port is restored.
        Await.Unreachable(() -> {
            ServiceSend.getInstance().SendEventReward("lost");
            return Await.Until(() -> Await.Logged("_Qur_103"), 5000);
        });
        assertTrue(Await.Logged("_Qur_103"));
        // A later event still reaches the server, so one failed request does not stop the sending
        // service.
        ServiceSend.getInstance().SendEvents(EWwwCommand._EVENT, "after_error");
        assertNotNull(Await.Request("event.adplugin.example", "event", "after_error", 5000));
    }
}
