package com.prinera.yovoplugin.core;

import android.content.BroadcastReceiver;
import android.os.AsyncTask;

import com.prinera.yovoplugin.BuildConfig;
import com.prinera.yovoplugin.YovoSDK;
import com.prinera.yovoplugin.common.EWwwCommand;
import com.prinera.yovoplugin.service.AServiceHttp;
import com.prinera.yovoplugin.service.IServiceHttp;

/**
 * Posts the install's utm parameters to the event server, then finishes the broadcast. It sends
 * directly, since the plug-in's services may not have started yet.
 */
public class InstallCommit extends AsyncTask<String, Void, Void>
{
    private final BroadcastReceiver.PendingResult m_pendingResult;

    public InstallCommit(BroadcastReceiver.PendingResult ap_pendingResult)
    {
        m_pendingResult = ap_pendingResult;
    }

    @Override
    protected Void doInBackground(String... as_utmParams)
    {
        // The API's form starts with '&', the intent extra's does not: both send the same pairs.
        String _params = as_utmParams[0].startsWith("&") ? as_utmParams[0].substring(1) : as_utmParams[0];
        AServiceHttp.Send(BuildConfig._URL_EVENT, true, EWwwCommand._INSTALL, _params, new IServiceHttp()
        {
            @Override
            public void OnHttpError(String as_error)
            {
                YovoSDK.Log(true, true, getClass().getName(), "_InsCom_101", as_error);
            }

            @Override
            public void OnHttpDone(String as_data)
            {
            }
        });
        m_pendingResult.finish();
        return null;
    }
}
