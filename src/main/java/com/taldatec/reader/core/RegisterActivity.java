/*
 * Registers an account in two requests: one button asks the mail-checker endpoint to send a check
 * number to the entered email, and the other sends email, password and check number to the
 * register endpoint. Each request runs on its own thread and posts a success or error code to the
 * handler, which shows a toast on the main thread. A successful registration saves email, password
 * and a login flag in preferences, returns the email to the caller under
 * LoginActivity.ACTIVITY_RESULT_REGISTER and finishes. While typing, the second password field
 * turns red when it differs from the first.
 */
package com.taldatec.reader.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taldatec.reader.R;
import com.taldatec.reader.debug.DebugUtil;
import com.taldatec.reader.debug.ToastUtil;
import com.taldatec.reader.util.NetworkHelper;
import com.taldatec.reader.util.PreferenceHelper;

public class RegisterActivity extends Activity {

	public static final int DIALOG_GET_CHECK_NUM = 2;
	public static final int DIALOG_REGISTER = 3;

	/**
	 * Posted by the request threads; the handler maps each code to a toast, and MESSAGE_REGISTER
	 * also to saving and finishing.
	 */
	public static final int MESSAGE_GET_CHECK_NUM = 102;
	public static final int MESSAGE_REGISTER = 103;

	public static final int MESSAGE_GET_CHECK_NUM_ERROR = 104;
	public static final int MESSAGE_REGISTER_ERROR = 105;

	private EditText emailEditText, checkNumEditText, password1EditText,
			password2EditText;
	private Button getCheckNumButton, registerButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initXML();
	}

	private void initXML() {
		emailEditText = (EditText) findViewById(R.id.editText_email);
		getCheckNumButton = (Button) findViewById(R.id.button_get_check_num);
		checkNumEditText = (EditText) findViewById(R.id.editText_check_num);
		password1EditText = (EditText) findViewById(R.id.editText_password_one);
		password2EditText = (EditText) findViewById(R.id.editText_password_two);
		registerButton = (Button) findViewById(R.id.button_register);

		// Only edits to the second field re-run the comparison; changing the first field later
		// does not recolor the second.
		password2EditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// s is the second field's new text, compared with the first field's current text.
				if (s.toString().equals(
						password1EditText.getText().toString())) {
					password2EditText.setTextColor(Color.BLACK);
				} else {
					password2EditText.setTextColor(Color.RED);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		getCheckNumButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 发送Email
				new Thread() {
					public void run() {
						String strUrl = "http://reader.example/assist/mailchecker.php";
						// The email is URI-encoded so characters such as @ and + reach the server
						// unchanged.
						String content = "email="
								+ Uri.encode(emailEditText.getText().toString());
						String data = NetworkHelper.sendGetGeneral(strUrl,
								content);

						DebugUtil.log(data);

						Message msg = new Message();
						// Success is recognised only by this marker substring in the response; any
						// other reply counts as an error.
						if (data.contains("message_sent_ok")) {
							msg.what = MESSAGE_GET_CHECK_NUM;
						} else {
							msg.what = MESSAGE_GET_CHECK_NUM_ERROR;
						}
						handler.sendMessage(msg);
					};
				}.start();
			}
		});

		registerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 注册账号
				new Thread() {
					public void run() {
						String strUrl = "http://reader.example/assist/register.php";
						// The password sent is taken from the second field; the check number is
						// appended as typed.
						String content = "email="
								+ Uri.encode(emailEditText.getText().toString())
								+ "&password="
								+ Uri.encode(password2EditText.getText().toString())
								+ "&checkNum="
								+ checkNumEditText.getText().toString();
						String data = NetworkHelper.sendGetGeneral(strUrl,
								content);

						DebugUtil.log(data);

						Message msg = new Message();
						// Registration counts as successful only when the reply contains this
						// marker.
						if (data.contains("UPDATE SUCCESS")) {
							msg.what = MESSAGE_REGISTER;
						} else {
							msg.what = MESSAGE_REGISTER_ERROR;
						}
						handler.sendMessage(msg);
					};
				}.start();
			}
		});

	}

	/**
	 * Used both as the preference key and as the result extra name for the email.
	 */
	public static final String ACTIVITY_RESULT_EMAIL = "email";

	/**
	 * Attached to the main thread, so toasts, preference writes and finish run there after the
	 * request threads post.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MESSAGE_GET_CHECK_NUM:
				ToastUtil.toastShort(getApplicationContext(), "校验码已发送");
				break;

			case MESSAGE_REGISTER:
				ToastUtil.toastShort(getApplicationContext(), "注册成功");
				PreferenceHelper.saveString(getApplicationContext(),
						ACTIVITY_RESULT_EMAIL, emailEditText.getText()
								.toString());
				PreferenceHelper.saveString(getApplicationContext(),
						"password", password2EditText.getText()
								.toString());
				PreferenceHelper.saveString(getApplicationContext(),
						"islogin", "1");

				Intent i = new Intent();
				i.putExtra(RegisterActivity.ACTIVITY_RESULT_EMAIL,
						emailEditText.getText().toString());
				// The caller receives the email extra with the result code defined in
				// LoginActivity.
				RegisterActivity.this.setResult(LoginActivity.ACTIVITY_RESULT_REGISTER, i);
				finish();
				break;

			case MESSAGE_GET_CHECK_NUM_ERROR:
				ToastUtil.toastShort(getApplicationContext(), "校验码发送失败");
				break;
			case MESSAGE_REGISTER_ERROR:
				// Falls through to default, which only breaks, so nothing else happens.
				ToastUtil.toastShort(getApplicationContext(), "注册失败");

			default:
				break;
			}

		};
	};

}
