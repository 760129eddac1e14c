package com.prinera.yovoplugin.common;

/**
 * Indices 0 to 13 and -99 form the plugin's own load-failure code set; network-specific codes are
 * folded into it by the Convertion methods.
 */
public enum EAdUnitLoadFailed
{
	// Google
	_ERROR_CODE_INTERNAL_ERROR(0),						//<! Something happened internally; for instance, an invalid response was received from the ad server.
	_ERROR_CODE_INVALID_REQUEST(1),						//<! The ad request was invalid; for instance, the ad unit ID was incorrect.
	_ERROR_CODE_NETWORK_ERROR(2),						//<! The ad request was unsuccessful due to network connectivity.
	_ERROR_CODE_NO_FILL(3),								//<! The ad request was successful, but no ad was returned due to lack of ad inventory.
	// FB
	_ERROR_AD_WAS_RELOADED_TOO_FREQUENTLY(4),			//!< Ad was re-loaded too frequently
	_ERROR_SERVER(5),									//!< Server Error
	// UNITY ADS
	_ERROR_NOT_INITIALIZED(6),							//!< The Unity Ads SDK has encountered an error during initialization and is unable to fill requests.
	_ERROR_INITIALIZE_FAILED(7),						//!< The Unity Ads SDK attempted to initialize with a game ID that is invalid.
	_ERROR_INVALID_ARGUMENT(8),							//!< The placement ID specified is non-existent or the Game ID provided is invalid.
	_ERROR_VIDEO_PLAYER_ERROR(9),						//!< The player failed to initialize or encountered an error while playing video content.
	_ERROR_INIT_SANITY_CHECK_FAIL(10),					//!< The Unity Ads SDK failed a sanity check during initialization.
	_ERROR_AD_BLOCKER_DETECTED(11),						//!< A third-party ad blocker was detected on the device. The Unity Ads SDK does not support usage in the presence of ad blockers.
	_ERROR_DEVICE_ID_ERROR(12),							//!< The Unity Ads SDK wasn't able to get an identifier for the current device.
	_ERROR_SHOW_ERROR(13),								//!< The Unity Ads SDK failed to display the ad.
	// Mine
	_ERROR(-99)
	;

	/**
	 * The argument is discarded, so the numbers in parentheses stay in step with GetIndex and
	 * GetName only by hand; a new constant needs both switches updated.
	 */
	EAdUnitLoadFailed(int value) {}

