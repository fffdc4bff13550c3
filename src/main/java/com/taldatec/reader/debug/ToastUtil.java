/*
 * Shows a short toast with the given text in the given context.
 */
package com.taldatec.reader.debug;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void toastShort(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
}
