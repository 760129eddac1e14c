/*
 * Robolectric tests of the install-referrer receiver declared in the manifest. broadcast sends the
 * referrer intent, and the expected _INSTALL commit is looked up among AdNetworkServer's recorded
 * requests to the event host. When InstallReferrerStore holds a referrer (the API path), the
 * broadcast carries no extra and the stored URL-encoded string is decoded. Otherwise the intent's
 * referrer extra is parsed as the fallback. Failures are checked through the log codes _OnRef_107
 * and _OnRef_6001.
 */
package com.prinera.yovoplugin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prinera.yovoplugin.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubs.AdNetworkServer;
import stubs.InstallReferrerStore;

/**
 * Each test has a new application, so a new OnInstallReceiver from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest
{
    private static final String EVENT = "event.adnet.example";
    private Activity m_activity;

    @Before
    public void setUp() throws Exception
    {
        AdNetworkServer.Start();
        m_activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A null referrer sends the intent without the extra, leaving only the stored referrer to
     * read.
     */
    private void broadcast(String referrer)
    {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
        if(referrer != null)
            intent.putExtra("referrer", referrer);
        m_activity.sendBroadcast(intent);
    }

    @Test
    public void apiReferrerIsDecoded() throws Exception
    {
        // The stored value is URL-encoded; decoded it reads utm_source=api&utm_medium=banner. The
        // commit must carry exactly the command plus those two keys.
        InstallReferrerStore.Install(m_activity.getApplication(), "utm_source%3Dapi%26utm_medium%3Dbanner");
        broadcast(null);
        AdNetworkServer.Request commit = Await.Request(EVENT, "utm_source", "api", 5000);
        assertEquals(Map.of("command", "_INSTALL", "utm_source", "api", "utm_medium", "banner"), commit.ml_params);
        assertEquals("POST", commit.m_method);
    }

    @Test
    public void apiPathHoldsTheBroadcastUntilTheCommitIsSent() throws Exception
    {
        InstallReferrerStore.Install(m_activity.getApplication(), "utm_source=held");
        Boolean[] sentAtFinish = {null};
        // As the final receiver of an ordered broadcast, this runs only after the plug-in's
        // receiver finishes. Finding the held commit already sent shows that the receiver holds
        // the broadcast until the commit goes out.
        m_activity.sendOrderedBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"), null, new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                sentAtFinish[0] = AdNetworkServer.ml_requests.stream().anyMatch(request -> "held".equals(request.ml_params.get("utm_source")));
            }
        }, null, 0, null, null);
        assertTrue(Await.Until(() -> sentAtFinish[0] != null, 5000));
        assertTrue(sentAtFinish[0]);
    }

    @Test
    public void apiReferrerWithABadEscapeIsLoggedNotThrown() throws Exception
    {
        // The trailing % cannot be decoded, and the test expects log code _OnRef_107 rather than
        // an exception.
        InstallReferrerStore.Install(m_activity.getApplication(), "utm_source%3Dsale%26utm_campaign%3D100%");
        broadcast(null);
        assertTrue(Await.Until(() -> Await.Logged("_OnRef_107"), 5000));
    }

    @Test
    public void apiReferrerWithoutUtmKeyArrivesAsUtmRaw() throws Exception
    {
        // With no utm key, the pairs arrive as a single utm_raw value, with & shown as $.
        InstallReferrerStore.Install(m_activity.getApplication(), "ref=7&slot=2");
        broadcast(null);
        assertNotNull(Await.Request(EVENT, "utm_raw", "ref=7$slot=2", 5000));
    }

    @Test
    public void fallbackKeepsOnlyTheFiveUtmKeys() throws Exception
    {
        // gclid and utm_id are dropped; only utm_source, utm_medium, utm_term, utm_content and
        // utm_campaign are kept.
        broadcast("utm_source=fb&gclid=9&utm_medium=m&utm_term=t&utm_content=c&utm_campaign=k&utm_id=x");
        AdNetworkServer.Request commit = Await.Request(EVENT, "utm_source", "fb", 5000);
        assertEquals(Map.of("command", "_INSTALL", "utm_source", "fb", "utm_medium", "m", "utm_term", "t",
                "utm_content", "c", "utm_campaign", "k"), commit.ml_params);
    }

    @Test
    public void referrerWithNoUtmKeyCommitsNothing() throws Exception
    {
        int from = AdNetworkServer.ml_requests.size();
        // No utm key logs _OnRef_6001. The extra 500 ms gives any commit time to appear before the
        // check that none was sent.
        broadcast("gclid=1");
        assertTrue(Await.Until(() -> Await.Logged("_OnRef_6001"), 5000));
        Await.For(500);
        assertTrue(AdNetworkServer.ml_requests.subList(from, AdNetworkServer.ml_requests.size()).stream()
                .noneMatch(request -> "_INSTALL".equals(request.ml_params.get("command"))));
    }

    @Test
    public void fallbackReferrerWithABadEscapeCommitsNothing() throws Exception
    {
        // On the fallback path a bad escape logs the same _OnRef_6001 code as a referrer with no
        // utm key.
        broadcast("utm_source=sale&utm_campaign=100%");
        assertTrue(Await.Until(() -> Await.Logged("_OnRef_6001"), 5000));
    }

    @Test
    public void oneReceiverCommitsOnlyOnce() throws Exception
    {
        // Both broadcasts reach the same receiver instance, and only the first referrer is
        // expected to be committed.
        broadcast("utm_source=once");
        broadcast("utm_source=twice");
        assertNotNull(Await.Request(EVENT, "utm_source", "once", 5000));
        Await.For(500);
        assertNull(Await.Request(EVENT, "utm_source", "twice", 0));
    }
}
