package com.taldatec.reader;
import static com.taldatec.reader.TestSupport.*;
import android.app.Activity;
import android.view.View;
import net.simonvt.menudrawer.MenuDrawer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import java.time.Duration;
@RunWith(RobolectricTestRunner.class)
public class DebugTest {
	@Test
	public void t() throws Exception {
		Activity activity = launch();
		MenuDrawer drawer = (MenuDrawer) activity.findViewById(net.simonvt.menudrawer.R.id.md__drawer);
		View home = (View) activity.findViewById(android.R.id.home).getParent().getParent();
		System.out.println("home " + home + " clickable " + home.isClickable() + " state " + drawer.getDrawerState());
		System.out.println("click " + home.performClick());
		for (int i = 0; i < 10; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); System.out.println("state " + drawer.getDrawerState() + " visible " + drawer.isMenuVisible()); }
	}
}
