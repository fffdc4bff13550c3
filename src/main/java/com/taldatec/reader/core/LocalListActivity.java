/*
 * Shows the books stored in the local database as a three-column grid or a one-column list inside
 * a slide-out menu drawer, and opens a tapped book in the reader. The display mode is read from
 * preferences in onCreate, switched from the options menu and saved back. The book list is
 * reloaded from the database on every onResume and shared by the click handlers, the dialogs and
 * the mode switch. A long press records the position in current_select, which both managed dialogs
 * then use to title and delete that book. On qualifying days a worker thread fetches update
 * information and posts MESSAGE_UPDATE, which leads to checkVersion on the UI thread.
 */
package com.taldatec.reader.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import cn.waps.AppConnect;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.umeng.analytics.MobclickAgent;
import com.taldatec.reader.R;
import com.taldatec.reader.core.view.LocalListAdapter;
import com.taldatec.reader.core.view.MainMenuAdapter;
import com.taldatec.reader.core.view.UpdateAsyncTask;
import com.taldatec.reader.debug.DebugUtil;
import com.taldatec.reader.debug.ToastUtil;
import com.taldatec.reader.myclass.LocalBook;
import com.taldatec.reader.myclass.UpdateItem;
import com.taldatec.reader.util.Constant;
import com.taldatec.reader.util.NetworkHelper;
import com.taldatec.reader.util.PreferenceHelper;
import com.taldatec.reader.util.PullXMLTools;
import com.taldatec.reader.util.StringUtil;
import com.taldatec.reader.util.TimeHelper;
import com.taldatec.reader.util.database.DBLocalListHelper;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.simonvt.menudrawer.MenuDrawer;

import org.geometerplus.android.fbreader.FBReader;

/**
 * 书籍列表
 *
 */
