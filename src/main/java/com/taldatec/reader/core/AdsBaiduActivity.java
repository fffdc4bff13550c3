/*
 * Shows the 应用推荐 screen. After the layout is set, an AppConnect banner is placed into the
 * linearLayout_ads container, and the action bar's up arrow closes the screen.
 */
package com.taldatec.reader.core;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.waps.AppConnect;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.taldatec.reader.R;

/**
 * 应用推荐
 *
 */
public class AdsBaiduActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ads_baidu);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("应用推荐");

		// The container lives in activity_ads_baidu, so setContentView must run first or
		// findViewById finds nothing.
		LinearLayout adsLayout = (LinearLayout) findViewById(R.id.linearLayout_ads);
		AppConnect.getInstance(this).showBannerAd(this, adsLayout);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow enabled in onCreate arrives as android.R.id.home and finishes the screen.
		// Every item, that one included, still goes on to the superclass, whose result is
		// returned.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
