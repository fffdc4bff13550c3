/*
 * Exercises the bookshelf screen that launch starts. It covers ordering by last opened time, the
 * grid and list layouts and the saved choice between them, opening a book in the reader, and
 * deleting or keeping a book through the long-press dialogs. It also covers the side menu behind
 * the home button and the press-back-twice exit. Books are put in place with storeBook, which
 * returns the stored file so tests can check it on disk, and state that changes after a click is
 * awaited with waitFor.
 */
package com.taldatec.reader;

import static com.taldatec.reader.TestSupport.find;
import static com.taldatec.reader.TestSupport.launch;
import static com.taldatec.reader.TestSupport.next;
import static com.taldatec.reader.TestSupport.text;
import static com.taldatec.reader.TestSupport.storeBook;
import static com.taldatec.reader.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.taldatec.reader.core.AdsBaiduActivity;
import com.taldatec.reader.core.CatgoryActivity;
import com.taldatec.reader.core.SettingActivity;
import com.taldatec.reader.util.PreferenceHelper;
import com.taldatec.reader.util.database.DBLocalListHelper;

import java.io.File;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The bookshelf of LocalListActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTimeHelper.class)
public class BookshelfTest {

	/**
	 * The shelf is the same GridView in both layouts; only its column count and row layout change.
	 */
	private static GridView shelf(Activity activity) {
		return (GridView) activity.findViewById(R.id.gridview_local_list);
	}

