/*
 * Takes a one-time snapshot of phone and screen details when constructed. It reads the device id,
 * line number and network country from TelephonyManager, the model and OS release and SDK level
 * from Build, and the pixel size from the display metrics. Later changes on the device are not
 * seen unless a new instance is made, and the setters only overwrite the stored copy.
 */
package com.taldatec.reader.debug;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/*
 * 获取手机的信息
 */
public class DeviceInfo {

	private String deviceId;
	private String phoneNum;
	private String networkCountryIso;
	private String phoneBrand;
	private String systemVersion;
	private int systemSDK;
	private int screenWidth;
	private int screenHeight;

	/**
	 * The context must be able to supply the telephony service and resources, because the
	 * constructor calls into both immediately.
	 */
	public DeviceInfo(Context context) {
		// 通过context得到TelephonyManager对象
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		this.deviceId = telephonyManager.getDeviceId();
		this.phoneNum = telephonyManager.getLine1Number();
		this.networkCountryIso = telephonyManager.getNetworkCountryIso();
		this.phoneBrand = Build.MODEL;
		this.systemVersion = Build.VERSION.RELEASE;
		this.systemSDK = Build.VERSION.SDK_INT;
		
		// Width and height are raw pixels, as reported by the display metrics at construction
		// time.
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		this.screenWidth = displayMetrics.widthPixels;
		this.screenHeight = displayMetrics.heightPixels;
	}

	@Override
	public String toString() {
		// Puts every field into one line for logging.
		return "DeviceInfo [deviceId=" + deviceId + ", phoneNum=" + phoneNum
				+ ", networkCountryIso=" + networkCountryIso + ", phoneBrand="
				+ phoneBrand + ", systemVersion=" + systemVersion
				+ ", systemSDK=" + systemSDK + ", screenWidth=" + screenWidth
				+ ", screenHeight=" + screenHeight + "]";
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getNetworkCountryIso() {
		return networkCountryIso;
	}

	public void setNetworkCountryIso(String networkCountryIso) {
		this.networkCountryIso = networkCountryIso;
	}

	public String getPhoneBrand() {
		return phoneBrand;
	}

	public void setPhoneBrand(String phoneBrand) {
		this.phoneBrand = phoneBrand;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public int getSystemSDK() {
		return systemSDK;
	}

	public void setSystemSDK(int systemSDK) {
		this.systemSDK = systemSDK;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

}
