/*
 * Receives the result of one image load, and each call carries the ad unit mode of the request it
 * answers.
 */
package com.prinera.yovoplugin.service;

import android.graphics.Bitmap;

import com.prinera.yovoplugin.yovoImplementations.EAdUnitTypeMode;

public interface IServiceLoadImage
{
    void OnLoadImageDone(EAdUnitTypeMode ae_adUnitTypeMode, Bitmap abi_bitmap);
    void OnLoadImageError(EAdUnitTypeMode ae_adUnitTypeMode, String as_error);
}
