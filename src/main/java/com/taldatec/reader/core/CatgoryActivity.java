/*
 * Loads the online category tree on a background thread and shows it as a list, one row per
 * top-level category with its sub-categories. onCreate shows a wait dialog, and preparing that
 * dialog starts the thread that calls getOnlineData, stores the result in data and posts a message
 * to the handler. The handler runs on the main thread and attaches a new ItemAdapter on success or
 * shows a toast on failure, so the adapter reads data only after it has been assigned. Each entry
 * of data is a map holding one BigCatgory and the list of its OnlineCatgory children.
 */
package com.taldatec.reader.core;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.umeng.analytics.MobclickAgent;
import com.taldatec.reader.R;
import com.taldatec.reader.core.view.WaitProgressDialog;
import com.taldatec.reader.debug.ToastUtil;
import com.taldatec.reader.myclass.BigCatgory;
import com.taldatec.reader.myclass.HotWord;
import com.taldatec.reader.myclass.OnlineCatgory;
import com.taldatec.reader.util.NetworkHelper;
import com.taldatec.reader.util.PullXMLTools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatgoryActivity extends SherlockActivity {
	public static final int DIALOG_LOAD_LIST = 2;
	public static final int MESSAGE_LOAD_LIST = 101;
	public static final int MESSAGE_LOAD_LIST_ERROR = 102;
	
	/**
	 * Map keys shared by getOnlineData, which writes each row, and ItemAdapter.getView, which
	 * reads it back; both sides must use the same keys.
	 */
	private final String BIG_CATGORY = "big_catgory";
	private final String ONLINE_CATGORY = "online_catgory";
	private ImageView backImageView;
	
	private ListView listView;
	private TextView titleTextView;
	/**
	 * Written by the loader thread before its message is sent and read by the adapter; it is null
	 * when loading failed, and in that case no adapter is set.
	 */
	private List<Map<String, Object>> data;
	private Handler handler = new Handler(){
		@Override
        public void handleMessage(Message msg) {
			if(msg.what == MESSAGE_LOAD_LIST){
				listView.setAdapter(new ItemAdapter());
			}else if(msg.what == MESSAGE_LOAD_LIST_ERROR){
				ToastUtil.toastShort(getApplicationContext(),"获取数据失败，请刷新重试");
			}
        }
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_catgory);
		
		// Showing the dialog is what starts loading: the framework calls onCreateDialog the first
		// time and onPrepareDialog on every show, and onPrepareDialog launches the fetch.
		showDialog(DIALOG_LOAD_LIST);
		initXML();
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		setTitle("哇咖分类");
	}
	
	
	@SuppressWarnings("deprecation")
	private void initXML(){
		listView = (ListView)findViewById(R.id.listview_catgory);
		
		titleTextView = (TextView)findViewById(R.id.top_banner_title);
		titleTextView.setText("哇咖分类");
		
		
		backImageView = (ImageView)findViewById(R.id.imageview_back);
		backImageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				CatgoryActivity.this.finish();
			}
			
		});
	}
	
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
	
	
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_LOAD_LIST:
			dialog = new WaitProgressDialog(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
	
	@SuppressWarnings("deprecation")
	protected void onPrepareDialog(int id, final Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case DIALOG_LOAD_LIST:
			// The network calls run off the main thread, and the result comes back through handler
			// because the list view may only be changed on the main thread.
			new Thread(){
				@Override
				public void run() {
					data = getOnlineData();
					Message message = new Message();
					if(data!=null){
						message.what = MESSAGE_LOAD_LIST;
					}else{
						message.what = MESSAGE_LOAD_LIST_ERROR;
					}
					// data is assigned before this message is sent, so the handler always sees the
					// finished list.
					handler.sendMessage(message);
					
					// The dialog itself, as the activity no longer knows it once it is destroyed.
					dialog.dismiss();
				}
			}.start();
			break;
		default:
			break;
		}
	}
	
	class ItemAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// Relies on data being non-null, which holds because this adapter is created only on
			// the success message.
			return data.size();
		}

		@Override
		public Object getItem(int position){
			// Returns the position rather than the row map; getView reads rows straight from data.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			// Rows are recycled. A view is inflated and its children are cached in a ViewHolder
			// tag only when convertView is null; otherwise the cached holder is reused and simply
			// rebound.
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.item_catgory, parent, false);
				holder = new ViewHolder();
				
				holder.hotWord = (HotWord)convertView.findViewById(R.id.hotword);
				holder.titleTextView = (TextView)convertView.findViewById(R.id.textview_title);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// Binds the big category's name to the title and hands its sub-category list to the
			// HotWord view.
			holder.titleTextView.setText(((BigCatgory)data.get(position).get(BIG_CATGORY)).getName());
			holder.hotWord.setData((List<OnlineCatgory>)data.get(position).get(ONLINE_CATGORY));
			
			return convertView;
		}
		private class ViewHolder {
			public TextView titleTextView;
			public HotWord hotWord;
		}
		
	}
	
	
	/**
	 * Makes two requests in order, big categories first and then all categories, and returns null
	 * as soon as either parsed list is null or empty.
	 */
	private List<Map<String, Object>> getOnlineData(){
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		/* get the big catgory */
		List<BigCatgory> bigCatgory = new ArrayList<BigCatgory>();
		String path = "http://books.example/interface/bigcat.php";
		InputStream xml = NetworkHelper.getXML(path);
		try {
			bigCatgory = PullXMLTools.parseXML_onlineBigCatgory(xml, "utf-8");
			if(bigCatgory== null || bigCatgory.size()==0){
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		/* get the catgory */
		List<OnlineCatgory> catgory = new ArrayList<OnlineCatgory>();
		xml = NetworkHelper.getXML("http://books.example/interface/catgory.php");
		try {
			catgory = PullXMLTools.parseXML_onlineCatgory(xml, "utf-8");
			if(catgory== null || catgory.size()==0){
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		/* group catgory with big catgory*/
		for(int i=0;i<bigCatgory.size();i++){
			Map<String, Object> map = new HashMap<String, Object>();
			
			List<OnlineCatgory> onlineCatgory = new ArrayList<OnlineCatgory>();
			for(int j=0;j<catgory.size();j++){
				if(bigCatgory.get(i).getId() == catgory.get(j).getBigCatgory()){
					onlineCatgory.add(catgory.get(j));
				}
			}
			
			map.put(BIG_CATGORY, bigCatgory.get(i));
			map.put(ONLINE_CATGORY, onlineCatgory);
			result.add(map);
		}
		
		// An empty result is turned into null, so the loader thread reports it as an error.
		if(result == null || result.size()==0){
			result = null;
		}
		
		return result;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end share the name "catgory" so the analytics agent can pair them for
		// this screen.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("catgory");
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("catgory");
	}
}
