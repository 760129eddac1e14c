/*
 * Shows alert dialogs on an activity and reports each press to the IOnSupport given at
 * construction. The three Show overloads pass one, two or three labels to ShowButtons. ShowButtons
 * always sets a positive button, and adds negative and neutral buttons only when enough labels
 * arrived. ShowAppTryQuit builds a fixed Yes/No dialog whose Yes button reports the caller's
 * value.
 */
package com.dravevo.extra;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Dialogs on the given activity. Button 1 is the positive button, 2 the negative one and 3 the
 * neutral one; the pressed button's number goes to IOnSupport.OnPopupsAnswer.
 */
public class Popups
    {
    /**
     * Every button listener calls this without a null check, so it must be set before any button
     * is pressed.
     */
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
        ShowButtons( spca_Activity, spcs_Title, spcs_Text, spcs_Button1 );
        }
    public void Show( Activity spca_Activity,
                      String   spcs_Title,
                      String   spcs_Text,
                      String   spcs_Button1,
                      String   spcs_Button2 )
        {
        ShowButtons( spca_Activity, spcs_Title, spcs_Text, spcs_Button1, spcs_Button2 );
        }
    public void Show( Activity spca_Activity,
                      String   spcs_Title,
                      String   spcs_Text,
                      String   spcs_Button1,
                      String   spcs_Button2,
                      String   spcs_Button3 )
        {
        ShowButtons( spca_Activity, spcs_Title, spcs_Text, spcs_Button1, spcs_Button2, spcs_Button3 );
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
    /**
     * Expects at least one label; an empty array fails on spcs_Buttons[0]. Any labels past the
     * third are ignored. The three Show overloads pass 1, 2 or 3.
     */
    private void ShowButtons( Activity    spca_Activity,
                              String      spcs_Title,
                              String      spcs_Text,
                              String...   spcs_Buttons )
        {
        AlertDialog.Builder lc_Builder = new AlertDialog.Builder( spca_Activity )
            .setTitle( spcs_Title )
            .setMessage( spcs_Text )
            .setPositiveButton( spcs_Buttons[0], ( dialog, which ) -> m_onSupport.OnPopupsAnswer( 1 ) );
        // Example: two labels give a positive button answering 1 and a negative button answering
        // 2, and no neutral button.
        if( spcs_Buttons.length > 1 )
            lc_Builder.setNegativeButton( spcs_Buttons[1], ( dialog, which ) -> m_onSupport.OnPopupsAnswer( 2 ) );
        if( spcs_Buttons.length > 2 )
            lc_Builder.setNeutralButton( spcs_Buttons[2], ( dialog, which ) -> m_onSupport.OnPopupsAnswer( 3 ) );
        lc_Builder.show();
        }
    }
