/*
 * Stand-in for com.kt.util.UtilDate of the maker's own utility library, which no
 * registry serves: the fields of the current time.
 */
package com.kt.util;

import java.util.Calendar;

public class UtilDate
{
	public static int getYear()
	{
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static int getMonth()
	{
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getDay()
	{
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	public static int getHour()
	{
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	public static int getMin()
	{
		return Calendar.getInstance().get(Calendar.MINUTE);
	}

	public static int getSec()
	{
		return Calendar.getInstance().get(Calendar.SECOND);
	}
}
