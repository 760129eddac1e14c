package com.prinera.yovoplugin.service;

import android.os.Message;

import com.prinera.yovoplugin.BuildConfig;
import com.prinera.yovoplugin.common.EWwwCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;

/**
 * Base of the services: each runs its own thread and takes one message at a time from its queue.
 * A message is done when m_serviceMessage is null again.
 */
public abstract class AServiceHttp
{
    protected Thread m_thread = null;
    protected volatile boolean m_isRun = false;
    protected BlockingQueue<ServiceMessage> ml_queue = null;
    protected ServiceMessage m_serviceMessage = null;
    protected String m_messageError = "";
    protected long m_sleepMilliseconds = 50;

    /**
     * POST sends the parameters in the body, GET after '?'. Every command but _GET goes with the
     * parameters as command=<name>. A 2xx answer's body goes to OnHttpDone; any other status or a
     * failure goes to OnHttpError. Both run on the calling thread.
     */
    public static void Send(String as_url, boolean ab_isPost, EWwwCommand ae_command, String as_params, IServiceHttp ai_callBack)
    {
        String _params = as_params;
        if(ae_command != EWwwCommand._GET)
            _params = "command=" + ae_command.name() + (as_params.isEmpty() ? "" : "&" + as_params);

        HttpURLConnection _connection = null;
        String _data = null;
        String _error = null;
        try
        {
            URL _url = new URL(ab_isPost || _params.isEmpty() ? as_url : as_url + "?" + _params);
            _connection = (HttpURLConnection)_url.openConnection();
            _connection.setConnectTimeout(BuildConfig._HTTP_CONNECT_TIMEOUT);
            _connection.setReadTimeout(BuildConfig._HTTP_READ_TIMEOUT);
            _connection.setRequestMethod(ab_isPost ? "POST" : "GET");
            if(ab_isPost)
            {
                _connection.setDoOutput(true);
                _connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream _out = _connection.getOutputStream();
                _out.write(_params.getBytes("UTF-8"));
                _out.close();
            }

            int _code = _connection.getResponseCode();
            if(_code / 100 != 2)
                _error = "HTTP " + _code;
            else
                _data = new String(ReadAll(_connection.getInputStream()), "UTF-8");
        }
        catch(Exception ex)
        {
            _error = ex.toString();
        }
        finally
        {
            if(_connection != null)
                _connection.disconnect();
        }

        if(_error == null)
            ai_callBack.OnHttpDone(_data);
        else
            ai_callBack.OnHttpError(_error);
    }

    protected static byte[] ReadAll(InputStream ai_in) throws IOException
    {
        ByteArrayOutputStream _out = new ByteArrayOutputStream();
        byte[] _buff = new byte[3072];
        int _len;
        while((_len = ai_in.read(_buff)) != -1)
            _out.write(_buff, 0, _len);
        ai_in.close();
        return _out.toByteArray();
    }

    /**
     * Hands the result of the current message to ServiceHandler under its handler code, then
     * frees the service for its next message.
     */
    protected void SendHandler(int ai_arg1, int ai_arg2, Object ao_obj)
    {
        Message _message = new Message();
        _message.what = m_serviceMessage.m_handlerCode;
        _message.arg1 = ai_arg1;
        _message.arg2 = ai_arg2;
        _message.obj = ao_obj;
        _message.setTarget(ServiceHandler.getInstance().m_handler);
        _message.sendToTarget();
        m_serviceMessage = null;
    }

    /**
     * Sends {code, message} as a crash report through ServiceHandler. The current message stays:
     * the caller still reads it.
     */
    protected void SendHandleError(String[] as_parameters)
    {
        Message _message = new Message();
        _message.what = ServiceHandler._CODE_SERVICE_ERROR;
        _message.obj = as_parameters;
        _message.setTarget(ServiceHandler.getInstance().m_handler);
        _message.sendToTarget();
    }
}
