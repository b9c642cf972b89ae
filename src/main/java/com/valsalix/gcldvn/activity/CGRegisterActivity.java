/*
 * Collects a user name (checked for email format), a password and its confirmation, validates them
 * on the device, and then submits the registration through ValsalixAPI with the password
 * MD5-hashed, showing a progress dialog while it waits. The activity registers itself as a
 * ValsalixAPI listener in onResume and removes itself in onPause. The result comes back through
 * loginSuccess or loginFail. Both close the dialog and post a message to mHandler, which shows the
 * toast. On success the activity also finishes.
 */
package com.valsalix.gcldvn.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valsalix.gcldvn.R;
import com.valsalix.gcldvn.api.ValsalixAPI;
import com.valsalix.gcldvn.util.ConstantUtil;
import com.valsalix.gcldvn.util.CryptogramUtil;
import com.valsalix.gcldvn.util.NetWorkUtil;
import com.valsalix.gcldvn.util.StringUtil;
import com.valsalix.gcldvn.widget.CustomProgressDialog;

public class CGRegisterActivity extends Activity implements ValsalixAPI.ValsalixCallback {
	private Button vBackBtn;
	private Button vRegisterBtn;
	private EditText vUserNameEt;
	private EditText vPasswordEt;
	private EditText vConfirmEt;
	private CustomProgressDialog vPdDialog;

	public static final String TAG = CGRegisterActivity.class.getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cg_register_activity);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with removeListener in onPause, so the registration follows the foreground
		// lifetime of this screen.
		ValsalixAPI.safeAddListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		ValsalixAPI.removeListener(this);
	}

	@Override
	public void isInitSDKSuccess(boolean flag) {
	}

	@Override
	public void loginSuccess() {
		dismissMPdDialog();
		// The toast goes through mHandler instead of being shown here, so it always runs on the
		// thread that created the handler.
		mHandler.sendEmptyMessage(ConstantUtil.HANDLER_LOGIN_SUCCESS);
		finish();
		Log.i(TAG, "loginSuccess");
	}

	@Override
	public void loginFail(String message) {
		dismissMPdDialog();
		// The failure text travels in msg.obj so the handler can show the message it was given.
		Message msg = new Message();
		msg.what = ConstantUtil.HANDLER_LOGIN_FAIL;
		msg.obj = message;
		mHandler.sendMessage(msg);
		Log.i(TAG, "loginFail message=" + message);
	}

	@Override
	public void paySuccess() {
	}

	@Override
	public void payFail(int type, String message) {
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		vUserNameEt = (EditText) findViewById(R.id.cg_register_username_et);
		vPasswordEt = (EditText) findViewById(R.id.cg_register_password_et);
		vConfirmEt = (EditText) findViewById(R.id.cg_register_confirm_et);
		vBackBtn = (Button) findViewById(R.id.cg_back_btn);
		// Back finishes this screen before starting the login screen, so the two swap places and
		// do not stack.
		vBackBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
				Intent intent = new Intent(CGRegisterActivity.this,
						CGLoginActivity.class);
				startActivity(intent);
			}
		});
		vRegisterBtn = (Button) findViewById(R.id.cg_register_btn);
		vRegisterBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All three fields are trimmed, so input made only of spaces counts as empty, and
				// surrounding spaces never reach the length checks or the server.
				String userName = vUserNameEt.getText().toString().trim();
				String password = vPasswordEt.getText().toString().trim();
				String confirm = vConfirmEt.getText().toString().trim();
				// The checks run in a fixed order and stop at the first failure, with one toast
				// each. For example, "ab@c" has 4 characters, so it fails the length-6 test before
				// the email-format test is reached.
				if (userName.equals("")) {
					Toast.makeText(CGRegisterActivity.this,
							R.string.user_name_empty_error, Toast.LENGTH_SHORT)
							.show();
				} else if (userName.length() < 6) {
					Toast.makeText(CGRegisterActivity.this,
							R.string.user_name_length_error, Toast.LENGTH_SHORT)
							.show();
				} else {
					if (!StringUtil.emailFormat(userName)) {
						Toast.makeText(CGRegisterActivity.this,
								R.string.user_format_error, Toast.LENGTH_SHORT)
								.show();
					} else if (password.equals("")) {
						Toast.makeText(CGRegisterActivity.this,
								R.string.user_password_empty_error,
								Toast.LENGTH_SHORT).show();
					} else if (password.length() < 6) {
						Toast.makeText(CGRegisterActivity.this,
								R.string.user_password_length_error,
								Toast.LENGTH_SHORT).show();
					} else if (confirm.equals("")) {
						Toast.makeText(CGRegisterActivity.this,
								R.string.user_confirm_empty_error,
								Toast.LENGTH_SHORT).show();
					} else if (confirm.length() < 6) {
						Toast.makeText(CGRegisterActivity.this,
								R.string.user_confirm_length_error,
								Toast.LENGTH_SHORT).show();
					} else if (!password.equals(confirm)) {
						Toast.makeText(CGRegisterActivity.this,
								R.string.user_confirm_equal_error,
								Toast.LENGTH_SHORT).show();
					} else if (!NetWorkUtil.isNetworkConnect(CGRegisterActivity.this)) {
						Toast.makeText(CGRegisterActivity.this,
								R.string.net_error,
								Toast.LENGTH_SHORT).show();
					} else {
						// The dialog is shown before the call, and the callbacks close it. The
						// password is replaced by its MD5 hash, the account type is the email
						// type, and the last argument is an empty string.
						showMPdDialog();
						ValsalixAPI.getInstance().register(userName,
								CryptogramUtil.encryptMD5(password), ConstantUtil.ACCOUNT_TYPE_EMAIL, "");
					}
				}

			}
		});
	}

	/**
	 * 显示转圈
	 */
	protected void showMPdDialog() {
		// The dialog is created once and reused. The isShowing guard stops a second show when
		// register is tapped again.
		if (vPdDialog == null) {
			vPdDialog = CustomProgressDialog.createDialog(this);
			vPdDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Back only dismisses the spinner, and nothing here cancels the register call.
					// Returning false leaves the key event to default handling.
					if (KeyEvent.KEYCODE_BACK == keyCode) {
						dialog.dismiss();
					}
					return false;
				}
			});
		}
		if (!vPdDialog.isShowing()) {
			vPdDialog.show();
		}
	}

	/**
	 * 关闭转圈
	 */
	protected void dismissMPdDialog() {
		// The null check covers a callback that arrives before the dialog was ever created.
		if ((vPdDialog != null) && vPdDialog.isShowing()) {
			vPdDialog.dismiss();
		}
	}

	/**
	 * Created during construction, so handleMessage runs on that thread's looper. On this screen
	 * the HANDLER_LOGIN_SUCCESS case shows the register_success text.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ConstantUtil.HANDLER_LOGIN_SUCCESS:
				Toast.makeText(CGRegisterActivity.this,
						R.string.register_success, Toast.LENGTH_SHORT).show();
				break;
			case ConstantUtil.HANDLER_LOGIN_FAIL:
				Toast.makeText(CGRegisterActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
