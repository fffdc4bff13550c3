/*
 * Checks that the manifest's launcher intent opens LocalListActivity and that starting it sets the
 * app up. That means the shelf grid, the menu drawer with its menu list, an initialised image
 * loader, and a directory for every entry of Constant.folders. It also requires that localVersion
 * equals the package's versionCode, which must be 1.
 */
package com.taldatec.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;


import com.nostra13.universalimageloader.core.ImageLoader;
import com.taldatec.reader.core.LocalListActivity;
import com.taldatec.reader.core.WakaApplication;
import com.taldatec.reader.util.Constant;

import java.io.File;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTimeHelper.class)
public class StartTest {

	@Test
	public void launcherOpensOnTheBookshelf() throws Exception {
		WakaApplication app = (WakaApplication) RuntimeEnvironment.getApplication();
		// Resolved from the manifest through the package manager, so this fails if the launcher
		// entry names another activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LocalListActivity.class.getName(), launch.getComponent().getClassName());

		Activity activity = Robolectric.buildActivity(LocalListActivity.class, launch).setup().get();
		GridView shelf = (GridView) activity.findViewById(R.id.gridview_local_list);
		assertNotNull(shelf);
		assertTrue(activity.findViewById(net.simonvt.menudrawer.R.id.md__drawer) instanceof MenuDrawer);
		assertNotNull(activity.findViewById(R.id.listView_main_menu));
		assertTrue(ImageLoader.getInstance().isInited());
		for (String folder : Constant.folders) {
			// The folder path is the assertion message, so a failure names the missing folder.
			assertTrue(folder, new File(folder).isDirectory());
		}
		assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode, WakaApplication.localVersion);
		// OnlineTest sets localVersion to 2 to match the server, which assumes the installed
		// version starts lower than that.
		assertEquals(1, WakaApplication.localVersion);
	}
}
