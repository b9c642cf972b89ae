/*
 * Presents a sign-in screen that accepts either an email-and-password login or a Facebook login
 * and passes both to the shared ValsalixAPI singleton. The activity is registered as a
 * ValsalixCallback only between onResume and onPause. Login outcomes come back through
 * loginSuccess and loginFail, which dismiss the progress dialog and post a message to mHandler,
 * which shows the toast. Facebook results reach the callback set up in registerCallBack only
 * because onActivityResult forwards them to callbackManager, so registerCallBack must run in
 * onCreate before any Facebook login starts.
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
import com.valsalix.gcldvn.util.ResourceUtil;
import com.valsalix.gcldvn.util.StringUtil;
import com.valsalix.gcldvn.widget.CustomProgressDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class CGLoginActivity extends Activity implements ValsalixAPI.ValsalixCallback{

	public static final String TAG = CGLoginActivity.class.getName();
	private Button vBackBtn,vLoginFacebookBtn,vLoginBtn,vRegisterBtn;
	private CustomProgressDialog vPdDialog;
	private EditText vLoginUserNameEt,vLoginPasswordEt;
	CallbackManager callbackManager;

	/**
	 * Created during field initialisation, so it is bound to the thread that builds the activity,
	 * and the toasts run there whatever thread the login callbacks arrive on.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case ConstantUtil.HANDLER_LOGIN_SUCCESS:
				Toast.makeText(CGLoginActivity.this,R.string.login_success, Toast.LENGTH_SHORT).show();
				break;
			case ConstantUtil.HANDLER_LOGIN_FAIL:
				// msg.obj holds the text passed to loginFail and must be non-null, because
				// toString is called on it.
				Toast.makeText(CGLoginActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cg_login_activity);
		initView();
		// Must follow initView and precede any login, because onActivityResult dereferences
		// callbackManager.
		registerCallBack();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with removeListener in onPause, so this screen listens for results only while it
		// is in the foreground.
		ValsalixAPI.safeAddListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding lets LoginManager deliver the Facebook outcome to the callback registered in
		// registerCallBack.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	private void registerCallBack() {
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {  
				Bundle params = new Bundle();
				// Limits the Graph "/me" request to the id, name and email fields.
				params.putString("fields", "id,name,email");  
				new GraphRequest(
						loginResult.getAccessToken(),
						"/me",
						params,
						HttpMethod.GET,
						new GraphRequest.Callback() {
							
							@Override
							public void onCompleted(
									GraphResponse response) {
								// The dialog appears only once the profile request returns, and it
								// stays up until loginSuccess or loginFail dismisses it.
								showMPdDialog();
								// The user name is the Facebook id with an "fb_" prefix, so id
								// "123" becomes "fb_123". The raw id is also passed as the last
								// argument.
								ValsalixAPI.getInstance().checkUserName("fb_" + response.getJSONObject().optString("id"),"1234567890" , 
										response.getJSONObject().optString("id"));
							}
						}
						).executeAsync();
			}  

			// Cancel is ignored. No progress dialog has been shown yet at this point, so there is
			// nothing to dismiss.
			@Override
			public void onCancel() {  

			}  

			@Override
			public void onError(FacebookException exception) {  

			}

		});
	}

	@Override
	public void onPause() {
		super.onPause();
		ValsalixAPI.removeListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	

	@Override
	public void loginSuccess() {
		dismissMPdDialog();
		mHandler.sendEmptyMessage(ConstantUtil.HANDLER_LOGIN_SUCCESS);
		// Posts the success toast and then closes the login screen.
		finish();
		Log.i(TAG, "loginSuccess");	
	}

	@Override
	public void loginFail(String message) {
		dismissMPdDialog();
		// The failure text travels in msg.obj to the case that shows it.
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

	private void initView(){
		vLoginUserNameEt = (EditText) findViewById(R.id.cg_login_username_et);
		vLoginPasswordEt = (EditText) findViewById(R.id.cg_login_password_et);

		vBackBtn = (Button) findViewById(R.id.cg_login_back_btn);
		vBackBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		vRegisterBtn = (Button) findViewById(R.id.cg_register_user_btn);
		vRegisterBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(CGLoginActivity.this,CGRegisterActivity.class);
				startActivity(intent);
				finish();
			}
		});

		vLoginFacebookBtn = (Button) findViewById(R.id.cg_login_facebook_btn);
		vLoginFacebookBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetWorkUtil.isNetworkConnect(CGLoginActivity.this)) {
					Toast.makeText(CGLoginActivity.this,R.string.net_error, Toast.LENGTH_SHORT).show();	
				}else {

					facebookLogin();
				}

			}
		});

		vLoginBtn = (Button) findViewById(R.id.cg_login_btn);
		vLoginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String userName = vLoginUserNameEt.getText().toString().trim();
				String password = vLoginPasswordEt.getText().toString().trim(); 
				// The checks run in order and only the first failure is reported. For example,
				// "ab@c" is non-empty but shorter than 6 characters after trimming, so it gets the
				// length error before the email format is checked.
				if (userName.equals("")) {
					Toast.makeText(CGLoginActivity.this, R.string.user_name_empty_error, Toast.LENGTH_SHORT).show();
				}else if (userName.length() < 6) {
					Toast.makeText(CGLoginActivity.this, R.string.user_name_length_error, Toast.LENGTH_SHORT).show();
				}else if (!StringUtil.emailFormat(userName)) {
					Toast.makeText(CGLoginActivity.this, R.string.user_format_error, Toast.LENGTH_SHORT).show();
				}else if (password.equals("")) {
					Toast.makeText(CGLoginActivity.this, R.string.user_password_empty_error, Toast.LENGTH_SHORT).show();
				}else if (password.length() < 6) {
					Toast.makeText(CGLoginActivity.this, R.string.user_password_length_error, Toast.LENGTH_SHORT).show();
				}else {
					if (!NetWorkUtil.isNetworkConnect(CGLoginActivity.this)) {
						Toast.makeText(CGLoginActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
					}else {
						showMPdDialog();
						// The password passes through CryptogramUtil.encryptMD5 before it is sent,
						// and the password field is cleared right after the request starts.
						ValsalixAPI.getInstance().login(userName, CryptogramUtil.encryptMD5(password), ConstantUtil.ACCOUNT_TYPE_EMAIL);
						vLoginPasswordEt.setText("");
					}
				}
			}
		});
	}

	/**
	 * Logs out any current Facebook session before switching the application id, so the next login
	 * runs under the new id.
	 */
	private void resetApplicationId(String applicationId) {  
		LoginManager.getInstance().logOut();  
		FacebookSdk.setApplicationId(applicationId);  
	}

	private void facebookLogin() {
		// Looks up the string resource by name at runtime through ResourceUtil, not through a
		// generated R constant.
		String applicationId =getString(ResourceUtil.getStringId(
				CGLoginActivity.this,"facebook_SiegeGrazingLandVietnam_app_id"));

		resetApplicationId(applicationId);   

		// Asks for the public profile, friends and email read permissions. The result comes back
		// through onActivityResult.
		LoginManager.getInstance().logInWithReadPermissions(CGLoginActivity.this, Arrays.asList("public_profile", "user_friends", "email"));
	}

	/**
	 * Creates the progress dialog lazily and reuses it. The isShowing check means repeated calls
	 * never show it twice.
	 */
	protected void showMPdDialog() {
		if (null == vPdDialog) {
			vPdDialog = CustomProgressDialog.createDialog(this);
			vPdDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (KeyEvent.KEYCODE_BACK == keyCode) {
						dialog.dismiss();
					}
					// Returning false leaves the key event unconsumed after the back key has
					// dismissed the dialog.
					return false;
				}
			});
		}
		if (!vPdDialog.isShowing()) {
			vPdDialog.show();
		}

	}

	protected void dismissMPdDialog() {
		// Does nothing if the dialog was never created or is already hidden.
		if (null != vPdDialog && vPdDialog.isShowing()) {
			vPdDialog.dismiss();
		}
	}

	@Override
	public void isInitSDKSuccess(boolean isSuccess) {
		
	}
}
