package com.prinera.yovoplugin.yovoImplementations;

/**
 * The ad unit that an image is loaded for.
 */
public enum EAdUnitTypeMode
{
    _BANNER(0),
    _INTERSTITIAL(1),
    _REWARD(2);

    EAdUnitTypeMode(int value) {}

    public static EAdUnitTypeMode GetName(int value)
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

    public static int GetIndex(EAdUnitTypeMode value)
    {
        switch(value)
        {
            default:
            case _BANNER:			return 0;
            case _INTERSTITIAL:		return 1;
            case _REWARD:			return 2;
        }
    }
}
