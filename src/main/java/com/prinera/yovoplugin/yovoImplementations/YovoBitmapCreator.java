package com.prinera.yovoplugin.yovoImplementations;

import android.graphics.Bitmap;

public class YovoBitmapCreator
{
    /**
     * A mutable bitmap that an image of the same size can be decoded into (inBitmap).
     */
    public static Bitmap createBitmap(int ai_width, int ai_height)
    {
        return Bitmap.createBitmap(ai_width, ai_height, Bitmap.Config.ARGB_8888);
    }
}
