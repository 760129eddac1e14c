/*
 * Converts between integer codes 0 to 3 and orientation constants in both directions; an unknown
 * code resolves to _PORTRAIT.
 */
package com.prinera.yovoplugin.common;

public enum EDisplayOrientation
{
    _PORTRAIT(0),
    _LANDSCAPE(1),
    _PORTRAIT_REVERSE(2),
    _LANDSCAPE_REVERSE(3);

    EDisplayOrientation(int value) {}

    public static EDisplayOrientation GetName(int value)
    {
        switch (value)
        {
            case 0:		return _PORTRAIT;
            case 1:		return _LANDSCAPE;
            case 2:		return _PORTRAIT_REVERSE;
            case 3:		return _LANDSCAPE_REVERSE;
        }
        return _PORTRAIT;
    }

    public static int GetIndex(EDisplayOrientation value)
    {
        switch(value)
        {
            // Because the default label shares the _PORTRAIT case, the method needs no return
            // after the switch. A null argument throws NullPointerException.
            default:
            case _PORTRAIT:				return 0;
            case _LANDSCAPE:			return 1;
            case _PORTRAIT_REVERSE:		return 2;
            case _LANDSCAPE_REVERSE:	return 3;
        }
    }
}
