/*
 * Maps content rating names or integer codes 0 to 2 onto enum constants, and falls back to
 * _Children for anything it does not recognize.
 */
package com.prinera.yovoplugin.common;

public enum EContentRating
{
	_Children(0),
	_Teen(1),
	_Adult(2);

	EContentRating(int value) {}

	public static EContentRating GetName(String value)
	{
		// A null string throws NullPointerException here, and the match is case-sensitive.
		switch(value)
		{
			case "Children":	return _Children;
			case "Teen":		return _Teen;
			case "Adult":		return _Adult;
		}
		return _Children;
	}

	public static EContentRating GetName(int value)
	{
		switch(value)
		{
			case 0:	return _Children;
			case 1:	return _Teen;
			case 2:	return _Adult;
		}
		return _Children;
	}

}
