/*
 * Writes verbose logs under one shared tag, only while DEBUG is true.
 */
package com.taldatec.reader.debug;

import android.util.Log;

public class DebugUtil {
	private static boolean DEBUG = true;
	private static String TAG = "devlog";
	
	public static void log(String str){
		if(DEBUG){
			Log.v(TAG, str);
		}
	}
}