	@Test
	public void shelfShowsBooksNewestOpenedFirstInTheGrid() throws Exception {
		storeBook("旧书", "甲", "1", "2014-01-01 10:00:00");
		storeBook("新书", "乙", "2", "2014-02-01 10:00:00");
		GridView grid = shelf(launch());
		// Both books are laid out, February's first, since the shelf sorts by opened time, newest
		// first.
		assertEquals(2, grid.getChildCount());
		// Three columns means the grid layout, the one used when nothing is saved.
		assertEquals(3, grid.getNumColumns());
		assertEquals("新书", text(grid.getChildAt(0), R.id.textview_bookname));
		assertEquals("乙", text(grid.getChildAt(0), R.id.textView_author));
		assertEquals("旧书", text(grid.getChildAt(1), R.id.textview_bookname));
		// Grid cells carry a cover image; list rows have none.
		assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.imageview_local)).getDrawable());
	}

	@Test
	public void emptyShelfShowsNothing() throws Exception {
		assertEquals(0, shelf(launch()).getChildCount());
	}

	@Test
	public void gridListSwitchIsKeptAcrossStarts() throws Exception {
		storeBook("书", "甲", "1", "2014-01-01 10:00:00");
		Activity activity = launch();
		// The 显示 control is found by its text and flips between grid and list.
		find(activity.getWindow().getDecorView(), "显示").performClick();
		waitFor(() -> shelf(activity).getNumColumns() == 1);
		assertNull(shelf(activity).getChildAt(0).findViewById(R.id.imageview_local));
		// The choice is saved under menu_item_type as the chosen row layout's resource id, written
		// in decimal.
		assertEquals(R.layout.item_locallist_list + "",
				PreferenceHelper.getString(activity, "menu_item_type", null));

		// A fresh launch reads the saved choice, so the shelf opens in one column.
		Activity again = launch();
		assertEquals(1, shelf(again).getNumColumns());
		assertEquals("书", text(shelf(again).getChildAt(0), R.id.textview_bookname));
		find(again.getWindow().getDecorView(), "显示").performClick();
		waitFor(() -> shelf(again).getNumColumns() == 3);
		assertEquals(R.layout.item_locallist_grid + "", PreferenceHelper.getString(again, "menu_item_type", null));

		// A layout id that an earlier build saved opens the grid.
		PreferenceHelper.saveString(again, "menu_item_type", "1");
		// "1" is not a layout id this build uses, yet the shelf must still open with the book and
		// the switch.
		Activity stale = launch();
		assertEquals("书", text(shelf(stale).getChildAt(0), R.id.textview_bookname));
		assertNotNull(find(stale.getWindow().getDecorView(), "显示"));
	}

	@Test
	public void tapOpensTheBookInTheReaderAndMovesItFirst() throws Exception {
		File old = storeBook("旧书", "甲", "1", "2014-01-01 10:00:00");
		storeBook("新书", "乙", "2", "2014-02-01 10:00:00");
		Activity activity = launch();
		GridView grid = shelf(activity);
		// Position 1 holds the older book, because the newer one sorts first.
		grid.performItemClick(grid.getChildAt(1), 1, 1);

		Activity reader = next(activity);
		// The reader receives the file path in the BookPath extra and shows it on screen.
		assertEquals(old.getPath(), reader.getIntent().getStringExtra("BookPath"));
		assertNotNull(find(reader.getWindow().getDecorView(), old.getPath()));
		// Opening refreshes the book's time, so the database now lists it first.
		assertEquals("旧书", DBLocalListHelper.select_all(activity).get(0).getBookName());
	}

	private AlertDialog deleteDialog(Activity activity) {
		GridView grid = shelf(activity);
		// Calls the long-press listener directly. Clicking the first menu row opens a second
		// dialog, which becomes the latest one returned.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The long-press menu is titled with the book's name.
		assertEquals("书", shadowOf(menu).getTitle().toString());
		shadowOf(menu).clickOnItem(0);
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void deleteRemovesRowAndFile() throws Exception {
		File book = storeBook("书", "甲", "1", "2014-01-01 10:00:00");
		Activity activity = launch();
		deleteDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The test waits for the emptied shelf before it checks the toast, the file and the table.
		waitFor(() -> shelf(activity).getChildCount() == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(book.exists());
		assertTrue(DBLocalListHelper.select_all(activity).isEmpty());
	}

	@Test
	public void cancelKeepsTheBook() throws Exception {
		File book = storeBook("书", "甲", "1", "2014-01-01 10:00:00");
		Activity activity = launch();
		deleteDialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs pending main-thread work, so the dismissal has taken effect before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
		assertTrue(book.exists());
		assertEquals(1, DBLocalListHelper.select_all(activity).size());
	}

	@Test
	public void homeButtonTogglesTheSideMenuAndItsItemsOpenTheirScreens() throws Exception {
		Activity activity = launch();
		MenuDrawer drawer = (MenuDrawer) activity.findViewById(net.simonvt.menudrawer.R.id.md__drawer);
		// The click goes to the view two levels above android.R.id.home, not to the icon itself.
		View home = (View) activity.findViewById(android.R.id.home).getParent().getParent();
		home.performClick();
		// The drawer animates, so each state change is awaited.
		waitFor(() -> drawer.getDrawerState() == MenuDrawer.STATE_OPEN);
		home.performClick();
		waitFor(() -> drawer.getDrawerState() == MenuDrawer.STATE_CLOSED);

		ListView menu = (ListView) activity.findViewById(R.id.listView_main_menu);
		// Row 0 is 在线书库 and opens CatgoryActivity; row 1 opens SettingActivity.
		assertEquals("在线书库", text(menu.getChildAt(0), R.id.textview_title));
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		assertEquals(CatgoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		menu.performItemClick(menu.getChildAt(2), 2, 2);
		android.content.Intent ads = shadowOf(activity).getNextStartedActivity();
		// Row 2 may either start AdsBaiduActivity or show a dialog titled 应用推荐; both outcomes are
		// accepted.
		if (ads != null) {
			assertEquals(AdsBaiduActivity.class.getName(), ads.getComponent().getClassName());
		} else {
			assertEquals("应用推荐", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		}
	}

	private static void back(Activity activity) {
		// Only the key-down event is sent.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void secondBackWithinTwoSecondsLeaves() throws Exception {
		Activity activity = launch();
		back(activity);
		// The expected text ends in a space and must match exactly.
		assertEquals("再按一次返回桌面 ", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		back(activity);
		// A second back inside the window closes the screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backAfterMoreThanTwoSecondsOnlyWarnsAgain() throws Exception {
		Activity activity = launch();
		back(activity);
		// Real time passes here, 100 ms beyond the two-second window.
		Thread.sleep(2100);
		back(activity);
		assertFalse(activity.isFinishing());
		// Two toasts mean the second back warned again instead of leaving.
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