	public static int GetIndex(EAdUnitLoadFailed value)
	{
		// A null value throws NullPointerException here; _ERROR matches no case and reaches the
		// -99 below.
		switch (value)
		{
			// Google
			case 	_ERROR_CODE_INTERNAL_ERROR:				return 0;
			case 	_ERROR_CODE_INVALID_REQUEST:			return 1;
			case	_ERROR_CODE_NETWORK_ERROR:				return 2;
			case	_ERROR_CODE_NO_FILL:					return 3;
			// FB
			case	_ERROR_AD_WAS_RELOADED_TOO_FREQUENTLY:	return 4;
			case 	_ERROR_SERVER:							return 5;
			// UNITY ADS
			case 	_ERROR_NOT_INITIALIZED:					return 6;
			case 	_ERROR_INITIALIZE_FAILED:				return 7;
			case 	_ERROR_INVALID_ARGUMENT:				return 8;
			case _ERROR_VIDEO_PLAYER_ERROR:					return 9;
			case _ERROR_INIT_SANITY_CHECK_FAIL:				return 10;
			case _ERROR_AD_BLOCKER_DETECTED:				return 11;
			case _ERROR_DEVICE_ID_ERROR:					return 12;
			case _ERROR_SHOW_ERROR:							return 13;
		}

		return -99;
	}
	/**
	 * Inverse of GetIndex for every constant; any other int, including -99 and negatives, yields
	 * _ERROR.
	 */
	public static EAdUnitLoadFailed GetName(int value)
	{
		EAdUnitLoadFailed ErrorCode = _ERROR;
		switch(value)
		{
			// Google
			case 0:		ErrorCode = _ERROR_CODE_INTERNAL_ERROR; break;
			case 1:		ErrorCode = _ERROR_CODE_INVALID_REQUEST; break;
			case 2: 	ErrorCode = _ERROR_CODE_NETWORK_ERROR; break;
			case 3: 	ErrorCode = _ERROR_CODE_NO_FILL; break;
			// FB
			case 4: 	ErrorCode = _ERROR_AD_WAS_RELOADED_TOO_FREQUENTLY; break;
			case 5:		ErrorCode = _ERROR_SERVER; break;
			// UNITY ADS
			case 6:		ErrorCode = _ERROR_NOT_INITIALIZED; break;
			case 7: 	ErrorCode = _ERROR_INITIALIZE_FAILED; break;
			case 8: 	ErrorCode = _ERROR_INVALID_ARGUMENT; break;
			case 9: 	ErrorCode = _ERROR_VIDEO_PLAYER_ERROR; break;
			case 10:	ErrorCode = _ERROR_INIT_SANITY_CHECK_FAIL; break;
			case 11:	ErrorCode = _ERROR_AD_BLOCKER_DETECTED; break;
			case 12:	ErrorCode = _ERROR_DEVICE_ID_ERROR; break;
			case 13:	ErrorCode = _ERROR_SHOW_ERROR; break;
		}
		return ErrorCode;
	}
	/**
	 * For example, 3 gives "_ERROR_CODE_NO_FILL" and 42 gives "_ERROR".
	 */
	public static String GetString(int value) { return GetName(value).name(); }
	/**
	 * Convertion FB error code
	 * @param ErrorCode Mean:	FB result->	1000:ERROR_NETWORK_ERROR  1001:ERROR_NO_FILL  1002:ERROR_AD_WAS_RELOADED_TOO_FREQUENTLY  2000:ERROR_SERVER   2001:ERROR_INTERNAL_ERROR
	 * @return Yovo Error code
	 */
	public static int ConvertionFB(int ErrorCode)
	{
		// For example, FB code 1001 becomes 3; codes outside 1000-1002 and 2000-2001 become -99,
		// the same value GetIndex gives _ERROR.
		switch(ErrorCode)
		{
			case 1000: 	return EAdUnitLoadFailed.GetIndex(_ERROR_CODE_NETWORK_ERROR);
			case 1001: 	return EAdUnitLoadFailed.GetIndex(_ERROR_CODE_NO_FILL);
			case 1002: 	return EAdUnitLoadFailed.GetIndex(_ERROR_AD_WAS_RELOADED_TOO_FREQUENTLY);
			case 2000: 	return EAdUnitLoadFailed.GetIndex(_ERROR_SERVER);
			case 2001: 	return EAdUnitLoadFailed.GetIndex(_ERROR_CODE_INTERNAL_ERROR);
			default:	return -99;
		}
	}
	/**
	 * Convertion UnityAds error code
	 * @param ErrorCode Mean:
	 *                             error.NOT_INITIALIZED:			0,
	 *                                error.INITIALIZE_FAILED:		1,
	 *                                error.INVALID_ARGUMENT:		2,
	 *                                error.VIDEO_PLAYER_ERROR:		3,
	 *                                error.INIT_SANITY_CHECK_FAIL:	4,
	 *                                error.AD_BLOCKER_DETECTED:		5,
	 * @return Yovo Error code
	 */
	public static int ConvertionUnityAds(int ErrorCode)
	{
		// For example, Unity code 3 becomes 9; anything outside 0 to 9 becomes -99.
		switch(ErrorCode)
		{
			case 0:		return EAdUnitLoadFailed.GetIndex(_ERROR_NOT_INITIALIZED);
			case 1:   	return EAdUnitLoadFailed.GetIndex(_ERROR_INITIALIZE_FAILED);
			case 2:   	return EAdUnitLoadFailed.GetIndex(_ERROR_INVALID_ARGUMENT);
			case 3:   	return EAdUnitLoadFailed.GetIndex(_ERROR_VIDEO_PLAYER_ERROR);
			case 4:   	return EAdUnitLoadFailed.GetIndex(_ERROR_INIT_SANITY_CHECK_FAIL);
			case 5:   	return EAdUnitLoadFailed.GetIndex(_ERROR_AD_BLOCKER_DETECTED);
			// Codes 6 to 9 go beyond the list above; 6 maps to the shared no-fill index 3 rather
			// than a Unity-specific one.
			case 6:		return EAdUnitLoadFailed.GetIndex(_ERROR_CODE_NO_FILL);
			case 7:		return EAdUnitLoadFailed.GetIndex(_ERROR_DEVICE_ID_ERROR);
			case 8:		return EAdUnitLoadFailed.GetIndex(_ERROR_SHOW_ERROR);
			case 9:		return EAdUnitLoadFailed.GetIndex(_ERROR_CODE_INTERNAL_ERROR);
		}
		return -99;
	}
}
