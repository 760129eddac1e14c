/*
 * Plain JUnit checks of the int and string conversions on EAdUnitLoadFailed, EContentRating and
 * EDisplayOrientation. Each GetIndex and GetName pair must round-trip over all values. Input with
 * no match falls back to _ERROR, index -99, for load failures, and to the first value for rating
 * and orientation.
 */
package com.prinera.yovoplugin.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EnumConversionTest
{
    @Test
    public void loadFailedIndexAndNameAreInverseWithErrorFallBack()
    {
        for(EAdUnitLoadFailed value : EAdUnitLoadFailed.values())
            assertEquals(value, EAdUnitLoadFailed.GetName(EAdUnitLoadFailed.GetIndex(value)));
        // 14, one past _ERROR_SHOW_ERROR's index 13, has no value and so gives _ERROR.
        assertEquals(13, EAdUnitLoadFailed.GetIndex(EAdUnitLoadFailed._ERROR_SHOW_ERROR));
        assertEquals(-99, EAdUnitLoadFailed.GetIndex(EAdUnitLoadFailed._ERROR));
        assertEquals(EAdUnitLoadFailed._ERROR, EAdUnitLoadFailed.GetName(14));
        assertEquals("_ERROR_CODE_NO_FILL", EAdUnitLoadFailed.GetString(3));
        assertEquals("_ERROR", EAdUnitLoadFailed.GetString(42));
    }

    @Test
    public void networkCodesConvertWithFallBack()
    {
        // Codes and expected indexes are paired by position: 1000 gives 2, 2001 gives 0, and the
        // unknown 1003 gives -99.
        int[] fb = {1000, 1001, 1002, 2000, 2001, 1003};
        int[] fbExpected = {2, 3, 4, 5, 0, -99};
        for(int i = 0; i < fb.length; i++)
            assertEquals(fbExpected[i], EAdUnitLoadFailed.ConvertionFB(fb[i]));

        // The position is the Unity Ads code: 0 to 9 map as listed, while 10 and -1 fall back to
        // -99.
        int[] unityExpected = {6, 7, 8, 9, 10, 11, 3, 12, 13, 0, -99};
        for(int code = 0; code <= 10; code++)
            assertEquals(unityExpected[code], EAdUnitLoadFailed.ConvertionUnityAds(code));
        assertEquals(-99, EAdUnitLoadFailed.ConvertionUnityAds(-1));
    }

    @Test
    public void contentRatingAndOrientationFallBackToFirst()
    {
        assertEquals(EContentRating._Teen, EContentRating.GetName("Teen"));
        // Name matching is case-sensitive, so "teen" falls back to _Children.
        assertEquals(EContentRating._Children, EContentRating.GetName("teen"));
        assertEquals(EContentRating._Adult, EContentRating.GetName(2));
        assertEquals(EContentRating._Children, EContentRating.GetName(3));

        for(EDisplayOrientation value : EDisplayOrientation.values())
            assertEquals(value, EDisplayOrientation.GetName(EDisplayOrientation.GetIndex(value)));
        assertEquals(3, EDisplayOrientation.GetIndex(EDisplayOrientation._LANDSCAPE_REVERSE));
        assertEquals(EDisplayOrientation._PORTRAIT, EDisplayOrientation.GetName(-1));
    }
}
