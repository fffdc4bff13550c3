/*
 * A ProgressDialog preset with the message 正在加载..., for use while data loads.
 */
package com.taldatec.reader.core.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载数据时显示的等待对话框
 */
public class WaitProgressDialog extends ProgressDialog {

	public WaitProgressDialog(Context context) {
		super(context);
		setMessage("正在加载...");
	}
}
