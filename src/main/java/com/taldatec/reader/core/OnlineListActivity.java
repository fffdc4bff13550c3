/*
 * Shows one category's online book list, loaded from a web endpoint in pages and sorted by upload
 * time or download count. Each showDialog(DIALOG_LOAD_LIST) makes onPrepareDialog start a thread
 * that fetches page 1 and posts the result to the handler, which swaps in a new adapter. Scrolling
 * to the end starts a LoadMoreDataTask that fetches the page held in PAGE and appends it to the
 * same data list. The sort spinner in the action bar changes orderBy, resets PAGE and reloads.
 * getOnlineData advances the shared PAGE counter on every call, so the next load-more asks for the
 * following page.
 */
package com.taldatec.reader.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.waps.AppConnect;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.internal.widget.IcsAdapterView;
import com.actionbarsherlock.internal.widget.IcsLinearLayout;
import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.actionbarsherlock.view.MenuItem;
import com.costum.android.widget.LoadMoreListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.taldatec.reader.R;
import com.taldatec.reader.core.view.WaitProgressDialog;
import com.taldatec.reader.debug.DebugUtil;
import com.taldatec.reader.debug.ToastUtil;
import com.taldatec.reader.myclass.OnlineBook;
import com.taldatec.reader.util.Constant;
import com.taldatec.reader.util.NetworkHelper;
import com.taldatec.reader.util.PullXMLTools;