public class LocalListActivity extends SherlockActivity implements
		AdapterView.OnItemClickListener {
	private MenuDrawer menuDrawer;
	private ListView mainMenuListView;
	
	private GridView locallistGridView;
	private ArrayList<LocalBook> data;
	private LocalListAdapter localListAdapter;
	private MainMenuAdapter mainMenuAdapter;
	/**
	 * Layout id handed to LocalListAdapter that also serves as the display mode:
	 * item_locallist_list means one column, and any other value is treated as the grid layout.
	 */
	private int itemType=R.layout.item_locallist_grid;
	
	
	private final int DIALOG_LONG_PRESS = 101;
	private final int DIALOG_DELETE = 102;
	
	/**
	 * Position of the last long-pressed item, set before showDialog so the dialog title and the
	 * delete handler both refer to the same entry in data.
	 */
	private int current_select = 0;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
	 * the first press always show the toast.
	 */
	private long exitTime = 0;
	private final String MENU_LIST_STYLE="menu_list_style";
	
	public static final int MESSAGE_UPDATE = 101;
	public static final int MESSAGE_UPDATE_ERROR = 102;
	/**
	 * Written by the update thread before it posts MESSAGE_UPDATE and read afterwards by
	 * checkVersion, so it is non-null whenever checkVersion runs from the handler.
	 */
	private UpdateItem updateData;
	
	
	/**
	 * Handles messages on the thread that created the activity, so checkVersion can build dialogs;
	 * MESSAGE_UPDATE_ERROR matches no case, and isFinishing skips the dialog once the activity is
	 * closing.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MESSAGE_UPDATE:
				if(!isFinishing()) checkVersion();
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The mode is stored as a string, defaulting to the grid layout id; the next line turns
		// any stored value other than the list layout id back into the grid layout.
		itemType = Integer.parseInt(PreferenceHelper.getString(getApplicationContext(), "menu_item_type", itemType +""));
		if(itemType != R.layout.item_locallist_list) itemType = R.layout.item_locallist_grid;
		
		menuDrawer = MenuDrawer.attach(this);

		menuDrawer.setMenuView(R.layout.main_menu);
		// The menu list exists only after setMenuView inflates main_menu, and the grid only after
		// setContentView, so each lookup must follow its own set call.
		mainMenuListView = (ListView) findViewById(R.id.listView_main_menu);
		// Menu labels and icons are parallel lists, and their order 0, 1, 2 is exactly what
		// onItemClick switches on, so reordering one means changing both lists and that switch.
		ArrayList<String> menuData = new ArrayList<String>();
		menuData.add("在线书库");
		menuData.add("软件设置");
		menuData.add("应用推荐");
		ArrayList<Integer> icons = new ArrayList<Integer>();
		icons.add(R.drawable.icon_home_page);
		icons.add(R.drawable.icon_setting_normal);
		icons.add(R.drawable.icon_app_recommend);
		mainMenuAdapter = new MainMenuAdapter(
				getApplicationContext(), menuData,icons);
		mainMenuListView.setAdapter(mainMenuAdapter);
		mainMenuListView.setOnItemClickListener(this);

		menuDrawer.setContentView(R.layout.activity_locallist);
		menuDrawer.setSlideDrawable(R.drawable.ic_drawer);
		menuDrawer.setDrawerIndicatorEnabled(true);
		
		locallistGridView = (GridView) findViewById(R.id.gridview_local_list);
		// In grid mode the column count comes from the layout; list mode forces a single column.
		if(itemType == R.layout.item_locallist_list){
			locallistGridView.setNumColumns(1);
		}
		locallistGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
			        	// The last-open time is stamped and written to the database before the
			        	// reader starts; data is the list loaded in onResume, so position indexes
			        	// it directly.
			        	DebugUtil.log("before:"+data.get(position).getBookLastOpenTime());
						data.get(position).setBookLastOpenTime(TimeHelper.getDateTime());
			        	DBLocalListHelper.update(getApplicationContext(), data.get(position));
			        	DebugUtil.log("after:"+data.get(position).getBookLastOpenTime());
			        	
						DebugUtil.log("getBookFilePath:======="+data.get(position).getBookFilePath());
						startActivity(new Intent(getApplicationContext(), FBReader.class)
					    	.setAction(Intent.ACTION_VIEW)
					    	.putExtra("BookPath",data.get(position).getBookFilePath())
					    	.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					}
				});
		locallistGridView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Returning true consumes the long press so the short-click listener does
						// not also open the book.
						current_select = position;
						DebugUtil.log("current_select:"+current_select);
						showDialog(DIALOG_LONG_PRESS);
						
						return true;

					}
				});

		//检查更新
		if(TimeHelper.getDay()%4==0&&!TimeHelper.getDate().equals(PreferenceHelper.getString(getApplicationContext(), "update_notifyed", "0000-00-00"))){
			PreferenceHelper.saveString(getApplicationContext(), "update_notifyed", TimeHelper.getDate());
			// The network fetch runs off the UI thread and hands its outcome back through handler.
			new Thread(){
				@Override
				public void run() {
					updateData = getOnlineData();
					Message message = new Message();
					if (updateData != null) {
						message.what = MESSAGE_UPDATE;
						DebugUtil.log(updateData.toString());
					} else {
						message.what = MESSAGE_UPDATE_ERROR;
					}
					handler.sendMessage(message);
				}
			}.start();
		}

	}

	@Override
	protected void onStart() {

		super.onStart();

	}

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("locallist");
		// Reloading on every resume picks up database changes, including the last-open time set
		// when a book was opened; the new list replaces data for all later positions.
		data = DBLocalListHelper.select_all(getApplicationContext());
    	localListAdapter = new LocalListAdapter(getApplicationContext(), data, itemType);
		locallistGridView.setAdapter(localListAdapter);
	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("locallist");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button, enabled in onCreate, opens or closes the drawer instead of navigating
		// up.
		case android.R.id.home:
			menuDrawer.toggleMenu();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Receives clicks from the drawer menu only, since the grid has its own listener; positions
	 * follow the order menuData was built in onCreate.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (position == 0) {
			Intent intent = new Intent(getApplicationContext(),
					CatgoryActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.side_right_in, R.anim.stay);
		} else if (position == 1) {
			Intent intent = new Intent(getApplicationContext(),
					SettingActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.side_right_in, R.anim.stay);
		} else if (position == 2) {
			Random random = new Random();
			// nextInt can be negative: an even value gives 0, while an odd value gives 1 or -1, so
			// odd values of either sign take the else branch and each branch has an equal chance.
			if (random.nextInt() % 2 == 0) {
				Intent intent = new Intent(getApplicationContext(),
						AdsBaiduActivity.class);
				startActivity(intent);
			} else {
				AppConnect.getInstance(this).showOffers(this);
			}
		}

	}

	/**
	 * Each id's dialog is created once and then reused, which is why onPrepareDialog resets the
	 * long-press title for later selections.
	 */
	@Deprecated
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {

		case DIALOG_LONG_PRESS:
			// The single option at index 0 closes this dialog and opens the delete confirmation.
			String[] operations = {"删除本书"};
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.ic_launcher)
					.setTitle(data.get(current_select).getBookName())
					.setItems(operations, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								dismissDialog(DIALOG_LONG_PRESS);
								showDialog(DIALOG_DELETE);
								break;

							}
						}
					}).create();
			return dialog;
		case DIALOG_DELETE:
			dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.ic_launcher)
			.setTitle("警告").setMessage("确认删除?")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The file and the list entry are removed only if the database row was
					// deleted; a new adapter then redraws the grid from the shortened list.
					boolean flag = DBLocalListHelper.delete(getApplicationContext(), data.get(current_select).getId());
					if(flag){
						File file= new File(data.get(current_select).getBookFilePath());
						file.delete();
						data.remove(current_select);
						ToastUtil.toastShort(getApplicationContext(), "删除成功");
						locallistGridView.setAdapter(new LocalListAdapter(getApplicationContext(), data, itemType));
					}
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dismissDialog(DIALOG_DELETE);
				}
			}).create();
			return dialog;
		default:
			break;
		}
		return super.onCreateDialog(id);
	}

	@Deprecated
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

		switch (id) {
		case DIALOG_LONG_PRESS:
			// Updates the reused dialog's title to the book at the newly long-pressed position.
			dialog.setTitle(data.get(current_select).getBookName());
			break;
		default:
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Two presses within 2000 ms finish the activity. For example, a press at 10000 ms
			// shows the toast; a press at 11500 ms, 1500 ms later, finishes; a press at 12500 ms,
			// 2500 ms later, shows the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastUtil.toastShort(getApplicationContext(), "再按一次返回桌面 ");
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Rebuilt on each prepare; invalidateOptionsMenu in each handler forces a rebuild, so the
		// single item always switches to the other mode and shows its icon.
		menu.clear();
		if(itemType == R.layout.item_locallist_list){
			menu.add("显示").setOnMenuItemClickListener(
					new MenuItem.OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem item) {
							// Grid mode shows three columns, and the chosen mode is saved so
							// onCreate restores it next time.
							locallistGridView.setNumColumns(3);
							itemType = R.layout.item_locallist_grid;
							PreferenceHelper.saveString(getApplicationContext(), "menu_item_type", itemType +"");
							locallistGridView.setAdapter(new LocalListAdapter(getApplicationContext(), data, itemType));
							invalidateOptionsMenu();
							return true;
						}
					}).setIcon(R.drawable.home_add).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}else if(itemType == R.layout.item_locallist_grid){
			menu.add("显示").setOnMenuItemClickListener(
					new MenuItem.OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem item) {
							locallistGridView.setNumColumns(1);
							itemType = R.layout.item_locallist_list;
							PreferenceHelper.saveString(getApplicationContext(), "menu_item_type", itemType +"");
							locallistGridView.setAdapter(new LocalListAdapter(getApplicationContext(), data, itemType));
							invalidateOptionsMenu();
							return true;
						}
					}).setIcon(R.drawable.home_slide).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}

		return true;
	}

	/**
	 * Returns the first update entry parsed from the server's XML, or null when parsing yields
	 * null or an empty list, or throws.
	 */
	private UpdateItem getOnlineData(){
		UpdateItem updateItem = null;
		List<UpdateItem> data = new ArrayList<UpdateItem>();
		String path = "http://books.example/assist/softwareupdate.php";
		DebugUtil.log(path);
		InputStream inputStream = NetworkHelper.getXML(path);
		try {
			data = PullXMLTools.parseXML_updateItem(inputStream, "utf-8");
			if(data == null){
				return updateItem;
			}else if(data.size()==0){
				return updateItem;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After a parse exception, data is still the empty list created above, so this guard
		// leaves updateItem null.
		if(data.size()>=1){
			updateItem = data.get(0);
		}
		
		return updateItem;
	}
	
	public void checkVersion(){
		// A dialog appears only when the fetched version is higher than
		// WakaApplication.localVersion; otherwise a toast reports the current version is up to
		// date.
		if( WakaApplication.localVersion < updateData.getVersion()){
    		AlertDialog.Builder alert = new AlertDialog.Builder(this);
    		alert.setTitle("软件升级")
    			 .setMessage((updateData.getDetails().length()>=1)?updateData.getDetails():"发现新版本,建议立即更新使用.")
    			 .setPositiveButton("更新", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The APK path is the update folder plus the file name from the APK URL. A
						// file already there whose MD5 matches the server value goes straight to
						// the package installer; otherwise UpdateAsyncTask downloads it to that
						// same path.
						final String filePathString = Constant.FILE_ROOT_UPDATE+"/"+StringUtil.getUrlName(updateData.getApkUrl());
						File file = new File(filePathString);
						if (file.exists()&&StringUtil.getMd5ByFile(file).equals(updateData.getMD5())) {
							Uri uri = Uri.fromFile(file);
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(uri,
									"application/vnd.android.package-archive");
							startActivity(intent);
						}else{
							UpdateAsyncTask updateAsyncTask = new UpdateAsyncTask(getApplicationContext(),updateData.getApkUrl(),Constant.FILE_ROOT_UPDATE+"/"+StringUtil.getUrlName(updateData.getApkUrl()));
							updateAsyncTask.execute("0");

						}
					}
				})
    			 .setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
    		alert.create().show();
    	}else{
    		ToastUtil.toastShort(getApplicationContext(), "已经是最新版本");
    	}
	}
	
}
