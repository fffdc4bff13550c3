/*
 * Keeps the favourites list as VIP rows in a separate database, aaawaka.db3, using the greenDAO
 * classes generated for it. Like the local list helper, each static method opens the database,
 * gets a VIPDao from a new DaoSession, and does one insert or one full read. It closes the
 * database before returning, so nothing stays open between calls.
 */
package com.taldatec.reader.util.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taldatec.reader.util.database.vip.DaoMaster;
import com.taldatec.reader.util.database.vip.DaoSession;
import com.taldatec.reader.util.database.vip.VIP;
import com.taldatec.reader.util.database.vip.VIPDao;

import java.util.ArrayList;

public class DBVIPHelper {
	
	/**
	 *  插入一条记录
	 * @param context
	 * @param vip  VIP数据对象
	 * @return
	 */
	public static  boolean insert(Context context,VIP vip)
	{
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "aaawaka.db3", null);
		SQLiteDatabase db = helper.getReadableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		DaoSession daoSession = daoMaster.newSession();
		VIPDao  vipDao = daoSession.getVIPDao();
		vipDao.insert(vip);
		db.close();
		// Always returns true; insert failures arrive as exceptions from the DAO rather than as
		// false.
		return true;
	}

	
	/**
	 * 遍历并返回所有收藏项
	 * @param context
	 * @return
	 */
	public static ArrayList<VIP> select_all(Context context){
		ArrayList<VIP> vips = new ArrayList<VIP>();
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "aaawaka.db3", null);
		SQLiteDatabase db = helper.getReadableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		DaoSession daoSession = daoMaster.newSession();
		VIPDao vipDao = daoSession.getVIPDao();
				
		String strMethod = VIPDao.Properties.Book_add_time.columnName;
		// Sorts by the BOOK_ADD_TIME text under the LOCALIZED collation, in descending order. The
		// list is therefore newest first only when the stored strings compare in time order.
		String strOrderBy = strMethod + " COLLATE LOCALIZED DESC";
				
		Cursor cursor = db.query(vipDao.getTablename(), vipDao.getAllColumns(), null, null, null, null, strOrderBy);
				
		// An empty table gives an empty list. Otherwise each row is copied field by field into a
		// new VIP, with columns looked up by name.
		if(cursor!=null && cursor.getCount()>0){
					
			cursor.moveToFirst();
			 do {
				 VIP vip = new VIP();
				 vip.setId(cursor.getLong(cursor.getColumnIndex(VIPDao.Properties.Id.columnName)));
				 vip.setBook_add_time(cursor.getString(cursor.getColumnIndex(VIPDao.Properties.Book_add_time.columnName)));
				 vip.setBook_author(cursor.getString(cursor.getColumnIndex(VIPDao.Properties.Book_author.columnName)));
				 vip.setBook_introduce(cursor.getString(cursor.getColumnIndex(VIPDao.Properties.Book_introduce.columnName)));
				 vip.setBook_isOK(cursor.getString(cursor.getColumnIndex(VIPDao.Properties.Book_isOK.columnName)));
				 vip.setBook_name(cursor.getString(cursor.getColumnIndex(VIPDao.Properties.Book_name.columnName)));
				 vip.setBook_online_id(cursor.getString(cursor.getColumnIndex(VIPDao.Properties.Book_online_id.columnName)));
				 vip.setBook_sub_page_url(cursor.getString(cursor.getColumnIndex(VIPDao.Properties.Book_sub_page_url.columnName)));	
				 vips.add(vip);
			 } while(cursor.moveToNext());
		}
		
		cursor.close();
		db.close();
		return vips;
	}
}
