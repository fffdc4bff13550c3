package com.taldatec.reader;
import static com.taldatec.reader.TestSupport.*;
import android.app.Activity;
import android.content.Intent;
import android.view.*;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.taldatec.reader.core.OnlineListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import java.time.Duration;
@RunWith(RobolectricTestRunner.class)
public class DebugTest {
	@Test
	public void t() throws Exception {
		bookserver.BookServer s = startServer();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineListActivity.class).putExtra("catgory_id", 1);
		Activity a = Robolectric.buildActivity(OnlineListActivity.class, intent).setup().get();
		java.lang.reflect.Field f = OnlineListActivity.class.getDeclaredField("START_FIRST"); f.setAccessible(true);
		ViewGroup bar = (ViewGroup) ((SherlockActivity) a).getSupportActionBar().getCustomView();
		IcsSpinner sp = (IcsSpinner) bar.getChildAt(0);
		System.out.println("first " + f.get(a) + " bar " + bar + " parent " + bar.getParent() + " sp " + sp.getWidth() + "x" + sp.getHeight() + " shown " + sp.isShown() + " attached " + sp.isAttachedToWindow());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		System.out.println("first " + f.get(a) + " sp " + sp.getWidth() + "x" + sp.getHeight() + " sel " + sp.getSelectedItemPosition());
		Object d0 = get(a, "data"); System.out.println("first page before " + get(a, "PAGE"));
		sp.setSelection(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		System.out.println("first " + f.get(a) + " sel " + sp.getSelectedItemPosition() + " order " + get(a, "orderBy") + " page " + get(a, "PAGE"));
		for (int i = 0; i < 10; i++) { Thread.sleep(200); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		android.widget.ListView lv = (android.widget.ListView) a.findViewById(R.id.listview_onlinelist);
		System.out.println("first page " + get(a, "PAGE") + " count " + lv.getCount() + " children " + lv.getChildCount() + " text " + (lv.getChildCount() > 0 ? ((android.widget.TextView) lv.getChildAt(0).findViewById(R.id.textview_book_name)).getText() : "") + " same " + (d0 == get(a, "data")) + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); }
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) { if (e.getKey().getName().startsWith("Thread-")) { System.out.println("first T " + e.getKey().getName()); for (StackTraceElement el : e.getValue()) System.out.println("first    " + el); } }
		s.stop();
	}
	static Object get(Object o, String n) throws Exception { java.lang.reflect.Field f = o.getClass().getDeclaredField(n); f.setAccessible(true); return f.get(o); }
}
