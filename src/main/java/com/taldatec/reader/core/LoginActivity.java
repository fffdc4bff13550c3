/*
 * Logs the user in with email and password, or opens registration. The login button sends both
 * values to a remote login endpoint from a worker thread and reports through the handler. A
 * response containing "LOGIN SUCCESS" saves email, password and a logged-in flag in preferences,
 * returns ACTIVITY_RESULT_REGISTER and finishes; any other response shows a failure toast.
 */
package com.taldatec.reader.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taldatec.reader.R;
import com.taldatec.reader.debug.DebugUtil;
import com.taldatec.reader.debug.ToastUtil;
import com.taldatec.reader.util.NetworkHelper;
import com.taldatec.reader.util.PreferenceHelper;

/**
 * 登录界面
 *
 */
public class LoginActivity extends Activity {
	private Button registerButton;
	private Button loginButton;
	private EditText loginEmailEditText;
	private EditText loginPasswordEditText;
	
	/**
	 * Serves both as the request code for RegisterActivity and as the result code this activity
	 * returns after a successful login.
	 */
	public static final int ACTIVITY_RESULT_REGISTER=1001;
	
	public static final int MESSAGE_LOGIN = 106;
	public static final int MESSAGE_LOGIN_ERROR = 107;
	
	public static final int DIALOG_LOGIN  = 4;

	/**
	 * Created on the UI thread, so the handler can read the views, save preferences and finish
	 * there after the worker thread's request.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MESSAGE_LOGIN:
				// The fields are read again when the message arrives, so edits made while the
				// request was running are what get saved.
				String email = loginEmailEditText.getText().toString();
				String password = loginPasswordEditText.getText().toString();
				PreferenceHelper.saveString(getApplicationContext(), "email", email);
				PreferenceHelper.saveString(getApplicationContext(), "password", password);
				PreferenceHelper.saveString(getApplicationContext(), "islogin", "1");
				setResult(ACTIVITY_RESULT_REGISTER);
				finish();
				ToastUtil.toastShort(getApplicationContext(), "登录成功");
				break;
			case MESSAGE_LOGIN_ERROR:
				ToastUtil.toastShort(getApplicationContext(), "登录失败，请重新登录");
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initXML();
	}
	
	private void initXML(){
		loginEmailEditText = (EditText) findViewById(R.id.editText_login_email);
		loginPasswordEditText = (EditText) findViewById(R.id.editText_login_password);
		
		loginButton = (Button) findViewById(R.id.button_login);
		registerButton = (Button) findViewById(R.id.button_register);
		registerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
				startActivityForResult(intent, ACTIVITY_RESULT_REGISTER);
			}
		});
		loginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Thread(){
					@Override
					public void run() {
					   String email = loginEmailEditText.getText().toString();	
					   String password = loginPasswordEditText.getText().toString();	
					   String url = "http://books.example/assist/login.php";
					   // Both values are URI-encoded so characters such as & or = cannot break the
					   // query string.
					   String params = "email="+Uri.encode(email)+"&password="+Uri.encode(password);
					   String result = NetworkHelper.sendGetGeneral(url, params);
					   DebugUtil.log(result);
					   // Success depends only on this substring appearing anywhere in the
					   // response.
					   if(result.contains("LOGIN SUCCESS")){
						   Message message = new Message();
						   message.what = MESSAGE_LOGIN;
						   handler.sendMessage(message);
					   }else{
						   Message message = new Message();
						   message.what = MESSAGE_LOGIN_ERROR;
						   handler.sendMessage(message);
					   }
					}
				}.start();
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The email is copied only when both codes equal ACTIVITY_RESULT_REGISTER; the returned
		// intent must then carry an "email" extra.
		if(resultCode == ACTIVITY_RESULT_REGISTER){
			if(requestCode == ACTIVITY_RESULT_REGISTER ){
				loginEmailEditText.setText(data.getExtras().getString("email"));
			}
		super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
}
