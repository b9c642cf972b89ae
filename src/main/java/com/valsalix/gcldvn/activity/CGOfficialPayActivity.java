/*
 * Offers a grid of six fixed in-app purchase products and starts a purchase of the tapped one
 * through ValsalixAPI.buy, passing the zoneId and orderId received as intent extras. A helper
 * obtained from ValsalixAPI in onCreate gets the first look at onActivityResult, and setHelper is
 * called in onDestroy. The activity stays registered as a listener from onCreate until onDestroy.
 * Purchase outcomes arrive through paySuccess and payFail, which dismiss the progress dialog and
 * post a toast through mHandler.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.valsalix.gcldvn.R;
import com.valsalix.gcldvn.adapter.OfficialPayAdapter;
import com.valsalix.gcldvn.api.ValsalixAPI;
import com.valsalix.gcldvn.bean.SelectChannelBean;
import com.valsalix.gcldvn.bean.UserInfoBean;
import com.valsalix.gcldvn.util.ConstantUtil;
import com.valsalix.gcldvn.util.NetWorkUtil;
import com.valsalix.gcldvn.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class CGOfficialPayActivity extends Activity implements ValsalixAPI.ValsalixCallback{

	public static final String TAG = CGOfficialPayActivity.class.getName();
	private Button vCloseBtn,vBackBtn;
	private GridView vOfficialPayGv;
	private String zoneId,orderId;
	private List<SelectChannelBean> mSelectChannelBeans = new ArrayList<SelectChannelBean>();
	private CustomProgressDialog vPdDialog;
	
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case ConstantUtil.HANDLER_PAY_SUCCESS:
				Toast.makeText(CGOfficialPayActivity.this,R.string.pay_success, Toast.LENGTH_SHORT).show();
				// The success toast also closes the screen. On failure the screen stays open
				// unless payFail already finished it.
				finish();
				break;
			case ConstantUtil.HANDLER_PAY_FAIL:
				Toast.makeText(CGOfficialPayActivity.this,R.string.pay_fail, Toast.LENGTH_SHORT).show();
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
		setContentView(R.layout.cg_select_official_activity);
		
		Intent forwardIntent = getIntent();
		zoneId = forwardIntent.getStringExtra("zoneId");
		orderId = forwardIntent.getStringExtra("orderId");
		
		initView();
		// Obtains the helper up front, before any purchase result can come back to
		// onActivityResult.
		ValsalixAPI.getInstance().getHelper(this);
		ValsalixAPI.safeAddListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results the helper reports as handled skip the default handling. Only unhandled results
		// reach super.
		if (!ValsalixAPI.getInstance().getHelper(this).handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "CGOfficialPayActivity onDestroy.");
		// Unregistering happens here rather than in onPause, so pay callbacks keep arriving while
		// the activity is in the background.
		ValsalixAPI.removeListener(this);
		ValsalixAPI.getInstance().setHelper();

	}
		
	@Override
	public void loginSuccess() {
		
	}

	@Override
	public void loginFail(String message) {
		
	}

	@Override
	public void paySuccess() {
		dismissMPdDialog();
		// Finishes first and then posts the success message. The handler still runs, showing the
		// toast and calling finish again.
		this.finish();
		mHandler.sendEmptyMessage(ConstantUtil.HANDLER_PAY_SUCCESS);
		Log.i(TAG, "paySuccess");

	}

	@Override
	public void payFail(int type, String message) {
		dismissMPdDialog();
		// Type 0 closes the screen, and any other type leaves it open for another attempt. The
		// failure toast is shown in both cases.
		if (type == 0) {
			this.finish();
		}
		mHandler.sendEmptyMessage(ConstantUtil.HANDLER_PAY_FAIL);
		Log.i(TAG, "payFail message=" + message);

	}
	
	private void initView(){
		vCloseBtn =  (Button) findViewById(R.id.cg_close_btn);
		vCloseBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		vBackBtn =  (Button) findViewById(R.id.cg_back_btn);
		vBackBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				// Reopens the channel selection screen and carries zoneId and orderId forward so
				// the same order continues there.
				Intent intent = new Intent(CGOfficialPayActivity.this,CGSelectChannelActivity.class);
				intent.putExtra("zoneId", zoneId);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
			}
		});
		// Grid positions index this list, so the order of these six entries is both the display
		// order and the product bought on a tap.
		SelectChannelBean bean1 = new SelectChannelBean("product_gcldvn_google_1",R.drawable.cg_official_pay_99);
		mSelectChannelBeans.add(bean1);
		SelectChannelBean bean2 = new SelectChannelBean("product_gcldvn_google_2",R.drawable.cg_official_pay_499);
		mSelectChannelBeans.add(bean2);				
		SelectChannelBean bean3 = new SelectChannelBean("product_gcldvn_google_3",R.drawable.cg_official_pay_999);
		mSelectChannelBeans.add(bean3);				
		SelectChannelBean bean4 = new SelectChannelBean("product_gcldvn_google_4",R.drawable.cg_official_pay_1499);
		mSelectChannelBeans.add(bean4);				
		SelectChannelBean bean5 = new SelectChannelBean("product_gcldvn_google_5",R.drawable.cg_official_pay_2499);
		mSelectChannelBeans.add(bean5);				
		SelectChannelBean bean6 = new SelectChannelBean("product_gcldvn_google_6",R.drawable.cg_official_pay_4999);
		mSelectChannelBeans.add(bean6);				
		
		vOfficialPayGv = (GridView) findViewById(R.id.cg_official_pay_bottom_gv);
		vOfficialPayGv.setAdapter(new OfficialPayAdapter(mSelectChannelBeans,this));
		vOfficialPayGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!NetWorkUtil.isNetworkConnect(CGOfficialPayActivity.this)){
					Toast.makeText(CGOfficialPayActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
				}else{
					// A null user info means nobody is logged in, and the purchase is refused.
					UserInfoBean bean = ValsalixAPI.getInstance().getUserInfo();
					if (bean == null) {
						Toast.makeText(CGOfficialPayActivity.this,R.string.no_login_error, Toast.LENGTH_SHORT).show();	
					}else {
						showMPdDialog();
						Log.i(TAG, "code=" +mSelectChannelBeans.get(position).getCode());
						Log.i(TAG, "zoneId=" +zoneId);
						Log.i(TAG, "orderId=" +orderId);
						// notCreate dismisses the dialog when the purchase flow does not start.
						// Otherwise the dialog stays up until paySuccess or payFail.
						ValsalixAPI.getInstance().buy(mSelectChannelBeans.get(position).getCode(), zoneId, orderId,
								new ValsalixAPI.IsCreateGooglePlay() {

							@Override
							public void notCreate() {
								dismissMPdDialog();
							}


						});
					}

				}
			}
			
		});
	}

	/**
	 * Creates the progress dialog lazily and reuses it. Pressing back dismisses it without
	 * consuming the key event.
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
