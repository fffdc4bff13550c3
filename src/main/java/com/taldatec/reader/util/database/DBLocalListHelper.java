/*
 * Stores the reader's local bookshelf in the LOCAL_LIST table of the waka.db3 database, and
 * converts between LocalBook objects and LocalList rows. Every method is static and stands alone.
 * It opens the database through DaoMaster.DevOpenHelper and takes a LocalListDao from a fresh
 * DaoSession. It then does one insert, update, delete or query and closes the database before
 * returning, so no connection or session is shared between calls. Writes go through the DAO, while
 * the two queries call SQLiteDatabase.query directly, using the table and column names that
 * LocalListDao supplies.
 */
package com.taldatec.reader.util.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taldatec.reader.myclass.LocalBook;
import com.taldatec.reader.util.database.locallist.DaoMaster;
import com.taldatec.reader.util.database.locallist.DaoSession;
import com.taldatec.reader.util.database.locallist.LocalList;
import com.taldatec.reader.util.database.locallist.LocalListDao;

import java.util.ArrayList;

public class DBLocalListHelper {

	/**
	 * 插入数据记录
	 * @param context
	 * @param localBook
	 * @return
	 */
	public static boolean insert(Context context,LocalBook localBook)
	{
		// Each method opens the same database name, so changing it in only some methods would
		// split the shelf across two database files.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "waka.db3", null);
		SQLiteDatabase db = helper.getReadableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		DaoSession daoSession = daoMaster.newSession();
		LocalListDao localListDao = daoSession.getLocalListDao();
		// The id is passed as null so that SQLite assigns the next rowid to the INTEGER PRIMARY
		// KEY column. The DAO writes that key back into localList, not into localBook, so the
		// caller's object keeps whatever id it had.
		LocalList localList = new LocalList(null, localBook.getBookName(), localBook.getBookAuthor(), 
					localBook.getBookOnlineID(), localBook.getBookPrefacePath(), localBook.getBookFilePath(), 
					localBook.getBookFileType(), localBook.getBookReadPercent(), localBook.getBookLastOpenTime());
		localListDao.insert(localList);
		db.close();
		// Returns true regardless of the outcome; a failing insert surfaces as an exception from
		// the DAO, not as false.
		return true;
	}
	
	/**
	 * 插入数据记录
	 * @param context
	 * @param book_name
	 * @param book_author
	 * @param book_online_id
	 * @param book_preface_path
	 * @param book_file_path
	 * @param book_file_type
	 * @param book_read_percent
	 * @param book_last_open_time
	 * @return
	 */
	public static boolean insert(Context context,String book_name,String book_author,
									String book_online_id,String book_preface_path,
									String book_file_path,String book_file_type,
									String book_read_percent,String book_last_open_time)
	{
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "waka.db3", null);
		SQLiteDatabase db = helper.getReadableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		DaoSession daoSession = daoMaster.newSession();
		LocalListDao localListDao = daoSession.getLocalListDao();
		// Same as the LocalBook overload, but each column value is given separately in the table's
		// column order; any null argument is stored as NULL.
		LocalList localList = new LocalList(null, book_name, book_author, 
									book_online_id, book_preface_path, book_file_path, 
									book_file_type, book_read_percent, book_last_open_time);
		localListDao.insert(localList);
		db.close();
		
