/*
 * Static settings for the app: storage folders under the external storage root, SQLite database
 * and column names, preference key strings, server endpoints and page size. FileHelper.initFolders
 * creates the folders in the folder array. The FILE_ROOT_* constants are read from fixed positions
 * of that array, so its order matters. Every value is computed once, when the class first loads.
 */
package com.taldatec.reader.util;

import android.os.Environment;

public class Constant {
	/**
	 * Android's external storage path, with a trailing slash added only when it is missing, so
	 * joining it with NameSpace puts exactly one separator between them; e.g. a root of /sdcard
	 * becomes /sdcard/.
	 */
	private static String SD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath().endsWith("/") ?
			Environment.getExternalStorageDirectory().getAbsolutePath() : Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		private static String NameSpace = "WakaReader";
		/**
		 * Static fields initialise in textual order, so SD_ROOT and NameSpace must stay above this
		 * array; moved below it, they would still be null here and every path would start with
		 * "nullnull". Each entry is a folder under root plus NameSpace, e.g.
		 * /sdcard/WakaReader/book.
		 */
		public static String[] folders ={SD_ROOT + NameSpace + "/book",SD_ROOT + NameSpace + "/tmp",SD_ROOT + NameSpace + "/.preface",SD_ROOT + NameSpace +"/.cache",SD_ROOT + NameSpace + "/update"};
		/**
		 * Each FILE_ROOT_* picks a fixed index of folders (book 0, tmp 1, .preface 2, .cache 3,
		 * update 4); inserting or reordering entries changes which folder each name refers to.
		 */
		public static final String FILE_ROOT_BOOK = folders[0];
		public static final String FILE_ROOT_TMP = folders[1];
		public static final String FILE_ROOT_PREFACE = folders[2];
		public static final String FILE_ROOT_PREFACE_CACHE = folders[3];
		public static final String FILE_ROOT_UPDATE = folders[4];
		
	/**
	 * Database file, table and column names for the local book list.
	 */
	public static final String DB_NAME = "waka.db3";
	public static final String DB_TABLE_BOOK_LIST = "LocalList";
	public static final String DB_BOOK_NAME = "book_name";
	public static final String DB_BOOK_AUTHOR = "book_author";
	public static final String DB_BOOK_FILE_PATH = "book_file_path";
	public static final String DB_BOOK_FILE_TYPE = "book_file_type";
	public static final String DB_BOOK_PREFACE_PATH = "book_preface_path";
	public static final String DB_BOOK_LAST_OPEN_TIME = "book_last_open_time";
	public static final String DB_BOOK_ONLINE_ID = "book_online_id";
	public static final String DB_BOOK_READ_PERCENT = "book_read_percent";
	
	public static final String PREFERENCE_IS_LOGIN = "islogin";
    public static final String PREFERENCE_EMAIL = "email";
    public static final String PREFERENCE_PASSWORD = "password";
    public static final String URL_LOGIN="http://reader.bookhub.example/assist/login.php";
    public static final String URL_MAIL_CKECK="http://reader.bookhub.example/assist/mailchecker.php";
    public static final String URL_MAIL_REGISTER="http://reader.bookhub.example/assist/register.php";
    
    public static final String PREFERENCE_SPACE = "waka_preference";
    public static final String PREFERENCE_SCREEN_HEIGHT = "SCREEN_HEIGHT";
    public static final String PREFERENCE_SCREEN_WIDTH = "SCREEN_WIDTH";
    public static final String PREFERENCE_ITEM_TYPE = "menu_item_type";
    public static final String PREFERENCE_FIRST_LAUNCH = "first_launch";
    public static final String PREFERENCE_WELCOME_PHOTO = "welcome_photo";
    public static final String PREFERENCE_WELCOME_TEXT = "welcome_text";
    public static final String PREFERENCE_WELCOME_ID = "welcome_id";
    public static final String PREFERENCE_WELCOME_DOWN_DATE = "welcome_download_date";
    public static final String STOP_DOWNLOAD ="stop_download";
    public static final String BOOK_TOTAL_DATA ="book_total_data";
    public static final String PREFERENCE_FOOTER_HEIGHT ="PREFREENCE_FOOTER_HEIGHT";
    public static final String PREFERENCE_FOOTER_HEIGHT_MAX ="PREFERENCE_FOOTER_HEIGHT_MAX";
    
    public static final String OSS_BUCKET = "wakadown";
    
    /**
     * Assist endpoints are this root plus a script name; URL_DOWN_ROOT is also the prefix that
     * PullXMLTools puts before relative preface and download paths.
     */
    private static final String URL_ASSIST_ROOT = "http://reader.bookhub.example/assist/";
    public static final String URL_ROOT = "http://reader.bookhub.example/interface/";
    public static final String URL_DOWN_ROOT = "http://dl.bookhub.example/";
    public static final String URL_UPDATE = URL_ASSIST_ROOT + "softwareupdate.php";
    public static final String PREFERENCE_UPDATE_NOTIFYED ="update_notifyed";
    public static final String URL_SEND_SUGGESTION = URL_ASSIST_ROOT + "sendsuggestion.php";
    public static final String URL_SEND_BBS = URL_ASSIST_ROOT + "sendbbs.php";
    
    public static final String SOFTWARE_DOWNLOAD_HOME = "http://www.bookhub.example/index.php/download";
    
    public static final String CATGORY_NAME = "catgory_name";
    public static final String CATGORY_ID = "catgory_id";
    public static final int AMOUNT_PER_PAGE = 10;
    
 }
