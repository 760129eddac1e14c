/*
 * Callback contract passed to Extra's constructor, which hands it to Popups.
 */
package com.dravevo.extra;

public interface IOnSupport
    {
    void OnPopupsAnswer( int i_Result );
    void OnAppTryQuit( int i_WhatElse );
    }
