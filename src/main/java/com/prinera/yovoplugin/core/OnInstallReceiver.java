/*
 * Reads the app's install referrer when the broadcast arrives and passes it, at most once per
 * receiver instance, to an InstallCommit task. goAsync keeps the broadcast open while the Play
 * install referrer client connects and answers on its listener. On OK the referrer string is
 * normalised into a query fragment starting with "&". If the feature is unsupported, the service
 * is unavailable, or setup throws, the "referrer" extra of the intent is used instead, keeping
 * only five utm keys. Once a commit has taken m_pendingResult, FinishBroadcast does nothing;
 * otherwise it finishes the broadcast itself.
 */
package com.prinera.yovoplugin.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.prinera.yovoplugin.YovoSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class OnInstallReceiver extends BroadcastReceiver
{
    /**
     * Kept as a field so the listener can read the referrer from it and end the connection.
     */
    private InstallReferrerClient m_referrerClient = null;

    // Held from onReceive until the commit is sent, since the API can answer after it returns.
    private PendingResult m_pendingResult = null;

    /**
     * Set by the first commit so that a later call cannot start a second task.
     */
    private  boolean m_isCommit = false;

    @Override
    public void onReceive(Context _context, Intent _intent) {
        // A one-element array lets the anonymous listener write the result, since captured locals
        // must be effectively final.
        final String[] _utmParamsInstall = {""};
        m_pendingResult = goAsync();
        try {
            m_referrerClient = InstallReferrerClient.newBuilder(_context).build();
            m_referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    // Only OK commits directly. The two fallback codes commit only if the intent
                    // extra holds utm keys, and DEVELOPER_ERROR and SERVICE_DISCONNECTED commit
                    // nothing.
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            try {
                                ReferrerDetails response = m_referrerClient.getInstallReferrer();
                                _utmParamsInstall[0] = response.getInstallReferrer();
                                // Decodes only when an encoded "=" or "&" is present, e.g.
                                // "utm_source%3Dg%26utm_medium%3Dcpc" becomes
                                // "utm_source=g&utm_medium=cpc".
                                if (_utmParamsInstall[0].contains("%3D") || _utmParamsInstall[0].contains("%26"))
                                    _utmParamsInstall[0] = URLDecoder.decode(_utmParamsInstall[0], "UTF-8");
                                // A referrer without utm keys is kept whole as one parameter, with
                                // "&" turned into "$", e.g. "a=1&b=2" becomes "utm_raw=a=1$b=2".
                                if (!_utmParamsInstall[0].contains("utm_"))
                                    _utmParamsInstall[0] = "utm_raw=" + _utmParamsInstall[0].replace("&", "$");
                                // The leading "&" lets the value be appended to an existing query
                                // string, e.g. "&utm_raw=a=1$b=2".
                                if(_utmParamsInstall[0].length() > 0)
                                    _utmParamsInstall[0] = "&" + _utmParamsInstall[0];
                                if(_utmParamsInstall[0].contains("not set"))
                                    YovoSDK.Log(true, true, this.getClass().getName(), "_OnRef_10501", _utmParamsInstall[0]);
                            } catch (RemoteException _remE) {
                                YovoSDK.Log(true, true, this.getClass().getName(), "_OnRef_106", _remE.toString());
                            } catch (UnsupportedEncodingException | IllegalArgumentException _exE) {
                                YovoSDK.Log(true, true, this.getClass().getName(), "_OnRef_107", _exE.toString());
                            }
                            // Commits whatever value was reached. It is "" if reading the referrer
                            // threw, or the undecoded text if decoding threw.
                            InstallCommit(_context, _utmParamsInstall[0]);
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            // API not available on the current Play Store app.
                            OnInstallError(_context, _intent);
                            YovoSDK.Log(true, false, this.getClass().getName(), "_OnRef_201", "InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED");
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            // Connection couldn't be established.
                            OnInstallError(_context, _intent);
                            YovoSDK.Log(true, false, this.getClass().getName(), "_OnRef_202", "InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE");
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR:
                            YovoSDK.Log(true, false, this.getClass().getName(), "_OnRef_203", "InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR");
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED:
                            YovoSDK.Log(true, false, this.getClass().getName(), "_OnRef_204", "InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED");
                            break;
                        default:
                            break;
                    }
                    // This runs for every response code. After a commit m_pendingResult is already
                    // null, so FinishBroadcast then does nothing.
                    m_referrerClient.endConnection();
                    FinishBroadcast();
                }
                @Override
                public void onInstallReferrerServiceDisconnected() {
                    // Only logs here: it neither reconnects nor finishes the broadcast.
                    YovoSDK.Log(true, true, this.getClass().getName(), "_OnRef_301", "onInstallReferrerServiceDisconnected");
                }
            });

        }
        catch(Exception _onE)
        {
            // If the fallback committed, the following FinishBroadcast finds no pending result and
            // does nothing.
            OnInstallError(_context, _intent);
            FinishBroadcast();
        }
    }//onReceive

    private void InstallCommit(final Context _context, String _utmParams)
    {
        if(!m_isCommit)
        {
            m_isCommit = true;
            // The task finishes the pending broadcast result; "" + turns a null argument into
            // "null".
            new InstallCommit(m_pendingResult).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "" + _utmParams);
            // Ownership of the pending result passes to the task. Clearing it keeps
            // FinishBroadcast from finishing it a second time.
            m_pendingResult = null;
        }
    }

    /**
     * Finishes the broadcast when no commit took over its pending result.
     */
    private void FinishBroadcast()
    {
        if(m_pendingResult != null)
        {
            m_pendingResult.finish();
            m_pendingResult = null;
        }
    }

    private void OnInstallError(final Context _context, final Intent _intent)
    {
        // An empty result means the extra held none of the five keys, so only a log is written.
        String _utmParams = GetUTMParams(_intent);
        if(_utmParams.isEmpty())
        {
            YovoSDK.Log(true, true, this.getClass().getName(), "_OnRef_6001", _utmParams);
        }
        else
        {
            YovoSDK.Log(true, true, this.getClass().getName(), "_OnRef_6002", _utmParams);
            InstallCommit(_context, _utmParams);
        }
    }

    /**
     * Extract utm params from the referrer extra of the intent
     */
    private String GetUTMParams(Intent _intent)
    {
        String _utmParams = "";
        Bundle _extras = _intent.getExtras();
        if (_extras == null)
            return _utmParams;
        String _referrer = _extras.getString("referrer");
        if (_referrer == null)
            return _utmParams;

        // The whole referrer is decoded before splitting. If decoding fails it is treated as empty
        // and the method returns "".
        try { _referrer = URLDecoder.decode(_referrer, "UTF-8"); }
        catch (UnsupportedEncodingException | IllegalArgumentException _exE)
        {
            _referrer = "";
            YovoSDK.Log(false, true, this.getClass().getName(), "_OnRef_6003", _exE.getMessage());
        }
        // A token needs exactly one "=" to be kept. "utm_term=a=b" splits into three parts and
        // "utm_source=" into one, so both are dropped.
        String[] _arrUtmParams = _referrer.split("&");
        if (_arrUtmParams.length > 0)
        {
            for (String utmParam: _arrUtmParams)
            {
                String[] _arrUtmValue = utmParam.split("=");
                if(_arrUtmValue.length == 2)
                {
                    // Keys are kept in input order, and duplicates are kept too.
                    switch (_arrUtmValue[0])
                    {
                        case "utm_source":
                            _utmParams += "utm_source=" + _arrUtmValue[1] + "&";
                            break;
                        case "utm_medium":
                            _utmParams += "utm_medium=" + _arrUtmValue[1] + "&";
                            break;
                        case "utm_term":
                            _utmParams += "utm_term=" + _arrUtmValue[1] + "&";
                            break;
                        case "utm_content":
                            _utmParams += "utm_content=" + _arrUtmValue[1] + "&";
                            break;
                        case "utm_campaign":
                            _utmParams += "utm_campaign=" + _arrUtmValue[1] + "&";
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        if (_utmParams.length() > 0)
        {
            // Strips the trailing separator, e.g. "utm_source=g&utm_medium=cpc&" becomes
            // "utm_source=g&utm_medium=cpc". Unlike the OK path, no leading "&" is added.
            if (_utmParams.endsWith("&"))
            {
                _utmParams = _utmParams.substring(0, _utmParams.length() - 1);
            }
        }
        return _utmParams;
    }
}
