/*
 * Downloads a file from a URL to a local path on a background thread and shows its progress in one
 * status-bar notification. onPreExecute posts the first notice and fetches the
 * NotificationManager. doInBackground then streams the bytes and publishes percentages,
 * onProgressUpdate rebuilds the notice for each value, and onPostExecute replaces it with a
 * failure notice or an install prompt. The result string is the signal between the two threads: an
 * empty string means the file was written, and null means an exception was caught. Arguments
 * passed to execute are ignored, because the URL and target path come from the constructor.
 */
package com.taldatec.reader.core.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.taldatec.reader.R;
import com.taldatec.reader.core.BookdetailActivity;
import com.taldatec.reader.core.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateAsyncTask extends AsyncTask<String, Integer, String> {

	private Notification notification;
	private NotificationManager notificationManager;
	private PendingIntent pendingIntent;
	/**
	 * Every notify call uses this same id, so each new notice replaces the previous one instead of
	 * stacking.
	 */
	private final int NOTIFY_ID = 1;
	private Context context;
	private String fileUrlString;
	private String destFileAbsPathString;

	public UpdateAsyncTask(Context context, String fileUrlString,
			String destFileAbsPathString) {
		super();
		this.context = context;
		this.fileUrlString = fileUrlString;
		this.destFileAbsPathString = destFileAbsPathString;
	}

	@Override
	protected String doInBackground(String... params) {

		try {
			URL fileUrl = new URL(fileUrlString);
			HttpURLConnection connection = (HttpURLConnection) fileUrl
					.openConnection();
			connection.setRequestProperty("User-Agent", "PacificHttpClient");
			// 设置连接超时时间
			connection.setConnectTimeout(10000);
			// 设置从主机读取数据超时时间
			connection.setReadTimeout(20000);

			if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new Exception("fail");
			}

			InputStream inputStream = connection.getInputStream();
			long fileLength = connection.getContentLength();
			FileOutputStream fileOutputStream = new FileOutputStream(new File(
					destFileAbsPathString));
			byte[] buffer = new byte[1024];
			int length;
			long total = 0;
			int showCount = 0;
			// 每下载约2%发布一次进度
			while ((length = inputStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, length);
				total += length;
				// Publishes about every 2%: showCount counts thresholds of 1/50. For a 100000-byte
				// file, the first 1024-byte read gives 0.01 >= 0, so 1% is published and the next
				// threshold is 0.02, which is first met at 2048 bytes and publishes 2%.
				if ((total / (float) fileLength) >= (showCount / 50f)) {
					publishProgress((int) (total / (float) fileLength * 100f));
					showCount++;
				}
			}
			fileOutputStream.flush();
			fileOutputStream.close();
			inputStream.close();
			// An empty string tells onPostExecute that the download finished.
			return "";

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after any caught exception, and onPostExecute treats null as a failure.
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// 创建一个通知，显示下载的进度
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "下载升级程序";

		Intent intent = new Intent(context, BookdetailActivity.class);
		pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		pendingIntent = null;
		// Builds the real notice, taking the icon and ticker from the temporary one. Later
		// callbacks read them back from the last built notice in the same way, so this field must
		// be set before they run.
		notification = new Notification.Builder(context).setSmallIcon(notification.icon).setTicker(notification.tickerText).setContentTitle("开始下载").setContentText("进度:0%").setContentIntent(pendingIntent).build();
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(NOTIFY_ID, notification);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);

		// 在这里更新通知栏的进度
		Intent intent = new Intent(context, SettingActivity.class);
		// Tapping the in-progress notice opens SettingActivity with stop_download set to true.
		intent.putExtra("stop_download", true);
		pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		notification = new Notification.Builder(context).setSmallIcon(notification.icon).setTicker(notification.tickerText).setContentTitle("正在下载升级程序").setContentText("进度:" + values[0] + "%").setContentIntent(pendingIntent).build();
		notificationManager.notify(NOTIFY_ID, notification);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Null comes from a caught exception in doInBackground, so the notice asks the user to
		// retry.
		if (result == null) {
			notification = new Notification.Builder(context).setSmallIcon(notification.icon).setTicker(notification.tickerText).setContentTitle("下载失败").setContentText("请重试").setContentIntent(pendingIntent).build();
			notificationManager.notify(NOTIFY_ID, notification);
			return;
		}

		// 点击通知时调用系统方法安装Apk
		Uri uri = Uri.fromFile(new File(destFileAbsPathString));
		Intent intent2 = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type lets the system installer handle the downloaded file when
		// the notice is tapped.
		intent2.setDataAndType(uri,
				"application/vnd.android.package-archive");
		pendingIntent = PendingIntent.getActivity(context, 0, intent2, 0);
		notification = new Notification.Builder(context).setSmallIcon(notification.icon).setTicker(notification.tickerText).setContentTitle("下载完成").setContentText("进度:100%").setContentIntent(pendingIntent).build();
		notificationManager.notify(NOTIFY_ID, notification);
	}
}
