/*
 * Lets a user request password recovery by email. The confirm button reads the email field and
 * rejects empty input with a toast. Otherwise it shows a progress dialog and hands the address to
 * PasswordRecovery. The success or failure text is posted to a Handler created on the UI thread,
 * which dismisses the dialog and shows the text as a toast.
 */
package com.my.banana.ui.usercenter;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.my.banana.R;
import com.my.banana.base.ui.BaseActivity;
import com.my.banana.bl.bizinterface.PasswordRecovery;
import com.my.utils.strings.StringUtil;

public class FindpasswordActivity extends BaseActivity implements
		View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	void initViews(){
		// The layout is set here rather than in onCreate, and it must come before every
		// findViewById below.
		setContentView(R.layout.activity_findpd);
		findViewById(R.id.back).setOnClickListener(this);
		((TextView)findViewById(R.id.title)).setText(R.string.title_find_password);
		emailInput = findViewById(R.id.input_mail);
		findViewById(R.id.confirm).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.back:
					finish();
				break;
			case R.id.confirm:
				retrievePassword();
				break;
		}
	}

	/**
	 * Replaced with a new instance on each confirm tap that passes the empty check.
	 */
	PasswordRecovery recovery;

	private void retrievePassword(){
		String email = emailInput.getText().toString();
		if(StringUtil.isEmpty(email)){
			Toast.makeText(this, "请输入您的邮箱", Toast.LENGTH_LONG).show();
			return;
		}
		final ProgressDialog progressDialog = ProgressDialog.show(this, null,
				"密码找回中...");
		// Created inside the click path, so it is bound to the UI thread's looper; callbacks reach
		// the dialog and toast through it whichever thread they run on.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					progressDialog.dismiss();
					Toast.makeText(FindpasswordActivity.this,
							(String) msg.obj, Toast.LENGTH_LONG).show();
					break;
				case 1:
					progressDialog.dismiss();
					Toast.makeText(FindpasswordActivity.this,
							(String) msg.obj, Toast.LENGTH_LONG).show();
					break;

				default:
					break;
				}
			}
		};
		recovery = new PasswordRecovery(this);
		recovery.recover(new PasswordRecovery.RecoveryCallback() {
			
			@Override
			public void onSuccess(String data) {
				Message msg = new Message();
				// Both callbacks set what to 0, so success and failure text alike take the first
				// branch of the handler.
				msg.what = 0;
				msg.obj = data;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onFailed(String error) {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = error;
				handler.sendMessage(msg);
			}
		}, email);
	}
	
	
	EditText emailInput;
}
