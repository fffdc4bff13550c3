/*
 * Binds the account-management layout's password fields and buttons, and handles logout. The
 * logout button sets the "islogin" preference to "0", returns
 * UserInfoActivity.ACTIVITY_RESULT_CODE and finishes. UserInfoActivity.onActivityResult then reads
 * the preference again and switches its button back to the login prompt.
 */
package com.taldatec.reader.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taldatec.reader.R;
import com.taldatec.reader.util.PreferenceHelper;

public class UserInfoManageActivity extends Activity {
	
	private Button logoutButton, modifyPasswordButton, sendEmailButton, subNewPasswordButton;
	private EditText oldPasswordEditText, newPasswordOneEditText, newPasswordTwoEditText;
	private EditText passwordOneEditText, passwordTwoEditText, checkNumEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_manage);
		
		initXML();
	}
	
	private void initXML(){

		logoutButton = (Button) findViewById(R.id.button_logout);
		oldPasswordEditText = (EditText) findViewById(R.id.editText_old_password);
		newPasswordOneEditText = (EditText) findViewById(R.id.editText_new_password_one);
		newPasswordTwoEditText = (EditText) findViewById(R.id.editText_new_password_two);
		modifyPasswordButton = (Button) findViewById(R.id.button_modify_password);
		sendEmailButton = (Button) findViewById(R.id.button_send_email);
		checkNumEditText = (EditText) findViewById(R.id.editText_check_num);
		passwordOneEditText = (EditText) findViewById(R.id.editText_password_one);
		passwordTwoEditText = (EditText) findViewById(R.id.editText_password_two);
		subNewPasswordButton = (Button) findViewById(R.id.button_sub_new_password);
		
		logoutButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				/**
				 * 退出登录：
				 * 1.修改已登录状态变量
				 * 2.通知用户信息界面
				 */
						
				PreferenceHelper.saveString(getApplicationContext(), "islogin", "0");
				// The preference is saved before finishing, so the caller already reads "0" when
				// it checks it in onActivityResult; the result code is the same constant the
				// caller uses as its request code.
				setResult(UserInfoActivity.ACTIVITY_RESULT_CODE);		
				UserInfoManageActivity.this.finish();
		
			}
			
		});
		
	}

}
