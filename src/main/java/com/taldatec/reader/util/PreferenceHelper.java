/*
 * Reads and writes string values in the private preferences file named by
 * Constant.PREFERENCE_SPACE. commit writes synchronously before saveString returns, so a following
 * getString sees the value.
 */
package com.taldatec.reader.util;

import android.content.Context;

public class PreferenceHelper {

	public static void saveString(Context context, String key, String value) {
		context.getSharedPreferences(Constant.PREFERENCE_SPACE, Context.MODE_PRIVATE)
				.edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return context.getSharedPreferences(Constant.PREFERENCE_SPACE, Context.MODE_PRIVATE)
				.getString(key, defValue);
	}
}
