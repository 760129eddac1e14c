/*
 * Keeps one Activity and a Popups object built from the caller's IOnSupport, and forwards toast
 * and popup requests to them. Each request is sent with the stored activity, so callers pass only
 * text, labels and type values.
 */
package com.dravevo.extra;

import android.app.Activity;

public class Extra
    {
    /**
     * Public and reassignable, so every later call uses whatever activity is stored here at call
     * time.
     */
    public  Activity    m_activity = null;
    private Popups      m_popups   = null;	
	public  Extra( Activity           spca_Activity, 
                   IOnSupport         spci_Extra )
        {
        m_activity = spca_Activity;
        // The support callback goes only to Popups; toast calls never use it.
        m_popups   = new Popups( spci_Extra );
        }
    /**
     * A type of 0 gives a short toast, and any other value gives a long one.
     */
    public void ToastShow( int    spi_Type,
                           String spcs_Text )
        {
        Toast.ShowShort( m_activity,
                         spi_Type,
                         spcs_Text );
        }
    /**
     * The three PopupsShow overloads differ only in how many button labels reach Popups.Show.
     */
    public void PopupsShow( String spcs_Title,
                            String spcs_Text,
                            String spcs_Button1 )
        {
        m_popups.Show( m_activity,
                       spcs_Title,
                       spcs_Text,
                       spcs_Button1 );
        }
    public void PopupsShow( String spcs_Title,
                            String spcs_Text,
                            String spcs_Button1,
                            String spcs_Button2 )
        {
        m_popups.Show( m_activity,
                       spcs_Title,
                       spcs_Text,
                       spcs_Button1,
                       spcs_Button2 );
        }
    public void PopupsShow( String spcs_Title,
                            String spcs_Text,
                            String spcs_Button1,
                            String spcs_Button2,
                            String spcs_Button3 )
        {
        m_popups.Show( m_activity,
                       spcs_Title,
                       spcs_Text,
                       spcs_Button1,
                       spcs_Button2,
                       spcs_Button3 );
        }
    public void AppTryQuitShow( int spi_WhatElse )
        {
        // The value is passed through unchanged.
        m_popups.ShowAppTryQuit( m_activity,
                                 spi_WhatElse );	                
        }
    }
