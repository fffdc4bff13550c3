/*
 * Runs once per process, before any screen is created. It records the installed versionCode in the
 * static localVersion, creates the book folders through FileHelper, and gives the shared
 * ImageLoader its default configuration, which the loader needs before any screen loads images.
 */
package com.taldatec.reader.core;

import android.app.Application;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.taldatec.reader.util.FileHelper;

/**
 * 应用入口：读取本地版本号，建立书籍目录，初始化图片加载器
 */
public class WakaApplication extends Application {

	/**
	 * 已安装的版本号(versionCode)，检查更新时与服务器上的版本比较
	 */
	public static int localVersion = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		// If the package lookup fails, the stack trace is printed and localVersion stays 0.
		try {
			localVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		FileHelper.initFolders();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
	}
}
