/*
 * Names the ad networks; each constant's int is passed in but never stored.
 */
package com.prinera.yovoplugin.common;

public enum EAdNetworkType
{
    _GOOGLE(0),
    _FB(1),
    _UNITY_ADS(2),
    _YOVO(3);

    EAdNetworkType(int value) {}
}