import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class OnlineListActivity extends SherlockActivity implements
		ActionBar.OnNavigationListener {
	/**
	 * Used both to create the wait dialog and, through onPrepareDialog, to start a fetch of page 1
	 * each time it is shown.
	 */
	public static final int DIALOG_LOAD_LIST = 2;

	/**
	 * Posted by the fetch thread: the first code carries the parsed list in obj, the second means
	 * the fetch or parse gave null.
	 */
	public static final int MESSAGE_LOAD_LIST = 101;
	public static final int MESSAGE_LOAD_LIST_ERROR = 102;

	/**
	 * 跳过排序下拉框首次自动触发的选择回调
	 */
	private boolean START_FIRST = true;

	/**
	 * 适配器
	 */
	private ItemAdapter itemAdapter;

	/**
	 * 数据列表
	 */
	private List<OnlineBook> data, tmp_data;

	/**
	 * 控件
	 */
	private LoadMoreListView listView;
	private TextView titleTextView;
	private ImageView backImageView;

	/**
	 * Shared image loader; the options below are built in onCreate before any row is drawn.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	/**
	 * 处理操作请求
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// A successful first-page result replaces data and sets a fresh adapter, so the list
			// starts again from the top; an error only shows a toast and keeps whatever list was
			// shown.
			if (msg.what == MESSAGE_LOAD_LIST) {
				data = (List<OnlineBook>) msg.obj;
				itemAdapter = new ItemAdapter();
				listView.setAdapter(itemAdapter);
			} else if (msg.what == MESSAGE_LOAD_LIST_ERROR) {
				ToastUtil.toastShort(getApplicationContext(), "获取数据失败，请刷新重试");
			}
		};
	};

	/**
	 * 分页页码与排序方式：按最新、按最热
	 */
	private int PAGE = 1;
	/**
	 * Sent as the order query parameter; spinner position 0 selects upload time and position 1
	 * selects download count.
	 */
	private String orderBy = "bl_uploadtime";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onlinelist);
		DebugUtil.log("onlinelist:==id:"
				+ getIntent().getIntExtra("catgory_id", 1));
		// The handler runs on the main thread only after onCreate returns, so initXML below
		// assigns listView before the first result is delivered.
		showDialog(DIALOG_LOAD_LIST);// 首次加载数据

		// Rows show a stub while loading and fallback images for an empty URI or a failure; images
		// are cached in memory and on disk and drawn with 5-pixel rounded corners.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(5)).build();

		initXML();

		/**
		 * Navigation
		 */
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(getIntent().getStringExtra("catgory_name"));

		ActionBar actionBar = getSupportActionBar();

		Context context = actionBar.getThemedContext();
		String[] items = getResources().getStringArray(
				R.array.navigation_items);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.sherlock_spinner_item, items);
		adapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
		// The spinner is built by hand and put into the action bar's custom view, right-aligned,
		// instead of using list navigation mode.
		IcsSpinner spin = new IcsSpinner(this, null,
				R.attr.actionDropDownStyle);
		spin.setAdapter(adapter);

		spin.setOnItemSelectedListener(new IcsAdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(IcsAdapterView<?> parent, View view,
					int position, long id) {
				// The spinner reports its initial selection once it is laid out; skipping that
				// first call keeps the list from being fetched twice at startup.
				if (START_FIRST) {
					START_FIRST = false;
				} else {
					if (position == 0) {
						orderBy = "bl_uploadtime"; // 按上传时间排列，默认
					} else if (position == 1) {
						orderBy = "bl_downcount"; // 按下载量
					}
					// Resetting to 1 and then fetching page 1 leaves PAGE at 2, so the next
					// load-more asks for page 2.
					PAGE = 1;
					showDialog(DIALOG_LOAD_LIST);
				}
			}

			@Override
			public void onNothingSelected(IcsAdapterView<?> parent) {

			}
		});

		IcsLinearLayout layout = (IcsLinearLayout) getLayoutInflater()
				.inflate(R.layout.abs__action_bar_tab_bar_view, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		layout.addView(spin, params);
		layout.setGravity(Gravity.RIGHT);
		actionBar.setCustomView(layout, new ActionBar.LayoutParams(
				Gravity.RIGHT));
		actionBar.setDisplayShowCustomEnabled(true);
	}

	private void initXML() {
		titleTextView = (TextView) findViewById(R.id.top_banner_title);
		titleTextView.setText(getIntent().getStringExtra("catgory_name"));
		backImageView = (ImageView) findViewById(R.id.imageview_back);
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView = (LoadMoreListView) findViewById(R.id.listview_onlinelist);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DebugUtil.log("点击了第" + position + ":" + id);
				Intent intent = new Intent(getApplicationContext(),
						BookdetailActivity.class);
				Bundle bundle = new Bundle();
				// The click position is used directly as an index into data, so the whole
				// OnlineBook is passed to the detail screen.
				bundle.putSerializable("book_total_data",
						data.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.side_right_in, R.anim.stay);
			}
		});

		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// A new task for each load-more request; it reads and advances PAGE.
				new LoadMoreDataTask().execute();
			}
		});

		LinearLayout linearLayout_ads = (LinearLayout) findViewById(R.id.linearLayout_ads);
		// Fills the ad container from the layout with a banner.
		AppConnect.getInstance(this).showBannerAd(this, linearLayout_ads);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// The fade-in set is static, so it is cleared here so that images fade in again the next
		// time this screen opens.
		AnimateFirstDisplayListener.displayedImages.clear();
		super.onBackPressed();
	}

	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		// Only creates the dialog; the fetch itself starts in onPrepareDialog, which runs on every
		// show.
		Dialog dialog = null;
		switch (id) {
		case DIALOG_LOAD_LIST:
			dialog = new WaitProgressDialog(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	@Deprecated
	protected void onPrepareDialog(int id, final Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case DIALOG_LOAD_LIST:
			// The fetch runs off the main thread; the local data shadows the field, and the result
			// reaches the field only through the handler message.
			new Thread() {
				public void run() {
					// Always page 1, whatever PAGE holds; getOnlineData then moves PAGE on to 2.
					List<OnlineBook> data = getOnlineData(1);

					Message msg = new Message();
					msg.obj = data;
					// Null means the stream could not be parsed, because getOnlineData catches the
					// exception and returns its initial null.
					if (data != null) {
						msg.what = MESSAGE_LOAD_LIST;
					} else {
						msg.what = MESSAGE_LOAD_LIST_ERROR;
					}

					handler.sendMessage(msg);
					dialog.dismiss();
				};
			}.start();
			break;
		default:
			break;
		}
	}

	/**
	 * 联网获取图书列表
	 */
	private List<OnlineBook> getOnlineData(int page) {
		List<OnlineBook> data = null;
		// The category id falls back to 1 when the intent has no extra; for category 3, page 2 and
		// download order the query ends in cat=3&page=2&order=bl_downcount.
		String strUrl = "http://reader.example/interface/booklist.php?cat="
				+ getIntent().getIntExtra("catgory_id", 1);
		strUrl += "&page=" + page;
		strUrl += "&order=" + orderBy;
		DebugUtil.log(strUrl);

		InputStream isForPost = NetworkHelper.getXML(strUrl);
		try {
			data = PullXMLTools.parseXML_onlineList(isForPost, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs whatever page was passed and whether or not parsing succeeded.
		PAGE = PAGE + 1;// 翻页
		return data;
	}

	/**
	 * Reads the activity's data field directly, so rows appended by LoadMoreDataTask appear after
	 * notifyDataSetChanged.
	 */
	class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The handler creates the adapter only after a non-null list arrives, so data is set
			// by the time this is called.
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the OnlineBook; clicks read data themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * One listener per adapter, but the set of URIs it checks is static and shared.
		 */
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder viewHolder = null;
			// New rows are inflated once and keep their child views in a tag; recycled rows reuse
			// that holder so findViewById is not repeated while scrolling.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.item_onlinelist,
						parent, false);
				viewHolder = new ViewHolder();
				viewHolder.bookNameTextView = (TextView) view
						.findViewById(R.id.textview_book_name);
				viewHolder.bookIntroduceTextView = (TextView) view
						.findViewById(R.id.textview_book_introduce);
				viewHolder.bookPrefaceImageView = (ImageView) view
						.findViewById(R.id.imageview_preface);
				view.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			viewHolder.bookNameTextView.setText(data.get(position).getName());
			viewHolder.bookIntroduceTextView.setText(data.get(position)
					.getIntroduce());

			// The cover URI comes from getPreface; the display options choose the stub, empty or
			// error image.
			imageLoader.displayImage(data.get(position).getPreface(),
					viewHolder.bookPrefaceImageView, options,
					animateFirstListener);

			return view;
		}

		/**
		 * ViewHolder
		 */
		private class ViewHolder {
			public TextView bookNameTextView;
			public TextView bookIntroduceTextView;
			public ImageView bookPrefaceImageView;
		}

	}

	/**
	 * Only shows a toast for positions 0 and 1; it does not change orderBy or reload; the spinner
	 * listener does that.
	 */
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		if (itemPosition == 0) {
			ToastUtil.toastShort(getApplicationContext(), "按最新");
		} else if (itemPosition == 1) {
			ToastUtil.toastShort(getApplicationContext(), "按最热");
		}
		return true;
	}

	/**
	 * 加载更多
	 */
	private class LoadMoreDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// A cancelled task skips the network call, so tmp_data keeps its last value.
			if (!isCancelled()) {
				// get next page data
				tmp_data = getOnlineData(PAGE);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A null page leaves the list as it is, but completion is still signalled below.
			if (tmp_data != null) {
				for (int i = 0; i < tmp_data.size(); i++) {
					data.add(tmp_data.get(i));
				}
				// A page shorter than Constant.AMOUNT_PER_PAGE is taken as the last one and the
				// user is told there is no more.
				if (tmp_data.size() < Constant.AMOUNT_PER_PAGE) {
					DebugUtil.log("tmp_data size:" + tmp_data.size());
					ToastUtil.toastShort(getApplicationContext(), "没有更多的了");
				}
				// itemAdapter is null until the first successful load has set it.
				if (itemAdapter != null) {
					itemAdapter.notifyDataSetChanged();
				}
				super.onPostExecute(result);
			}
			// Always called so the list hides its load-more footer and can ask again.
			listView.onLoadMoreComplete();
		}

		@Override
		protected void onCancelled() {
			// Also called on cancel, so the footer does not stay in its loading state.
			listView.onLoadMoreComplete();
		}

	}

	/**
	 * Fades an image in only the first time its URI is displayed; later binds of the same URI show
	 * it at once.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fade-in lasts 500 ms.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session and the "onlinelist" page view; onPause ends both.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("onlinelist");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("onlinelist");
	}
}
