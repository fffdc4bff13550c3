/*
 * Downloads a book file and its preface image into a temporary folder, then files them as a local
 * book. doInBackground streams the book, then the preface, and publishes one combined percentage;
 * it returns "" on success and null on any exception. On the UI thread, onPostExecute copies or
 * unzips the files into the book and preface folders and inserts a row with DBLocalListHelper. The
 * progress bar and a notification show each stage. Every notification is posted under the book's
 * id, so each one replaces the last. onPostExecute rebuilds the temporary paths from the same
 * URLs, so both methods must derive them the same way.
 */
package com.taldatec.reader.core.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.taldatec.reader.R;
import com.taldatec.reader.core.BookdetailActivity;
import com.taldatec.reader.debug.DebugUtil;
import com.taldatec.reader.myclass.OnlineBook;
import com.taldatec.reader.util.Constant;
import com.taldatec.reader.util.FileHelper;
import com.taldatec.reader.util.StringUtil;
import com.taldatec.reader.util.TimeHelper;
import com.taldatec.reader.util.ZipHelper;
import com.taldatec.reader.util.database.DBLocalListHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadAsyncTask extends AsyncTask<String, Integer, String> {
	
	private Context context;
	
	private ProgressBar progressBar;
	private OnlineBook onlineBook;
	private NotificationManager notificationManager;
	private Notification notification;
	private PendingIntent pendingIntent;
	private TextView noti_titleTextView, noti_progressTextView;
	private ProgressBar noti_progressBar;
	private RemoteViews remoteViews;
	
	/**
	 * The progress bar is only touched from onPreExecute and onProgressUpdate, which run on the UI
	 * thread.
	 */
	public DownloadAsyncTask(Context context, ProgressBar progressBar, OnlineBook onlineBook){
		
		this.context = context;
		this.progressBar = progressBar;
		this.onlineBook = onlineBook;
		
	}
	
	@Override
	protected String doInBackground(String... params) {
		
		String bookUrlString = onlineBook.getDownurl();
		String prefaceUrlString = onlineBook.getPreface();
		
		try {
			
			URL bookUrl = new URL(bookUrlString);			
			HttpURLConnection bookConnection = (HttpURLConnection) bookUrl.openConnection();
			bookConnection.setRequestProperty("User-Agent", "PacificHttpClient"); 
			bookConnection.setConnectTimeout(10*1000);
			bookConnection.setReadTimeout(20*1000);

			// Only a 404 is turned into an exception here; other error statuses make
			// getInputStream throw an IOException, which also ends in a null result.
			if (bookConnection.getResponseCode()==404) {
				throw new Exception("fail");
			}
			
			InputStream bookInputStream = bookConnection.getInputStream();
			
			// The preface request is made only after the book request has got past its status
			// check.
			URL prefaceUrl = new URL(prefaceUrlString);
			HttpURLConnection prefaceConnection = (HttpURLConnection) prefaceUrl.openConnection();
			prefaceConnection.setRequestProperty("User-Agent", "PacificHttpClient"); 
			prefaceConnection.setConnectTimeout(10*1000);
			prefaceConnection.setReadTimeout(20*1000);

			if (prefaceConnection.getResponseCode()==404) {
				throw new Exception("fail");
			}
			
			InputStream prefaceInputStream = prefaceConnection.getInputStream();
			
			long bookLength = bookConnection.getContentLength();
			long prefaceLength = prefaceConnection.getContentLength();
			
			DebugUtil.log("bookLength:" + bookLength);
			DebugUtil.log("prefaceLength:" + prefaceLength);
			
			// The temporary file name is the URL's last path segment, e.g. ".../books/abc.zip"
			// gives FILE_ROOT_TMP + "/abc.zip"; onPostExecute must build the same name to find the
			// file.
			String bookAbsPath = Constant.FILE_ROOT_TMP + "/" +
					bookUrlString.substring(bookUrlString.lastIndexOf("/")+1);
			
			DebugUtil.log("bookAbsPath:" + bookAbsPath);
			
			FileOutputStream bookOutputStream = new FileOutputStream(new File(bookAbsPath));
			
			String prefaceAbsPath = Constant.FILE_ROOT_TMP + "/" + 
					prefaceUrlString.substring(prefaceUrlString.lastIndexOf("/")+1);
			
			DebugUtil.log("prefaceAbsPath:" + prefaceAbsPath);
			
			FileOutputStream prefaceOutputStream = new FileOutputStream(new File(prefaceAbsPath));		
			
			byte[] buffer = new byte[1024];// 缓冲器
			int length = 0;// 临时
			// A running byte total over both streams, so the percentage covers book plus preface,
			// not each file alone.
			long everyTime = 0;// 已下载的总字节数
			// Counts published steps; step i is reached at a fraction of i/50, i.e. every 2%.
			int i = 0;
			
			while ((length = bookInputStream.read(buffer)) != -1) {			

				bookOutputStream.write(buffer, 0, length);
				everyTime += length;
				
				// Publishes only when the fraction reaches the next 2% step. With a 100,000-byte
				// total, the first 1024-byte read gives 0.01024 >= 0, so it publishes 1 and i
				// becomes 1. At 2048 bytes, 0.02048 >= 0.02, so it publishes 2. i rises by one per
				// publish, so after a large jump several reads in a row publish until it catches
				// up.
				if ((float)everyTime/(float)(bookLength + prefaceLength) >= i/50f) {
					publishProgress((int) (((float)everyTime / (float)(bookLength + prefaceLength))*100));
					i++;
				}
			}
			
			// Keeps the same everyTime and i, so the percentage goes on from where the book left
			// off.
			while ((length = prefaceInputStream.read(buffer)) != -1) {			

				prefaceOutputStream.write(buffer, 0, length);
				everyTime += length;
				if ((float)everyTime/(float)(bookLength + prefaceLength) >= i/50f) {
					publishProgress((int) (((float)everyTime / (float)(bookLength + prefaceLength))*100));
					i++;
				}
			}
			
			bookOutputStream.flush();
			bookOutputStream.close();
			prefaceOutputStream.flush();
			prefaceOutputStream.close();
			bookInputStream.close();
			prefaceInputStream.close();
			// The empty string only marks success for onPostExecute; its value is never read.
			return "";

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failure returns null, which onPostExecute reports instead of storing the book.
		return null;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// Resets the bar on the UI thread before the background work starts.
		progressBar.setProgress(0);
	
		// The later builder calls read icon and tickerText back from whatever object the
		// notification field holds, so that field must never be null after this method.
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher; 
		notification.tickerText = "开始下载:" + onlineBook.getName();  
		Intent intent = new Intent(context, BookdetailActivity.class);
		pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		
		pendingIntent = null;
		
		notification = new Notification.Builder(context).setSmallIcon(notification.icon).setTicker(notification.tickerText).setContentTitle("开始下载:" + onlineBook.getName()).setContentText("进度:0%").setContentIntent(pendingIntent).build();
		
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Using the book id as the notification id makes every later notify replace this entry,
		// while downloads of different books get separate entries.
		notificationManager.notify(onlineBook.getId(), notification);
		
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		
		progressBar.setProgress(values[0]);
		notification = new Notification.Builder(context).setSmallIcon(notification.icon).setTicker(notification.tickerText).setContentTitle("正在下载:" + onlineBook.getName()).setContentText("进度:" + values[0] + "%").setContentIntent(pendingIntent).build();
		notificationManager.notify(onlineBook.getId(), notification);
		
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null result gets a failure notification and returns before any file is moved or any
		// database row is inserted.
		if(result == null){
			notification = new Notification.Builder(context).setSmallIcon(notification.icon).setTicker(notification.tickerText).setContentTitle("下载失败:" + onlineBook.getName()).setContentText("请重试").setContentIntent(pendingIntent).build();
			notificationManager.notify(onlineBook.getId(), notification);
			return;
		}
		
		String bookUrlString = onlineBook.getDownurl();
		String prefaceUrlString = onlineBook.getPreface();
		
		String bookSrcAbsPath = Constant.FILE_ROOT_TMP + "/" +
				bookUrlString.substring(bookUrlString.lastIndexOf("/")+1);
		
		String prefaceSrcAbsPath = Constant.FILE_ROOT_TMP + "/" +
				prefaceUrlString.substring(prefaceUrlString.lastIndexOf("/")+1);
		
		// Keeps the URL file name but swaps its extension for the book's filetype, e.g. "abc.zip"
		// with filetype "txt" gives FILE_ROOT_BOOK + "/abc.txt". The last path segment must
		// contain a ".", or substring throws.
		String bookDestAbsPath = Constant.FILE_ROOT_BOOK + "/" + 
				bookUrlString.substring(bookUrlString.lastIndexOf("/")+1,bookUrlString.lastIndexOf(".")) +
				"." + onlineBook.getFiletype();

		String prefaceDestAbsPath = Constant.FILE_ROOT_PREFACE + "/" +
				StringUtil.getUrlNamePure(prefaceSrcAbsPath);
		
		// An "epub" is copied as it is, and a "txt" arrives zipped and is unzipped to one file.
		// Any other type gets an unsupported-format notification and no preface copy or database
		// row.
		if(onlineBook.getFiletype().equals("epub")){
			
			FileHelper.copyFile(new File(bookSrcAbsPath), new File(bookDestAbsPath));
			
		} else if(onlineBook.getFiletype().equals("txt")) {
			
			ZipHelper.unzipToGetSingleFile(bookSrcAbsPath, bookDestAbsPath);
			
		} else {
			
			notification = new Notification.Builder(context).setSmallIcon(notification.icon).setTicker(notification.tickerText).setContentTitle("文件格式不支持").setContentText("请升级软件").setContentIntent(pendingIntent).build();
			notificationManager.notify(onlineBook.getId(), notification);
			return;
		}
		
		FileHelper.copyFile(new File(prefaceSrcAbsPath), new File(prefaceDestAbsPath));
	
		// Only the preface's temporary copy is removed here.
		File file = new File(prefaceSrcAbsPath);
		file.delete();
		
		// The book id is stored as a string, along with both destination paths, the filetype, the
		// fixed starting value "0#0#0" and the current time.
		DBLocalListHelper.insert(context, 
				onlineBook.getName(), 
				onlineBook.getAuthor(), 
				onlineBook.getId() + "",
				prefaceDestAbsPath, 
				bookDestAbsPath, 
				onlineBook.getFiletype(), 
				"0#0#0", 
				TimeHelper.getDateTime());
		
		notification = new Notification.Builder(context).setSmallIcon(notification.icon).setTicker(notification.tickerText).setContentTitle("下载完成:" + onlineBook.getName()).setContentText("进度:100%").setContentIntent(pendingIntent).build();
		notificationManager.notify(onlineBook.getId(), notification);

	}
}
