/*
 * Shows the account screen: a list of every VIP row loaded from the database, plus either the
 * stored email with an edit button or a login prompt, depending on the "islogin" preference.
 * onCreate loads the rows once, then initXML binds the views, attaches the list adapter and calls
 * setButton. setButton picks the button's label, the email text and the screen the button opens.
 * Both opened screens use the same request code. On their return, onActivityResult reads the
 * preference again and calls setButton, so a login or logout made there shows here at once.
 */
package com.taldatec.reader.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatec.reader.R;
import com.taldatec.reader.debug.DebugUtil;
import com.taldatec.reader.util.PreferenceHelper;
import com.taldatec.reader.util.database.DBVIPHelper;
import com.taldatec.reader.util.database.vip.VIP;

import java.util.List;

/**
 * 用户界面管理和更改活动
 * */
public class UserInfoActivity extends Activity {
	
	/**
	 * The request code of both screens started here, and the result code UserInfoManageActivity
	 * sends on logout.
	 */
	public final static int ACTIVITY_RESULT_CODE = 1001;
	
	private ImageView backImageView;
	private Button editButton;
	private TextView emailTextView;
	private ListView subvipListView;
	
	/**
	 * Rows taken in onCreate and read by position in ItemAdapter; it stays as loaded for the life
	 * of this activity.
	 */
	private List<VIP> data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		
		// Loaded before initXML because the adapter attached there reads data.size() when the list
		// first lays out.
		data = DBVIPHelper.select_all(getApplicationContext());
		
		initXML();
	}
	
	private void initXML(){
		
		backImageView = (ImageView) findViewById(R.id.imageview_back);
		editButton = (Button) findViewById(R.id.button_edit_info);
		emailTextView = (TextView) findViewById(R.id.textView_email);
		subvipListView = (ListView) findViewById(R.id.listView_sub_vip);
		
		backImageView.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View view) {
				UserInfoActivity.this.finish();
			}
		});
	
		// setButton writes to editButton and emailTextView, so it must run after the findViewById
		// calls above.
		setButton();
		
		subvipListView.setAdapter(new ItemAdapter());
		
	}
	
	/**
	 * Binds one item_sub_vip row per VIP in data; getItem and getItemId both return the position
	 * itself, not the VIP.
	 */
	private class ItemAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder = null;
			
			// Only a new row inflates the layout and looks up its seven TextViews; a recycled row
			// gets the same holder back from its tag.
			if (convertView == null) {
				
				convertView = getLayoutInflater().inflate(R.layout.item_sub_vip, parent, false);
				
				holder = new ViewHolder();
				
				holder.authorTextView = (TextView) convertView.findViewById(R.id.textView_author);
				holder.introduceTextView = (TextView) convertView.findViewById(R.id.textView_introduce);
				holder.isOkTextView = (TextView) convertView.findViewById(R.id.textView_isOK);
				holder.onlineIdTextView = (TextView) convertView.findViewById(R.id.textView_online_ID);
				holder.srcUrlTextView = (TextView) convertView.findViewById(R.id.textView_srcURL);
				holder.timeTextView = (TextView) convertView.findViewById(R.id.textView_time);
				holder.titleTextView = (TextView) convertView.findViewById(R.id.textView_title);
				
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// All seven fields are set on every call, so a recycled row never keeps text from the
			// VIP it showed before.
			holder.authorTextView.setText(data.get(position).getBook_author());
			holder.introduceTextView.setText(data.get(position).getBook_introduce());
			holder.isOkTextView.setText(data.get(position).getBook_isOK());
			holder.onlineIdTextView.setText(data.get(position).getBook_online_id());
			holder.srcUrlTextView.setText(data.get(position).getBook_sub_page_url());
			holder.timeTextView.setText(data.get(position).getBook_add_time());
			holder.titleTextView.setText(data.get(position).getBook_name());
			
			return convertView;
		}	
		
		private class ViewHolder {
			
			public TextView authorTextView;
			public TextView introduceTextView;
			public TextView isOkTextView;
			public TextView onlineIdTextView;
			public TextView srcUrlTextView;
			public TextView timeTextView;
			public TextView titleTextView;
			
		}
		
	}
	
	/**
	 * The preference is read as a string, so any value but "1", including the default "0" when the
	 * key is absent, takes the logged-out branch. Each call sets a new click listener, replacing
	 * the old one, so calling it again after the state changes also changes where the button
	 * leads.
	 */
	private void setButton(){
		
		if(PreferenceHelper.getString(getApplicationContext(), "islogin", "0").equals("1")){
			
			editButton.setText("编辑信息");
			emailTextView.setText(PreferenceHelper.getString(getApplicationContext(), "email", null));
			editButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					
					// 进去用户信息页面
					Intent intent = new Intent(getApplicationContext(), UserInfoManageActivity.class);
					// Both branches use the same request code, so onActivityResult cannot tell which
					// screen returned.
					startActivityForResult(intent, ACTIVITY_RESULT_CODE);
					
				}
				
			});
			
		} else {
			
			editButton.setText("登录");
			emailTextView.setText("未登录");
			editButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					
					// 进入登录注册界面
					Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
					startActivityForResult(intent, ACTIVITY_RESULT_CODE);
				}
				
			});
		}
				
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code is checked, not resultCode, so returning by the back key refreshes
		// the screen too.
		if (requestCode == ACTIVITY_RESULT_CODE) { 
			DebugUtil.log("here");
			
			DebugUtil.log(PreferenceHelper.getString(getApplicationContext(), "islogin", "0"));
			
			if(PreferenceHelper.getString(getApplicationContext(), "islogin", "0").equals("1")){
				
				emailTextView.setText(PreferenceHelper.getString(getApplicationContext(), "email", null));
				
			}
			// Rebuilds the label, email text and listener. After a logout (preference "0") the
			// screen shows the login prompt, and after a login it shows the stored email.
			setButton();

		} 
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