		return true;
		
	}
	
	
	public static boolean update(Context context,LocalBook updateLocalBook)
	{
		
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "waka.db3", null);
		SQLiteDatabase db = helper.getReadableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		DaoSession daoSession = daoMaster.newSession();
		LocalListDao localListDao = daoSession.getLocalListDao();
		
		LocalList localList = new LocalList();
		// The LocalBook id becomes the row key, and the update matches on this key only. If no row
		// has that id, nothing changes and the method still returns true.
		localList.setId((long)updateLocalBook.getId());
		localList.setBook_author(updateLocalBook.getBookAuthor());
		localList.setBook_file_path(updateLocalBook.getBookFilePath());
		localList.setBook_file_type(updateLocalBook.getBookFileType());
		localList.setBook_last_open_time(updateLocalBook.getBookLastOpenTime());
		localList.setBook_name(updateLocalBook.getBookName());
		localList.setBook_online_id(updateLocalBook.getBookOnlineID());
		localList.setBook_preface_path(updateLocalBook.getBookPrefacePath());
		localList.setBook_read_percent(updateLocalBook.getBookReadPercent());
		
		// All eight data columns are written, so any LocalBook field left null overwrites the
		// stored value with NULL instead of keeping it.
		localListDao.update(localList);
		db.close();
		
		return true;
	}
	
	
	public static boolean delete(Context context,long bookID)
	{
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "waka.db3", null);
		SQLiteDatabase db = helper.getReadableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		DaoSession daoSession = daoMaster.newSession();
		LocalListDao localListDao = daoSession.getLocalListDao();
		// Deletes by the _id primary key; an id with no matching row removes nothing and the
		// method still returns true.
		localListDao.deleteByKey(bookID);
		db.close();
		return true;
	}
	
	
	
	public static ArrayList<LocalBook> select_all(Context context)
	{
		
		ArrayList<LocalBook> localBooksList = new ArrayList<LocalBook>();
		
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "waka.db3", null);
		SQLiteDatabase db = helper.getReadableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		DaoSession daoSession = daoMaster.newSession();
		LocalListDao localListDao = daoSession.getLocalListDao();
		
		String strMethod = LocalListDao.Properties.Book_last_open_time.columnName;
		// Rows are ordered by the BOOK_LAST_OPEN_TIME text under the LOCALIZED collation, in
		// descending order. Because this is a string comparison, "9" comes before "20", so the
		// order is most recent first only if the stored strings sort that way.
		String strOrderBy = strMethod + " COLLATE LOCALIZED DESC";
		
		Cursor cursor = db.query(localListDao.getTablename(), localListDao.getAllColumns(), null, null, null, null, strOrderBy);
		
		// On an empty table the count is zero, the loop is skipped and an empty list is returned.
		if(cursor!=null && cursor.getCount()>0){
			
			cursor.moveToFirst();
			
			 do {
				 LocalBook localBook = new LocalBook();
				 
				 // The Long key is narrowed to int to fit LocalBook, so a key above
				 // Integer.MAX_VALUE wraps to a different int.
				 localBook.setId((int) cursor.getLong(cursor.getColumnIndex(LocalListDao.Properties.Id.columnName)));
				 // Columns are found by name with getColumnIndex, so this mapping does not depend
				 // on the column order that getAllColumns returns.
				 localBook.setBookAuthor(cursor.getString(cursor.getColumnIndex(LocalListDao.Properties.Book_author.columnName)));
				 localBook.setBookFilePath(cursor.getString(cursor.getColumnIndex(LocalListDao.Properties.Book_file_path.columnName)));
				 localBook.setBookFileType(cursor.getString(cursor.getColumnIndex(LocalListDao.Properties.Book_file_type.columnName)));
				 localBook.setBookLastOpenTime(cursor.getString(cursor.getColumnIndex(LocalListDao.Properties.Book_last_open_time.columnName)));
				 localBook.setBookName(cursor.getString(cursor.getColumnIndex(LocalListDao.Properties.Book_name.columnName)));
				 localBook.setBookOnlineID(cursor.getString(cursor.getColumnIndex(LocalListDao.Properties.Book_online_id.columnName)));
				 localBook.setBookPrefacePath(cursor.getString(cursor.getColumnIndex(LocalListDao.Properties.Book_preface_path.columnName)));
				 localBook.setBookReadPercent(cursor.getString(cursor.getColumnIndex(LocalListDao.Properties.Book_read_percent.columnName)));
				 
				 localBooksList.add(localBook);
	        }while(cursor.moveToNext()); 
			
		}
		
		cursor.close();
		db.close();
		
		return localBooksList;
	}
	
	
	public static boolean isExists(Context context,int bookOnlineID)
	{
		
		boolean isExists = false;
		
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "waka.db3", null);
		SQLiteDatabase db = helper.getReadableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		DaoSession daoSession = daoMaster.newSession();
		LocalListDao localListDao = daoSession.getLocalListDao();
		
		// The int id is turned into its decimal text and compared with the TEXT column as an exact
		// string match. For example, 42 matches a stored "42" but not "042" or " 42".
		Cursor cursor = db.query(localListDao.getTablename(), localListDao.getAllColumns(), LocalListDao.Properties.Book_online_id.columnName + "=?", new String[]{bookOnlineID+""}, null, null, null);
		
		// One or more matching rows all count as present.
		if(cursor.getCount() > 0){
			isExists = true;
		}else{
			isExists = false;
		}
		cursor.close();
		db.close();
		
		return isExists;
	}
	
	
	
}
