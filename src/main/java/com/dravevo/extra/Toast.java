package com.dravevo.extra;

import android.app.Activity;

public class Toast
    {	
    	/**
    	 * Only type 0 shows a short toast; every other value shows a long one.
    	 */
    	public static void ShowShort( Activity        spca_Activity,
    							   	  int    		  spi_Type,    								   
    							   	  String          spcs_Text )
			{
			// Fully qualified because this class's own name hides the platform Toast.
			int li_DurationShort = android.widget.Toast.LENGTH_SHORT;
			int li_DurationLong  = android.widget.Toast.LENGTH_LONG;
			
			if( spi_Type == 0 )			
			android.widget.Toast.makeText( 
					                       spca_Activity, 
					                       spcs_Text, 
					                       li_DurationShort ).show();
			else
			android.widget.Toast.makeText( 
					                       spca_Activity, 
					                       spcs_Text, 
					                       li_DurationLong ).show();
			}
    }
