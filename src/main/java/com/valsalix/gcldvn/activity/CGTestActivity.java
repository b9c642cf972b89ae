/*
 * Manual test screen for the SDK. onCreate wires four buttons to onClick, initialises ValsalixAPI
 * with an endpoint, a numeric id and a key, registers this activity as a listener, and calls
 * initAda. Of the callbacks, only isInitSDKSuccess acts: it shows a success or failure toast on
 * the UI thread. onClick branches on the view id: user info, login view, auto login, and any other
 * id opens the buy page. The listener is removed in onDestroy, so it stays registered for the
 * whole life of the activity, not just while resumed.
 */
package com.valsalix.gcldvn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.valsalix.gcldvn.R;
import com.valsalix.gcldvn.api.ValsalixAPI;
import com.valsalix.gcldvn.bean.UserInfoBean;
import com.valsalix.gcldvn.util.ConstantUtil;

import java.util.Random;

public class CGTestActivity extends Activity implements ValsalixAPI.ValsalixCallback,
		View.OnClickListener {
	public static final String TAG = CGTestActivity.class.getName();
	private Button mFetchUserInfoBtn;
	private Button mLoginViewBtn;
	private Button mLoginBtn;
	private Button mPayBtn;

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ConstantUtil.HANDLER_LOGIN_SUCCESS:
				Toast.makeText(CGTestActivity.this,
						R.string.login_success, Toast.LENGTH_SHORT).show();
				break;
			case ConstantUtil.HANDLER_LOGIN_FAIL:
				Toast.makeText(CGTestActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cg_test_activity);
		mFetchUserInfoBtn = (Button) findViewById(R.id.get_user_info_btn);
		mFetchUserInfoBtn.setOnClickListener(this);
		mLoginViewBtn = (Button) findViewById(R.id.login_view_btn);
		mLoginViewBtn.setOnClickListener(this);
		mLoginBtn = (Button) findViewById(R.id.login_btn);
		mLoginBtn.setOnClickListener(this);
		mPayBtn = (Button) findViewById(R.id.pay_btn);
		mPayBtn.setOnClickListener(this);

		// These three calls run once per creation of the screen. The listener added here is
		// removed only in onDestroy.
		ValsalixAPI.initSDK("http://sdk-test.example:8190/cxf/wsInterface/",
				1004, "YOUR_APP_KEY", this);
		ValsalixAPI.safeAddListener(this);
		ValsalixAPI.getInstance().initAda(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ValsalixAPI.removeListener(this);
	}

	@Override
	public void loginSuccess() {
		
	}

	@Override
	public void loginFail(String message) {
		
	}

	@Override
	public void paySuccess() {
		
	}

	@Override
	public void payFail(int type, String message) {
	}
	
	@Override
	public void isInitSDKSuccess(boolean flag) {
		// Toasts must be shown on the UI thread, so the result is posted there. The flag parameter
		// is captured by the Runnable.
		runOnUiThread(new Runnable() {

			public void run() {
				if (flag) {
					Toast.makeText(CGTestActivity.this,
							"成功",
							Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(CGTestActivity.this,
							"失败",
							Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.get_user_info_btn) {
			UserInfoBean bean = ValsalixAPI.getInstance()
					.getUserInfo();
			// getUserInfo can return null, for example before any login, and that case gets its
			// own toast.
			if (bean != null) {
				Toast.makeText(this, "userName=" + bean.getUserName(),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "userName is empty", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (id == R.id.login_view_btn) {
			ValsalixAPI.getInstance()
					.showLoginView();
		} else if (id == R.id.login_btn) {
			ValsalixAPI.getInstance()
					.autoLogin();
		} else {
			// 调用充值接口
			Random random = new Random();
			ValsalixAPI.getInstance().startBuyPage("aaaaa", String.valueOf(random.nextInt()), "10");
		}
	}
}
