/*
 * Collects a prepaid card's serial and pin, checks the input, the network and the stored login,
 * then asks ValsalixAPI to charge the card and shows a progress dialog while that runs. The
 * activity registers as a ValsalixCallback in onCreate and unregisters in onDestroy. In between,
 * paySuccess or payFail closes the dialog, posts a result message to mHandler and finishes the
 * page. Card type, zone and order come from the launching Intent's extras. They are passed
 * unchanged to cardCharge, or back to CGSelectThirdPayActivity when the user presses back.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valsalix.gcldvn.R;
import com.valsalix.gcldvn.adapter.ThirdPayAdapter;
import com.valsalix.gcldvn.api.ValsalixAPI;
import com.valsalix.gcldvn.bean.UserInfoBean;
import com.valsalix.gcldvn.util.ConstantUtil;
import com.valsalix.gcldvn.util.NetWorkUtil;
import com.valsalix.gcldvn.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Card top-up page (serial + pin).
 *
 */
public class CGThirdPayActivity extends Activity implements
		ValsalixAPI.ValsalixCallback, View.OnClickListener {

	public static final String TAG = CGThirdPayActivity.class.getName();

	private Button vBackBtn;
	private Button vCloseBtn;
	private Button vSubmitBtn;
	private EditText vSerialEt;
	private EditText vPinEt;
	private ListView vDescLv;
	private TextView vTitleTv;
	private CustomProgressDialog vPdDialog;
	/**
	 * Card type code from the "code" extra; onClick uses it to pick the payment way and also sends
	 * it to cardCharge as the card name.
	 */
	private String mCardType;
	private String zoneId;
	private String orderId;

	/**
	 * Built with the no-argument constructor while the activity is constructed, so messages are
	 * handled on the main thread and paySuccess and payFail post here instead of touching views.
	 * Both results show a toast, and any message clears the serial and pin fields.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ConstantUtil.HANDLER_PAY_SUCCESS:
				Toast.makeText(CGThirdPayActivity.this,
						R.string.pay_success, Toast.LENGTH_SHORT).show();
				break;
			case ConstantUtil.HANDLER_PAY_FAIL:
				Toast.makeText(CGThirdPayActivity.this,
						R.string.pay_fail, Toast.LENGTH_SHORT).show();
				break;
			}
			vSerialEt.setText("");
			vPinEt.setText("");
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cg_third_pay_activity);

		initView();

		// Extras may be absent, which leaves the title, card type, zone and order null.
		Intent forwardIntent = getIntent();
		if (forwardIntent != null) {
			String name = forwardIntent.getStringExtra("name");
			vTitleTv.setText(name);
			mCardType = forwardIntent.getStringExtra("code");
			zoneId = forwardIntent.getStringExtra("zoneId");
			orderId= forwardIntent.getStringExtra("orderId");
		}

		// paySuccess and payFail reach this page only while it is in the list; addListener ignores
		// a listener that is already there.
		ValsalixAPI.safeAddListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Keeps the static callback list from holding this activity after it is destroyed.
		ValsalixAPI.removeListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Quay lại
		if (id == R.id.cg_back_btn) {
			// Back closes this page and reopens the selection page with the same zone and order,
			// so the same purchase can go on with another channel.
			this.finish();
			Intent intent = new Intent(CGThirdPayActivity.this,
					CGSelectThirdPayActivity.class);
			intent.putExtra("zoneId", zoneId);
			intent.putExtra("orderId", orderId);
			this.startActivity(intent);
		// Đóng
		} else if (id == R.id.cg_close_btn) {
			this.finish();
		// Nạp
		} else if (id == R.id.cg_pay_submit_btn) {
			// Input is trimmed, so a field of only spaces counts as empty; checks run serial, pin,
			// network, login in that order, and the first failure shows its toast and stops.
			String serialNo = vSerialEt.getText().toString().trim();
			String pin = vPinEt.getText().toString().trim();
			if(serialNo.equals("")){
				Toast.makeText(this, "Vui lòng nhập số serial", Toast.LENGTH_SHORT).show();
			} else if(pin.equals("")){
				Toast.makeText(this, "Vui lòng nhập số pin", Toast.LENGTH_SHORT).show();
			} else {
				if (! NetWorkUtil.isNetworkConnect(this)) {					
					Toast.makeText(this,
							R.string.net_error, Toast.LENGTH_SHORT).show();
				} else{
					UserInfoBean bean = ValsalixAPI.getInstance().getUserInfo();
					// getUserInfo returns null only when no user name is stored, so a stored
					// account with an empty user id is also treated as not logged in.
					if (bean != null && (! bean.getUserId().equals(""))) {
						showMPdDialog();
						// CARD_TYPE_VIE cards use PAY_WAY_ONEPAY; every other card type uses
						// PAY_WAY_VNPT.
						String payWay = mCardType.equals(ConstantUtil.CARD_TYPE_VIE)?ConstantUtil.PAY_WAY_ONEPAY:ConstantUtil.PAY_WAY_VNPT;
						// cardCharge returns at once and verifies on a new thread; the dialog
						// stays up until paySuccess or payFail dismisses it.
						ValsalixAPI.getInstance().cardCharge(zoneId, orderId, serialNo, pin, payWay, mCardType);
					} else {
						Toast.makeText(this,
								R.string.no_login_error, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	@Override
	public void isInitSDKSuccess(boolean b) {
	}

	@Override
	public void loginSuccess() {
	}

	@Override
	public void loginFail(String msg) {

	}

	@Override
	public void paySuccess() {
		dismissMPdDialog();
		// The message is queued, so the toast and field clearing run after finish has been
		// requested.
		mHandler.sendEmptyMessage(ConstantUtil.HANDLER_PAY_SUCCESS);
		this.finish();
		Log.i(TAG, "paySuccess");
	}

	@Override
	public void payFail(int errorCode, String msg) {
		dismissMPdDialog();
		mHandler.sendEmptyMessage(ConstantUtil.HANDLER_PAY_FAIL);
		this.finish();
		// errorCode is not used, and msg only goes to the log.
		Log.i(TAG, "payFail message=" + msg);
	}

	private void initView() {
		vBackBtn = (Button) findViewById(R.id.cg_back_btn);
		vBackBtn.setOnClickListener(this);
		vCloseBtn = (Button) findViewById(R.id.cg_close_btn);
		vCloseBtn.setOnClickListener(this);
		vSubmitBtn = (Button) findViewById(R.id.cg_pay_submit_btn);
		vSubmitBtn.setOnClickListener(this);
		vSerialEt = (EditText)findViewById(R.id.cg_pay_serial_et);
		vPinEt = (EditText)findViewById(R.id.cg_pay_pin_et);
		vTitleTv = (TextView) findViewById(R.id.cg_title);
		// The description list holds one drawable, rendered by ThirdPayAdapter.
		List<Integer> icons = new ArrayList<Integer>();
		icons.add(R.drawable.cg_pay_desc_list);
		vDescLv = (ListView) findViewById(R.id.cg_pay_desc_lv);
		vDescLv.setAdapter(new ThirdPayAdapter(icons, this));
	}

	protected void showMPdDialog() {
		// Created once and reused; the back key only dismisses it, and returning false leaves the
		// key event unconsumed.
		if (vPdDialog == null) {
			vPdDialog = CustomProgressDialog.createDialog(this);
			vPdDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (KeyEvent.KEYCODE_BACK == keyCode) {
						dialog.dismiss();
					}
					return false;
				}
			});
		}
		// Repeated submits do not show the dialog twice.
		if (!vPdDialog.isShowing()) {
			vPdDialog.show();
		}
	}

	protected void dismissMPdDialog() {
		// Does nothing if the dialog was never created or was already dismissed, for example with
		// the back key.
		if (vPdDialog != null && vPdDialog.isShowing()) {
			vPdDialog.dismiss();
		}
	}

}
