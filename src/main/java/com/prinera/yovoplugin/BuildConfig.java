package com.prinera.yovoplugin;

@SuppressWarnings({"ALL", "ConstantConditions"})
public final class BuildConfig
{
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.prinera.yovoplugin";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "";
	public static final int VERSION_CODE = 41;
	public static final String VERSION_NAME = "5.1.";

	public static final Long _TIMER_TO_NEXT_LOAD_SCENARIO = 14400L;
	// Release
	public static final String _URL_EXCHANGE	 			= "http://exch.adnet.example/";
	public static final String _URL_SESSION 				= "http://session.adnet.example/";
	public static final String _URL_QURATOR 				= "http://q5.adnet.example/";
	public static final String _URL_EVENT 				= "http://event.adnet.example/";
	public static final String _URL_CRASH_REPORT			= "http://cr.adnet.example/";
	public static final String _URL_YOVO_ADS				= "http://ads.adnet.example/";

	// Release
	public static final int _HTTP_CONNECT_TIMEOUT			= 4181;
	public static final int _HTTP_READ_TIMEOUT				= 6100;
}
