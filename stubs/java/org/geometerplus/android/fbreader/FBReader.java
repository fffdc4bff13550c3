/*
 * Stand-in for the FBReader reader engine, which is not rebuilt here: an activity that shows the
 * path of the book it was opened with (extra BookPath).
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class FBReader extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView textView = new TextView(this);
		textView.setText(getIntent().getStringExtra("BookPath"));
		setContentView(textView);
	}
}
