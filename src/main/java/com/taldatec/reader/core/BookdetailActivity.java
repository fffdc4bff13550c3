/*
 * Shows the details of one online book passed in through the launching intent and lets the user
 * start downloading it. onCreate builds the cover-image options and reads the book before initXML,
 * which fills the name, introduction, size, popularity and cover views from that book. The
 * download button behaves in one of two ways, depending on whether the local list database already
 * holds the book's id: it either only shows a toast, or it sends a download-count request and
 * starts a background download task that drives the progress bar. Resume and pause report page
 * start and end to an analytics agent.
 */
package com.taldatec.reader.core;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.waps.AppConnect;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.taldatec.reader.R;
import com.taldatec.reader.core.view.DownloadAsyncTask;
import com.taldatec.reader.debug.DebugUtil;
import com.taldatec.reader.debug.ToastUtil;
import com.taldatec.reader.myclass.OnlineBook;
import com.taldatec.reader.util.NetworkHelper;
import com.taldatec.reader.util.database.DBLocalListHelper;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BookdetailActivity extends SherlockActivity {
	private static final int MESSAGE_DOWNLOAD_COMPLETE = 101;
	private static final int MESSAGE_DOWNLOAD_FAIL = 102;
	private static final int MESSAGE_UNZIP_FAIL = 103;
	private static final int MESSAGE_DB_INSERT_FAIL = 104;

	/**
	 * Shared loader instance; displayImage below queues the cover load and applies the options and
	 * the fade-in listener once the bitmap arrives.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	private TextView titleTextView;
	private ImageView backImageView;
	private ProgressBar progressBar;
	private OnlineBook onlineBook = null;
	
	private Handler handler = new Handler(){
		@Override
        public void handleMessage(Message msg) {
			if(msg.what == MESSAGE_DOWNLOAD_COMPLETE){
				ToastUtil.toastShort(getApplicationContext(),"download complete");
			}else if(msg.what == MESSAGE_DOWNLOAD_FAIL){
				ToastUtil.toastShort(getApplicationContext(),"download fail");
			}else if(msg.what == MESSAGE_UNZIP_FAIL){
				ToastUtil.toastShort(getApplicationContext(),"unzip fail");
			}
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookdetail);
		
		// The options must be built before initXML calls displayImage, which reads them. A stub
		// shows while loading, separate drawables cover an empty URI and a failed load, the bitmap
		// is cached in memory and on disk, and the corners are rounded with radius 5.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_stub)
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_error)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(5))
			.build();
		
		// Precondition: the launching intent carries an OnlineBook under this key. Every view
		// filled in initXML reads this field, so it must be set before initXML runs.
		onlineBook = (OnlineBook)getIntent().getExtras().getSerializable("book_total_data");
		
		initXML();
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		setTitle("详情介绍");
	}
	
	
	private void initXML(){
		titleTextView = (TextView)findViewById(R.id.top_banner_title);
		titleTextView.setText("介绍");
		progressBar = (ProgressBar)findViewById(R.id.progressBar_download);
		
		backImageView = (ImageView)findViewById(R.id.imageview_back);
		backImageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				BookdetailActivity.this.finish();
			}
			
		});
		
		TextView booknameTextView = (TextView)findViewById(R.id.textView_name);
		TextView bookintroTextView = (TextView)findViewById(R.id.textView_introduce);
		TextView fileSizeTextView = (TextView)findViewById(R.id.textView_file_size);
		TextView downloadCountTextView = (TextView)findViewById(R.id.textView_download_count);
		ImageView prefaceImageView = (ImageView)findViewById(R.id.imageView_preface);
		
		booknameTextView.setText( onlineBook.getName());
		bookintroTextView.setText(onlineBook.getIntroduce());
		
		// The size string is treated as bytes and shown in whole kilobytes by integer division.
		// For example, "2560" becomes 2560/1024 = 2, so any size under 1024 shows as 0k.
		fileSizeTextView.setText("大小:"+Integer.parseInt(onlineBook.getFilesize())/1024 +"k");
		downloadCountTextView.setText("热度:"+ onlineBook.getDowncount());
		imageLoader.displayImage(onlineBook.getPreface(), prefaceImageView, options, animateFirstListener);
		
		final Button downurlButton = (Button)findViewById(R.id.button_download);
		// Books already in the local list get the added-state background, and a click on them only
		// shows a toast; no download task is ever started for them.
		if(DBLocalListHelper.isExists(getApplicationContext(), onlineBook.getId())){
			downurlButton.setBackgroundResource(R.drawable.btn_subscription_added);
			downurlButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					ToastUtil.toastShort(getApplicationContext(),"已订阅");
				}
				
			});
			
		}else{
			downurlButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Each click sends one count request and logs the same URL before starting its
					// own download task.
					NetworkHelper.sendGetGeneral("http://books.example/interface/downcount.php", "book="+ onlineBook.getId()+"&ID=1");
					DebugUtil.log("http://books.example/interface/downcount.php?book="+ onlineBook.getId()+"&ID=1");
					
					progressBar.setVisibility(ProgressBar.VISIBLE);
					// The task receives the application context, the progress bar made visible
					// just above, and the book to fetch.
					DownloadAsyncTask asyncTask = new DownloadAsyncTask(getApplicationContext(),progressBar, onlineBook);
					asyncTask.execute("0");
				}
				
			});
		}
		
		LinearLayout adsLayout = (LinearLayout)findViewById(R.id.linearLayout_ads);
		// Loads a banner ad into the ads container on every creation of this screen.
		AppConnect.getInstance(this).showBannerAd(this, adsLayout);
	}


	/**
	 * The action bar's up button closes the screen, like the back image does; the event is still
	 * passed on to super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Fades each cover in over 500 ms the first time its URI loads with a bitmap; later displays
	 * of the same URI appear without animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Because this list is static and synchronized, the record of shown URIs is shared by all
		 * instances for the life of the process and can be reached from loader callbacks. Entries
		 * are never removed.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// When the bitmap is null, nothing is animated or recorded, so a later successful load
			// of that URI still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause use the same page name, so the analytics agent can pair the start with
		// the end for this screen.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("bookdetail");
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("bookdetail");
	}
}
