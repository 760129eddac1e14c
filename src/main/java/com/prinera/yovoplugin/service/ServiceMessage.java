/*
 * Mutable request record that the workers take from their queues. Defaults avoid null strings:
 * handler code 0 matches no handler code, the URL and post parameters start empty, and the enum
 * fields stay null until set.
 */
package com.prinera.yovoplugin.service;

import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.common.EWwwCommand;
import com.prinera.yovoplugin.yovoImplementations.EAdUnitTypeMode;

public class ServiceMessage
{
	public EAdNetworkType me_adNetworkType;
	public EWwwCommand me_wwwCommand;
    public EAdUnitType me_adUnitType;
    public EAdUnitTypeMode me_adUnitTypeMode;

	public int m_handlerCode = 0;
	public String m_url = "";
	public String m_postParams = "";
	
	public ServiceMessage()
	{

	}

}
