/*
 * Drives the account screens under Robolectric against a test book server. It covers reaching user
 * info from the shelf's side menu through settings, logging in with right and wrong passwords,
 * registering with issued, wrong or already used check numbers, password-mismatch colouring, and
 * logging out. Login and register outcomes are awaited with waitFor on a finishing screen or the
 * latest toast. Screens opened with startActivityForResult are built by hand with forResult and
 * get their result back through returnResult, because Robolectric does not start them itself. The
 * islogin and email preferences reveal the stored login state.
 */
package com.taldatec.reader;

import static com.taldatec.reader.TestSupport.launch;
import static com.taldatec.reader.TestSupport.next;
import static com.taldatec.reader.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;

import com.taldatec.reader.core.LoginActivity;
import com.taldatec.reader.core.RegisterActivity;
import com.taldatec.reader.core.UserInfoActivity;
import com.taldatec.reader.core.UserInfoManageActivity;
import com.taldatec.reader.util.NetworkHelper;
import com.taldatec.reader.util.PreferenceHelper;
import com.taldatec.reader.util.database.DBVIPHelper;
import com.taldatec.reader.util.database.vip.VIP;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Settings to user info, login, register, logout, against the book server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTimeHelper.class)
public class AccountTest {

	/**
	 * The address used by most tests, both for direct server registration and on the screens.
	 */
	private static final String EMAIL = "reader@mail.example";
	/**
	 * Preferences are read through this context to check the stored login state: islogin as "1" or
	 * "0", and email.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * A JUnit rule, so it wraps every test; its server field hands out the check number issued to
	 * an address.
	 */
	@Rule
	public final TestSupport.Server bookServer = new TestSupport.Server();

