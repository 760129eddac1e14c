/*
 * Callback for one HTTP request; AServiceHttp.Send calls exactly one of the two methods.
 */
package com.prinera.yovoplugin.service;

public interface IServiceHttp
{
    void OnHttpError(String as_error);
    void OnHttpDone(String as_data);
}
