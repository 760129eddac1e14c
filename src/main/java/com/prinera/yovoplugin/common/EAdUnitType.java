/*
 * Names the ad unit kinds, and GetName maps 0, 1 and 2 back to them. The constructor's int is not
 * kept.
 */
package com.prinera.yovoplugin.common;

public enum EAdUnitType
{
    _BANNER(0),
    _INTERSTITIAL(1),
    _REWARD(2);

    EAdUnitType(int value) {}

    public static EAdUnitType GetName(int value)
    {
        switch (value)
        {
            case 0:		return _BANNER;
            case 1:		return _INTERSTITIAL;
            case 2:		return _REWARD;
        }
        // Out-of-range ints fall back to banner.
        return _BANNER;
    }
}
