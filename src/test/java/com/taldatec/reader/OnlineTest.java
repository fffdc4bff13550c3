/*
 * Drives the online screens end to end against a local book server, which the Server rule starts
 * before each test and stops after, with the JVM's HTTP proxy pointed at it. Tests open screens
 * through launch, next or Robolectric's builder. They then use waitFor to run the main looper
 * while background work fetches feeds, covers and files, and assert on views, toasts and
 * notifications. ShadowTimeHelper fixes the day of month, so the shelf's update check runs only
 * where a test sets day to 4. Several tests stop or restart the server to reach the failure paths.
 */
package com.taldatec.reader;

import static com.taldatec.reader.TestSupport.find;
import static com.taldatec.reader.TestSupport.launch;
import static com.taldatec.reader.TestSupport.next;
import static com.taldatec.reader.TestSupport.text;
import static com.taldatec.reader.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.costum.android.widget.LoadMoreListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taldatec.reader.core.BookdetailActivity;
import com.taldatec.reader.core.CatgoryActivity;
import com.taldatec.reader.core.OnlineListActivity;
import com.taldatec.reader.core.WakaApplication;
import com.taldatec.reader.myclass.HotWord;
import com.taldatec.reader.myclass.OnlineBook;
import com.taldatec.reader.myclass.OnlineCatgory;
import com.taldatec.reader.util.Constant;
import com.taldatec.reader.util.NetworkHelper;
import com.taldatec.reader.util.PullXMLTools;
import com.taldatec.reader.util.database.DBLocalListHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Update check, categories, book list, book detail and download, against the book server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTimeHelper.class)
public class OnlineTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The files the book server serves; downloads are compared with these by size and byte
	 * content.
	 */
	private final File data = new File("stubs/server/data/files");

	@Rule
	public final TestSupport.Server bookServer = new TestSupport.Server();

	/**
	 * Reads what was posted under this id from Robolectric's NotificationManager shadow: the
	 * book's online id for book downloads, 1 for the update download.
	 */
	private Notification notification(int id) {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	private String notificationTitle(int id) {
		Notification notification = notification(id);
		// Null until something is posted under the id, so waitFor can poll until the expected
		// title appears.
		return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
	}

	/** The image loader has fetched and decoded this cover from the download host. */
	private static boolean coverShown(String path) {
		// Matches by prefix, so any suffix the loader adds to a cache key does not matter.
		for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
			if (key.startsWith(Constant.URL_DOWN_ROOT + path)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void categoriesShowEachBigCategoryWithItsWords() throws Exception {
		Activity shelf = launch();
		ListView menu = (ListView) shelf.findViewById(R.id.listView_main_menu);
		// The first menu row starts the category screen, which next then builds from the shelf's
		// started intent.
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		Activity catgory = next(shelf);
		ListView list = (ListView) catgory.findViewById(R.id.listview_catgory);
		// Rows appear only after the background fetch, so the test waits for the three categories
		// the server's feed holds.
		waitFor(() -> list.getChildCount() == 3);
		assertEquals("小说", text(list.getChildAt(0), R.id.textview_title));
		assertEquals("文学", text(list.getChildAt(1), R.id.textview_title));
		// 名著 is absent under the first big category while 言情 and 玄幻 appear, showing each word sits
		// under its own big category.
		View novels = list.getChildAt(0).findViewById(R.id.hotword);
		assertNull(find(novels, "名著"));
		assertNotNull(find(novels, "言情"));
		// Tapping a word starts OnlineListActivity with the word's id and name as extras, read
		// back from the shadow's started intents.
		find(novels, "玄幻").performClick();
		Intent intent = shadowOf(catgory).getNextStartedActivity();
		assertEquals(OnlineListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("catgory_id", 0));
		assertEquals("玄幻", intent.getStringExtra("catgory_name"));

		// A name wider than a row takes a row of its own; laid out apart, so that a hang fails.
		HotWord words = new HotWord(catgory, null);
		// The thread is a daemon so that a setData that never returns cannot keep the JVM alive
		// once join gives up after ten seconds.
		Thread layout = new Thread(() -> words.setData(Arrays.asList(new OnlineCatgory(9, 1, "长".repeat(300)), new OnlineCatgory(10, 1, "短"))));
		layout.setDaemon(true);
		layout.start();
		layout.join(10000);
		// Both words must have become children, even though the first one fits beside nothing.
		assertEquals(2, words.getChildCount());
	}

	@Test
	public void categoriesWithTheServerDownToastAnError() throws Exception {
		// Stopped before the screen is built, so its category fetch fails and the screen reports
		// this with a toast.
		bookServer.server.stop();
		Robolectric.buildActivity(CatgoryActivity.class).setup();
		waitFor(() -> "获取数据失败，请刷新重试".equals(ShadowToast.getTextOfLatestToast()));
	}

	private LoadMoreListView bookList(Activity list) throws Exception {
		LoadMoreListView view = (LoadMoreListView) list.findViewById(R.id.listview_onlinelist);
		// Rows exist only once the first page has been fetched in the background.
		waitFor(() -> view.getChildCount() > 0);
		return view;
	}

	/**
	 * Supplies the same extras that tapping a category word puts on the intent.
	 */
	private Activity bookListOf(int catgory, String name) {
		Intent intent = new Intent(app, OnlineListActivity.class)
				.putExtra("catgory_id", catgory).putExtra("catgory_name", name);
		return Robolectric.buildActivity(OnlineListActivity.class, intent).setup().get();
	}

	@Test
	public void bookListShowsNewestFirstWithCoversAndSortsByDownloads() throws Exception {
		Activity activity = bookListOf(1, "玄幻");
		ListView list = bookList(activity);
		// The first page holds ten books, led by the newest.
		assertEquals(10, list.getCount());
		assertEquals("寒门崛起", text(list.getChildAt(0), R.id.textview_book_name));
		assertEquals("寒门崛起的故事，第12部。", text(list.getChildAt(0), R.id.textview_book_introduce));
		waitFor(() -> coverShown("preface/book12.png"));

		// The sort spinner is the first child of the action bar's custom view; index 1 reloads the
		// list ordered by download count.
		ViewGroup bar = (ViewGroup) ((SherlockActivity) activity).getSupportActionBar().getCustomView();
		((IcsSpinner) bar.getChildAt(0)).setSelection(1);
		waitFor(() -> "万界主宰".equals(text(list.getChildAt(0), R.id.textview_book_name)));
		assertEquals("太古龙尊", text(list.getChildAt(1), R.id.textview_book_name));
	}

	@Test
	public void scrollingToTheEndAppendsTheLastPage() throws Exception {
		ListView list = bookList(bookListOf(1, "玄幻"));
		// Selecting the last of the ten rows reaches the end of the list and loads the next page.
		// Two more books arrive, and the toast reports that none remain.
		list.setSelection(9);
		waitFor(() -> list.getCount() == 12);
		waitFor(() -> "没有更多的了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void bookListKeepsItsRowsWhileTheServerIsDownAndLoadsMoreOnceItIsBack() throws Exception {
		Activity activity = bookListOf(1, "玄幻");
		ListView list = bookList(activity);
		// With the server down, changing the sort fails; the ten rows already shown must stay in
		// the adapter.
		bookServer.server.stop();
		ViewGroup bar = (ViewGroup) ((SherlockActivity) activity).getSupportActionBar().getCustomView();
		((IcsSpinner) bar.getChildAt(0)).setSelection(1);
		waitFor(() -> "获取数据失败，请刷新重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, list.getAdapter().getCount());
		list.setSelection(9);
		// Runs the scroll's pending main-thread callbacks, which start a load-more that will fail.
		shadowOf(Looper.getMainLooper()).idle();
		CountDownLatch tried = new CountDownLatch(1);
		// Every runnable on AsyncTask's serial executor runs in turn, so once this latch opens,
		// whatever was queued before it has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(tried::countDown);
		tried.await();

		// Starts on a new port and repoints the proxy properties; because the rule's after step
		// stops whatever the field holds, it stops this server.
		bookServer.server = TestSupport.startServer();
		// Held to detect the reload: a different adapter object means the sort fetch succeeded.
		Object failed = list.getAdapter();
		((IcsSpinner) bar.getChildAt(0)).setSelection(0);
		waitFor(() -> list.getAdapter() != failed);
		// After the earlier failure, the list must still be able to load more and append the last
		// page.
		list.setSelection(9);
		waitFor(() -> list.getCount() == 12);
	}

	/** Opens the detail screen of a row of the category's list, as a tap on it does. */
	private Activity detail(int catgory, int row) throws Exception {
		Activity activity = bookListOf(catgory, "");
		ListView list = bookList(activity);
		// Taps the row as a user would; next then builds the detail screen from the intent this
		// starts.
		list.performItemClick(list.getChildAt(row), row, row);
		return next(activity);
	}

	@Test
	public void downloadStoresTheUnzippedTxtAndItsCoverAndShelvesIt() throws Exception {
		// Deleted first, so the file found afterwards can only come from this download.
		File book = new File(Constant.FILE_ROOT_BOOK, "book12.txt");
		book.delete();
		Activity detail = detail(1, 0);
		View root = detail.getWindow().getDecorView();
		assertEquals("寒门崛起", text(root, R.id.textView_name));
		// The shown size is the zip's length in whole kilobytes, with integer division dropping
		// the remainder.
		assertEquals("大小:" + new File(data, "book/book12.zip").length() / 1024 + "k", text(root, R.id.textView_file_size));
		assertEquals("热度:44", text(root, R.id.textView_download_count));
		waitFor(() -> coverShown("preface/book12.png"));

		root.findViewById(R.id.button_download).performClick();
		// The notification id is the book's online id, 12; its title changes to the done text when
		// the download finishes.
		waitFor(() -> "下载完成:寒门崛起".equals(notificationTitle(12)));
		ProgressBar progress = (ProgressBar) root.findViewById(R.id.progressBar_download);
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertEquals(100, progress.getProgress());
		// The zip is unpacked to a txt in the book folder; read as UTF-8, its text must start with
		// the title line.
		assertTrue(new String(Files.readAllBytes(book.toPath()), "utf-8").startsWith("寒门崛起\n"));
		// The cover is stored byte for byte in the preface folder, named without an extension.
		assertArrayEquals(Files.readAllBytes(new File(data, "preface/book12.png").toPath()),
				Files.readAllBytes(new File(Constant.FILE_ROOT_PREFACE, "book12").toPath()));
		assertTrue(DBLocalListHelper.isExists(app, 12));
		String count = null;
		// Refetches the list ordered by download count and keeps book 12's count; the download
		// must have raised it on the server from the 44 shown before.
		for (OnlineBook counted : PullXMLTools.parseXML_onlineList(NetworkHelper.getXML(
				"http://reader.example/interface/booklist.php?cat=1&page=1&order=bl_downcount"), "utf-8")) {
			count = counted.getId() == 12 ? counted.getDowncount() : count;
		}
		assertEquals("45", count);
		// A fresh shelf launch shows the book in the first view carrying the book-name id.
		View shelfRoot = launch().getWindow().getDecorView();
		assertEquals("寒门崛起", text(shelfRoot, R.id.textview_bookname));
	}

	@Test
	public void epubIsStoredAsItIsAndThenShownAsSubscribed() throws Exception {
		File book = new File(Constant.FILE_ROOT_BOOK, "book13.epub");
		book.delete();
		// Category 4's first book is an epub, which is saved unchanged rather than unzipped.
		detail(4, 0).findViewById(R.id.button_download).performClick();
		waitFor(() -> "下载完成:红楼梦".equals(notificationTitle(13)));
		assertArrayEquals(Files.readAllBytes(new File(data, "book/book13.epub").toPath()), Files.readAllBytes(book.toPath()));

		// Opening the same book again and tapping download now only toasts 已订阅.
		detail(4, 0).findViewById(R.id.button_download).performClick();
		assertEquals("已订阅", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherFileTypesAndFailedDownloadsAreNotShelved() throws Exception {
		Activity list = bookListOf(1, "");
		ListView view = bookList(list);
		view.performItemClick(view.getChildAt(0), 0, 0);
		// Captures the intent instead of following it, so the serialized book can be altered
		// before the detail screen is built by hand.
		Intent intent = shadowOf(list).getNextStartedActivity();
		OnlineBook book = (OnlineBook) intent.getSerializableExtra("book_total_data");
		// With an unsupported type, the download ends in an unsupported-format notification and
		// neither a file nor a shelf row is written.
		book.setFiletype("pdf");
		intent.putExtra("book_total_data", book);
		Activity detail = Robolectric.buildActivity(BookdetailActivity.class, intent).setup().get();
		detail.findViewById(R.id.button_download).performClick();
		waitFor(() -> "文件格式不支持".equals(notificationTitle(book.getId())));
		assertFalse(new File(Constant.FILE_ROOT_BOOK, "book12.pdf").exists());
		assertFalse(DBLocalListHelper.isExists(app, book.getId()));

		book.setFiletype("txt");
		// A txt book whose zip the server lacks; the failure notification names the book, and no
		// shelf row is written.
		book.setDownurl(Constant.URL_DOWN_ROOT + "book/missing.zip");
		intent.putExtra("book_total_data", book);
		Robolectric.buildActivity(BookdetailActivity.class, intent).setup().get().findViewById(R.id.button_download).performClick();
		waitFor(() -> ("下载失败:" + book.getName()).equals(notificationTitle(book.getId())));
		assertFalse(DBLocalListHelper.isExists(app, book.getId()));
	}

	/** Launches the shelf on a day of update check and returns the dialog that it shows. */
	private AlertDialog updateDialog(Activity shelf) throws Exception {
		// The update check fetches in the background, so the dialog appears only after waitFor has
		// idled the looper.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件升级", shadowOf(dialog).getTitle().toString());
		assertEquals("修正了若干问题", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void newerVersionIsDownloadedAndOfferedForInstall() throws Exception {
		File apk = new File(Constant.FILE_ROOT_UPDATE, "WakaReader_2.apk");
		apk.delete();
		// 4 is divisible by 4, so the shelf runs its update check at launch.
		ShadowTimeHelper.day = 4;
		// The positive button starts the apk download, tracked under notification id 1.
		updateDialog(launch()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "下载完成".equals(notificationTitle(1)));
		assertArrayEquals(Files.readAllBytes(new File(data, "update/WakaReader_2.apk").toPath()), Files.readAllBytes(apk.toPath()));
		// The finished notification opens the saved apk through ACTION_VIEW with the
		// package-archive MIME type.
		Intent install = shadowOf(notification(1).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void failedUpdateDownloadIsReported() throws Exception {
		new File(Constant.FILE_ROOT_UPDATE, "WakaReader_2.apk").delete();
		ShadowTimeHelper.day = 4;
		AlertDialog dialog = updateDialog(launch());
		bookServer.server.stop();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "下载失败".equals(notificationTitle(1)));
	}

	@Test
	public void apkAlreadyThereIsInstalledAtOnce() throws Exception {
		File apk = new File(Constant.FILE_ROOT_UPDATE, "WakaReader_2.apk");
		// With the served apk already in the update folder, accepting the dialog goes straight to
		// install and no download starts.
		Files.copy(new File(data, "update/WakaReader_2.apk").toPath(), apk.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		ShadowTimeHelper.day = 4;
		// The served apk's MD5 begins with 0, which its hex text must keep.
		Activity shelf = launch();
		updateDialog(shelf).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The install intent is started from the shelf activity itself, not posted as a
		// notification.
		waitFor(() -> shadowOf(shelf).peekNextStartedActivity() != null);
		Intent install = shadowOf(shelf).getNextStartedActivity();
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	@Test
	public void sameVersionOnlyToastsOnceADay() throws Exception {
		ShadowTimeHelper.day = 4;
		// Matching the server's version, so the check toasts that the app is current instead of
		// offering an update.
		WakaApplication.localVersion = 2;
		launch();
		waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		launch();
		// The second launch on the same day must not toast. The sleep and one more looper pass
		// give any late check time to post before the count is read.
		Thread.sleep(500);
		waitFor(() -> true);
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
