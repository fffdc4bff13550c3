/*
 * Shows the 软件设置 screen. Its one wired button opens UserInfoActivity with a slide-in from the
 * right, and the action bar's up arrow closes the screen.
 */
package com.taldatec.reader.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.taldatec.reader.R;

/**
 * 软件设置
 *
 */
public class SettingActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("软件设置");

		// 进入用户信息页面
		findViewById(R.id.button_user_info).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// overridePendingTransition is called right after startActivity so that this
				// switch uses side_right_in for the new screen and stay for this one.
				startActivity(new Intent(getApplicationContext(), UserInfoActivity.class));
				overridePendingTransition(R.anim.side_right_in, R.anim.stay);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the screen; the superclass still sees every item.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
