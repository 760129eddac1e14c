/*
 * Downloads one image over HTTP GET and decodes it into a bitmap for the ad workers that extend
 * this class, then reports the outcome through an IServiceLoadImage callback. LoadImages reads the
 * URL and the ad unit mode from the inherited m_serviceMessage, so a subclass must set that field
 * before calling it. The whole response is read into memory first. It is decoded once for its size
 * only, then decoded again into a bitmap prepared at that size.
 */
package com.prinera.yovoplugin.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prinera.yovoplugin.BuildConfig;
import com.prinera.yovoplugin.yovoImplementations.YovoBitmapCreator;

import java.net.HttpURLConnection;
import java.net.URL;

public abstract class AServiceLoadImage extends AServiceHttp
{
	/**
	 * Runs on the calling worker thread and blocks until the transfer ends or one of the
	 * BuildConfig timeouts fires.
	 */
	protected void LoadImages(IServiceLoadImage ai_callBack)
    {
        HttpURLConnection _connection = null;
        Bitmap bitmap = null;

        try
        {
            URL _url = new URL(m_serviceMessage.m_url);
            _connection = (HttpURLConnection)_url.openConnection();
            _connection.setConnectTimeout(BuildConfig._HTTP_CONNECT_TIMEOUT);
            _connection.setReadTimeout(BuildConfig._HTTP_READ_TIMEOUT);
            _connection.setRequestMethod("GET");
            _connection.connect();

            byte[] _imageByteArray = ReadAll(_connection.getInputStream());

            // get bitmap size from header
            BitmapFactory.Options _bfoOptions = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeByteArray allocates no pixels and only fills
            // outWidth and outHeight, e.g. 320 and 50 for a 320x50 image.
            _bfoOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(_imageByteArray, 0, _imageByteArray.length, _bfoOptions);

            bitmap = YovoBitmapCreator.createBitmap(_bfoOptions.outWidth, _bfoOptions.outHeight);

            // decode the image into the prepared bitmap
            BitmapFactory.Options _bfoDecodeOptions = new BitmapFactory.Options();
            // A sample size of 1 keeps full resolution, so the decoded image has the same size as
            // the bitmap built from the bounds pass, which inBitmap asks the decoder to reuse.
            _bfoDecodeOptions.inSampleSize = 1;
            _bfoDecodeOptions.inBitmap = bitmap;
            BitmapFactory.decodeByteArray(_imageByteArray, 0, _imageByteArray.length, _bfoDecodeOptions);
        }
        catch(Exception ex)
        {
            m_messageError = ex.toString();
            SendHandleError(new String[]{this.getClass().getName() + "_1825147748", m_messageError});
        }
        finally
        {
            // The callback fires only once a connection object exists; if the URL fails to parse,
            // the error goes out through SendHandleError alone.
            if(_connection != null)
            {
                _connection.disconnect();

                if(bitmap != null)
                    ai_callBack.OnLoadImageDone(m_serviceMessage.me_adUnitTypeMode, bitmap);
                else
                {
                    // The fallback text covers a null bitmap when no exception text was recorded.
                    if(!m_messageError.isEmpty())
                        ai_callBack.OnLoadImageError(m_serviceMessage.me_adUnitTypeMode, m_messageError);
                    else
                        ai_callBack.OnLoadImageError(m_serviceMessage.me_adUnitTypeMode, "bitmap == null and m_messageError = empty");
                }
            }
        }
    }
}
