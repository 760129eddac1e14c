package com.prinera.yovoplugin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import stubs.AdNetworkServer;

/**
 * Waits as a running app does: the main looper handles what the plug-in's threads send it.
 */
public final class Await
{
    public static boolean Until(BooleanSupplier condition, long timeoutMs) throws InterruptedException
    {
        long end = System.currentTimeMillis() + timeoutMs;
        while(true)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if(condition.getAsBoolean())
                return true;
            if(System.currentTimeMillis() > end)
                return false;
            Thread.sleep(20);
        }
    }

    public static void For(long ms) throws InterruptedException
    {
        Until(() -> false, ms);
    }

    /** The first recorded request to that host whose parameters hold the given pair. */
    public static AdNetworkServer.Request Request(String host, String name, String value, long timeoutMs) throws InterruptedException
    {
        AdNetworkServer.Request[] found = {null};
        Until(() -> {
            for(AdNetworkServer.Request request : AdNetworkServer.ml_requests)
                if(request.m_host.equals(host) && value.equals(request.ml_params.get(name)))
                {
                    found[0] = request;
                    return true;
                }
            return false;
        }, timeoutMs);
        return found[0];
    }

    public static boolean Logged(String code)
    {
        return ShadowLog.getLogsForTag("YovoSDK").stream().anyMatch(log -> log.msg.contains(code));
    }

    /** Runs the block with the HTTP proxy, the way to every server here, pointed at a closed port. */
    public static void Unreachable(Callable<?> block) throws Exception
    {
        String port = System.getProperty("http.proxyPort");
        try(ServerSocket socket = new ServerSocket(0))
        {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
        try
        {
            block.call();
        }
        finally
        {
            System.setProperty("http.proxyPort", port);
        }
    }
}
