/*
 * Stand-in for the cn.waps ad network SDK, which no registry serves: a plain placeholder banner
 * and offer wall so that the app's screens run. It shows no real ads and talks to no server.
 */
package cn.waps;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppConnect {

	private static AppConnect instance;

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	/** Puts a plain placeholder banner into the container. */
	public void showBannerAd(Context context, LinearLayout container) {
		TextView banner = new TextView(context);
		banner.setText("广告位");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(0xFFFFE082);
		container.removeAllViews();
		container.addView(banner, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 100));
	}

	/** The offer wall: a plain dialog in place of the ad network's app list. */
	public void showOffers(Context context) {
		new AlertDialog.Builder(context).setTitle("应用推荐")
				.setMessage("广告位").setPositiveButton("关闭", null).show();
	}
}