	/**
	 * Looks the view up under the whole window, so the helper sees everything the screen shows.
	 */
	private static String text(Activity activity, int id) {
		return TestSupport.text(activity.getWindow().getDecorView(), id);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The user-info screen, reached as a user reaches it: side menu, 软件设置, the account row. */
	private Activity userInfo() throws Exception {
		// Row 1 of the side menu opens the settings screen, and each step uses next to move on to
		// the screen just started.
		Activity shelf = launch();
		ListView menu = (ListView) shelf.findViewById(R.id.listView_main_menu);
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		Activity settings = next(shelf);
		settings.findViewById(R.id.button_user_info).performClick();
		return next(settings);
	}

	/** Starts the screen that the given one asked for with startActivityForResult. */
	private static Activity forResult(Activity from, Class<? extends Activity> expected, IntentForResult[] request) {
		// The array is an out parameter, so the caller keeps the request for returnResult.
		request[0] = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(expected.getName(), request[0].intent.getComponent().getClassName());
		// 1001 is the request code both requesting screens are expected to use.
		assertEquals(1001, request[0].requestCode);
		// Robolectric does not launch started screens itself, so the target is built from the same
		// intent and taken through setup to the resumed state.
		return Robolectric.buildActivity(expected, request[0].intent).setup().get();
	}

	/** Hands the finished screen's result back to the one that asked for it. */
	private static void returnResult(Activity from, Activity to, IntentForResult request) {
		// Only a finishing screen has a final result to hand back.
		assertTrue(from.isFinishing());
		// receiveResult calls the requester's onActivityResult with the result code and data the
		// finished screen set.
		shadowOf(to).receiveResult(request.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	private void registerAtServer(String password) {
		// The first request's reply is not checked. The check number is then read from the test
		// server, and register must answer UPDATE SUCCESS.
		NetworkHelper.sendGetGeneral("http://reader.example/assist/mailchecker.php", "email=" + EMAIL);
		assertEquals("UPDATE SUCCESS", NetworkHelper.sendGetGeneral("http://reader.example/assist/register.php",
				"email=" + EMAIL + "&password=" + password + "&checkNum=" + bookServer.server.getCheckNum(EMAIL)));
	}

	@Test
	public void settingsLeadToUserInfoWhichLogsInWithTheRightPassword() throws Exception {
		// The account exists on the server before the screens are touched, so the login below can
		// succeed.
		registerAtServer("secret");
		Activity info = userInfo();
		assertEquals(UserInfoActivity.class, info.getClass());
		// Before login, the screen shows the 未登录 placeholder and its button reads 登录.
		assertEquals("未登录", text(info, R.id.textView_email));
		assertEquals("登录", text(info, R.id.button_edit_info));
		info.findViewById(R.id.button_edit_info).performClick();
		IntentForResult[] request = new IntentForResult[1];
		Activity login = forResult(info, LoginActivity.class, request);

		type(login, R.id.editText_login_email, EMAIL);
		type(login, R.id.editText_login_password, "secret");
		login.findViewById(R.id.button_login).performClick();
		// The test polls until the screen finishes, since the screen need not finish within the
		// click itself.
		waitFor(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// "1" under islogin is the stored logged-in flag.
		assertEquals("1", PreferenceHelper.getString(app, "islogin", "0"));
		returnResult(login, info, request[0]);
		// Once the result arrives, the screen shows the address and its button changes to 编辑信息.
		assertEquals(EMAIL, text(info, R.id.textView_email));
		assertEquals("编辑信息", text(info, R.id.button_edit_info));
	}

	@Test
	public void wrongPasswordStaysOnTheLoginScreen() throws Exception {
		registerAtServer("secret");
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.editText_login_email, EMAIL);
		type(login, R.id.editText_login_password, "wrong");
		login.findViewById(R.id.button_login).performClick();
		// Failure shows only a toast, so the test waits for that text.
		waitFor(() -> "登录失败，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// The default "0" also covers a key that was never written.
		assertEquals("0", PreferenceHelper.getString(app, "islogin", "0"));
	}

	private Activity register(Activity login, IntentForResult[] request, String checkNum) throws Exception {
		// Defaults the address to EMAIL and the password to "secret".
		return register(login, request, checkNum, EMAIL, "secret");
	}

	private Activity register(Activity login, IntentForResult[] request, String checkNum, String email, String password) throws Exception {
		login.findViewById(R.id.button_register).performClick();
		Activity register = forResult(login, RegisterActivity.class, request);
		type(register, R.id.editText_email, email);
		// Waiting for 校验码已发送 means the check-number request has been answered before getCheckNum
		// reads the number below.
		register.findViewById(R.id.button_get_check_num).performClick();
		waitFor(() -> "校验码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(register, R.id.editText_password_one, password);
		type(register, R.id.editText_password_two, password);
		// null takes the number the server issued; any other value is typed as given.
		type(register, R.id.editText_check_num, checkNum != null ? checkNum : bookServer.server.getCheckNum(email));
		register.findViewById(R.id.button_register).performClick();
		// Returns right after the click; callers wait for the outcome they expect.
		return register;
	}

	@Test
	public void registerLogsInAndBringsTheEmailBackToLogin() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		IntentForResult[] request = new IntentForResult[1];
		Activity register = register(login, request, null);
		// A successful registration closes the screen, logs the user in and stores the address.
		waitFor(register::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", PreferenceHelper.getString(app, "islogin", "0"));
		assertEquals(EMAIL, PreferenceHelper.getString(app, "email", null));
		returnResult(register, login, request[0]);
		// The returned result fills the login form's address field.
		assertEquals(EMAIL, text(login, R.id.editText_login_email));
	}

	@Test
	public void addressAndPasswordWithQuerySignsRegisterAndLogIn() throws Exception {
		// '+', '&', '=', space and '%' all carry meaning in a query string, so a login that
		// succeeds afterwards shows both values reached the server intact.
		String email = "reader+books@mail.example", password = "a&b=c+d 100%";
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The request array is thrown away; only the login screen is used afterwards.
		Activity register = register(login, new IntentForResult[1], null, email, password);
		waitFor(register::isFinishing);
		type(login, R.id.editText_login_email, email);
		type(login, R.id.editText_login_password, password);
		login.findViewById(R.id.button_login).performClick();
		waitFor(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void secondPasswordTurnsRedWhileItDiffers() {
		// No server call is involved, so the colour is checked right after each edit, without
		// waiting.
		Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.editText_password_one, "secret");
		type(register, R.id.editText_password_two, "secre");
		EditText second = (EditText) register.findViewById(R.id.editText_password_two);
		// Red while the second entry differs from the first, here by one missing letter; black
		// once they match.
		assertEquals(Color.RED, second.getCurrentTextColor());
		type(register, R.id.editText_password_two, "secret");
		assertEquals(Color.BLACK, second.getCurrentTextColor());
	}

	@Test
	public void wrongCheckNumberOrTakenEmailDoesNotRegister() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The fixed "0" is typed instead of the issued number, so registration fails and the
		// screen stays open.
		Activity register = register(login, new IntentForResult[1], "0");
		waitFor(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());

		// Registering EMAIL directly first leaves the address taken, so the screen fails even with
		// the correct number.
		registerAtServer("secret");
		register = register(login, new IntentForResult[1], null);
		waitFor(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());
		// Neither failed attempt logs the user in.
		assertEquals("0", PreferenceHelper.getString(app, "islogin", "0"));
	}

	@Test
	public void loggedInUserSeesEmailAndVipRequestsAndCanLogOut() throws Exception {
		// Seeds a logged-in state and two VIP requests directly, skipping the screens.
		PreferenceHelper.saveString(app, "islogin", "1");
		PreferenceHelper.saveString(app, "email", EMAIL);
		DBVIPHelper.insert(app, new VIP(null, "旧请求", "甲", "简介", "0", "2014-01-01 10:00:00", "http://a", "1"));
		DBVIPHelper.insert(app, new VIP(null, "新请求", "乙", "简介", "1", "2014-02-01 10:00:00", "http://b", "2"));
		Activity info = userInfo();
		assertEquals(EMAIL, text(info, R.id.textView_email));
		ListView vips = (ListView) info.findViewById(R.id.listView_sub_vip);
		assertEquals(2, vips.getCount());
		// The February request is listed first, so rows run from newest added to oldest.
		assertEquals("新请求", TestSupport.text(vips.getChildAt(0), R.id.textView_title));

		info.findViewById(R.id.button_edit_info).performClick();
		IntentForResult[] request = new IntentForResult[1];
		Activity manage = forResult(info, UserInfoManageActivity.class, request);
		// Logout writes islogin "0" within the click. The null default makes the check fail if the
		// key were removed rather than set.
		manage.findViewById(R.id.button_logout).performClick();
		assertEquals("0", PreferenceHelper.getString(app, "islogin", null));
		returnResult(manage, info, request[0]);
		// Returning the result puts the screen back in its logged-out state.
		assertEquals("未登录", text(info, R.id.textView_email));
		assertEquals("登录", text(info, R.id.button_edit_info));
	}
}
