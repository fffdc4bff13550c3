package com.taldatec.reader;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bookserver.BookServer;

import com.taldatec.reader.util.Constant;
import com.taldatec.reader.util.database.DBLocalListHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the tests: the server, the launcher, waiting, finding views. */
public class TestSupport {

	/** The book server for one test: started before it, stopped after it. */
	public static class Server extends ExternalResource {
		public BookServer server;

		@Override
		protected void before() throws IOException {
			server = startServer();
		}

		@Override
		protected void after() {
			server.stop();
		}
	}

	/** Starts the book server replacement on a free loopback port and points the JVM's proxy at it. */
	public static BookServer startServer() throws IOException {
		BookServer server = new BookServer(new File("stubs/server/data"), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}

	/** The manifest's launcher activity, started from the launch intent. */
	public static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, launch).setup().get();
	}

	/** Starts the activity that the given one asked for last. */
	public static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until the condition holds, while background threads do their work. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The first view below root that shows this text or has it as its description. */
	public static View find(View root, String text) {
		if (text.contentEquals(String.valueOf(root.getContentDescription()))
				|| root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Stores a book as a download does: its file and cover on storage, its row in waka.db3. */
	public static File storeBook(String name, String author, String onlineId, String openTime) throws IOException {
		File book = new File(Constant.FILE_ROOT_BOOK, name + ".txt");
		File cover = new File(Constant.FILE_ROOT_PREFACE, name);
		Files.write(book.toPath(), name.getBytes("utf-8"));
		Files.copy(new File("stubs/server/data/files/preface/book1.png").toPath(), cover.toPath(), StandardCopyOption.REPLACE_EXISTING);
		DBLocalListHelper.insert(RuntimeEnvironment.getApplication(), name, author, onlineId,
				cover.getPath(), book.getPath(), "txt", "0#0#0", openTime);
		return book;
	}
}
