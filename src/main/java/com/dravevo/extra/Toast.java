/*
 * Shows an Android toast over the given activity, with its duration chosen from spi_Type.
 */
package com.dravevo.extra;

import android.app.Activity;

public class Toast
    {	
    	public static void ShowShort( Activity        spca_Activity,
    							   	  int    		  spi_Type,    								   
    							   	  String          spcs_Text )
			{
			// Only type 0 maps to LENGTH_SHORT. Every other value, negatives included, gets
			// LENGTH_LONG, despite the method's name.
			if( spi_Type == 0 )			
			android.widget.Toast.makeText( 
					                       spca_Activity, 
					                       spcs_Text, 
					                       android.widget.Toast.LENGTH_SHORT ).show();
			else
			android.widget.Toast.makeText( 
					                       spca_Activity, 
					                       spcs_Text, 
					                       android.widget.Toast.LENGTH_LONG ).show();
			}
    }
