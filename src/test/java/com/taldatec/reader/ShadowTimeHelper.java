package com.taldatec.reader;

import com.taldatec.reader.util.TimeHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Fixes the day of the month that the shelf's update check asks for: a day that starts no check
 * unless a test sets one divisible by 4. The other TimeHelper calls run as written.
 */
@Implements(TimeHelper.class)
public class ShadowTimeHelper {

	public static int day = 1;

	@Implementation
	protected static int getDay() {
		return day;
	}

	@Resetter
	public static void reset() {
		day = 1;
	}
}
