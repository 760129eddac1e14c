package com.dravevo.extra;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Dialogs on the given activity. Button 1 is the positive button, 2 the negative one and 3 the
 * neutral one; the pressed button's number goes to IOnSupport.OnPopupsAnswer.
 */
public class Popups
    {
    private IOnSupport m_onSupport = null;
    public  Popups( IOnSupport spci_OnSupport )
        {
        m_onSupport = spci_OnSupport;
        }
    public void Show( Activity spca_Activity,
                      String   spcs_Title,
                      String   spcs_Text,
                      String   spcs_Button1 )
        {
        Builder( spca_Activity, spcs_Title, spcs_Text, spcs_Button1 ).show();
        }
    public void Show( Activity spca_Activity,
                      String   spcs_Title,
                      String   spcs_Text,
                      String   spcs_Button1,
                      String   spcs_Button2 )
        {
        Builder( spca_Activity, spcs_Title, spcs_Text, spcs_Button1 )
            .setNegativeButton( spcs_Button2, ( dialog, which ) -> m_onSupport.OnPopupsAnswer( 2 ) )
            .show();
        }
    public void Show( Activity spca_Activity,
                      String   spcs_Title,
                      String   spcs_Text,
                      String   spcs_Button1,
                      String   spcs_Button2,
                      String   spcs_Button3 )
        {
        Builder( spca_Activity, spcs_Title, spcs_Text, spcs_Button1 )
            .setNegativeButton( spcs_Button2, ( dialog, which ) -> m_onSupport.OnPopupsAnswer( 2 ) )
            .setNeutralButton(  spcs_Button3, ( dialog, which ) -> m_onSupport.OnPopupsAnswer( 3 ) )
            .show();
        }
    /**
     * Yes passes spi_WhatElse on unchanged; no only closes the dialog.
     */
    public void ShowAppTryQuit( Activity spca_Activity,
                                int      spi_WhatElse )
        {
        new AlertDialog.Builder( spca_Activity )
            .setTitle( "Quit" )
            .setMessage( "Do you want to quit?" )
            .setPositiveButton( "Yes", ( dialog, which ) -> m_onSupport.OnAppTryQuit( spi_WhatElse ) )
            .setNegativeButton( "No", null )
            .show();
        }
    private AlertDialog.Builder Builder( Activity spca_Activity,
                                         String   spcs_Title,
                                         String   spcs_Text,
                                         String   spcs_Button1 )
        {
        return new AlertDialog.Builder( spca_Activity )
            .setTitle( spcs_Title )
            .setMessage( spcs_Text )
            .setPositiveButton( spcs_Button1, ( dialog, which ) -> m_onSupport.OnPopupsAnswer( 1 ) );
        }
    }
